/*
 * Builds the withdrawal page: a top bar with back and history actions sits over a list, and one
 * item in that list is chosen from the view model's state. The branches are tried in order
 * (loading, login required, no bound account, bound account, otherwise unsupported), and the first
 * one that matches wins. WithDrawMain and SetWithDrawAccount draw the two account cases. They
 * receive lambdas built here that call the view model's bindAccount and withdraw. WithDrawMain
 * also receives expandAlipayState, which both its account row and the bind callback change. Only
 * the first entry of methods is ever used.
 */
package com.norbelia.total.activity.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.integral.withdraw.BindingAlipayScreen
import com.norbelia.total.activity.integral.withdraw.BindingWithdrawCommon
import com.norbelia.total.activity.integral.withdraw.BindingWithdrawItems
import com.norbelia.total.activity.integral.withdraw.WithDrawApply
import com.norbelia.total.activity.integral.withdraw.WithDrawBindPhone
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.bean.WithDrawAccount
import com.norbelia.total.bean.WithDrawMethod
import com.norbelia.total.ui.COLOR_WHITE
import com.norbelia.total.utils.AGLoginMigrationHelper
import com.norbelia.total.utils.AGPageUtils
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.viewmodel.AGWithdrawViewModel

/**
 * 提现
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WithDrawScreen(
    activity: AGBaseActivity,
    viewModel: AGWithdrawViewModel,
    onLoginSuccess: (AGV2UserInfo) -> Unit,
    onLoginFailure: (LoginFailedStatus) -> Unit,
) {
    // Reading .value during composition makes the screen recompose whenever the view model
    // replaces the check result.
    val withDrawCheckEntityState = viewModel.withDrawCheck
    val withDrawCheckEntity = withDrawCheckEntityState.value

    // Passed down unchanged to WithDrawApply, so the points total shown there follows the view
    // model's state.
    val mIntegralTotal: MutableState<Long> = viewModel.mIntegralTotal
    // Kept with remember so the expanded or collapsed state of the account editor survives
    // recomposition. It starts collapsed.
    val expandAlipayState = remember {
        mutableStateOf(false)
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(id = R.string.ui_withdraw),
                        color = COLOR_WHITE,
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            activity.finish()
                        },
                        content = {
                            Icon(
                                imageVector = Icons.Default.ArrowBack,
                                contentDescription = stringResource(id = R.string.ui_back)
                            )
                        },
                    )
                },
                actions = {
                    IconButton(
                        onClick = {
                            AGPageUtils.enterWithDrawHistory(
                                activity
                            )
                        },
                        content = {
                            Text(
                                text = stringResource(id = R.string.ui_withdraw_history),
                                color = COLOR_WHITE
                            )
                        },
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    titleContentColor = COLOR_WHITE
                ),
            )
        },
        backgroundColor = Color.White,
    ) {
        // Every branch below emits exactly one item, so the list acts as a scrollable container
        // for a single page body.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(it),
            content = {
                when {
                    // Checked first, so while loading, none of the other branches is shown, even
                    // if login is needed or a check result already exists.
                    viewModel.showLoading.value -> {
                        // 显示 loading
                        item {
                        }
                    }

                    // Comes before any check-result branch, so a user who needs to log in never
                    // sees account or method data.
                    viewModel.checkNeedLogin() -> {
                        item {
                            WithDrawBindPhone(
                                onClick = remember(activity, onLoginSuccess, onLoginFailure) {
                                    {
                                        // The login outcome goes back through the screen's own
                                        // callbacks. This screen does nothing with the result
                                        // itself.
                                        AGLoginMigrationHelper.login(activity, onLoginSuccess, onLoginFailure)
                                    }
                                }
                            )
                        }

                    }

                    // Matches when the check result has methods but no bound account, so the user
                    // is asked to bind one. An entity with null or empty methods falls through to
                    // the unsupported branch.
                    withDrawCheckEntity != null && withDrawCheckEntity.accounts == null && withDrawCheckEntity.methods?.isNotEmpty() == true -> {
                        item {
                            // The branch condition has already required a non-empty methods list,
                            // so get(0) finds an element.
                            SetWithDrawAccount(withDrawCheckEntity.methods?.get(0)!!, viewModel, activity)
                        }
                    }

                    // If accounts is non-null but methods is null or empty, this fails too and the
                    // screen shows the unsupported message.
                    withDrawCheckEntity?.accounts != null && withDrawCheckEntity.methods?.isNotEmpty() == true -> {
                        item {
                            // If the first method is null, the item is emitted but draws nothing.
                            withDrawCheckEntity.methods?.get(0)?.let { method ->
                                WithDrawMain(method,
                                    withDrawCheckEntity.accounts, activity, expandAlipayState, remember(viewModel, activity, method) {
                                        { account: String, name: String ->
                                            viewModel.bindAccount(activity, account, name, method.id) {
                                                // Collapses the inline editor through the lambda
                                                // given to bindAccount, so the refreshed account row
                                                // is shown instead of the form.
                                                expandAlipayState.value = false
                                            }
                                        }
                                    }, mIntegralTotal, remember(viewModel, activity) {
                                        { amount: Float ->
                                            viewModel.withdraw(activity, amount) {
                                                // Opens the withdrawal history page through the
                                                // lambda handed to withdraw, the same page the
                                                // top-bar action opens.
                                                AGPageUtils.enterWithDrawHistory(activity)
                                            }
                                        } }
                                )
                            }
                        }
                    }

                    else -> {
                        /**
                         * 暂不支持积分提现
                         */
                        item {
                            // Reached when the check result is null, or when methods is null or
                            // empty.
                            WithDrawNotSupport()
                        }
                    }
                }
            }
        )
    }
}


