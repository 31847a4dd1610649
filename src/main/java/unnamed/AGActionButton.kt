/*
 * A Material 3 button filling the width, with 16 dp side and 8 dp vertical margins and 8 dp
 * corners, showing one text; the second overload takes a string resource.
 */
package unnamed

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * A full-width primary button with one line of text.
 */
@Composable
fun AGActionButton(text: String, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        shape = RoundedCornerShape(8.dp)
    ) {
        Text(text = text)
    }
}

@Composable
fun AGActionButton(@StringRes textRes: Int, onClick: () -> Unit) {
    // The resource is read during composition, so the label follows the current locale and
    // configuration.
    AGActionButton(stringResource(textRes), onClick)
}
