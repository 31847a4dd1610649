/*
 * Collects app usage analytics and sends it to a stats server. As an
 * Application.ActivityLifecycleCallbacks, it counts started activities to know when the app is in
 * the foreground, opens sessions with a launch report, and records page enter and leave tracks for
 * activities; trackPageEnter and trackPageLeave do the same for Compose screens. Custom events and
 * page tracks wait in two capped in-memory queues. Both are flushed together when ten items are
 * pending, on a 30 s foreground heartbeat, 2 s after a home page appears, or at once on request.
 * Uploads go through OkHttp from one worker thread; failed or background batches are written as
 * JSON files under filesDir and replayed on the next return to the foreground, while unreported
 * session seconds accumulate in MMKV. Every entry point checks the tracking switch and privacy
 * consent, and init must run once to register the callbacks.
 */
package com.norbelia.total.tracker

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.norbelia.total.AGBase
import com.norbelia.total.AnGuo
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.net.AGOkHttpUtils
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.net.retrofit.constant.ServerUrlConfig
import com.norbelia.total.utils.AGChannelUtils
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.AnGuoParams
import com.norbelia.total.utils.DeviceUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.PackageMappingUtils
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * 全局应用统计跟踪器
 * 负责拦截全应用生命周期、自动上报启动状态，并管理 JSON 自定义打点事件队列
 *
 * 特性：
 *  1. 自动启动（init注册全局Activity生命周期自动跟踪）
 *  2. 可开关（提供总开关，初始化时读取服务端参数中的 track_switch）
 *  3. 混合模式（Compose 框架下提供 trackPageEnter/Leave 手动调用）
 *  4. 线程安全（使用 OkHttp + 单线程后台线程池）
 */
object AppTracker : Application.ActivityLifecycleCallbacks {

    private const val TAG = "AppTracker"
    /**
     * MMKV key that holds the session seconds measured at background transitions but not yet
     * reported. The value only grows through savePendingSessionStayDuration and is reset to 0 by
     * consumePendingSessionStayDuration.
     */
    private const val KEY_PENDING_SESSION_DURATION = "ag_tracker_pending_duration"

    // 1. 统计跟踪总开关状态
    private val isInitialized = AtomicBoolean(false)
    /**
     * Starts as true. init replaces it from cached server params, and a launch response can
     * replace it again through setTrackingEnabled.
     */
    private val isTrackingEnabled = AtomicBoolean(true)

    // 2. 会话与聚合状态管理
    private val startedActivityCount = AtomicInteger(0)

    /**
     * 判断应用当前是否处于用户可见前台（依据 startedActivityCount）
     */
    fun isForeground(): Boolean = startedActivityCount.get() > 0

    /**
     * Set when onActivityStarted opens a new session, and moved to the resume time on a quick
     * resume. While it is 0, onActivityStopped computes a duration of 0 and saves nothing.
     */
    private var sessionStartTime: Long = 0L

    // 当前会话 ID
    private var currentSessionId: String = UUID.randomUUID().toString()
    /**
     * 0 means the app has never gone to the background, so the first start in a process always
     * opens a new session.
     */
    private var lastBackgroundTime: Long = 0L

    /** 会话容忍时长。如果在 30 秒内回到前台，将归为同次会话，而非新会话 (毫秒) */
    private const val SESSION_TIMEOUT_MS = 30000L

    /** 前台心跳间隔 (毫秒) */
    private const val FOREGROUND_HEARTBEAT_INTERVAL_MS = 30000L

    /** 进入首页后触发合并上报的延迟 (毫秒) */
    private const val HOME_PAGE_FLUSH_DELAY_MS = 2000L

    // 延迟合并调度
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Holds the last scheduled home-page flush so that a new home entry or stopHeartbeatTimer can
     * cancel it before it runs.
     */
    private var homeFlushRunnable: Runnable? = null

    /** 前台定时心跳（30s 一次），合并上报内存队列中累积的数据 */
    private val heartbeatRunnable = object : Runnable {
        // Runs on the main thread through mainHandler. Each run reschedules itself, so once
        // started by startHeartbeatTimer it repeats every 30 s.
        override fun run() {
            // The whole body, including the repost below, depends on this condition. If the app is
            // in the background or consent is missing, the chain ends here until the next
            // startHeartbeatTimer.
            if (isForeground() && AnGuo.isAgreePrivacyPolicy()) {
                val pending = getPendingQueueSize()
                // An empty queue pair skips the flush but still keeps the timer alive.
                if (pending > 0) {
                    LL.d(TAG, "前台 30s 心跳定时器触发，合并批量上报队列数据: total=$pending")
                    // 合并打包处理所有累积
                    flushAllQueues()
                }
                mainHandler.postDelayed(this, FOREGROUND_HEARTBEAT_INTERVAL_MS)
            }
        }
    }

    /** 获取当前待发总数 */
    private fun getPendingQueueSize(): Int {
        // Each queue is locked separately, so the sum is a snapshot of two moments rather than
        // one. Example: 6 events plus 4 tracks gives 10, which meets BATCH_FLUSH_THRESHOLD.
        return synchronized(eventQueue) { eventQueue.size } +
               synchronized(pageTrackQueue) { pageTrackQueue.size }
    }

    private fun startHeartbeatTimer() {
        // Removing any queued copy first keeps at most one pending heartbeat, even if the app
        // returns to the foreground several times.
        mainHandler.removeCallbacks(heartbeatRunnable)
        mainHandler.postDelayed(heartbeatRunnable, FOREGROUND_HEARTBEAT_INTERVAL_MS)
    }

    private fun stopHeartbeatTimer() {
        // Cancels only pending runs. A run already executing can still repost if the foreground
        // check inside it passes.
        mainHandler.removeCallbacks(heartbeatRunnable)
        // The home-page flush is cancelled together with the heartbeat, so neither fires after the
        // app has gone to the background.
        homeFlushRunnable?.let { mainHandler.removeCallbacks(it) }
    }

