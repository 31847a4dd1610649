/*
 * Runs a full-screen barcode and QR scanner in which a CaptureManager drives the camera behind a
 * DecoratedBarcodeView whose own viewfinder and status text are hidden, while AGScanBoxView draws
 * the frame. Camera frames and picked album images both end in handleRecognizedResult, which
 * parses the text and then either hands account-auth and cloud-ticket codes to AGScanUtils or
 * shows a result sheet behind a VIP check. The isHandlingResult flag keeps new results out while
 * one is being handled, and resumeScanning clears it. Torch state lives in isTorchOn and is
 * mirrored in the UI, and a light sensor pulses the torch button once in the dark.
 */
package com.norbelia.total.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import dagger.hilt.android.AndroidEntryPoint
import androidx.lifecycle.lifecycleScope

import com.norbelia.total.R
import com.norbelia.total.bean.UnLockFunctionMode
import com.norbelia.total.image.picker.AGMediaType
import com.norbelia.total.image.picker.AGPhotoPicker
import com.norbelia.total.image.picker.registerForSinglePhotoPicker
import com.norbelia.total.scan.dialog.AGScanResultBottomSheetDialog
import com.norbelia.total.scan.model.AGScanType
import com.norbelia.total.scan.parser.AGScanParser
import com.norbelia.total.utils.AGQRCodeDecoder
import com.norbelia.total.utils.AGScanUtils
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.AGVipUtils
import com.norbelia.total.view.AGScanBoxView
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.hjq.toast.Toaster
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.kongzue.dialogx.dialogs.WaitDialog

import kotlinx.coroutines.launch

/**
 * 统一扫码中心 — 自定义全屏扫码页面
 *
 * 架构：
 * - 基于 [CaptureManager] + [DecoratedBarcodeView] 原生相机管线
 * - 连续解码
 * - 三分区布局：状态栏 + 预览区 + 底部操作区
 * - 支持手电筒、相册识别、本机二维码等功能工具
 * - 光线传感器感知暗光并提示手电筒入口
 */
