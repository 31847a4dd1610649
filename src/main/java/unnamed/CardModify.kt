/*
 * A white card with 12 dp corners and 2 dp elevation, held 16 dp from the sides and 8 dp
 * vertically, renders the caller's two slots in one padded column.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A white rounded card spanning the width: headContent first, then content, in one column.
 */
@Composable
fun CardModify(
    headContent: @Composable ColumnScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit = {},
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // headContent always comes before content; both default to empty, so a card given neither
        // shows only its 16 dp padding.
        Column(modifier = Modifier.padding(16.dp)) {
            headContent()
            content()
        }
    }
}
