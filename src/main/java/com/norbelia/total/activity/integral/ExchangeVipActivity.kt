/*
 * Shows a Compose screen where a logged-in user spends integral points on a VIP membership term.
 * Each time the activity resumes, the view model reloads the point total, the VIP info and the
 * admin prices, which the screen reads through their value properties. From these it builds one of
 * three views: a login button when logged out, a priced option list when the user is not a
 * permanent VIP, or a permanent-member message. Tapping an option stores its level in mLevel,
 * checks the cost against the points, asks for confirmation and then starts login, whose success
 * callback sends mLevel to the exchange call.
 */
package com.norbelia.total.activity.integral

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.ExchangeVip
import com.norbelia.total.dialog.AGDialogUtils
import com.norbelia.total.ui.COLOR_333333
import com.norbelia.total.ui.COLOR_4444444
import com.norbelia.total.ui.COLOR_666666
import com.norbelia.total.ui.COLOR_FF9D27
import com.norbelia.total.ui.COLOR_WHITE
import com.norbelia.total.ui.AGEmpty
import com.norbelia.total.utils.AGLoginMigrationHelper
import com.norbelia.total.utils.AGPageUtils
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.StatusBarUtil
import com.norbelia.total.utils.click.FastClickUtils
import com.norbelia.total.viewmodel.AGExchangeVipModel
import com.hjq.toast.Toaster
import dagger.hilt.android.AndroidEntryPoint

// 兑换VIP
@AndroidEntryPoint(AGBaseActivity::class)
class ExchangeVipActivity : Hilt_ExchangeVipActivity() {

    /**
     * Holds the point total, VIP info and admin price params that the composables below read. The
     * exchange request is also sent through it.
     */
    val viewModel: AGExchangeVipModel by viewModels()

    /**
     * Level of the last option tapped, 1 to 4 in the list built below. loginCallback reads it only
     * when login succeeds, so it must be set before the login flow starts.
     */
    private var mLevel = 1

