/*
 * Renders a single-line search field that owns its query text and reports each change to the
 * caller. Typing sets the local state and then passes the text to onQueryChanged. The clear
 * button, present only while text exists, empties the state and passes an empty string, so the
 * caller always sees what the field shows.
 */
package com.norbelia.total.activity.ui.item

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import com.norbelia.total.R

@Composable
fun LanguageSearchBar(onQueryChanged: (query: String) -> Unit) {
    // Held in remember, so the text survives recomposition but starts empty each time the bar
    // enters the composition; the caller cannot seed it.
    var searchQuery by remember { mutableStateOf("") }

    val textFieldModifier = Modifier.fillMaxWidth()
    val textFieldKeyboardOptions = KeyboardOptions(imeAction = ImeAction.Search)

    // Pressing the keyboard's search key does nothing here, since the caller already receives the
    // query on each keystroke.
    val textFieldKeyboardActions = KeyboardActions(onSearch = {})
    val textFieldColors = TextFieldDefaults.textFieldColors(
        backgroundColor = Color.Transparent,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent
    )

    TextField(
        modifier = textFieldModifier,
        value = searchQuery,
        onValueChange = remember(onQueryChanged) {
            {
                // The field shows the new text and the caller receives the same value; keying
                // remember on onQueryChanged swaps in a fresh lambda when the callback changes.
                searchQuery = it
                onQueryChanged(it)
            }
        },
        placeholder = { Text(stringResource(id = R.string.search)) },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        trailingIcon = {
            if (searchQuery.isNotEmpty()) {
                IconButton(onClick = remember(onQueryChanged) {
                    {
                        // Clearing also reports "", so the caller's results match the emptied
                        // field.
                        searchQuery = ""
                        onQueryChanged("")
                    }
                }) {
                    Icon(Icons.Default.Clear, contentDescription = null)
                }
            }
        },
        keyboardOptions = textFieldKeyboardOptions,
        keyboardActions = textFieldKeyboardActions,
        singleLine = true,
        colors = textFieldColors
    )
}
