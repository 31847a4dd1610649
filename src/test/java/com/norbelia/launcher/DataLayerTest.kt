/*
 * Checks that the app's start loads its network params, the user info and the points merge, and
 * that the points screen shows what the server returns and handles its errors. pointsScreen
 * reaches IntegralActivity the way a user does: the main menu's points item opens
 * IntegralSystemActivity, and its card opens the points screen. Results are read both from view
 * bindings and from what the app stores (MMKV, TokenManager, AGV2UserUtils), polling with
 * Screens.until because replies arrive later. The After hook waits half a second, so a late reply
 * or toast stays within the test that caused it.
 */
package com.norbelia.launcher

import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import com.norbelia.total.R
import com.norbelia.total.activity.integral.IntegralActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.AnGuoParams
import com.norbelia.total.utils.IntegralUtils
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Issue 3 and J18: the program's start fetches params, user info and the points merge; the repositories and view
 * models as Hilt joins them in the points screen (IntegralActivity) against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    companion object {
        /**
         * Reads Screens.server before any test so its setup is done before the first request.
         */
        @BeforeClass @JvmStatic fun server() { Screens.server }
    }

    /**
     * Marks the privacy agreement as accepted before each test.
     */
    @Before fun agree() { MMKV.defaultMMKV().encode("agree_privacy", true) }

    /** Lets replies still in flight land within this test (a late warning toast would show in the next test). */
    @After fun settle() { Screens.frames(500) { false } }

    /** The main screen, then the points screen as its menu opens it. */
    private fun pointsScreen(): IntegralActivity {
        val main = StartChainTest.follow(StartChainTest.launch(), MainActivity::class.java)
        // A MenuBuilder lets the test fill the main menu and select the points item directly,
        // without an action bar.
        val menu = MenuBuilder(main)
        main.onCreateOptionsMenu(menu)
        main.onOptionsItemSelected(menu.findItem(R.id.ag_menu_main_integral))
        val hub = StartChainTest.follow(main, com.norbelia.total.activity.integral.IntegralSystemActivity::class.java)
        // The cvIntegral card on the hub opens the points screen.
        hub.findViewById<View>(R.id.cvIntegral).performClick()
        return StartChainTest.follow(hub, IntegralActivity::class.java)
    }

    @Test
    fun programStartFetchesParamsUserInfoAndMergesPoints() {
        Screens.signIn("13900000301")
        StartChainTest.follow(StartChainTest.launch(), MainActivity::class.java)
        // All three must happen from the start alone: params loaded, login params saved, and the
        // v2MergeIntegral2 flag set to true in MMKV.
        assertTrue(Screens.until {
            AnGuoParams.getNetWorkParams() != null && AGV2UserUtils.getLoginParams() != null &&
                MMKV.defaultMMKV().decodeBool("v2MergeIntegral2", false)
        })
        // The params fetched are those of this launcher's package name.
        assertEquals("com.norbelia.launcher", AnGuoParams.getNetWorkParams()!!.package_name)
        assertEquals("13900000301", AGV2UserUtils.getLoginPhone())
    }

    @Test
    fun signedInUserSeesNameAndPoints() {
        val token = Screens.signIn("13900000302")
        Screens.server.setPoints(token, 1234)
        val screen = pointsScreen()
        // The 1234 set on the server must reach both the label and the value IntegralUtils keeps.
        assertTrue(Screens.until { screen.mBinding.tvAIIntegral.text.toString() == "1234" })
        assertEquals(1234L, IntegralUtils.getIntegral())
        // The device info line is filled from the user info and starts with 用户.
        assertTrue(Screens.until { screen.mBinding.idDeviceInfo.text.startsWith("用户") })
        assertEquals("13900000302", AGV2UserUtils.getLoginPhone())
    }

    @Test
    fun badTokenSignsOutButDeletedAccountOnlyWarns() {
        // A token the server rejects, with a saved login, must end with the token cleared and the
        // saved login removed.
        TokenManager.setToken("not-a-token")
        AGV2UserUtils.saveLoginParams(AGV2UserInfo(phone_number = "13900000303"))
        pointsScreen()
        assertTrue(Screens.until { TokenManager.getToken().isEmpty() })
        assertEquals(null, AGV2UserUtils.getLoginParams())

        val token = Screens.signIn("13900000304")
        // Marking the account deleted on the server keeps its token valid; the app only shows the
        // account_delete toast and the token stays.
        Screens.server.db.find(token).deleted = true
        val screen = pointsScreen()
        val deleted = screen.getString(R.string.account_delete)
        assertTrue(Screens.until { ShadowToast.showedToast(deleted) })
        assertEquals(token, TokenManager.getToken())
    }

    @Test
    fun serverErrorMessageReachesTheViewModelErrorPath() {
        Screens.signIn("13900000305")
        // The view model is taken from the points screen so its error LiveData can be observed
        // directly.
        val model = pointsScreen().mAGUserViewModel
        var shown: String? = null
        model.netErText.observeForever { shown = it }
        // An empty key makes the server answer with an error message, which must reach netErText
        // and a toast without signing the user out.
        model.changeAvatar("")
        assertTrue(Screens.until { shown != null })
        assertEquals("缺少参数: qiniu_key", shown)
        assertTrue(ShadowToast.showedToast(shown))
        assertFalse(TokenManager.getToken().isEmpty())
    }
}