    /** 后台专用单线程线程池，确保 OkHttp 投递与磁盘读写有序 */
    private val trackerExecutor: ExecutorService =
        Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "ag-tracker-worker").apply {
                // A daemon worker does not keep the process's JVM alive, and the lowered priority
                // keeps uploads and file writes behind UI work.
                isDaemon = true
                priority = Thread.NORM_PRIORITY - 1
            }
        }

    // 内存缓冲池合批阈值 10 条
    private const val BATCH_FLUSH_THRESHOLD = 10

    // 安全队列：缓存上限设定，防止在弱网或离线时内存无限膨胀
    private const val MAX_EVENT_QUEUE_SIZE = 500
    /**
     * Counted per file prefix, so up to 10 events_ files and 10 pagetracks_ files can exist at the
     * same time in the offline directory.
     */
    private const val MAX_OFFLINE_FILES = 10

    /** 事件缓冲队列：用于 trackEvent("category", "name", ...) 批量打点上送 */
    private val eventQueue = Collections.synchronizedList(mutableListOf<JSONObject>())

    /**
     * Activity 进入时间记录。
     * 使用 WeakHashMap，防止单例持有 Activity 导致内存泄漏。
     */
    private val activityResumeTimes = Collections.synchronizedMap(WeakHashMap<Activity, Long>())

    /**
     * Compose 页面跟踪的进入时间索引。
     * key = pageName.
     */
    private val composeResumeTimes = ConcurrentHashMap<String, Long>()

    /**
     * 初始化全局跟踪生命周期监听
     */
    fun init(application: Application) {
        // compareAndSet lets only the first call run the body. Later calls, even with another
        // Application, do nothing.
        if (isInitialized.compareAndSet(false, true)) {
            try {
                // 从本地缓存的服务端参数中预读开关状态
                val netParams = AnGuoParams.getNetWorkParams()
                // With no cached params the switch keeps its current value, true by default.
                if (netParams != null) {
                    // Only a value of exactly 1 enables tracking; 0 or any other number disables
                    // it. This uses set directly, so the queue clearing in setTrackingEnabled does
                    // not happen here.
                    isTrackingEnabled.set(netParams.track_switch == 1)
                }

                // 注册全局生命周期，执行无侵入自动上报跟踪
                application.registerActivityLifecycleCallbacks(this)
                LL.d(TAG, "AppTracker initialized successfully with trackingEnabled=${isTrackingEnabled.get()}")

                // 补发离线事件
                if (AnGuo.isAgreePrivacyPolicy() && isForeground()) {
                    // Runs only if an activity was already started when init is called. Otherwise
                    // the delayed flush in onActivityStarted replays the offline event files.
                    flushOfflinePendingEvents(application)
                }
            } catch (e: Exception) {
                // Any failure, including in registration, is only logged. isInitialized stays
                // true, so a second init call will not try again.
                LL.e(TAG, "AppTracker init observer error: ${e.message}")
            }
        }
    }

    /**
     * 动态设置统计系统全局生效状态
     */
    fun setTrackingEnabled(enabled: Boolean) {
        // getAndSet returns the previous value, so repeated calls with the same value do nothing
        // and only a real change takes effect.
        val prev = isTrackingEnabled.getAndSet(enabled)
        if (prev != enabled) {
            LL.d(TAG, "Tracking switch changed: $prev -> $enabled")
            // Disabling stops the timers and drops both in-memory queues, but leaves offline files
            // on disk. Enabling only flips the flag; the heartbeat starts again at the next
            // transition to the foreground in onActivityStarted.
            if (!enabled) {
                // 统计被关闭时，停止心跳定时合批，并抛弃队列中的待上传事件
                stopHeartbeatTimer()
                synchronized(eventQueue) { eventQueue.clear() }
                synchronized(pageTrackQueue) { pageTrackQueue.clear() }
            }
        }
    }

    fun isTrackingEnabled(): Boolean = isTrackingEnabled.get()

    // -------------------------------------------------------------------------------------
    // 一、 自定义事件及分类上报接口
    // -------------------------------------------------------------------------------------

    /**
     * 发送一个通用版本的自定义事件打点
     * @param eventCategory 分类，如 "ad", "upgrade", "custom", "vip"
     * @param eventName 行为名称，如 "click", "show", "open"
     * @param params 额外 JSON 格式属性
     * @param immediate 立即上报事件队列，不等待合批
     */
    fun trackEvent(
        eventCategory: String,
        eventName: String,
        params: Map<String, Any?>? = null,
        immediate: Boolean = false
    ) {
        // Events raised while tracking is off or before consent are dropped, not deferred.
        if (!isTrackingEnabled.get() || !AnGuo.isAgreePrivacyPolicy()) return

        // Uses the device's wall-clock time, sent as client_time. Its value depends on the device
        // clock.
        val timestamp = System.currentTimeMillis()
        val eventJson = JSONObject().apply {
            put("event_category", eventCategory)
            put("event_name", eventName)
            put("client_time", timestamp)
            // A null or empty map leaves out the params key entirely, rather than sending an empty
            // object.
            if (!params.isNullOrEmpty()) {
                val paramObj = JSONObject()
                // With org.json, putting a null value removes the key, so entries whose value is
                // null do not appear in the sent params.
                params.forEach { (k, v) ->
                    paramObj.put(k, v)
                }
                put("params", paramObj)
            }
        }

        // The size check and the add share one lock, so two threads cannot both pass the check.
        // Example: with 500 queued, the oldest at index 0 is dropped and the new one is appended,
        // keeping 500.
        synchronized(eventQueue) {
            // 内存队列有容量上限，超出时丢弃最早的事件
            if (eventQueue.size >= MAX_EVENT_QUEUE_SIZE) {
                eventQueue.removeAt(0)
            }
            eventQueue.add(eventJson)
        }

        // The size is read outside the lock and is only used for logging.
        LL.d(TAG, "Track event queued: [$eventCategory] $eventName, queueSize=${eventQueue.size}, immediate=$immediate")

        // flushEventQueue sends only the event queue. In the background it writes both queues to
        // disk instead of posting.
        if (immediate) {
            flushEventQueue()
        } else {
            // 前台累积达到 BATCH_FLUSH_THRESHOLD 条时直接合批上传
            if (getPendingQueueSize() >= BATCH_FLUSH_THRESHOLD && isForeground()) {
                flushAllQueues()
            }
        }
    }

    // -------------------------------------------------------------------------------------
    // 二、 生命周期跟踪监听 (ActivityLifecycleCallbacks)
    // -------------------------------------------------------------------------------------

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    /**
     * 应用开始切入前台（可见计数器 startedActivityCount 增加）。
     * 当计数器从 0 变为 1（冷启或后台回前台）——这是唯一的启动上报入口。
     */
    override fun onActivityStarted(activity: Activity) {
        // The count changes even when tracking is off or consent is missing, so isForeground stays
        // correct regardless of the switch.
        val count = startedActivityCount.incrementAndGet()
        // Only the transition from 0 to 1 visible activities, not each activity start, opens or
        // resumes a session.
        if (isTrackingEnabled.get() && AnGuo.isAgreePrivacyPolicy() && count == 1) {
            val currentTime = System.currentTimeMillis()
            val timeSinceLastBackground = currentTime - lastBackgroundTime
            
            // 回到前台后启动心跳定时器（30s 间隔）
            startHeartbeatTimer()

            // Example: backgrounded at 100000 ms and started again at 120000 ms gives 20000 <
            // 30000, so the session id is kept and the start time moves to the resume time.
            // Returning at 140000 ms gives 40000, which opens a new session. A lastBackgroundTime
            // of 0 always opens a new one.
            if (lastBackgroundTime > 0L && timeSinceLastBackground < SESSION_TIMEOUT_MS) {
                // 30 秒以内返回，属于同一次会话，不重复上报 Launch
                LL.d(TAG, "Quick resume detected (${timeSinceLastBackground}ms < 30s), keep current session: $currentSessionId")
                if (sessionStartTime > 0L) {
                    sessionStartTime = currentTime
                }
            } else {
                // 超过 30 秒，作为一次全新的会话
                currentSessionId = UUID.randomUUID().toString()
                // This becomes the base that onActivityStopped subtracts from to measure the
                // session's length.
                sessionStartTime = currentTime
                // The launch report for a new session carries no duration_seconds. The earlier
                // session's length is sent separately by the delayed block below.
                reportLaunch(0L)
            }
            // 延迟补发离线数据，不阻塞启动时的 UI 线程
            val appContext = activity.applicationContext
            // The lambda captures the application context, not the activity, so the 3 s delay does
            // not hold on to the activity.
            mainHandler.postDelayed({
                // Checked again when the block runs, because the app may have gone back to the
                // background during the delay.
                if (isForeground() && AnGuo.isAgreePrivacyPolicy()) {
                    flushOfflinePendingEvents(appContext)
                    flushOfflinePendingPageTracks(appContext)
                    // Offline crash logs are replayed by JustOneNet in the same foreground window.
                    JustOneNet.flushOfflineCrashLogs(appContext)
                    
                    // 取出之前进入后台时暂存的会话时长并上报
                    val pendingDuration = consumePendingSessionStayDuration()
                    // Example: sessions of 120 s and 45 s saved at earlier background transitions
                    // add up to 165. That total is sent as a second launch report with
                    // duration_seconds=165, and the stored value is reset to 0.
                    if (pendingDuration > 0) {
                        reportLaunch(pendingDuration)
                    }
                }
            }, 3000L) // 延迟 3 秒
        }
    }

    /**
     * 页面可见，上报 enter。
     * 500ms 内对同一 Activity 的重复触发会被忽略。
     */
    override fun onActivityResumed(activity: Activity) {
        // Page enters are not recorded while tracking is off. In that case onActivityPaused also
        // finds no enter time and reports no leave.
        if (!isTrackingEnabled.get() || !AnGuo.isAgreePrivacyPolicy()) return

        val currentTime = System.currentTimeMillis()

        // 防抖：过滤 500ms 内的重复触发
        val lastResumed = activityResumeTimes[activity] ?: 0L
        // Example: a resume at 1000 ms followed by another at 1300 ms on the same activity is
        // skipped because 300 < 500, and the stored time stays 1000. A first resume reads 0, so it
        // always passes.
        if (currentTime - lastResumed < 500L) {
            return
        }

        // This time is also the enter time that onActivityPaused uses for the leave duration.
        activityResumeTimes[activity] = currentTime

        // The simple class name becomes page_name and also drives the home-page check. Classes
        // with the same simple name in different packages produce the same page_name.
        val className = activity.javaClass.simpleName

        val pageTitle = resolvePageTitle(activity)
        // An enter track has enterTime equal to leaveTime and a duration of 0. Only the matching
        // leave carries the real stay.
        reportSinglePageTrack(
            pageName = className,
            pageTitle = pageTitle,
            action = "enter",
            enterTime = currentTime,
            leaveTime = currentTime,
            durationSeconds = 0L
        )

        // 进入首页后安排一次延迟批量上报
        if (isHomePage(className)) {
            // The application context is passed so the delayed flush holds no reference to the
            // activity.
            val appContext = activity.applicationContext
            scheduleHomeReadyFlush(appContext)
        }
    }

    /**
     * 是否为应用首页
     */
    private fun isHomePage(className: String): Boolean {
        // The match is case-insensitive and on substrings, so a name like AGMainActivityV2 also
        // counts as a home page.
        return className.contains("MainActivity", true) ||
                className.contains("MainScreen", true) ||
                className.contains("HomeActivity", true)
    }

    /**
     * 进入首页后，如果停留满 2000ms，触发一次批量合并 flush
     */
    private fun scheduleHomeReadyFlush(appContext: Context) {
        // Each new home entry replaces the pending flush, so the flush fires only 2000 ms after
        // the latest home entry.
        homeFlushRunnable?.let { mainHandler.removeCallbacks(it) }

        val runnable = Runnable {
            // Foreground and consent are checked when the runnable runs, not when it is scheduled.
            if (isForeground() && AnGuo.isAgreePrivacyPolicy()) {
                val pending = getPendingQueueSize()
                if (pending > 0) {
                    LL.d(TAG, "主页停留满 2000ms 就绪触发批量合并上报: total=$pending")
                    flushAllQueues()
                }
            }
        }
        // Stored before posting so that stopHeartbeatTimer or a later home entry can cancel this
        // exact runnable.
        homeFlushRunnable = runnable
        mainHandler.postDelayed(runnable, HOME_PAGE_FLUSH_DELAY_MS)
    }

    /**
     * 页面失去焦点，计算停留时长并上报 leave。
     */
    override fun onActivityPaused(activity: Activity) {
        if (!isTrackingEnabled.get() || !AnGuo.isAgreePrivacyPolicy()) return

        // The leave time comes from the same wall clock as the enter time, so a clock change
        // between them affects the computed duration.
        val leaveTime = System.currentTimeMillis()
        // Removing the entry means a second pause without a resume in between reports nothing, and
        // skipped or debounced resumes leave no stale enter time.
        val enterTime = activityResumeTimes.remove(activity)
        if (enterTime != null) {
            // Integer division truncates and the floor is 1 s. Example: enter 10000, leave 12499
            // gives 2 s; leave 10400 gives 0, raised to 1.
            val durationSecs = ((leaveTime - enterTime) / 1000L).coerceAtLeast(1L)
            reportSinglePageTrack(
                pageName = activity.javaClass.simpleName,
                pageTitle = resolvePageTitle(activity),
                action = "leave",
                enterTime = enterTime,
                leaveTime = leaveTime,
                durationSeconds = durationSecs
            )
        }
    }

    /**
     * 应用不可见（可见计数器 startedActivityCount 减少）。
     * 当计数器变为 0（切入后台）时记录会话时长并把内存队列持久化到磁盘。
     */
    override fun onActivityStopped(activity: Activity) {
        // updateAndGet keeps the count from going below 0. A stop with no counted start, such as
        // for an activity started before init registered the callbacks, leaves it at 0.
        val count = startedActivityCount.updateAndGet { v -> (v - 1).coerceAtLeast(0) }
        // Only the last visible activity stopping counts as the app going to the background.
        if (count == 0) {
            val currentTime = System.currentTimeMillis()
            // 记录进入后台的时点，用来判断快速返回时是否续用旧会话
            lastBackgroundTime = currentTime

            // 计算当前前台会话累积时长
            val durationSecs = if (sessionStartTime > 0L) {
                ((currentTime - sessionStartTime) / 1000L).coerceAtLeast(1L)
            } else {
                // sessionStartTime is 0 when no session has been opened yet, for example because
                // tracking or consent was missing at start. Then no duration is saved.
                0L
            }

            // 进入后台，停止定时心跳
            stopHeartbeatTimer()

            // 仅暂存本次会话时长到 MMKV，不发网络请求，回到前台后再上报
            if (durationSecs > 0L && isTrackingEnabled.get() && AnGuo.isAgreePrivacyPolicy()) {
                LL.d(TAG, "App entered background, session stay duration: ${durationSecs}s (saved to offline cache, will report when resuming foreground)")
                // Adds to any amount already pending, so several background transitions before the
                // next launch report add up.
                savePendingSessionStayDuration(durationSecs)
            }

            // 应用切走时：将内存队列写入本地磁盘 Json 文件，进程被杀后数据不丢失。
            if (AnGuo.isAgreePrivacyPolicy()) {
                // The queues are copied and cleared here on the main thread, and the file writes
                // are handed to the worker thread. This happens even when the tracking switch is
                // off, though disabling has already emptied the queues.
                persistAllQueuesToDisk(activity.applicationContext)
            }
        }
    }

    /**
     * Nothing is recorded on state saving.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * 组件销毁时移除进入时间记录
     */
    override fun onActivityDestroyed(activity: Activity) {
        // Drops any enter time left for a destroyed activity. The WeakHashMap would also drop it
        // once the activity is collected.
        activityResumeTimes.remove(activity)
    }

    // -------------------------------------------------------------------------------------
    // 三、 Compose 页面手动跟踪
    // -------------------------------------------------------------------------------------

    /**
     * 跟踪进入 Compose 页面
     */
    fun trackPageEnter(pageName: String, pageTitle: String = "", extraInfo: String = "") {
        if (!isTrackingEnabled.get() || !AnGuo.isAgreePrivacyPolicy()) return
        val curr = System.currentTimeMillis()
        // Keyed only by page name. Entering the same page twice before leaving overwrites the
        // first enter time, so the leave measures from the later entry.
        composeResumeTimes[pageName] = curr

        // A blank title is replaced by the preset lookup, which returns the page name itself when
        // no preset exists.
        reportSinglePageTrack(
            pageName = pageName,
            pageTitle = if (pageTitle.isBlank()) resolvePredefinedTitle(pageName) else pageTitle,
            action = "enter",
            enterTime = curr,
            leaveTime = curr,
            durationSeconds = 0L,
            extraInfo = extraInfo
        )
    }

    /**
     * 跟踪离开 Compose 页面
     */
    fun trackPageLeave(pageName: String, pageTitle: String = "", extraInfo: String = "") {
        if (!isTrackingEnabled.get() || !AnGuo.isAgreePrivacyPolicy()) return
        val leaveTime = System.currentTimeMillis()

        // A leave with no recorded enter uses a time 1000 ms earlier, so it is reported as a 1 s
        // stay.
        val enterTime = composeResumeTimes.remove(pageName) ?: (leaveTime - 1000L)
        // Same truncation and 1 s floor as for activities: a stay of 3.9 s reports 3.
        val durationSecs = ((leaveTime - enterTime) / 1000L).coerceAtLeast(1L)

        reportSinglePageTrack(
            pageName = pageName,
            pageTitle = if (pageTitle.isBlank()) resolvePredefinedTitle(pageName) else pageTitle,
            action = "leave",
            enterTime = enterTime,
            leaveTime = leaveTime,
            durationSeconds = durationSecs,
            extraInfo = extraInfo
        )
    }

    /**
     * 解析 Activity 的页面标题：依次尝试 AGBaseActivity 标题、ActionBar 标题、Activity 标题、清单标签，
     * 均无效时降级使用预置名称库
     */
    fun resolvePageTitle(activity: Activity): String {
        // Any exception in the lookups below, such as a missing activity entry in the package
        // manager, falls through to the preset name table.
        try {
            if (activity is AGBaseActivity) {
                // An AGBaseActivity title wins over every other source when it is not blank.
                val pageTitle = activity.getPageTitle()
                if (!pageTitle.isNullOrBlank()) return pageTitle
            }
            if (activity is AppCompatActivity) {
                // The support ActionBar title comes next, for AppCompat activities only.
                val barTitle = activity.supportActionBar?.title?.toString()
                if (!barTitle.isNullOrBlank()) return barTitle
            }

            val pm = activity.packageManager
            val innerTitle = activity.title?.toString()
            // The app label is used only as a value to reject, so a title that just repeats the
            // app name does not become the page title.
            val appName = pm.getApplicationLabel(activity.applicationInfo)?.toString() ?: ""

            // 过滤掉无意义或重复的系统级标题（如包名或 AppName）
            if (!innerTitle.isNullOrBlank() && innerTitle != activity.packageName && innerTitle != appName) {
                return innerTitle
            }

            // The label of the manifest activity entry is tried last and filtered with the same
            // rules.
            val info = pm.getActivityInfo(activity.componentName, 0)
            val pmTitle = info.loadLabel(pm)?.toString()
            if (!pmTitle.isNullOrBlank() && pmTitle != activity.packageName && pmTitle != appName) {
                return pmTitle
            }
        } catch (e: Exception) {
        }
        // Reached when no source passes the filters. An unknown class name comes back unchanged as
        // the title.
        return resolvePredefinedTitle(activity.javaClass.simpleName)
    }

    /**
     * 从预置常见命名库中检索组件的标签。如果未收录，退化使用类名
     */
    fun resolvePredefinedTitle(className: String): String {
        // Matching is exact and case-sensitive on the simple name. Names not listed return as they
        // are, and the same names serve both activities and Compose pages.
        return when (className) {
            "MainActivity" -> "首页"
            "MainScreen" -> "首页大厅"
            "VipActivity", "VipScreen" -> "VIP会员"
            "AGVipActivity" -> "VIP会员"
            "SettingActivity", "SettingScreen" -> "设置"
            "AGLoginActivity", "LoginActivity", "LoginScreen" -> "用户登录"
            "AGWebActivity", "WebActivity" -> "网页浏览"
            "SceneActivity", "SceneScreen" -> "场景模式"
            "DrawScreen" -> "抽签"
            "DiceScreen" -> "掷骰子"
            "RouletteScreen" -> "大转盘"
            "CoinScreen" -> "抛硬币"
            "SimpleNumberActivity", "SimpleNumberScreen" -> "基础随机数"
            "CustomNumberActivity", "CustomNumberScreen" -> "自定义数字"
            "ComplexNumberActivity", "ComplexNumberScreen" -> "高级随机数"
            "HistoryActivity", "HistoryScreen" -> "历史记录"
            "AGNewSplashActivity" -> "开屏页"
            "SplashActivity" -> "启动页"
            "SplashPangolinActivity" -> "开屏广告"
            "AboutActivity", "AboutScreen", "AGAboutComposeActivity" -> "关于我们"
            "FeedbackActivity", "FeedbackScreen" -> "意见反馈"
            "PolicyAgreementActivity" -> "隐私政策与协议"
            else -> className
        }
    }

    // -------------------------------------------------------------------------------------
    // 四、 页面停留轨迹缓冲与批量合并队列处理
    // -------------------------------------------------------------------------------------

    /** 页面停留轨迹队列 */
    private val pageTrackQueue = Collections.synchronizedList(mutableListOf<JSONObject>())

    /** 构建单个页面轨迹并入队。如果队列积压达到阈值，会合并上传 */
    fun reportSinglePageTrack(
        pageName: String,
        pageTitle: String,
        action: String = "view",
        enterTime: Long,
        leaveTime: Long,
        durationSeconds: Long,
        extraInfo: String = ""
    ) {
        // Both activity callbacks and the Compose methods pass through here, so this check also
        // covers direct callers of this public method.
        if (!isTrackingEnabled.get() || !AnGuo.isAgreePrivacyPolicy()) return

        val pageTrackObj = JSONObject().apply {
            put("page_name", pageName)
            put("page_title", pageTitle)
            put("action", action)
            put("enter_time", enterTime)
            put("leave_time", leaveTime)
            put("duration_seconds", durationSeconds)
            // extra_info is included only when non-blank. Activity tracks always leave it out.
            if (extraInfo.isNotBlank()) {
                put("extra_info", extraInfo)
            }
        }

        // Same rule as the event queue: at 500 tracks the oldest is removed before appending.
        synchronized(pageTrackQueue) {
            // 内存队列有容量上限，超出时丢弃最早的轨迹
            if (pageTrackQueue.size >= MAX_EVENT_QUEUE_SIZE) {
                pageTrackQueue.removeAt(0)
            }
            pageTrackQueue.add(pageTrackObj)
        }

        // The track count is read outside the lock and is only logged.
        LL.d(TAG, "页面轨迹已缓冲: $pageTitle ($pageName) [$action], 待发轨迹: ${pageTrackQueue.size}, 总待发: ${getPendingQueueSize()}")

        // 前台累积达到 10 条时，与事件队列合并上报
        if (getPendingQueueSize() >= BATCH_FLUSH_THRESHOLD && isForeground()) {
            // Shares the 10-item threshold with events, so a page track can trigger sending the
            // queued events too.
            flushAllQueues()
        }
    }

    // -------------------------------------------------------------------------------------
    // 五、 启动上报 (Launch Event)
    // -------------------------------------------------------------------------------------

    /**
     * 上报一次应用启动数据 (后台线程执行)
     * @param durationSeconds 上次会话时长
     */
    fun reportLaunch(durationSeconds: Long = 0L) {
        if (!isTrackingEnabled.get() || !AnGuo.isAgreePrivacyPolicy()) return

        // Without a global context nothing happens, and the duration is not saved either.
        val appContext = AGBase.mContext ?: return
        // A launch asked for in the background is not sent; only its duration, if any, is saved to
        // MMKV for the next foreground.
        if (!isForeground()) {
            LL.d(TAG, "reportLaunch ignored in background (durationSeconds=$durationSeconds)")
            // 后台时暂存会话时长，等待回到前台后上报
            if (durationSeconds > 0L) {
                // When the duration is 0 nothing is stored, so a launch for a new session that
                // arrives in the background is dropped.
                savePendingSessionStayDuration(durationSeconds)
            }
            return
        }

        // Building the payload, including package manager and user lookups, happens on the worker
        // thread. The network call itself is then handed to OkHttp.
        trackerExecutor.execute {
            try {
                // Checked again on the worker, because the app can go to the background between
                // queueing the task and running it.
                if (!AnGuo.isAgreePrivacyPolicy() || !isForeground()) {
                    LL.d(TAG, "reportLaunch worker ignored: app is in background or privacy not agreed")
                    return@execute
                }

                val sanitizedUUID = DeviceUtils.getUniqueDeviceId(appContext)
                // With no device id nothing is sent, and the duration passed in is not saved.
                if (sanitizedUUID.isBlank()) return@execute

                val channelId = AGChannelUtils.getChannel()
                val packageName = appContext.packageName ?: ""
                // A lookup failure becomes an empty version rather than ending the report.
                val versionName = try {
                    appContext.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
                } catch (e: Exception) {
                    ""
                }
                val osVersion = Build.VERSION.RELEASE ?: ""
                val deviceModel = Build.MODEL ?: ""

                var userId = 0L
                try {
                    // A missing login or a user_id that is not numeric becomes 0, so anonymous
                    // users are reported as user 0.
                    userId = AGV2UserUtils.getLoginParams()?.user_id?.toLongOrNull() ?: 0L
                } catch (e: Exception) {}

                var phone = ""
                try {
                    // Any failure leaves phone empty, and the phone key is then left out of the
                    // payload.
                    phone = AGV2UserUtils.getLoginPhone()
                } catch (e: Exception) {}

                val paramsObj = JSONObject().apply {
                    put("app_name", packageName)
                    // app_key is added only when the mapping returns a non-blank value.
                    PackageMappingUtils.getAppKey()?.takeIf { it.isNotBlank() }?.let { put("app_key", it) }
                    put("platform", PackageMappingUtils.getPlatform())
                    // Adds device_id and the other raw device identifiers only in the foreground
                    // and only when a device id exists.
                    populateDeviceIdentifiers(appContext, this)
                    put("user_id", userId)
                    if (phone.isNotBlank()) put("phone", phone)
                    put("channel", channelId)
                    put("version", versionName)
                    put("os_version", osVersion)
                    put("model", deviceModel)
                    // 会话时长
                    if (durationSeconds > 0L) {
                        // Present only for the delayed report of accumulated seconds, not for the
                        // launch report that opens a new session.
                        put("duration_seconds", durationSeconds)
                    }
                }

                // 调用后端的 Launch 上传
                val mediaType = "application/json; charset=utf-8".toMediaType()
                val requestBody = paramsObj.toString().toRequestBody(mediaType)
                val overrideUrl = ServerUrlConfig.getOverrideGoBaseUrl()
                // Trailing slashes are removed from the configured base, so exactly one slash
                // joins it to the path.
                val url = "${overrideUrl.trimEnd('/')}/api/v1/stat/launch"

                val request = Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build()

                // enqueue is asynchronous, and its callbacks run on OkHttp's threads, not on
                // trackerExecutor. Unlike events and page tracks, a failed launch report is
                // neither saved nor retried.
                AGOkHttpUtils.getOkHttpClient().newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        LL.e(TAG, "Report launch failed: ${e.message}")
                    }
                    override fun onResponse(call: Call, response: Response) {
                        try {
                            if (response.isSuccessful) {
                                // The body can be read only once, so it is kept in bodyStr for
                                // both logging and parsing.
                                val bodyStr = response.body?.string()
                                LL.d(TAG, "Report launch success: $bodyStr")

                                // 根据服务端下发开关，同步刷新内存标识
                                if (!bodyStr.isNullOrBlank()) {
                                    val rootJson = JSONObject(bodyStr)
                                    val dataJson = rootJson.optJSONObject("data")
                                    if (dataJson != null) {
                                        // -1 stands for no switch in the response, and the current
                                        // state is kept.
                                        var swtInner = -1
                                        // A top-level data.track_switch is used first;
                                        // data.configInfo.track_switch is read only when that key
                                        // is missing.
                                        if (dataJson.has("track_switch")) {
                                            swtInner = dataJson.optInt("track_switch", -1)
                                        } else if (dataJson.has("configInfo")) {
                                            val configInfo = dataJson.optJSONObject("configInfo")
                                            swtInner = configInfo?.optInt("track_switch", -1) ?: -1
                                        }

                                        if (swtInner != -1) {
                                            // 1 enables tracking. Any other value disables it and
                                            // clears both queues. This runs on an OkHttp thread,
                                            // which the atomic flag and the synchronized queues
                                            // allow.
                                            setTrackingEnabled(swtInner == 1)
                                        }
                                    }
                                }
                            } else {
                                LL.w(TAG, "Report launch http status: ${response.code}")
                            }
                        } catch (e: Exception) {
                            // A body that is not JSON is only logged and leaves the switch
                            // unchanged.
                            LL.e(TAG, "Parse launch response error: ${e.message}")
                        } finally {
                            // Closing in finally releases the connection whatever the status or
                            // parsing result.
                            response.close()
                        }
                    }
                })
            } catch (e: Exception) {
                LL.e(TAG, "Report launch exception: ${e.message}")
            }
        }
    }

    // -------------------------------------------------------------------------------------
    // 六、 埋点分类封装（广告 / 版本更新 / VIP / 积分 / 授权）
    // -------------------------------------------------------------------------------------

    /**
     * 通用自定义埋点 (分类为 "custom")
     */
    fun trackEvent(event: String, params: Map<String, Any?>? = null) {
        // Shortcut for the custom category, always batched, never immediate.
        trackEvent("custom", event, params, false)
    }

    /**
     * 广告埋点
     * @param adType 广告类型，如 "splash", "rewardVideo", "interstitial", "banner"
     * @param action 操作动作，如 "show", "click", "complete", "close", "error"
     * @param adId 广告位ID（可选）
     * @param extra 额外扩展属性
     */
    fun trackAdEvent(adType: String, action: String, adId: String = "", extra: Map<String, Any?>? = null) {
        // Builds the params for an ad event. Because extra is applied last, it can override
        // ad_type or ad_id. Only the click action is sent at once; every other action waits for
        // the batch.
        val params = hashMapOf<String, Any?>()
        params["ad_type"] = adType
        if (adId.isNotBlank()) {
            params["ad_id"] = adId
        }
        if (extra != null) {
            params.putAll(extra)
        }
        // 广告点击立即上报，其余批量合并。
        trackEvent("ad", "ad_$action", params, action == "click")
    }

    /**
     * 版本更新埋点
     * @param action 操作动作，如 "check" (检查), "prompt" (弹窗提醒), "start_download", "finish_download", "click_install", "ignore"
     * @param currentVersion 当前版本号（可选）
     * @param targetVersion 目标版本号（可选）
     * @param extra 额外扩展属性
     * @param immediate 是否立即上报（默认 false）
     */
    fun trackUpdateEvent(action: String, currentVersion: String = "", targetVersion: String = "", extra: Map<String, Any?>? = null, immediate: Boolean = false) {
        // Empty version strings are left out of the params. The event name becomes update_
        // followed by the action, for example update_check.
        val params = hashMapOf<String, Any?>()
        if (currentVersion.isNotBlank()) {
            params["current_version"] = currentVersion
        }
        if (targetVersion.isNotBlank()) {
            params["target_version"] = targetVersion
        }
        if (extra != null) {
            params.putAll(extra)
        }
        trackEvent("upgrade", "update_$action", params, immediate)
    }

    /**
     * 会员 VIP 埋点
     * @param action 行为，如 "click_pay" (点击支付), "payment_success" (开通成功), "pay_expire" (支付过期)
     * @param goodsId 商品/套餐ID
     * @param price 价格金额
     * @param payMethod 支付方式，如 "wechat", "alipay"
     */
    fun trackVipEvent(action: String, goodsId: String = "", price: Double = 0.0, payMethod: String = "", extra: Map<String, Any?>? = null, immediate: Boolean = true) {
        // A price of 0 or below and blank strings are left out. Unlike most other helpers,
        // immediate defaults to true, so VIP events go out at once unless the caller passes false.
        val params = hashMapOf<String, Any?>()
        if (goodsId.isNotBlank()) {
            params["goods_id"] = goodsId
        }
        if (price > 0.0) {
            params["price"] = price
        }
        if (payMethod.isNotBlank()) {
            params["pay_type"] = payMethod
        }
        if (extra != null) {
            params.putAll(extra)
        }
        // 默认立即上报。
        trackEvent("vip", "vip_$action", params, immediate)
    }

    /**
     * 积分埋点
     * @param action 行为，如 "earn" (获得), "spend" (消耗), "exchange" (兑换), "expire" (过期)
     * @param points 点数变动
     * @param reason 变动理由
     */
    fun trackPointsEvent(action: String, points: Int = 0, reason: String = "", extra: Map<String, Any?>? = null) {
        // A change of 0 points is left out, but negative values are kept, so a spend can be sent
        // as a negative number.
        val params = hashMapOf<String, Any?>()
        if (points != 0) {
            params["points"] = points
        }
        if (reason.isNotBlank()) {
            params["reason"] = reason
        }
        if (extra != null) {
            params.putAll(extra)
        }
        // 积分不立即上报，随批量合并上传。
        trackEvent("points", "points_$action", params, false)
    }

    /**
     * 账户授权埋点 (如：登录、授权、登出)
     * @param action 阶段，如 "login_start" (启动), "auth_success" (登录成功), "logout" (登出)
     */
    fun trackAuthEvent(action: String, method: String = "", params: Map<String, Any?>? = null, immediate: Boolean = true) {
        // params is applied after method, so a method key inside params replaces the method
        // argument. Auth events default to immediate.
        val fields = hashMapOf<String, Any?>()
        if (method.isNotBlank()) {
            fields["method"] = method
        }
        if (params != null) {
            fields.putAll(params)
        }
        // 默认立即上报。
        trackEvent("auth", "auth_$action", fields, immediate)
    }

    // -------------------------------------------------------------------------------------
    // 七、 OkHttp 合批推送
    // -------------------------------------------------------------------------------------

    /**
     * 手动或周期冲刷缓冲队列（仅前台）
     */
    fun flushAllQueues() {
        // Only in the foreground. Page tracks are queued on the worker before events, so their
        // uploads start in that order.
        if (!isTrackingEnabled.get() || !AnGuo.isAgreePrivacyPolicy() || !isForeground()) return
        flushPageTrackQueue()
        flushEventQueue()
    }

    /**
     * 手动冲刷页面轨迹缓冲队列
     */
    fun flushPageTrackQueue() {
        if (!isTrackingEnabled.get() || !AnGuo.isAgreePrivacyPolicy()) return

        // Like reportLaunch, with no global context this returns without sending or saving
        // anything.
        val appContext = AGBase.mContext ?: return
        // A flush in the background turns into a save to disk of both queues, not only the page
        // tracks.
        if (!isForeground()) {
            LL.d(TAG, "flushPageTrackQueue called in background, persisting to offline disk")
            persistAllQueuesToDisk(appContext)
            return
        }

        // The copy and clear happen under one lock, so a track added at the same time goes either
        // into this batch or into the next one. The return inside the block leaves the whole
        // function when the queue is empty.
        val tracksToSend = synchronized(pageTrackQueue) {
            if (pageTrackQueue.isEmpty()) return
            val copy = java.util.ArrayList(pageTrackQueue)
            pageTrackQueue.clear()
            copy
        }

        // The batch is already removed from memory, so from here it lives only in this task and,
        // on failure, in an offline file.
        trackerExecutor.execute {
            postPageTracksWithFallback(appContext, tracksToSend)
        }
    }

    /**
     * 执行 HTTP POST 批量上传页面轨迹，上传失败时保存到本地文件
     */
    private fun postPageTracksWithFallback(appContext: Context, tracks: List<JSONObject>) {
        if (!AnGuo.isAgreePrivacyPolicy()) return
        // Checked again on the worker thread. A batch that reaches the worker after the app went
        // to the background is saved to disk rather than posted.
        if (!isForeground()) {
            LL.d(TAG, "postPageTracksWithFallback called in background, saving ${tracks.size} tracks to offline disk")
            saveOfflinePageTracks(appContext, tracks)
            return
        }

        val sanitizedUUID = DeviceUtils.getUniqueDeviceId(appContext)
        // With no device id, the batch, already removed from the queue, is neither sent nor saved.
        if (sanitizedUUID.isBlank()) return

        val packageName = appContext.packageName ?: ""
        var userId = 0L
        try {
            // Same user lookup as the launch report: a failure or a value that is not numeric
            // becomes 0.
            userId = AGV2UserUtils.getLoginParams()?.user_id?.toLongOrNull() ?: 0L
        } catch (e: Exception) {}

        var phone = ""
        try {
            phone = AGV2UserUtils.getLoginPhone()
        } catch (e: Exception) {}

        try {
            val trackArray = JSONArray()
            tracks.forEach { obj ->
                trackArray.put(obj)
            }

            // Page-track payloads carry the identity fields and the tracks array, but not the
            // channel, version, OS or model fields that event payloads send.
            val jsonPayload = JSONObject().apply {
                put("app_name", packageName)
                PackageMappingUtils.getAppKey()?.takeIf { it.isNotBlank() }?.let { put("app_key", it) }
                put("platform", PackageMappingUtils.getPlatform())
                populateDeviceIdentifiers(appContext, this)
                put("user_id", userId)
                if (phone.isNotBlank()) put("phone", phone)
                put("tracks", trackArray)
            }

            val mediaType = "application/json; charset=utf-8".toMediaType()
            val requestBody = jsonPayload.toString().toRequestBody(mediaType)
            val overrideUrl = ServerUrlConfig.getOverrideGoBaseUrl()
            val url = "${overrideUrl.trimEnd('/')}/api/v1/stat/page_track"

            val request = Request.Builder()
                .url(url)
                .post(requestBody)
                .build()

            AGOkHttpUtils.getOkHttpClient().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A network failure saves the same batch as a new pagetracks_ file, which the
                    // next foreground replay sends again.
                    LL.e(TAG, "批量轨迹上传失败，保存到本地离线文件: ${e.message}")
                    // 网络失败时保存到本地，下次补发
                    saveOfflinePageTracks(appContext, tracks)
                }
                override fun onResponse(call: Call, response: Response) {
                    try {
                        if (response.isSuccessful) {
                            LL.d(TAG, "批量页面轨迹上报成功，共 ${tracks.size} 条")
                        } else {
                            // A response outside the 2xx range is also treated as a failure and
                            // saved for a later retry.
                            LL.w(TAG, "批量轨迹上报 HTTP 错误状态码: ${response.code}，保存本地离线赎回")
                            saveOfflinePageTracks(appContext, tracks)
                        }
                    } catch (e: Exception) {
                        // An exception while handling the response saves the batch as well, so the
                        // batch is not lost when logging or status handling fails.
                        saveOfflinePageTracks(appContext, tracks)
                    } finally {
                        response.close()
                    }
                }
            })
        } catch (e: Exception) {
            LL.e(TAG, "Flush page tracks exception: ${e.message}")
            // Failures while building the request go to the same fallback, so the batch is written
            // to disk.
            saveOfflinePageTracks(appContext, tracks)
        }
    }

    /**
     * Mirrors flushPageTrackQueue for the custom event queue: background calls save both queues to
     * disk, and foreground calls move a snapshot to the worker.
     */
    fun flushEventQueue() {
        if (!isTrackingEnabled.get() || !AnGuo.isAgreePrivacyPolicy()) return

        val appContext = AGBase.mContext ?: return
        if (!isForeground()) {
            LL.d(TAG, "flushEventQueue called in background, persisting to offline disk")
            persistAllQueuesToDisk(appContext)
            return
        }

        // Copy and clear happen under one lock, and an empty queue returns from the function
        // straight out of the block.
        val eventsToSend = synchronized(eventQueue) {
            if (eventQueue.isEmpty()) return
            val copy = java.util.ArrayList(eventQueue)
            eventQueue.clear()
            copy
        }

        trackerExecutor.execute {
            postEventsWithFallback(appContext, eventsToSend)
        }
    }

    /**
     * 执行自定义事件的 HTTP POST 批量上传，失败时保存到本地文件。
     */
    private fun postEventsWithFallback(appContext: Context, events: List<JSONObject>) {
        if (!AnGuo.isAgreePrivacyPolicy()) return
        // The foreground check is repeated on the worker so a batch that arrives late goes to disk
        // instead of the network.
        if (!isForeground()) {
            LL.d(TAG, "postEventsWithFallback called in background, saving ${events.size} events to offline disk")
            saveOfflineEvents(appContext, events)
            return
        }

        val sanitizedUUID = DeviceUtils.getUniqueDeviceId(appContext)
        // As with page tracks, a blank device id ends here without sending or saving the events.
        if (sanitizedUUID.isBlank()) return

        val packageName = appContext.packageName ?: ""
        var userId = 0L
        try {
            userId = AGV2UserUtils.getLoginParams()?.user_id?.toLongOrNull() ?: 0L
        } catch (e: Exception) {}

        var phone = ""
        try {
            phone = AGV2UserUtils.getLoginPhone()
        } catch (e: Exception) {}

        // Event payloads also carry channel, app version, OS release and device model, computed
        // for each batch.
        try {
            val channelId = AGChannelUtils.getChannel()
            val versionName = try {
                appContext.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
            } catch (e: Exception) {
                ""
            }
            val osVersion = Build.VERSION.RELEASE ?: ""
            val deviceModel = Build.MODEL ?: ""

            val eventArray = JSONArray()
            events.forEach { obj ->
                eventArray.put(obj)
            }

            val jsonPayload = JSONObject().apply {
                put("app_name", packageName)
                PackageMappingUtils.getAppKey()?.takeIf { it.isNotBlank() }?.let { put("app_key", it) }
                put("platform", PackageMappingUtils.getPlatform())
                populateDeviceIdentifiers(appContext, this)
                put("user_id", userId)
                if (phone.isNotBlank()) put("phone", phone)
                put("channel", channelId)
                put("version", versionName)
                put("os_version", osVersion)
                put("model", deviceModel)
                put("events", eventArray)
            }

            val mediaType = "application/json; charset=utf-8".toMediaType()
            val requestBody = jsonPayload.toString().toRequestBody(mediaType)
            val overrideUrl = ServerUrlConfig.getOverrideGoBaseUrl()
            val url = "${overrideUrl.trimEnd('/')}/api/v1/stat/event"

            val request = Request.Builder()
                .url(url)
                .post(requestBody)
                .build()

            AGOkHttpUtils.getOkHttpClient().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Failure saves the whole batch as one new events_ file for replay on the next
                    // foreground.
                    LL.e(TAG, "批量事件上传失败，保存到本地离线文件: ${e.message}")
                    // 网络失败时保存到本地
                    saveOfflineEvents(appContext, events)
                }
                override fun onResponse(call: Call, response: Response) {
                    try {
                        if (response.isSuccessful) {
                            LL.d(TAG, "批量自定义产品打点上报成功，共 ${events.size} 条")
                        } else {
                            // A response outside the 2xx range also saves the batch for a later
                            // retry.
                            LL.w(TAG, "批量打点上报 HTTP 错误状态码: ${response.code}，持久化至磁盘重试")
                            saveOfflineEvents(appContext, events)
                        }
                    } catch (e: Exception) {
                        saveOfflineEvents(appContext, events)
                    } finally {
                        response.close()
                    }
                }
            })
        } catch (e: Exception) {
            LL.e(TAG, "Flush events exception: ${e.message}")
            saveOfflineEvents(appContext, events)
        }
    }

    /**
     * 将待发的 JSON 事件保存到本地离线目录
     */
    private fun saveOfflineEvents(appContext: Context, events: List<JSONObject>) {
        // An empty list writes no file, so no empty files are created.
        if (events.isEmpty()) return
        // 在单线程池中异步写盘，避免阻塞调用方
        trackerExecutor.execute {
            try {
                // Offline files live in a private folder under filesDir and survive the process
                // being killed.
                val cacheDir = File(appContext.filesDir, "ag_tracker_offline")
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }

                // 文件数达到上限 (MAX_OFFLINE_FILES) 时删除最早的一个，防止磁盘空间无限增长
                val files = cacheDir.listFiles { f -> f.name.startsWith("events_") && f.extension == "json" } ?: emptyArray()
                // Example: with 10 events_ files present, the one with the oldest modification
                // time is deleted before the new one is written, so the count stays at 10.
                if (files.size >= MAX_OFFLINE_FILES) {
                    val sortedFiles = files.sortedBy { it.lastModified() }
                    sortedFiles.firstOrNull()?.delete()
                }

                val eventArray = JSONArray()
                events.forEach { obj ->
                    eventArray.put(obj)
                }

                // The file name carries the save time in milliseconds, and the replay order comes
                // from the files' modification times.
                val newFile = File(cacheDir, "events_${System.currentTimeMillis()}_${UUID.randomUUID()}.json")
                newFile.writeText(eventArray.toString())
                LL.d(TAG, "Saved ${events.size} offline events to disk: ${newFile.name}")
            } catch (e: Exception) {
                LL.w(TAG, "Failed to save offline events: ${e.message}")
            }
        }
    }

    /**
     * 读取本地离线保存的自定义事件文件并重新上报
     */
    fun flushOfflinePendingEvents(appContext: Context) {
        // Replay needs consent and the foreground. Called in the background, it returns without
        // touching the files.
        if (!AnGuo.isAgreePrivacyPolicy()) return
        if (!isForeground()) {
            LL.d(TAG, "flushOfflinePendingEvents ignored in background")
            return
        }

        val sanitizedUUID = DeviceUtils.getUniqueDeviceId(appContext)
        // Without a device id the files stay on disk for a later attempt.
        if (sanitizedUUID.isBlank()) return

        // 放入独立线程异步检索存档文件并回填上报
        trackerExecutor.execute {
            try {
                val cacheDir = File(appContext.filesDir, "ag_tracker_offline")
                if (!cacheDir.exists()) return@execute

                // The listing is taken once. Files saved by failures during this pass are not in
                // it and wait for the next replay.
                val files = cacheDir.listFiles { f -> f.name.startsWith("events_") && f.extension == "json" }
                if (files.isNullOrEmpty()) return@execute

                LL.d(TAG, "Found ${files.size} offline event files, preparing to flush")
                // 旧文件优先处理
                val sortedFiles = files.sortedBy { it.lastModified() }

                // Files are handled oldest first, one request per file, all inside this one worker
                // task.
                for (file in sortedFiles) {
                    val content = file.readText()
                    // A blank file is deleted and skipped.
                    if (content.isBlank()) {
                        file.delete()
                        continue
                    }
                    // A file that is not valid JSON throws here, before its delete. The outer
                    // catch then ends the whole pass and leaves this file and the later ones on
                    // disk.
                    val jsonArray = JSONArray(content)
                    val incomingEvents = mutableListOf<JSONObject>()
                    for (i in 0 until jsonArray.length()) {
                        incomingEvents.add(jsonArray.getJSONObject(i))
                    }

                    // 先删除文件再发出请求，失败时会重新落盘
                    file.delete()
                    // The file is already deleted. If the upload fails, postEventsWithFallback
                    // writes the batch back as a new file.
                    if (incomingEvents.isNotEmpty()) {
                        postEventsWithFallback(appContext, incomingEvents)
                    }
                }
            } catch (e: Exception) {
                LL.w(TAG, "Error flushing offline events: ${e.message}")
            }
        }
    }

    /**
     * 将待发的页面轨迹保存到本地离线目录
     */
    private fun saveOfflinePageTracks(appContext: Context, tracks: List<JSONObject>) {
        if (tracks.isEmpty()) return
        // Same write path as saveOfflineEvents, but with the pagetracks_ prefix and its own count
        // of 10 files.
        trackerExecutor.execute {
            try {
                val cacheDir = File(appContext.filesDir, "ag_tracker_offline")
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }

                // 文件数达到上限时删除最早的一个
                val files = cacheDir.listFiles { f -> f.name.startsWith("pagetracks_") && f.extension == "json" } ?: emptyArray()
                // Example: with 10 pagetracks_ files present, the file with the oldest
                // modification time is deleted first, so at most 10 remain after the write.
                if (files.size >= MAX_OFFLINE_FILES) {
                    val sortedFiles = files.sortedBy { it.lastModified() }
                    sortedFiles.firstOrNull()?.delete()
                }

                val trackArray = JSONArray()
                tracks.forEach { obj ->
                    trackArray.put(obj)
                }

                val newFile = File(cacheDir, "pagetracks_${System.currentTimeMillis()}_${UUID.randomUUID()}.json")
                newFile.writeText(trackArray.toString())
                LL.d(TAG, "Saved ${tracks.size} offline page tracks to disk: ${newFile.name}")
            } catch (e: Exception) {
                LL.w(TAG, "Failed to save offline page tracks: ${e.message}")
            }
        }
    }

    /**
     * 读取本地离线保存的页面轨迹文件并重新上报
     */
    fun flushOfflinePendingPageTracks(appContext: Context) {
        // Runs only with consent and in the foreground. Otherwise the files stay for the next
        // start.
        if (!AnGuo.isAgreePrivacyPolicy()) return
        if (!isForeground()) {
            LL.d(TAG, "flushOfflinePendingPageTracks ignored in background")
            return
        }

        val sanitizedUUID = DeviceUtils.getUniqueDeviceId(appContext)
        // A blank device id leaves the files in place.
        if (sanitizedUUID.isBlank()) return

        trackerExecutor.execute {
            try {
                val cacheDir = File(appContext.filesDir, "ag_tracker_offline")
                if (!cacheDir.exists()) return@execute

                val files = cacheDir.listFiles { f -> f.name.startsWith("pagetracks_") && f.extension == "json" }
                if (files.isNullOrEmpty()) return@execute

                LL.d(TAG, "Found ${files.size} offline page track files, preparing to flush")
                // The oldest files are sent first, in the order their modification times give.
                val sortedFiles = files.sortedBy { it.lastModified() }

                for (file in sortedFiles) {
                    val content = file.readText()
                    if (content.isBlank()) {
                        file.delete()
                        continue
                    }
                    // Invalid JSON throws before the delete. The outer catch ends the pass and
                    // leaves that file and the later ones on disk.
                    val jsonArray = JSONArray(content)
                    val tracksList = mutableListOf<JSONObject>()
                    for (i in 0 until jsonArray.length()) {
                        tracksList.add(jsonArray.getJSONObject(i))
                    }

                    // 先删除文件再发出请求
                    file.delete()
                    // The file is already deleted. A failed upload writes a new pagetracks_ file
                    // through the fallback.
                    if (tracksList.isNotEmpty()) {
                        postPageTracksWithFallback(appContext, tracksList)
                    }
                }
            } catch (e: Exception) {
                LL.w(TAG, "Error flushing offline page tracks: ${e.message}")
            }
        }
    }

    // -------------------------------------------------------------------------------------
    // 八、 本地离线会话时长 MMKV 存取
    // -------------------------------------------------------------------------------------

    private fun savePendingSessionStayDuration(durationSeconds: Long) {
        // Zero or negative values are ignored. Example: 120 stored plus 45 saves 165.
        if (durationSeconds <= 0) return
        try {
            val kv = MMKV.defaultMMKV()
            // decodeLong returns 0 when the key has never been written, so the first save stores
            // just the new seconds.
            val current = kv.decodeLong(KEY_PENDING_SESSION_DURATION, 0L)
            kv.encode(KEY_PENDING_SESSION_DURATION, current + durationSeconds)
        } catch (e: Exception) {
        }
    }

    private fun consumePendingSessionStayDuration(): Long {
        try {
            val kv = MMKV.defaultMMKV()
            // Reads the total and resets it to 0 so each second is handed out once. Any MMKV
            // failure returns 0 and leaves the stored value as it is.
            val current = kv.decodeLong(KEY_PENDING_SESSION_DURATION, 0L)
            if (current > 0) {
                kv.encode(KEY_PENDING_SESSION_DURATION, 0L)
            }
            return current
        } catch (e: Exception) {
            return 0L
        }
    }

    /**
     * 将内存中滞留的队列（eventQueue 和 pageTrackQueue）转储至本地磁盘文件，
     * 保证进程被回收时暂存的自定义事件和页面轨迹不丢失。
     */
    private fun persistAllQueuesToDisk(appContext: Context) {
        // 1. 取出 eventQueue
        val eventsToSave = synchronized(eventQueue) {
            // An empty queue gives null, so no file write is queued for it.
            if (eventQueue.isEmpty()) null
            else {
                // Copying and clearing under the queue's lock moves the items out of memory before
                // the write runs on the worker.
                val copy = java.util.ArrayList(eventQueue)
                eventQueue.clear()
                copy
            }
        }

        // 2. 取出 pageTrackQueue
        val tracksToSave = synchronized(pageTrackQueue) {
            if (pageTrackQueue.isEmpty()) null
            else {
                val copy = java.util.ArrayList(pageTrackQueue)
                pageTrackQueue.clear()
                copy
            }
        }

        // Events and tracks go to separate files with their own prefixes and their own 10-file
        // limits.
        if (eventsToSave != null && eventsToSave.isNotEmpty()) {
            saveOfflineEvents(appContext, eventsToSave)
        }
        if (tracksToSave != null && tracksToSave.isNotEmpty()) {
            saveOfflinePageTracks(appContext, tracksToSave)
        }
    }

    /**
     * 采集设备标识（device_id / Android ID / OAID / Widevine ID）并写入 JSON
     */
    private fun populateDeviceIdentifiers(appContext: Context, jsonPayload: JSONObject) {
        // In the background, or without consent, no identifiers are added at all. The upload
        // methods have already checked the foreground, but the state is checked again here at
        // build time.
        if (!AnGuo.isAgreePrivacyPolicy() || !isForeground()) return

        val sanitizedUUID = DeviceUtils.getUniqueDeviceId(appContext)
        // The raw identifiers are added only when a device id exists, and each one only when it is
        // not blank, so missing ones leave their keys out.
        if (sanitizedUUID.isNotBlank()) {
            jsonPayload.put("device_id", sanitizedUUID)

            val androidId = DeviceUtils.getRawAndroidId(appContext)
            val oaid = DeviceUtils.getRawOAID(appContext)
            val widevineId = DeviceUtils.getRawWidevineId()

            if (androidId.isNotBlank()) jsonPayload.put("android_id", androidId)
            if (oaid.isNotBlank()) jsonPayload.put("oaid", oaid)
            if (widevineId.isNotBlank()) jsonPayload.put("widevine_id", widevineId)
        }
    }
}
