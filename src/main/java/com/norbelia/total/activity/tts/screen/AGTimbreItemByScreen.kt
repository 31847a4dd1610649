/*
 * Shows one timbre row: a name button that runs the caller's callback, a
 * type/scene/gender/language summary, and optional emotion and sample-rate dropdowns. The options
 * come from splitting the bean's delimited strings. Local state drives what each dropdown shows,
 * and every change is also copied onto the model's current timbre.
 */
package com.norbelia.total.activity.tts.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import com.norbelia.total.R
import com.norbelia.total.bean.tts.AGTimbreBaseBean
import com.norbelia.total.ui.SizeBox
import com.norbelia.total.ui.compose.AGSelect
import com.norbelia.total.viewmodel.AGTTSViewModel

@Composable
fun AGTimbreItemByScreen
            (model: AGTTSViewModel,
             bean: AGTimbreBaseBean,
             function: () -> Unit) {

    val noneEmotion = LocalContext.current.getString(R.string.ag_tts_emotion_neutral)

    // Keyed on bean, so a different bean resets it, but the initial value is read from the model's
    // current timbre, not from bean; "16K" is used when there is none.
    val currentRate = remember(bean) {
        mutableStateOf(model.currentTimbre.value?.currentRate ?: "16K")
    }

    // Defaults to the localized neutral label when no current timbre exists.
    val currentEmotions = remember(bean, noneEmotion) {
        mutableStateOf(model.currentTimbre.value?.currentEmotions ?: noneEmotion)
    }

    // Options are separated by "、", "," or "/"
    val emotions = remember(bean.emotions) {
        // For example "happy、sad/" yields ["happy", "sad"]; blank pieces from trailing or doubled
        // separators are dropped.
        bean.emotions.split(Regex("[、,/]")).filter { it.isNotBlank() }
    }

    val rate = remember(bean.rate) {
        // Accepts the same three separators as emotions, so "8K/16K" becomes ["8K", "16K"].
        bean.rate.split(Regex("[/、,]")).filter { it.isNotBlank() }
    }



    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(
            onClick = {
                function()
            }
        ) {
            Text(text = bean.name, style = MaterialTheme.typography.titleMedium)
        }
        SizeBox(5)
        Text(
            text = "${bean.timbreType}/${bean.scene}/${bean.gender}/${bean.language}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )

        // An empty or separator-only emotions string hides the dropdown, so emotions[0] below is
        // never reached on an empty list.
        if (emotions.isNotEmpty()) {
            SizeBox(5)
            AGSelect(
                items = emotions,
                currentValue = if (emotions.contains(currentEmotions.value)) {
                    currentEmotions.value
                } else {
                    emotions[0]
                },
                onValueChange = {
                    currentEmotions.value = it
                    model.currentTimbre.value?.currentEmotions = it
                }
            )
        }

        if (rate.isNotEmpty()) {
            SizeBox(5)
            AGSelect(
                items = rate,
                currentValue = if (rate.contains(currentRate.value)) {
                    currentRate.value
                } else {
                    rate[0]
                },
                onValueChange = {
                    currentRate.value = it
                    model.currentTimbre.value?.currentRate = it
                }
            )
        }

    }

}
