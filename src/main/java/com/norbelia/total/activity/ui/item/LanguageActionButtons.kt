/*
 * Shows two equal-width buttons for the app language mode and styles each from a flag that the
 * caller passes in. Clicks go straight to the caller's callbacks and the flags are not changed
 * here, so the look only changes when the caller recomposes with new values. Both flags true give
 * two filled buttons, and both false give two outlined ones.
 */
package com.norbelia.total.activity.ui.item

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R

/**
 * The two language actions; the one in force is drawn as a filled button, the other outlined.
 */
@Composable
fun LanguageActionButtons(
    onSetDefaultLanguage: () -> Unit,
    onSetFollowSystemLanguage: () -> Unit,
    isUsingDefault: Boolean,
    isFollowingSystem: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // weight(1f) on both buttons splits what is left of the row after the 8dp gap evenly
        // between them.
        LanguageActionButton(R.string.set_as_default_language, isUsingDefault, onSetDefaultLanguage, Modifier.weight(1f))
        LanguageActionButton(R.string.follow_system_language, isFollowingSystem, onSetFollowSystemLanguage, Modifier.weight(1f))
    }
}

/**
 * Picks a filled or an outlined button from selected. Text, click handler and modifier are the
 * same either way, so only the style differs.
 */
@Composable
private fun LanguageActionButton(textRes: Int, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    if (selected) {
        Button(onClick = onClick, modifier = modifier) { Text(stringResource(textRes)) }
    } else {
        OutlinedButton(onClick = onClick, modifier = modifier) { Text(stringResource(textRes)) }
    }
}
