/*
 * Sets up the application and gives the main screen its shared behaviour. init stores the debug
 * flag and Application in AGBase, starts MMKV, toasts, language handling and dialogs, and calls
 * initSdk only once privacy consent is recorded. Activities then call onCreate,
 * onCreateOptionsMenu, onOptionsItemSelected and onBackPressed; the menu ids added by
 * onCreateOptionsMenu are the ones onOptionsItemSelected dispatches. State is shared through the
 * default MMKV instance: consent, the weather switch and the main activity's class name.
 */
package com.norbelia.total

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.FragmentActivity
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.norbelia.total.R
import com.norbelia.total.activity.base.AGNewSplashActivity
import com.norbelia.total.channel.UmUtilsServiceImpl
import com.norbelia.total.channel.XUpdateServiceImpl
import com.norbelia.total.dialog.AGPopupUtils
import com.norbelia.total.hander.CrashHandler
import com.norbelia.total.hander.ReleaseTree
import com.norbelia.total.interceptor.XXPermissionInterceptor
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.receiver.LanguageChangeReceiver
import com.norbelia.total.tracker.AppTracker
import com.norbelia.total.utils.AGLangUtils
import com.norbelia.total.utils.AGLauncherUtils
import com.norbelia.total.utils.AGSettingPageUtils
import com.norbelia.total.utils.AGVipUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.QQLoginUtils
import com.norbelia.total.utils.UmUtils
import com.norbelia.total.utils.WebInitUtils
import com.norbelia.total.worker.WeatherWorker
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.kongzue.dialogxmaterialyou.style.MaterialYouStyle
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.mmkv.MMKV

import java.util.Calendar
import java.util.concurrent.TimeUnit

import net.gotev.uploadservice.UploadServiceConfig

import timber.log.Timber

object AnGuo {
    private const val TAG = "Anguo"

    /**
     * Receiver returned by LanguageChangeReceiver.register in init; each init call replaces it.
     */
    private var languageReceiver: LanguageChangeReceiver? = null

    /**
     * A null debug flag counts as false. MMKV.initialize comes first because isAgreePrivacyPolicy,
     * called at the end, reads the default MMKV instance.
     */
    fun init(application: Application, debug: Boolean?) {
        val ag = AGBase
        ag.mDebug = debug ?: false
        val context = application
        ag.mContext = context

        // 初始化MMKV
        MMKV.initialize(context)

        // 初始化Toast
        Toaster.init(context)
        // 预加载UM
        UmUtilsServiceImpl.preInit(context)
        AGLauncherUtils.addLauncherCount()

        // 应用的语言
        AGLangUtils.init(application)
        languageReceiver = LanguageChangeReceiver.register(application)

        DialogX.init(application)
        setDialogX(application)


        LL.e(TAG, "sdk init 2")
        // Without recorded consent nothing in initSdk runs from here: no Timber tree, crash
        // handler, weather work or notification channel.
        if (isAgreePrivacyPolicy()) {
            LL.e(TAG, "sdk init 3")
            initSdk(application)
        }
    }