@AndroidEntryPoint(FragmentActivity::class)
class AGScanActivity : Hilt_AGScanActivity(),
    DecoratedBarcodeView.TorchListener,
    SensorEventListener {

    // ---- 核心模块 ----
    private lateinit var decoratedBarcodeView: DecoratedBarcodeView
    /**
     * Created in initDecoratedBarcode during onCreate; every lifecycle override below forwards to
     * it, so they rely on onCreate having run first.
     */
    private lateinit var capture: CaptureManager

    // ---- 布局控件 ----
    private lateinit var scanBoxView: AGScanBoxView
    private lateinit var vStatusBarPlaceholder: View
    private lateinit var vScanFrameAnchor: View
    private lateinit var llTorchToggle: LinearLayout
    private lateinit var ivTorchIcon: ImageView
    private lateinit var tvTorchText: TextView
    private lateinit var llMyQrCode: LinearLayout
    private lateinit var ivScanBack: ImageView
    private lateinit var llScanAlbum: LinearLayout

    // ---- 扫码去重 ----
    private var lastScannedContent: String = ""
    /**
     * Together with lastScannedContent, remembers the last accepted camera result so the same text
     * is skipped within 2000 ms. It is updated only when a scan is accepted, so the window counts
     * from the last accepted read rather than the last one seen.
     */
    private var lastScannedTimestamp: Long = 0L

    // ---- 闪光灯状态 ----
    private var isTorchOn: Boolean = false

    // ---- 手电筒自动感知 ----
    private var sensorManager: SensorManager? = null
    private var lightSensor: Sensor? = null
    /**
     * Set once the dark-light hint has played and never cleared, so the button pulses at most once
     * per activity instance.
     */
    private var hasPromptedLowLight: Boolean = false


    // ---- 相册选择器 ----
    private val photoPickerLauncher = registerForSinglePhotoPicker { uri ->
        if (uri != null) {
            // A null uri is ignored, so only a chosen image is decoded.
            handleSelectedImageUri(uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // edge-to-edge 适配
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContentView(R.layout.activity_ag_scan)

        // Order matters here: initViews must bind the lateinit view fields before the barcode view
        // is configured and the listeners are attached.
        initViews()
        initDecoratedBarcode(savedInstanceState)
        initListeners()
        initLightSensor()
    }

    private fun initViews() {
        decoratedBarcodeView = findViewById(R.id.barcode_scanner)
        scanBoxView = findViewById(R.id.scan_box_view)
        vStatusBarPlaceholder = findViewById(R.id.v_status_bar_placeholder)
        vScanFrameAnchor = findViewById(R.id.v_scan_frame_anchor)
        llTorchToggle = findViewById(R.id.ll_torch_toggle)
        ivTorchIcon = findViewById(R.id.iv_torch_icon)
        tvTorchText = findViewById(R.id.tv_torch_text)
        llMyQrCode = findViewById(R.id.ll_my_qr_code)
        ivScanBack = findViewById(R.id.iv_scan_back)
        llScanAlbum = findViewById(R.id.ll_scan_album)

        // A. 动态设置状态栏占位高度
        val statusBarHeight = getStatusBarHeight(this)
        // With edge-to-edge set in onCreate, content draws under the status bar, so this
        // placeholder is sized to the status-bar height to push the top controls below it.
        val params = vStatusBarPlaceholder.layoutParams
        params.height = statusBarHeight
        vStatusBarPlaceholder.layoutParams = params

        // B. 将扫码框绘制参数锁定到精确的锚点位置
        scanBoxView.bindAnchor(vScanFrameAnchor)
    }

    /**
     * Reads the platform status_bar_height dimension by name, falling back to a density-scaled
     * constant when the lookup fails or yields zero.
     */
    private fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        var height = if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        if (height <= 0) {
            // Fallback example: at density 3.0 this gives 34 × 3.0 = 102 px.
            height = (34 * context.resources.displayMetrics.density).toInt()
        }
        return height
    }

    private fun initDecoratedBarcode(savedInstanceState: Bundle?) {
        // 预览视图仅作为相机基层容器，不显示任何系统提示
        val viewFinder = decoratedBarcodeView.viewFinder
        // Hidden rather than removed, so the barcode view still supplies the camera preview
        // underneath AGScanBoxView.
        viewFinder?.visibility = android.view.View.GONE
        decoratedBarcodeView.statusView?.visibility = android.view.View.GONE

        // 注册闪光灯回调
        decoratedBarcodeView.setTorchListener(this)

        // 初始化 CaptureManager
        capture = CaptureManager(this, decoratedBarcodeView)
        // Reads scan options from the launching intent and restores state from savedInstanceState
        // when the activity is recreated.
        capture.initializeFromIntent(intent, savedInstanceState)

        // 启动连续解码
        decoratedBarcodeView.decodeContinuous(barcodeCallback)
    }

    private fun initListeners() {
        // 返回按钮
        ivScanBack.setOnClickListener { finish() }

        // 相册选择
        llScanAlbum.setOnClickListener {
            // Limits the picker to images; the chosen uri comes back through photoPickerLauncher
            // to handleSelectedImageUri.
            val request = AGPhotoPicker.createRequest(AGMediaType.ImageOnly)
            photoPickerLauncher.launch(request)
        }

        // 闪光灯 — 点击图标或文字均可触发
        val torchListener = View.OnClickListener { toggleTorch() }
        // The row and its icon share one listener, so a tap on either toggles the torch once.
        llTorchToggle.setOnClickListener(torchListener)
        ivTorchIcon.setOnClickListener(torchListener)

        // 本机二维码
        llMyQrCode.setOnClickListener {
            // A logged-in user is shown the account QR code; anyone else is shown the login QR
            // code.
            if (AGV2UserUtils.isLogin()) {
                AGScanUtils.showAccountQRCode(this)
            } else {
                AGScanUtils.showLoginQRCode(this)
            }
        }

    }

    /**
     * Flips the flag first, asks the camera to switch, and updates the UI from the new flag even
     * if the camera call throws. The TorchListener callbacks then set the UI again from the
     * camera's own state.
     */
    private fun toggleTorch() {
        isTorchOn = !isTorchOn
        try {
            if (isTorchOn) {
                decoratedBarcodeView.setTorchOn()
            } else {
                decoratedBarcodeView.setTorchOff()
            }
        } catch (_: Exception) {
            // 手电筒控制失败时静默处理
        }
        updateTorchUi(isTorchOn)
    }

    private fun updateTorchUi(isOn: Boolean) {
        // Also writes isTorchOn, so the camera callbacks and onPause keep the flag and the UI in
        // step.
        this.isTorchOn = isOn
        ivTorchIcon.setImageResource(if (isOn) R.drawable.ag_ic_scan_torch_on else R.drawable.ag_ic_scan_torch_off)
        ivTorchIcon.setBackgroundResource(if (isOn) R.drawable.ag_bg_scan_torch_circle_on else R.drawable.ag_bg_scan_torch_circle)
        tvTorchText.setText(if (isOn) R.string.ag_scan_torch_turn_off else R.string.ag_scan_torch_turn_on)
        tvTorchText.setTextColor(if (isOn) Color.WHITE else 0xB3FFFFFF.toInt())
    }

    // ---- TorchListener 回调 ----
    override fun onTorchOn() {
        // Camera-side notice that the torch actually changed; routing it through updateTorchUi
        // lets the flag follow the real torch state.
        updateTorchUi(true)
    }

    override fun onTorchOff() {
        updateTorchUi(false)
    }

    /**
     * Shows a wait dialog and decodes the picked image, dismissing the dialog before either
     * outcome. A success is passed on with BarcodeFormat.QR_CODE as its format, without going
     * through the camera dedupe window, while a failure only shows a toast.
     */
    private fun handleSelectedImageUri(uri: Uri) {
        WaitDialog.show(getString(R.string.ag_scan_decoding_image))
        lifecycleScope.launch {
            val decodeResult = AGQRCodeDecoder.decodeFromUri(this@AGScanActivity, uri)
            WaitDialog.dismiss()
            decodeResult.onSuccess { text ->
                vibrateFeedback()
                handleRecognizedResult(text, BarcodeFormat.QR_CODE)
            }.onFailure {
                Toaster.show(R.string.ag_scan_no_qrcode_found)
            }
        }
    }

    // ==================================================================================
    // 扫码处理
    // ==================================================================================

    private var isHandlingResult: Boolean = false

    /**
     * 连续解码回调 — 由 [DecoratedBarcodeView.decodeContinuous] 驱动
     */
    private val barcodeCallback = object : BarcodeCallback {
        // Drops null results, empty text and anything arriving while a result is being handled,
        // all before the dedupe check, so a skipped frame never refreshes the dedupe timestamp.
        override fun barcodeResult(result: BarcodeResult?) {
            result ?: return
            val text = result.text
            if (text.isNullOrEmpty()) return
            if (isHandlingResult) return

            // 去重 — 同一内容 2 秒内不重复处理
            val trimmed = text.trim()
            val now = System.currentTimeMillis()
            // Example: "abc" is accepted at t=1000. "abc " at t=2500 trims to "abc" and arrives
            // 1500 ms later, so it is skipped. At t=3100 it arrives 2100 ms later and is handled
            // again. A different text is always handled.
            if (trimmed == lastScannedContent && now - lastScannedTimestamp < 2000) return
            lastScannedContent = trimmed
            lastScannedTimestamp = now

            // 震动反馈
            vibrateFeedback()

            // 直接进入统一识别逻辑
            handleRecognizedResult(trimmed, result.barcodeFormat)
        }

        // Candidate points are not drawn; the scan frame comes from AGScanBoxView alone.
        override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {
            // 忽略
        }
    }

    /**
     * 统一识别结果处理：
     * - 账号授权、云端票据 -> 系统链接模式
     * - 其他类型 -> 经 VIP 功能校验后展示详细解析
     */
    private fun handleRecognizedResult(text: String, format: BarcodeFormat?) {
        // Only the parsed type chooses the branch; the system-link branch still passes the raw
        // text and format to AGScanUtils unchanged.
        val parsedResult = AGScanParser.parse(text, format)
        
        // 判断是否属于系统链接模式：账号授权、云端票据
        val isSystemLinkMode =
            parsedResult.type == AGScanType.ACCOUNT_AUTH ||
            parsedResult.type == AGScanType.CLOUD_TICKET

        // Both branches set isHandlingResult and pause the camera before anything asynchronous
        // starts, so no further frame reaches handling until resumeScanning runs.
        if (!isSystemLinkMode) {
            isHandlingResult = true
            decoratedBarcodeView.pause()
            scanBoxView.stopScanAnimation()
            
            // 非系统链接模式：触发 VIP 功能拦截
            val feature = getString(R.string.ag_scan_vip_feature_subject)
            // The unlocked action opens the result sheet and resumes scanning only when that sheet
            // is closed.
            AGVipUtils.vipFunction(
                this,
                {
                    // 展示底部解析页面，关闭后恢复扫码
                    AGScanResultBottomSheetDialog.show(supportFragmentManager, parsedResult) {
                        resumeScanning()
                    }
                },
                100,
                feature,
                UnLockFunctionMode.All
            )
            // Returning here keeps the system-link handling below from also running for this
            // result.
            return
        }

        // For account-auth and cloud-ticket codes, AGScanUtils decides the ending:
        // onFinishScanning returns the text to the caller and closes the activity, and
        // onResumeScanning restarts the camera.
        isHandlingResult = true
        decoratedBarcodeView.pause()
        scanBoxView.stopScanAnimation()

        // 系统链接模式：交由 AGScanUtils 处理
        AGScanUtils.handleScanResult(
            activity = this,
            scanContent = text,
            barcodeFormat = format,
            onAuthSuccess = { returnSuccessResult(text, format) },
            onAuthFailure = { resumeScanning() },
        )
    }

    /**
     * Clears the handling flag first so the callback accepts frames again, then restarts preview,
     * animation and continuous decoding. Any exception here is swallowed, and the flag stays
     * cleared.
     */
    private fun resumeScanning() {
        try {
            isHandlingResult = false
            decoratedBarcodeView.resume()
            scanBoxView.startScanAnimation()
            decoratedBarcodeView.decodeContinuous(barcodeCallback)
        } catch (_: Exception) {}
    }

    /**
     * 返回扫码成功的结果给调用方
     */
    private fun returnSuccessResult(result: String, format: BarcodeFormat? = null) {
        // SCAN_RESULT carries the text and SCAN_RESULT_FORMAT the format name, using QR_CODE when
        // none is known; ag_auth_completed is always true.
        val intent = Intent().apply {
            putExtra("SCAN_RESULT", result)
            putExtra("SCAN_RESULT_FORMAT", (format ?: BarcodeFormat.QR_CODE).name)
            putExtra("ag_auth_completed", true)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * 扫码成功的震动反馈
     */
    private fun vibrateFeedback() {
        // Returns silently when there is no vibrator service or hardware. API 26 and later use a
        // 50 ms one-shot at default amplitude, and older versions use the deprecated 50 ms call.
        try {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
            if (vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(50)
                }
            }
        } catch (_: Exception) {}
    }

    // ==================================================================================
    // 手电筒自动感知
    // ==================================================================================

    private fun initLightSensor() {
        // Only looks the sensor up; listening starts in onResume and stops in onPause. A device
        // without a light sensor leaves lightSensor null, so nothing is ever registered.
        try {
            sensorManager = getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            lightSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)
        } catch (_: Exception) {}
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event ?: return
        if (event.sensor.type == Sensor.TYPE_LIGHT) {
            // For a light sensor, values[0] is the ambient light level in lux.
            val lux = event.values[0]
            // 光线极暗（< 5 lux）时提示用户开灯
            if (lux < 5f && !isTorchOn && !hasPromptedLowLight) {
                // Example: a 3.2 lux reading with the torch off and no earlier hint pulses the
                // button, while a later 1 lux reading does nothing because this flag stays set.
                hasPromptedLowLight = true
                // 用缩放动画高亮手电筒按钮
                llTorchToggle.animate()
                    .scaleX(1.15f).scaleY(1.15f)
                    .setDuration(280)
                    .withEndAction {
                        // The end action scales back to 1, so the pulse is 280 ms out and 280 ms
                        // back.
                        llTorchToggle.animate()
                            .scaleX(1f).scaleY(1f)
                            .setDuration(280)
                            .start()
                    }
                    .start()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    // ==================================================================================
    // Activity 生命周期
    // ==================================================================================

    override fun onResume() {
        super.onResume()
        // Decoding and the scan animation are re-armed only when no result is being handled, so
        // returning from a VIP or result screen mid-handling leaves decoding to resumeScanning.
        capture.onResume()
        if (!isHandlingResult) {
            scanBoxView.startScanAnimation()
            decoratedBarcodeView.decodeContinuous(barcodeCallback)
        }
        // 注册光线传感器（手电筒自动感知）
        lightSensor?.let {
            sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onPause() {
        // Switches the torch off when leaving and updates the UI directly rather than waiting for
        // the torch callback.
        if (isTorchOn) {
            decoratedBarcodeView.setTorchOff()
            updateTorchUi(false)
        }
        capture.onPause()
        scanBoxView.stopScanAnimation()
        // 注销光线传感器
        sensorManager?.unregisterListener(this)
        super.onPause()
    }

    override fun onDestroy() {
        // Releases CaptureManager before the activity is torn down.
        capture.onDestroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets CaptureManager save its state, which initializeFromIntent reads back from
        // savedInstanceState in onCreate.
        capture.onSaveInstanceState(outState)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Forwards permission results to CaptureManager before the default handling runs.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults)
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The barcode view gets first chance at key events; only keys it does not consume reach the
     * default activity handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 优先交给扫码视图处理按键
        return decoratedBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }
}