    /**
     * Created once, with this activity, when the activity is built. On success it exchanges points
     * for whatever level mLevel holds at that moment. On failure it shows the login-cancel toast.
     * Both lambdas ignore their argument.
     */
    private val loginCallback = AGLoginMigrationHelper.createLoginCallback(
        this,
        { _ -> viewModel.integralExchangeVip(this, mLevel) },
        { _ -> Toaster.show(com.norbelia.total.R.string.login_cancel) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // This call sits inside the content lambda, so it runs whenever that content is
            // composed, not just once in onCreate.
            StatusBarUtil.white(this)
            PointsRedemptionScreen()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads points, VIP status and prices each time the activity returns to the foreground,
        // including after pages opened from this screen are closed.
        viewModel.refresh()
    }


    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun PointsRedemptionScreen() {
        // Captured here because the click handlers below run outside composition and cannot call
        // stringResource; they use this context for dialogs and resource lookups.
        val context = LocalContext.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(COLOR_WHITE),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TopAppBar(
                title = {},
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = COLOR_WHITE,
                    titleContentColor = COLOR_WHITE
                ),
                navigationIcon = {
                    IconButton(onClick = { finish() }) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_back),
                            contentDescription = null
                        )
                    }
                },
                actions = {
                    IconButton(onClick = { AGPageUtils.openVip(this@ExchangeVipActivity) }) {
                        Icon(
                            painter = painterResource(id = R.drawable.ag_ic_vip),
                            contentDescription = "VIP icon"
                        )
                    }
                }
            )

            Spacer(modifier = Modifier.height(32.dp))
            // toLong truncates any fractional part, and the number is appended right after the
            // label. For example, a total of 1234.7 shows as the label followed by 1234.
            val currentIntegralText =
                stringResource(R.string.integral_current) + viewModel.mIntegralTotal.value.toLong()
            Text(
                text = currentIntegralText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp),
                color = COLOR_666666,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium

            )
            Spacer(modifier = Modifier.height(5.dp))
            // Read once and reused both for the status line and for the branch below. When it is
            // null the status line is hidden, and a logged-in user sees AGEmpty.
            val vipInfo = viewModel.mVipInfo.value
            vipInfo?.let {
                Text(
                    text = it.getVipStatusMessage(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp),
                    color = COLOR_666666,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium

                )
            }



            // Login is checked before VIP info, so a logged-out user always gets the login button,
            // even when vipInfo is not null.
            if (!AGV2UserUtils.isLogin()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Button(
                            onClick = {
                                AGLoginMigrationHelper.login(this@ExchangeVipActivity)
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 40.dp)
                        ) {
                            Text(text = stringResource(id = R.string.login_3))
                        }
                    }
                }
            } else {

                when {
                    // Any user who is not a permanent VIP gets the option list, whether or not
                    // they are a VIP now. Current VIPs also see the tip.
                    vipInfo != null && !vipInfo.isPermanentVIP() -> {

                        if (vipInfo.isVip()) {
                            Text(
                                text = stringResource(R.string.vip_exchange_tips),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 20.dp, top = 20.dp),
                                color = COLOR_666666,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium

                            )
                        }
                        Spacer(modifier = Modifier.height(24.dp))

                        // The options exist only once admin params are present. Until then nothing
                        // appears under the spacer.
                        val admin = viewModel.mAdminParams.value
                        admin?.let {
                            // Each cost is an admin price times 1000, truncated to Long. For
                            // example, a month_price_1 of 2.5 costs 2500 points. The third
                            // argument is the level later stored in mLevel, and it follows the
                            // list order from 1 to 4.
                            val options = listOf(
                                ExchangeVip(
                                    com.norbelia.total.R.string.excange_1_membership,
                                    (admin.month_price_1 * 1000).toLong(),
                                    1
                                ),
                                ExchangeVip(
                                    com.norbelia.total.R.string.excange_2_membership,
                                    (admin.month_price_3 * 1000).toLong(),
                                    2
                                ),
                                ExchangeVip(
                                    com.norbelia.total.R.string.excange_3_membership,
                                    (admin.month_price_12 * 1000).toLong(),
                                    3
                                ),
                                ExchangeVip(
                                    com.norbelia.total.R.string.excange_4_membership,
                                    (admin.permanent_price * 1000).toLong(),
                                    4
                                ),
                            )

                            // currentIntegral is captured when the card is composed, so the click
                            // check below compares against that value, not a fresh read at tap
                            // time.
                            options.forEach { option ->
                                val currentIntegral = viewModel.mIntegralTotal.value.toLong()
                                MembershipOptionCard(
                                    optionText = option,
                                    onClick = { selectedOption ->
                                        mLevel = selectedOption.level
                                        if (selectedOption.integral > currentIntegral) {
                                            // Shows the not-enough-points dialog with the required
                                            // cost. The early return stops the handler, so no
                                            // confirm dialog appears.
                                            AGDialogUtils.showIntegralNotEnoughDialog(
                                                context,
                                                selectedOption.integral
                                            )
                                            return@MembershipOptionCard
                                        }
                                        val itemName =
                                            context.resources.getString(selectedOption.text)
                                        AGDialogUtils.showIntegralExchangeVip(
                                            context,
                                            selectedOption.integral,
                                            itemName
                                        ) {
                                            // When validClick returns false, a toast is shown and
                                            // the confirm action ends without starting login or
                                            // the exchange.
                                            if (!FastClickUtils.validClick()) {
                                                Toaster.show(com.norbelia.total.R.string.click_fast)
                                                return@showIntegralExchangeVip
                                            }
                                            // The exchange does not happen here. It runs in
                                            // loginCallback.onSuccess, which uses the mLevel value
                                            // set by this tap.
                                            AGLoginMigrationHelper.login(
                                                this@ExchangeVipActivity,
                                                loginCallback::onSuccess,
                                                loginCallback::onFailure
                                            )
                                        }
                                    },
                                    integral = currentIntegral
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                            }
                        }
                    }

                    // Permanent VIPs see only this message. No options are built for them, so they
                    // cannot buy another term.
                    vipInfo != null && vipInfo.isPermanentVIP() -> {
                        // 准备渲染的文本
                        val permanentMemberText =
                            stringResource(id = com.norbelia.total.R.string.you_are_already_a_permanent_member)

                        Text(
                            text = permanentMemberText,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 20.dp, top = 20.dp),
                            color = COLOR_333333,
                            fontSize = 28.sp,
                            fontWeight = FontWeight.Bold

                        )
                    }

                    else -> {
                        // Reached only when logged in with no VIP info loaded.
                        AGEmpty()
                    }

                }
            }


        }
    }

    /**
     * Renders one option as a full-width button. Its background is COLOR_FF9D27 when the cost is
     * at or below the given points and COLOR_4444444 otherwise. Taps always reach onClick, even
     * when the user cannot afford the option; the caller decides what happens then.
     */
    @Composable
    fun MembershipOptionCard(
        optionText: ExchangeVip,
        onClick: (ExchangeVip) -> Unit,
        integral: Long,
    ) {
        Button(
            onClick = { onClick(optionText) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (optionText.integral <= integral) COLOR_FF9D27 else COLOR_4444444,
                contentColor = COLOR_WHITE
            ),
        ) {
            // Built as the option name, two spaces, then the cost and the integral label in
            // parentheses. For example, a 2500-point option shows its name followed by "  (2500"
            // plus the integral string and ")".
            val buttonText =
                stringResource(optionText.text) + "  (" + optionText.integral + stringResource(R.string.integral) + ")"

            Text(
                text = buttonText,
                color = COLOR_WHITE,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

}