/**
 * Draws the page for a user with a bound account. It shows a phone row, the method details, and an
 * account row that toggles an inline binding form. It ends with the withdrawal form, which reports
 * the chosen amount through onCheck.
 */
@Composable
private fun WithDrawMain(
    method: WithDrawMethod,
    account: WithDrawAccount,
    activity: AGBaseActivity,
    expandAlipayState: MutableState<Boolean>,
    bindAccount: (String, String) -> Unit,
    integralTotal: MutableState<Long>,
    onCheck: (Float) -> Unit
) {
    // The phone row is display-only: it has no arrow, and its click handler is empty.
    BindingWithdrawItems(
        title = stringResource(id = R.string.ui_phone),
        content = AGV2UserUtils.getLoginPhone(),
        showArrow = false,
        onItemClick = remember {
            {

            }
        }
    )
    BindingWithdrawCommon(method)

    BindingWithdrawItems(
        title = stringResource(id = R.string.alipay_account),
        content = "${account.account}\n(${account.name})",
        onItemClick = remember(expandAlipayState) {
            {
                // Flips the shared state, so tapping the row opens or closes the editor below it.
                // The bind callback can also close it.
                expandAlipayState.value = !expandAlipayState.value
            }
        },
    )

    if (expandAlipayState.value) {
        // The form's submission goes through bindAccount, which carries the method id captured in
        // WithDrawScreen.
        BindingAlipayScreen(
            onBindingClicked = remember(bindAccount) {
                { account, name ->
                    bindAccount(account, name)
                }
            },
        )
    }

    // The bound account and method are handed to the form, and onCheck receives the amount as a
    // Float.
    WithDrawApply(
        withDrawCheck = account,
        aliPayMethod = method,
        activity = activity,
        integralInfo = integralTotal,
        withDrawClick = onCheck
    )

}

/**
 * Draws the page for a user with no bound account. The binding form is always shown here, because
 * there is no existing account row to toggle it.
 */
@Composable
private fun SetWithDrawAccount(
    method: WithDrawMethod,
    model: AGWithdrawViewModel,
    activity: AGBaseActivity,
) {
    BindingWithdrawItems(
        title = stringResource(id = R.string.ui_phone),
        content = AGV2UserUtils.getLoginPhone(),
        showArrow = false,
        onItemClick = remember {
            {

            }
        }
    )
    BindingWithdrawCommon(method)
    BindingAlipayScreen(
        onBindingClicked = remember(model, activity, method) {
            { account, name ->
                model.bindAccount(activity, account, name, method.id)
            }
        },
    )
}
