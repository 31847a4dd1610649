/*
 * Renders one settings entry from an AGAboutBean as a clickable card showing a leading icon, the
 * label text and a trailing chevron. The bean supplies every value shown (alpha, icon resource,
 * string resource and click handler), so the composable keeps no state of its own. A tap on the
 * card is routed through noneClick to the bean's onClick.
 */
package com.norbelia.total.activity.ui.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.bean.AGAboutBean
import com.norbelia.total.ext.noneClick

@Composable
fun AGSettingsItem(
    agAboutBean: AGAboutBean,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first in the chain, followed by the bean's alpha, full width and
    // a 16 by 8 dp outer margin.
    val alphaModifier = modifier.alpha(agAboutBean.alpha)
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 8.dp)
    Card(
        modifier = alphaModifier.noneClick({ agAboutBean.onClick.invoke() }),
        elevation = CardDefaults.cardElevation()
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(agAboutBean.iconId),
                contentDescription = stringResource(agAboutBean.textId),
                modifier = Modifier
                    .size(40.dp)
                    .padding(6.dp)
            )
            // weight(1f) gives the label all width left after the two 40 dp images, which pushes
            // the chevron to the end, so the Center arrangement has no free space to act on.
            Text(
                text = stringResource(id = agAboutBean.textId),
                modifier = Modifier
                    .padding(start = 10.dp)
                    .weight(1f),
            )
            // Uses the same label string as the leading icon for its content description.
            Image(
                Icons.Default.ChevronRight,
                contentDescription = stringResource(agAboutBean.textId),
                modifier = Modifier
                    .size(40.dp)
                    .padding(6.dp)
            )
        }
    }
}
