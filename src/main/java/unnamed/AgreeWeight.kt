/*
 * Shows a consent row inside a translucent card, with an optional checkbox and a centered sentence
 * holding two underlined, tappable links. The caller owns isAgree. Ticking the box writes to it,
 * and its value drives the checkbox scale and link color animations. A tap on the text is matched
 * to a "URL" annotation, and the annotation's value picks which PrivacyUserAgreementUtils call
 * runs.
 */
package unnamed

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.R
import com.norbelia.total.utils.PrivacyUserAgreementUtils

/**
 * The caller must hold isAgree as Compose state so that writes trigger recomposition. With
 * showCheckBox false the links still work, but isAgree cannot be changed from this view.
 */
@Composable
fun PrivacyPolicyCheckbox(isAgree: MutableState<Boolean>, showCheckBox: Boolean = true) {
    val colorScheme = MaterialTheme.colorScheme
    val context = LocalContext.current

    // 动画效果
    val checkboxScale by animateFloatAsState(
        targetValue = if (isAgree.value) 1.1f else 1.0f, label = "checkboxScale"
    )

    // 预计算颜色值
    val primaryColor = colorScheme.primary
    // Used as the checkmark color so the mark stands out against the primaryColor fill.
    val onPrimaryColor = colorScheme.onPrimary
    // Links use primary at 0.8 alpha while unchecked and full primary once checked. Both
    // animations read isAgree, so toggling it updates the box and the links together.
    val linkColor by animateColorAsState(
        targetValue = if (isAgree.value) primaryColor else primaryColor.copy(alpha = 0.8f),
        label = "linkColor"
    )
    val uriHandler = LocalUriHandler.current
    // remember without keys keeps one lambda across recompositions. Its cases must match the
    // annotation strings pushed below, and any other value falls through the when and does
    // nothing.
    val openUri = remember {
        { title: String ->
            when (title) {
                "privacy_policy" -> {
                    PrivacyUserAgreementUtils.openPrivacyPolicy(context)
                }

                "user_agreement" -> {
                    PrivacyUserAgreementUtils.openUserAgreement(context)
                }
            }
        }
    }
    // 使用 Card 提升视觉效果
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp), colors = CardDefaults.cardColors(
            containerColor = colorScheme.surface.copy(alpha = 0.5f)
        ), elevation = CardDefaults.cardElevation(), border = BorderStroke(
            1.dp, colorScheme.onSurface.copy(alpha = 0.1f)
        )
    ) {
        // Centered on both axes so the checkbox stays level with the text block when the sentence
        // wraps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
        ) {
            if (showCheckBox) {
                // 带动画的复选框
                Checkbox(
                    checked = isAgree.value,
                    onCheckedChange = { isAgree.value = it },
                    modifier = Modifier
                        .scale(checkboxScale)
                        .padding(end = 4.dp),
                    colors = CheckboxDefaults.colors(
                        checkedColor = primaryColor,
                        uncheckedColor = primaryColor.copy(alpha = 0.7f),
                        checkmarkColor = onPrimaryColor
                    )
                )
            }
                // 文字和点击区域
                val text = buildAnnotatedString {
                    // The parts are joined in a fixed order: lead-in, policy link, conjunction,
                    // agreement link. Only the words come from resources, not their order.
                    append(stringResource(id = R.string.login_agree_privacy_policy))

                    // 隐私政策链接
                    pushStringAnnotation(tag = "URL", annotation = "privacy_policy")
                    withStyle(
                        SpanStyle(
                            color = linkColor, textDecoration = TextDecoration.Underline
                        )
                    ) {
                        append(stringResource(id = R.string.privacy_policy))
                    }
                    // Closes the annotation opened above so it covers only the policy text.
                    // Without it, the conjunction and later text would also resolve to
                    // "privacy_policy".
                    pop()

                    // Spaces are added here so the links do not touch the conjunction, whatever
                    // the resource holds.
                    append(" ${stringResource(id = R.string.and)} ")

                    // 用户协议链接
                    pushStringAnnotation(tag = "URL", annotation = "user_agreement")
                    withStyle(
                        SpanStyle(
                            color = linkColor, textDecoration = TextDecoration.Underline
                        )
                    ) {
                        append(stringResource(id = R.string.user_agreement))
                    }
                    // Closes the agreement annotation, which spans just the agreement text.
                    pop()
                }

                // onClick receives a character offset. Querying with start equal to end returns
                // the annotations whose range holds that offset. A tap inside the policy words
                // yields "privacy_policy", while a tap on the lead-in yields none, so firstOrNull
                // is null and nothing opens.
                ClickableText(
                    text = text,
                    onClick = { offset ->
                        text.getStringAnnotations(tag = "URL", start = offset, end = offset)
                            .firstOrNull()?.let { annotation ->
                                openUri(annotation.item)
                            }
                    },
                    style = TextStyle(
                        color = colorScheme.onSurface,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                    ),
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .fillMaxWidth(),
                    overflow = TextOverflow.Visible,
                    maxLines = 3
                )

        }
    }

}
