/*
 * Renders the unlock popup body: a tab row from tabTitleList, the selected tab's text, login and
 * balance hints, one main button and three links. Selection is hoisted: tapping a tab only reports
 * its index, and the caller must pass it back as currentIndex. Login state and the points balance
 * come from activity-scoped view models. The button's action and its label are chosen by the same
 * ordered checks.
 */
package com.norbelia.total.popup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.norbelia.total.R
import com.norbelia.total.bean.VipTableBean
import com.norbelia.total.bean.VipType
import com.norbelia.total.viewmodel.AGLoginViewModel
import com.norbelia.total.viewmodel.AGVipTipsPopupWindowViewModel

/**
 * Content of the VIP/points gate: one tab per way to unlock (VIP, points, one-day trial). The main button asks for a
 * login first; the points tab calls [openClicked] only when the balance covers the cost, otherwise [onNoIntegralClicked].
 */
@Composable
fun OpenIntegralScreen(
    tabTitleList: List<VipTableBean>,
    popupModel: PopupModel,
    keywords: String,
    currentIndex: Int,
    onTabIndexChanged: (Int) -> Unit,
    onNoIntegralClicked: () -> Unit,
    goExchangeIntegralClicked: () -> Unit,
    goCompleteTasksClicked: () -> Unit,
    goCustomerClicked: () -> Unit,
    onEarnVipClicked: () -> Unit,
    openButtonText: String,
    onOpenTextClicked: () -> Unit,
    openClicked: (VipType) -> Unit,
    onLoginClicked: () -> Unit,
) {
    // The cast throws ClassCastException unless the composable is hosted in a FragmentActivity,
    // and the view models are scoped to that activity, so their state is shared with other users
    // of the same activity scope.
    val activity = LocalContext.current as FragmentActivity
    val viewModel = ViewModelProvider(activity)[AGVipTipsPopupWindowViewModel::class.java]
    val isLogin = ViewModelProvider(activity)[AGLoginViewModel::class.java].mIsLogin.value
    val total = viewModel.mIntegralTotal.value
    // An out-of-range index falls back to the first tab, so currentIndex 5 with three tabs selects
    // tab 0, and tab is null only when the list is empty.
    val tab = tabTitleList.getOrNull(currentIndex) ?: tabTitleList.firstOrNull()
    // The PC card is rounded on all corners, while the mobile sheet, sitting at the bottom, is
    // rounded only at the top.
    val shape = if (popupModel == PopupModel.PC) RoundedCornerShape(16.dp) else RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)

    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomCenter) {
        Column(
            modifier = Modifier
                .then(if (popupModel == PopupModel.PC) Modifier.widthIn(max = 480.dp).padding(24.dp) else Modifier.fillMaxWidth())
                .background(MaterialTheme.colors.surface, shape)
                .padding(bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (tabTitleList.isNotEmpty()) {
                // indexOf agrees with the fallback above, and coerceAtLeast keeps the index valid
                // if it returns -1.
                TabRow(
                    selectedTabIndex = tabTitleList.indexOf(tab).coerceAtLeast(0),
                    backgroundColor = MaterialTheme.colors.surface,
                    contentColor = MaterialTheme.colors.primary
                ) {
                    tabTitleList.forEachIndexed { index, bean ->
                        Tab(
                            selected = bean == tab,
                            onClick = { onTabIndexChanged(index) },
                            text = { Text(stringResource(bean.title)) }
                        )
                    }
                }
            }
            Column(Modifier.padding(horizontal = 20.dp, vertical = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                if (keywords.isNotBlank()) {
                    Text(keywords, fontSize = 16.sp, color = MaterialTheme.colors.onSurface, textAlign = TextAlign.Center)
                    Spacer(Modifier.height(8.dp))
                }
                if (tab != null) {
                    Text(tab.desc, fontSize = 15.sp, color = MaterialTheme.colors.onSurface, textAlign = TextAlign.Center)
                    Spacer(Modifier.height(4.dp))
                    Text(stringResource(tab.frequency), fontSize = 13.sp, color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f))
                }
                // The balance is shown only to logged-in users on the points tab.
                if (tab?.type == VipType.INTEGRAL && isLogin) {
                    Spacer(Modifier.height(8.dp))
                    Text(stringResource(R.string.integral_current) + total, color = MaterialTheme.colors.primary)
                }
                if (!isLogin) {
                    Spacer(Modifier.height(8.dp))
                    Text(stringResource(R.string.vip_popup_login_tip), fontSize = 13.sp, color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f))
                }
                Spacer(Modifier.height(16.dp))
                Button(
                    modifier = Modifier.fillMaxWidth().height(46.dp),
                    shape = RoundedCornerShape(23.dp),
                    onClick = {
                        when {
                            // Checks run in order, so a logged-out user always gets the login
                            // action whichever tab is shown. With total 80 and costIntegral 100,
                            // the points tab calls onNoIntegralClicked.
                            !isLogin -> onLoginClicked()
                            // An empty tab list lands here and is treated like the VIP tab. Any
                            // type other than VIP and INTEGRAL falls to the last branch and is
                            // passed to openClicked.
                            tab == null || tab.type == VipType.VIP -> onEarnVipClicked()
                            tab.type == VipType.INTEGRAL ->
                                if (total >= viewModel.costIntegral) openClicked(VipType.INTEGRAL) else onNoIntegralClicked()
                            else -> openClicked(tab.type)
                        }
                    }
                ) {
                    // The label follows the same order as the click handler, so each label matches
                    // the action it triggers, and only the points tab uses the caller's
                    // openButtonText.
                    Text(
                        when {
                            !isLogin -> stringResource(R.string.login)
                            tab == null || tab.type == VipType.VIP -> stringResource(R.string.open_vip)
                            tab.type == VipType.INTEGRAL -> openButtonText
                            else -> stringResource(R.string.vip_popup_claim)
                        }
                    )
                }
                // This is the same condition under which the button calls onNoIntegralClicked, but
                // tapping this hint calls onOpenTextClicked, not goCompleteTasksClicked.
                if (tab?.type == VipType.INTEGRAL && isLogin && total < viewModel.costIntegral) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        stringResource(R.string.integral_not_enough) + "，" + stringResource(R.string.vip_popup_complete_tasks),
                        color = MaterialTheme.colors.primary,
                        fontSize = 13.sp,
                        modifier = Modifier.clickable { onOpenTextClicked() }
                    )
                }
                Spacer(Modifier.height(12.dp))
                // The three links show for every tab and login state.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                    LinkText(stringResource(R.string.vip_popup_complete_tasks), goCompleteTasksClicked)
                    LinkText(stringResource(R.string.exchange_gifts), goExchangeIntegralClicked)
                    LinkText(stringResource(R.string.vip_popup_customer), goCustomerClicked)
                }
            }
        }
    }
}

/**
 * clickable comes before padding, so the 6dp padding is part of the touch area.
 */
@Composable
private fun LinkText(text: String, onClick: () -> Unit) {
    Text(
        text,
        fontSize = 13.sp,
        color = MaterialTheme.colors.onSurface.copy(alpha = 0.7f),
        modifier = Modifier.clickable { onClick() }.padding(6.dp)
    )
}
