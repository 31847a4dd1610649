/*
 * Builds the account screen as one lazy list: a header that shows either the signed-in user's
 * profile or a login prompt, a run of settings rows assembled during composition, and a footer
 * with the app version and an optional registration number. AGMyAccountScreen observes the view
 * model's user LiveData, and whether that value is present, together with AGV2UserUtils.isLogin(),
 * decides the header and several rows. Each row is an AGAboutBean holding a label resource, an
 * icon, a click action and sometimes a fourth value, and AGSettingsItem draws it.
 * ComposePleaseLoginPage and LoginPage are the two header variants the screen picks between.
 */
package com.norbelia.total.activity.ui.screen

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.AGBase
import com.norbelia.total.R
import com.norbelia.total.activity.AGAccountAndSafeActivity
import com.norbelia.total.activity.ui.item.AGSettingsItem
import com.norbelia.total.bean.AGAboutBean
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.common.AGConstant
import com.norbelia.total.compose.weight.NetworkImage
import com.norbelia.total.dialog.AGDialogPack
import com.norbelia.total.dialog.common.ViewEntente
import com.norbelia.total.ui.SizeBox
import com.norbelia.total.utils.AGChannelParamsUtils
import com.norbelia.total.utils.AGLoginManager
import com.norbelia.total.utils.AGMarketUtils
import com.norbelia.total.utils.AGPageUtils
import com.norbelia.total.utils.AGSettingPageUtils
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.AGVipUtils
import com.norbelia.total.utils.AGWebPageUtils
import com.norbelia.total.utils.AppUtils
import com.norbelia.total.utils.PrivacyUserAgreementUtils
import com.norbelia.total.utils.UmUtils
import com.norbelia.total.viewmodel.AGUserViewModel

/**
 * Several click handlers cast the composition context to FragmentActivity or Activity, so this
 * screen must be hosted in a FragmentActivity; a different host fails with a ClassCastException
 * only when such a row is tapped. The openHelp field of data gates the help row, and data is also
 * passed to AGMarketUtils.downLoadApk.
 */
