/*
 * Draws the unlock dialog body: a tab row built from tabTitles, the selected tab's text, and one
 * main button. Its action and label depend first on login state and then on the tab's type. An
 * optional watch-ad button follows, then a cancel link. The caller owns all state (the selected
 * index, login, points balance, trial flag) and changes it through the callbacks. The only effect
 * here runs the unlocked action once a login makes the user a VIP with mode All.
 */
package com.norbelia.total.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.R
import com.norbelia.total.bean.UnLockFunctionMode
import com.norbelia.total.bean.VipTableBean
import com.norbelia.total.bean.VipType
import com.norbelia.total.dialog.DialogXWrapper
import com.norbelia.total.interfacee.OpenVipTipsDialogListener
import com.norbelia.total.utils.AGVipUtils

/**
 * Content of AGDialogXUtils' unlock dialog: a tab per way to unlock (VIP, points, one-day trial). A logged-out user is
 * asked to log in first ([onOpenVipClick]); the points tab exchanges the listener's cost ([onExchange] checks the
 * balance); the trial tab claims the trial; [onClaimLuckyWatchAd] is offered while [triVipInfo] is set. Once the user
 * is a VIP (mode All), [onDismissAndExecute] runs the unlocked action.
 */
@Composable
fun VipPopupContent(
    tabTitles: List<VipTableBean>,
    triVipInfo: MutableState<Boolean>,
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit,
    openVipTipsDialogListener: OpenVipTipsDialogListener,
    dialogXWrapper: DialogXWrapper,
    integralTotal: MutableState<Long>,
    isLogin: MutableState<Boolean>,
    onExchange: (Int) -> Unit,
    onClaimLuckyIntegral: () -> Unit,
    onClaimLuckyWatchAd: () -> Unit,
    onOpenVipClick: () -> Unit,
    isLargeScreen: Boolean,
    onDismissAndExecute: () -> Unit,
) {
    // Keyed on the login flag, so it runs at first composition and again each time login flips. A
    // change in VIP status alone does not re-run it.
    LaunchedEffect(isLogin.value) {
        if (isLogin.value && AGVipUtils.isVip() && openVipTipsDialogListener.costIntegralMode() == UnLockFunctionMode.All) {
            onDismissAndExecute()
        }
    }
    // An out-of-range index falls back to the first tab: index 5 with three tabs shows tab 0. An
    // empty list gives null, which hides the tab text and makes the button act as the VIP case.
    val tab = tabTitles.getOrNull(selectedTabIndex) ?: tabTitles.firstOrNull()
    val shape = if (isLargeScreen) RoundedCornerShape(16.dp) else RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    // Read from the listener on every recomposition; the main button hands it to onExchange
    // unchanged.
    val cost = openVipTipsDialogListener.costIntegral()
    Column(
        Modifier.fillMaxWidth().background(MaterialTheme.colors.surface, shape).padding(bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (tabTitles.isNotEmpty()) {
            // indexOf maps the fallback tab back to its position, so the row highlights what the
            // body shows. The coerce guards against -1.
            TabRow(
                selectedTabIndex = tabTitles.indexOf(tab).coerceAtLeast(0),
                backgroundColor = MaterialTheme.colors.surface,
                contentColor = MaterialTheme.colors.primary
            ) {
                tabTitles.forEachIndexed { index, bean ->
                    Tab(selected = bean == tab, onClick = { onTabSelected(index) }, text = { Text(stringResource(bean.title)) })
                }
            }
        }
        Column(Modifier.padding(horizontal = 20.dp, vertical = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            if (tab != null) {
                Text(tab.desc, fontSize = 15.sp, color = MaterialTheme.colors.onSurface, textAlign = TextAlign.Center)
                Spacer(Modifier.height(4.dp))
                Text(stringResource(tab.frequency), fontSize = 13.sp, color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f))
            }
            // The points balance is shown only to a logged-in user on a points tab.
            if (tab?.type == VipType.INTEGRAL && isLogin.value) {
                Spacer(Modifier.height(8.dp))
                Text(stringResource(R.string.integral_current) + integralTotal.value, color = MaterialTheme.colors.primary)
            }
            Spacer(Modifier.height(16.dp))
            Button(
                modifier = Modifier.fillMaxWidth().height(46.dp),
                shape = RoundedCornerShape(23.dp),
                onClick = {
                    when {
                        !isLogin.value -> onOpenVipClick()
                        tab == null || tab.type == VipType.VIP -> {
                            // Only this branch closes the dialog itself; the others leave closing
                            // to their callbacks.
                            openVipTipsDialogListener.onOpenVipClick()
                            dialogXWrapper.dismiss()
                        }
                        // The cost is passed as is; checking the balance is up to onExchange.
                        // Every other tab type falls through to onClaimLuckyIntegral.
                        tab.type == VipType.INTEGRAL -> onExchange(cost)
                        else -> onClaimLuckyIntegral()
                    }
                }
            ) {
                Text(
                    when {
                        !isLogin.value -> stringResource(R.string.login)
                        tab == null || tab.type == VipType.VIP -> stringResource(R.string.open_vip)
                        tab.type == VipType.INTEGRAL -> stringResource(R.string.vip_points_exchange_tips)
                        else -> stringResource(R.string.vip_popup_claim)
                    }
                )
            }
            // Reading the state here makes the button appear or disappear as soon as the caller
            // flips it.
            if (triVipInfo.value) {
                Spacer(Modifier.height(10.dp))
                OutlinedButton(modifier = Modifier.fillMaxWidth().height(42.dp), shape = RoundedCornerShape(21.dp),
                    onClick = onClaimLuckyWatchAd) {
                    Text(stringResource(R.string.vip_popup_watch_ad))
                }
            }
            Spacer(Modifier.height(10.dp))
            // Cancel only dismisses the wrapper; no listener callback is made.
            Text(
                stringResource(android.R.string.cancel),
                fontSize = 13.sp,
                color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f),
                modifier = Modifier.clickable { dialogXWrapper.dismiss() }.padding(6.dp)
            )
        }
    }
}
