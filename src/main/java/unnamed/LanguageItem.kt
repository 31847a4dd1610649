/*
 * Draws one language choice as a full-width clickable card. Its colours and trailing check icon
 * follow the AGUILang's isSelect flag. A click passes the same AGUILang back through
 * onClickAGUILang. The composable holds no state of its own, so a new selection only shows once
 * the caller changes isSelect and recomposes.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.bean.AGUILang

@Composable
fun LanguageItem(
    language: AGUILang,
    onClickAGUILang: (AGUILang) -> Unit
) {
    // Both colours switch on the same flag: primary background with white text when selected, and
    // surface with onSurface otherwise.
    val backgroundColor = if (language.isSelect) MaterialTheme.colors.primary else MaterialTheme.colors.surface
    val textColor = if (language.isSelect) Color.White else MaterialTheme.colors.onSurface

    // clickable sits before padding in the chain, so the tap area also covers the 8dp horizontal
    // and 4dp vertical outer padding.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClickAGUILang(language) }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        backgroundColor = backgroundColor
    ) {
        // SpaceBetween pushes the text column to the start and the check icon, when present, to
        // the end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = language.showLangText,
                    color = textColor,
                    style = MaterialTheme.typography.h6
                )
                Text(
                    text = language.locale.displayName,
                    color = textColor,
                    style = MaterialTheme.typography.h6
                )
            }
            if (language.isSelect) {
                // The check mark appears only on the selected row. With a null contentDescription,
                // accessibility services treat it as decorative.
                Image(
                    painter = painterResource(id = R.drawable.ic_wechat_gallery_finder_check),
                    contentDescription = null
                )
            }
        }
    }
}