@Composable
fun AGMyAccountScreen(
    data: AdminParams,
    mAGUserViewModel: AGUserViewModel
) {
    val context = LocalContext.current

    // observeAsState starts from the LiveData's current value, which is null if nothing has been
    // posted yet. Every read of userItem.value below subscribes this composition, so a change in
    // the user value rebuilds the header and the login-dependent rows.
    val userItem = mAGUserViewModel.userLiveData.observeAsState()

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {

        item {
            // Both conditions must hold for the profile header. If the LiveData still holds a user
            // but isLogin() returns false, the login prompt is shown instead.
            if (userItem.value != null && AGV2UserUtils.isLogin()) {
                LoginPage(userItem.value!!)
            } else {
                // A custom function is passed so the button runs the builder-style login with a
                // callback, rather than the default AGLoginManager.login fallback inside
                // ComposePleaseLoginPage.
                ComposePleaseLoginPage(
                    modifier = Modifier.fillMaxSize(),
                    function = {
                        val loginCallback = object : LoginCallback {
                            override fun onSuccess(userInfo: AGV2UserInfo) {
                                // After a successful login, getUserInfo is called on the view
                                // model so the observed user value can change and the header can
                                // switch to LoginPage. A failure is ignored, and the prompt stays
                                // on screen.
                                mAGUserViewModel.getUserInfo()
                            }

                            override fun onFailure(status: LoginFailedStatus) {

                            }
                        }
                        AGLoginManager.with(context as FragmentActivity)
                            .callback(loginCallback)
                            .execute()
                    }
                )
            }
        }

        // The list is rebuilt each time this content lambda runs. The order of the add calls below
        // is the order in which the rows appear on screen.
        val adaMap = ArrayList<AGAboutBean>()


        // The row for the open_vip string is added only when AGVipUtils.isVip() returns true.
        if (AGVipUtils.isVip()) {
            adaMap.add(
                AGAboutBean(
                    R.string.open_vip,
                    R.mipmap.vip,
                    { AGSettingPageUtils.openVip(context) }
                )
            )
        }

        adaMap.add(
            AGAboutBean(
                R.string.exchange_gifts,
                R.mipmap.gift,
                { AGSettingPageUtils.openIntegral(context) })
        )

        adaMap.add(
            AGAboutBean(
                R.string.feed_back,
                R.mipmap.feedback,
                {
                    // The callback is used only on the not-logged-in path, so the feedback list
                    // opens after a successful login. A failed login does nothing.
                    val loginCallback = object : LoginCallback {
                        override fun onSuccess(userInfo: AGV2UserInfo) {
                            AGPageUtils.feedBackList(context as FragmentActivity)
                        }

                        override fun onFailure(status: LoginFailedStatus) {

                        }
                    }

                    // The login state is checked when the row is tapped, not when the list is
                    // built, so a user who logs in later goes straight to the feedback list.
                    if (!AGV2UserUtils.isLogin()) {
                        AGLoginManager.with(context as FragmentActivity)
                            .callback(loginCallback).execute()
                    } else {
                        AGPageUtils.feedBackList(context as FragmentActivity)
                    }

                })
        )
        adaMap.add(
            AGAboutBean(
                R.string.language_settings,
                R.mipmap.language,
                { AGSettingPageUtils.openLanguage(context) })
        )

        adaMap.add(
            AGAboutBean(
                R.string.theme_settings,
                R.mipmap.theme,
                { AGSettingPageUtils.openTheme(context) })
        )

        adaMap.add(
            AGAboutBean(
                R.string.more_feature,
                R.mipmap.more,
                { AGSettingPageUtils.enterMoreFunction(context) }
            )
        )

        // On channels other than Huawei and Honor the praise row is always added. On those two it
        // is added only when the version code read from AGBase.mContext is above 1; for example,
        // code 1 hides the row and code 2 shows it. Both branches add an identical row.
        if (!UmUtils.isHuaWei() && !UmUtils.isHonor()) {
            adaMap.add(
                AGAboutBean(
                    R.string.praise_us,
                    R.mipmap.good,
                    { AGSettingPageUtils.goMarket(context) }
                )
            )
        } else if (AppUtils.getVersionCode(AGBase.mContext) > 1) {
            adaMap.add(
                AGAboutBean(
                    R.string.praise_us,
                    R.mipmap.good,
                    { AGSettingPageUtils.goMarket(context) }
                )
            )
        }

        // The help row appears only when openHelp equals exactly 1; 0, 2 or any other value hides
        // it.
        if (data.openHelp == 1) {
            adaMap.add(
                AGAboutBean(
                    R.string.help,
                    R.mipmap.help,
                    {
                        AGWebPageUtils.openFullH5Activity(
                            context,
                            AGConstant.getHelpUrl(context)
                        )
                    }
                )
            )
        }

        // The privacy policy row and the user agreement row below it are each hidden on the Google
        // channel, through two separate checks of the same condition.
        if (!UmUtils.isGoogle()) {
            adaMap.add(
                AGAboutBean(
                    R.string.privacy_policy,
                    R.mipmap.poilcy,
                    { PrivacyUserAgreementUtils.openPrivacyPolicy(context) }
                )
            )
        }

        if (!UmUtils.isGoogle()) {
            adaMap.add(
                AGAboutBean(
                    R.string.user_agreement,
                    R.mipmap.user_agreement,
                    { PrivacyUserAgreementUtils.openUserAgreement(context) }
                )
            )
        }
        adaMap.add(
            AGAboutBean(
                R.string.ad_settings,
                R.mipmap.ad_box_6,
                { AGSettingPageUtils.openAdSetting(context) }
            )

        )

        // This uses the same two-part condition as the header, so the account and safety row
        // appears only together with the profile header.
        if (userItem.value != null && AGV2UserUtils.isLogin()) {
            adaMap.add(
                AGAboutBean(
                    R.string.account_and_safe,
                    R.mipmap.account_and_safe,
                    {
                        context.startActivity(
                            Intent(
                                context,
                                AGAccountAndSafeActivity::class.java
                            )
                        )

                    }
                )
            )
        }

        // The row is left out for channel package names. The tap chooses the market or the APK
        // download at click time, from the channel check.
        if (!AGChannelParamsUtils.isChannelPackageName()) {
            adaMap.add(
                AGAboutBean(
                    R.string.check_update,
                    R.mipmap.update,
                    {
                        if (UmUtils.isGoogle()) {
                            AGSettingPageUtils.goMarket(context)
                        } else {
                            AGMarketUtils.downLoadApk(context, data)
                        }

                    }
                )
            )
        }

        adaMap.add(
            AGAboutBean(
                R.string.share_app,
                R.mipmap.share_dark,
                {
                    AGSettingPageUtils.shareMyApp(
                        context as Activity
                    )
                }
            )
        )


        // This row depends only on the observed user value being non-null; isLogin() is not
        // consulted here. The trailing 0.7f is passed as the bean's fourth argument and is given
        // only for this row.
        if (userItem.value != null) {
            adaMap.add(
                AGAboutBean(
                    R.string.sign_out,
                    R.mipmap.logout,
                    {
                        val title = context.getString(R.string.logout)
                        val message = context.getString(R.string.confirm_to_logout)
                        // Logout runs only from onAffirm, so dismissing or declining the dialog
                        // leaves the session untouched.
                        AGDialogPack.showYesOrNoDialog(
                            context, R.mipmap.logout, title, message,
                            action = object : ViewEntente.OnClickAction {
                                override fun onAffirm() {
                                    mAGUserViewModel.logout(context)
                                }
                            }
                        )
                    },
                    0.7f
                )
            )
        }

        // Rows are keyed by their position, so adding or removing a conditional row shifts the
        // index of every row after it.
        items(adaMap.size) {
            AGSettingsItem(adaMap[it])
        }

        // TextUtils.isEmpty treats both null and "" as empty, so a missing parameter also hides
        // the registration row.
        val registerNumber = AGChannelParamsUtils.getParams("registration_number")
        val isShowRegNumber = !TextUtils.isEmpty(registerNumber)
        item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The version name and code are joined as "name (code)", for example "2.4.1 (57)",
                // and substituted into the current_version format string.
                Text(
                    text = String.format(
                        stringResource(id = R.string.current_version),
                        AppUtils.getVersionName(context) + " (" + AppUtils.getVersionCode(context) + ")"
                    ),
                    style = MaterialTheme.typography.bodyMedium
                )
                SizeBox(5)
                // The registration row needs both a non-empty number and a non-Google channel. The
                // whole row, text plus chevron, is the tap target that opens the ICP page.
                if (isShowRegNumber && !UmUtils.isGoogle()) {
                    Row(
                        modifier = Modifier
                            .clickable {
                                AGWebPageUtils.openICP(context)
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = registerNumber,
                            fontSize = 12.sp
                        )
                        Image(
                            imageVector = Icons.Default.ChevronRight,
                            contentDescription = stringResource(id = R.string.icp_number),
                            modifier = Modifier
                                .size(15.dp)
                                .alpha(0.6f)
                        )
                    }
                }


            }


        }

        // This item has no content and adds nothing visible to the end of the list.
        item {
        }

    }
}