    /**
     * Applies the weather switch stored under WEATHER_OPEN_NOTIFICATION, on by default. When on,
     * it schedules a daily run near 00:30 as unique work with the UPDATE policy, so a repeat call
     * replaces the schedule rather than adding another, and queues one immediate run. When off, it
     * cancels the tagged work and notification 1001.
     */
    fun setupPeriodicWeatherWork(context: Context) {
        val mmkv = MMKV.defaultMMKV()
        // 默认开启
        val weatherOpen = mmkv.decodeBool("WEATHER_OPEN_NOTIFICATION", true)
        if (weatherOpen) {
            // 计算下一个 00:30 的时间戳
            val currentDate = Calendar.getInstance()
            val nextRun = Calendar.getInstance()


            // 设置为今天的 00:30
            nextRun.set(Calendar.HOUR_OF_DAY, 0)
            nextRun.set(Calendar.MINUTE, 30)
            nextRun.set(Calendar.SECOND, 0)
            // If now is past today's 00:30 the target moves to tomorrow. Example: at 22:00 the
            // delay is 2.5 hours, 9,000,000 ms; at 00:10 it stays today, 20 minutes, 1,200,000 ms.
            if (currentDate.after(nextRun)) {
                // 如果当前时间已经过了 00:30，则将时间推迟到明天
                nextRun.add(Calendar.DAY_OF_MONTH, 1)
            }


            // 计算当前时间与下一个 00:30 的时间差
            val initialDelay = nextRun.timeInMillis - currentDate.timeInMillis

            // 创建周期性请求，每 24 小时运行一次
            val weatherWorkRequest = PeriodicWorkRequest.Builder(
                WeatherWorker::class.java, 24, TimeUnit.HOURS
            ).setInitialDelay(
                initialDelay, TimeUnit.MILLISECONDS
            )// 首次运行延迟到 00:30
                .addTag("weather_worker_tag")
                .build()

            // 将工作请求加入 WorkManager
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "weather_notification_work", ExistingPeriodicWorkPolicy.UPDATE, weatherWorkRequest
            )


            // **🚀 立即执行一次任务**
            val oneTimeRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(
                WeatherWorker::class.java
            )
                .build()
            // This run is separate from the daily schedule and has no tag or unique name, so each
            // call queues one more.
            WorkManager.getInstance(context).enqueue(oneTimeRequest)


        } else {
            // Cancels only work carrying the tag set on the periodic request.
            WorkManager.getInstance(context).cancelAllWorkByTag("weather_worker_tag")

            val notificationManager = ContextCompat.getSystemService(
                context,
                NotificationManager::class.java
            )
            // Removes the posted notification with id 1001 once the switch is off.
            notificationManager!!.cancel(1001)
        }
    }

    /**
     * Sets DialogX's global look: Material You style, with every MessageDialog entering and
     * leaving through the bottom animations over 300 ms.
     */
    private fun setDialogX(application: Application) {
        DialogX.init(application)
        DialogX.DEBUGMODE = true
        DialogX.globalStyle = MaterialYouStyle.style()
        MessageDialog.overrideEnterAnimRes = R.anim.anim_dialogx_bottom_enter
        MessageDialog.overrideExitAnimRes = R.anim.anim_dialogx_bottom_exit
        MessageDialog.overrideEnterDuration = 300
        MessageDialog.overrideExitDuration = 300
    }

    /**
     * Runs the consent-gated setup, starting with AGBase.init. createNotificationChannel runs
     * before UploadServiceConfig.initialize, which is given the same TestChannel id as its default
     * notification channel.
     */
    fun initSdk(application: Application) {


        // 初始化平台
        AGBase.init(application)

        // 下拉刷新组件
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { _content: Context, _layout: RefreshLayout ->
            _layout.setPrimaryColorsId(
                R.color.color_main,
                android.R.color.white
            ) //全局设置主题颜色
            // Every SmartRefreshLayout without its own header gets a MaterialHeader themed with
            // color_main and white.
            MaterialHeader(_content)
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { _context: Context, _: RefreshLayout ->
            val footer: RefreshFooter = ClassicsFooter(_context).setDrawableSize(20f)
            footer
        }


        // 自动更新
        XUpdateServiceImpl.init(application)

        // 设备唯一编码初始化
        DeviceIdentifier.register(application)

        // webviewSetPath is called only on Android 9 (API 28) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebInitUtils.webviewSetPath(application)
        }

        UmUtils.init(application, AGBase.mDebug)
        // 使用统计
        AppTracker.init(application)
        // 初始化log
        if (AGBase.mDebug) {
            // DebugTree only when the flag passed to init was true; ReleaseTree otherwise.
            Timber.plant(Timber.DebugTree())
        } else {
            Timber.plant(ReleaseTree())
        }

        // XXPermissions' check mode follows the same debug flag.
        XXPermissions.setCheckMode(AGBase.mDebug)
        XXPermissions.setInterceptor(XXPermissionInterceptor())

        // 异常处理
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(application))

        //  定时任务
        setupPeriodicWeatherWork(application)

        QQLoginUtils.initQQ(application)


        // 创建通知渠道（Android 8.0+）
        createNotificationChannel(application)


        // 文件上传
        UploadServiceConfig.initialize(
            context = application,
            defaultNotificationChannel = "TestChannel",
            debug = false
        )

    }

    /**
     * Installs the androidx splash screen, then leaves the update check, JustOneNet.initAll and
     * dialog cleanup to the callback given to AGLauncherUtils.showRating, so they run only when
     * that callback is invoked.
     */
    fun onCreate(activity: AppCompatActivity) {
        activity.installSplashScreen()
        AGLauncherUtils.showRating(activity) {
            onCreateDefault(activity)
        }
    }

    private fun onCreateDefault(activity: FragmentActivity) {
        // 升级
        XUpdateServiceImpl.update(activity)

        // 一次性网络请求
        JustOneNet.initAll()

        // dialogx 避免内存泄漏
        BaseDialog.cleanAll()
    }

    /**
     * 是否同意隐私政策
     */
    fun isAgreePrivacyPolicy(): Boolean {
        // The isGoogle case counts as agreed without reading storage; otherwise agree_privacy
        // decides, and a fresh install with no stored value counts as not agreed.
        if (UmUtils.isGoogle()) return true
        val defaultMMKV = MMKV.defaultMMKV()
        return defaultMMKV.decodeBool("agree_privacy", false)
    }

    /**
     * OptionItem点击事件
     */
    fun onOptionsItemSelected(item: MenuItem, activity: Activity) {
        // Handles the ids added by onCreateOptionsMenu; the search item and any other id fall
        // through and do nothing.
        when (item.itemId) {
            R.id.ag_menu_main_function -> {
                AGSettingPageUtils.enterMoreFunction(activity)
            }

            R.id.ag_menu_main_vip -> {
                AGSettingPageUtils.openVip(activity)
            }

            R.id.ag_menu_main_about -> {
                AGSettingPageUtils.openAbout(activity)
            }

            R.id.ag_menu_main_integral -> AGSettingPageUtils.openIntegral(activity)
        }
    }

    /**
     * 返回按钮等事件
     */
    fun onBackPressed(activity: FragmentActivity) {
        AGPopupUtils.exitPop(activity)
    }

    /**
     * The main screen's VIP entry follows the options menu: hidden for permanent VIP users.
     */
    fun isShowVip(): Boolean = !AGVipUtils.isPermanentVip()

    /**
     * The main screen's AI assistant entry: offered outside the Google channel.
     */
    fun isShowAi(): Boolean = !UmUtils.isGoogle()

    /**
     * 菜单显示
     */
    fun onCreateOptionsMenu(
        context: Context,
        menu: Menu,
        isShowFunction: Boolean,
        isShowAbout: Boolean,
        isShowSearch: Boolean,
        isShowVip: Boolean,
        isShowIntegral: Boolean,
        queryHint: String?,
        onQueryTextListener: SearchView.OnQueryTextListener?,
        onCloseListener: SearchView.OnCloseListener?
    ) {
        // 搜索
        if (isShowSearch) {
            // Orders run 10 VIP, 11 integral, 20 more features, 30 about, 40 search. 1 or 8
            // combines SHOW_AS_ACTION_IF_ROOM with SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW, so the
            // SearchView expands from the icon.
            val searchItem = menu.add(0, R.id.ag_menu_main_search, 40, R.string.search)
            searchItem.setShowAsAction(1 or 8)
            val sv = SearchView(context, null, R.style.MySearchViewStyle)
            sv.queryHint = queryHint
            sv.setOnQueryTextListener(onQueryTextListener)
            sv.setOnCloseListener(onCloseListener)

            // Replaces the magnifier icon inside the SearchView with the launcher icon.
            sv.findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)!!.setImageResource(R.mipmap.ic_launcher)
            searchItem.actionView = sv
        }
        // VIP
        if (isShowVip) {
            // The VIP item needs both the caller's flag and a user who is not a permanent VIP.
            if (!AGVipUtils.isPermanentVip()) {
                val openVipItem = menu.add(0, R.id.ag_menu_main_vip, 10, R.string.open_vip)
                openVipItem.setIcon(R.mipmap.vip)
                // 2 is SHOW_AS_ACTION_ALWAYS, keeping the item in the action bar.
                openVipItem.setShowAsAction(2)
            }
        }
        // 积分
        val integralItem =
            menu.add(0, R.id.ag_menu_main_integral, 11, R.string.exchange_gifts_recommend)
        // The integral item is added on every call and always shown in the action bar.
        integralItem.setIcon(R.mipmap.gift)
        integralItem.setShowAsAction(2)

        // 关于
        if (isShowAbout) {
            val aboutItem = menu.add(0, R.id.ag_menu_main_about, 30, R.string.my_account)
            aboutItem.setIcon(R.mipmap.my_account_white)
            // 1 is SHOW_AS_ACTION_IF_ROOM, so about moves to the overflow menu when space runs
            // out.
            aboutItem.setShowAsAction(1)
        }

        // 更多功能
        if (isShowFunction) {
            val icons = listOf<Int>(R.mipmap.android_app)
            val functionItem =
                menu.add(0, R.id.ag_menu_main_function, 20, R.string.more_feature)
            // icons has one entry, so random() always returns R.mipmap.android_app.
            functionItem.setIcon(icons.random())
            // 0 is SHOW_AS_ACTION_NEVER: the item appears only in the overflow menu.
            functionItem.setShowAsAction(0)
        }
    }

    /**
     * Resolves the main activity from the class name startMain stored under main_activity_name.
     */
    val mainActivity: Class<*>
        get() {
            val defaultMMKV = MMKV.defaultMMKV()
            val mainActivityName = defaultMMKV.decodeString("main_activity_name", "")
            return Class.forName(mainActivityName ?: "")
        }

    /**
     * Stores the class name first so mainActivity can find it later, then opens the splash.
     */
    fun startMain(activity: Activity, mainActivity: Class<*>) {
        MMKV.defaultMMKV().encode("main_activity_name", mainActivity.name)
        startSplash(activity, mainActivity)
    }

    /**
     * The splash also receives the name as an extra, and the caller is finished so back does not
     * return to it.
     */
    fun startSplash(activity: Activity, mainActivity: Class<*>) {
        val i = Intent(activity, AGNewSplashActivity::class.java)
        i.putExtra("main_activity_name", mainActivity.name)
        activity.startActivity(i)
        activity.finish()
    }


    /**
     * NotificationChannel exists only from Android 8.0 (API 26), so older versions skip this; low
     * importance means the channel makes no sound.
     */
    private fun createNotificationChannel(application: Application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知渠道
            val name = "TestApp Channel"
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel =
                NotificationChannel("TestChannel", name, importance)

            // 注册该渠道到系统
            val notificationManager = ContextCompat.getSystemService(
                application,
                NotificationManager::class.java
            )
            notificationManager?.createNotificationChannel(mChannel)
        }
    }


}
