/*
 * An icon button with the outlined support-agent icon for a top bar; the tap goes to the caller's
 * onClick.
 */
package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SupportAgent
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * The top-bar action that opens customer service.
 */
@Composable
fun ContactCustomerService(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(imageVector = Icons.Outlined.SupportAgent, contentDescription = "contact")
    }
}
