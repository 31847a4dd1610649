/*
 * Renders the sample-text picker and the back-arrow title row that other TTS screens reuse. The
 * screen holds no state. Each card tap passes that card's text straight to onSelect, and the back
 * arrow calls navigateUp on the given controller. So whatever follows a selection, including
 * leaving this screen, is decided by the caller's onSelect.
 */
package com.norbelia.total.activity.tts.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

/**
 * Lists the sample texts; tapping one hands it to onSelect, back returns without a choice.
 */
@Composable
fun AGExampleScreen(controller: NavHostController, onSelect: (String) -> Unit) {
    Column(modifier = Modifier.fillMaxSize().padding(8.dp)) {
        // The trailing lambda is TTSTitleBar's onBack. The arrow pops this destination from the
        // back stack and never calls onSelect.
        TTSTitleBar(AGTTSConstants.TITLE_EXAMPLE) { controller.navigateUp() }
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // One card is drawn per entry of the fixed EXAMPLE_TEXTS list, in list order. Adding a
            // string there adds a card here with no other change.
            items(AGTTSConstants.EXAMPLE_TEXTS) { text ->
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp)
                        .clickable { onSelect(text) }
                ) {
                    Text(text = text, modifier = Modifier.padding(12.dp), style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}

/** Back arrow and title shared by the secondary TTS screens. */
@Composable
internal fun TTSTitleBar(title: String, onBack: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) {
            // The icon has no content description, so the title text beside it is the only label
            // on the row.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
        Text(text = title, style = MaterialTheme.typography.titleMedium)
    }
}