/**
 * Draws the logged-out header: app icon, a prompt and a login button. When function is null, the
 * button falls back to AGLoginManager.login with the current context, so a caller that needs a
 * result callback must pass its own function, as AGMyAccountScreen does.
 */
@Composable
fun ComposePleaseLoginPage(
    modifier: Modifier = Modifier,
    function: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    val appName = AppUtils.getAppName(context)
    Column(
        modifier = modifier.padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.mipmap.ic_launcher),
            contentDescription = appName,
            modifier = Modifier.size(100.dp)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.please_login),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(16.dp))

        Button(
            onClick = {
                if (function != null) {
                    function()
                } else {
                    AGLoginManager.login(context)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp)
        ) {
            Text(text = stringResource(id = R.string.login))
        }

    }
}

/**
 * Draws the logged-in header from an AGV2UserInfo: the avatar on the left, and to its right the
 * nickname with a VIP badge, the formatted phone, and a link to the personal information page.
 */
@Composable
fun LoginPage(
    loginInfo: AGV2UserInfo
) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        NetworkImage(
            loginInfo.avatar,
            stringResource(R.string.person_avatar),
            modifier = Modifier
                .size(100.dp)
                .padding(10.dp)

        )
        SizeBox(16)
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An empty or null nickname falls back to the default string, and a space is
                // prepended in both cases. The text colour comes from getNickNameColor() through
                // Color(...).
                Text(
                    text = " " + if (TextUtils.isEmpty(loginInfo.nickname))
                        stringResource(R.string.nick_name_default) else loginInfo.nickname,
                    color = Color(loginInfo.getNickNameColor()),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )
                // clickable comes before padding, so the full 40dp box is tappable while the badge
                // is drawn inside the 5dp inset. All three badge variants share this modifier and
                // open the VIP page.
                val vipModifier = Modifier
                    .size(40.dp)
                    .clickable {
                        AGPageUtils.openVip(context)
                    }
                    .padding(5.dp)

                // The permanent check runs first, so a user for whom both isPermanentVIP() and
                // isVip() are true gets the vip icon rather than vip_yellow. Any other user gets
                // the black badge labelled open_vip.
                if (loginInfo.isPermanentVIP()) {
                    Image(
                        painter = painterResource(id = R.mipmap.vip),
                        contentDescription = stringResource(R.string.permanent_vip),
                        modifier = vipModifier
                    )
                } else if (loginInfo.isVip()) {
                    Image(
                        painter = painterResource(id = R.mipmap.vip_yellow),
                        contentDescription = stringResource(R.string.vip),
                        modifier = vipModifier
                    )
                } else {
                    Image(
                        painter = painterResource(id = R.mipmap.vip_black),
                        contentDescription = stringResource(R.string.open_vip),
                        modifier = vipModifier
                    )
                }
            }

            SizeBox(10)

            Text(
                text = loginInfo.getFormatPhone(),
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal
            )

            SizeBox(10)

            // The alpha is applied to the whole row, dimming both the label and the chevron, and
            // the entire full-width row opens the personal information page.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        AGSettingPageUtils.openPersonInformation(context)
                    }
                    .alpha(0.5f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Because the row fills the width, this weighted spacer takes the leftover space
                // and pushes the label and chevron to the end edge.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = stringResource(R.string.persion_infomation),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light
                )
                Image(
                    imageVector = Icons.Default.ChevronRight,
                    contentDescription = stringResource(R.string.persion_infomation),
                    modifier = Modifier
                        .size(30.dp)
                        .padding(3.dp),
                )
            }
        }
    }

}
