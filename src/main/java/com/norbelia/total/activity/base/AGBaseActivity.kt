/*
 * Base screen that picks a theme and system-bar handling from actionBarAndStatusBar, recreates
 * itself on EventBus language-change events, and owns one loading dialog. onCreate applies the
 * theme before super.onCreate and the bar style after it. onResume either pads a subclass-supplied
 * view by the window insets or hides the bars for FullScreen. The EventBus registration made in
 * onCreate is undone in onDestroy. showLoading, dismissLoading and isShowing all work on the
 * single mLoadingDialog field.
 */
package com.norbelia.total.activity.base

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.norbelia.total.R
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.bean.EventbusParam
import com.norbelia.total.channel.UmUtilsServiceImpl
import com.norbelia.total.view.loading.LoadingDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class AGBaseActivity : AppCompatActivity() {

    private val TAG = "AGBaseActivity"
    /**
     * Subclasses override this to choose a style. It is read before super.onCreate by setUIState,
     * then by myEnableEdgeToEdge, and again on every onResume.
     */
    open val actionBarAndStatusBar: ActionBarAndStatusBar = ActionBarAndStatusBar.NoActionBar
    /**
     * When a subclass supplies a view, onResume pads it by the insets unless the style is
     * FullScreen. When it is null, no insets listener is installed.
     */
    protected open val edgeToEdgeFlexView: View? = null
    /**
     * Non-null from showLoading until dismissLoading closes a visible dialog or onDestroy clears
     * it.
     */
    private var mLoadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // setTheme only takes effect if it runs before super.onCreate inflates any views, so this
        // call must stay ahead of it.
        setUIState(actionBarAndStatusBar)
        super.onCreate(savedInstanceState)
        myEnableEdgeToEdge()
        // Pairs with unregister in onDestroy, so each created instance is registered exactly once.
        EventBus.getDefault().register(this)
    }

    /**
     * 语言变更事件处理，需要重建Activity
     */
    @Subscribe
    fun onLanguageChanged(msg: EventbusParam.LanguageChanged) {
        // recreate runs onDestroy and then onCreate, which unregisters and re-registers this
        // screen with EventBus and applies the theme again.
        recreate()
    }

    override fun onResume() {
        super.onResume()
        // There are four cases. A view with a non-FullScreen style gets an insets listener, and a
        // FullScreen style hides the bars whether or not a view exists. With no view and a
        // non-FullScreen style, nothing is done.
        edgeToEdgeFlexView?.let { view ->
            if (actionBarAndStatusBar != ActionBarAndStatusBar.FullScreen) {
                applyInsetsToRoot(view)
            } else {
                makeStatusBarTransparent()
            }
        } ?: run {
            if (actionBarAndStatusBar == ActionBarAndStatusBar.FullScreen) {
                makeStatusBarTransparent()
            }
        }
        UmUtilsServiceImpl.onResume(this)
    }

    private fun enableImmersiveMode() {
        val window = window
        var decorView = window.decorView
        // The layout flags let content draw under the bars, the hide flags remove the status and
        // navigation bars, and sticky immersive makes a swipe show them only briefly.
        val uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        decorView.systemUiVisibility = uiOptions
    }

    private fun setUIState(actionBarAndStatusBar: ActionBarAndStatusBar) {
        when (actionBarAndStatusBar) {
            ActionBarAndStatusBar.FullScreen -> {
                setTheme(R.style.AGNoBarTheme)
                // API 30 and later use setDecorFitsSystemWindows. Older versions fall back to the
                // legacy visibility flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.setDecorFitsSystemWindows(false)
                } else {
                    enableImmersiveMode()
                }
            }

            ActionBarAndStatusBar.NoActionBar -> {
                setTheme(R.style.LibTheme)
            }

            ActionBarAndStatusBar.WhiteActionBar -> {
                setTheme(R.style.WhiteTextActionBar)
            }

            ActionBarAndStatusBar.ActionMainBar -> {
                setTheme(R.style.AGAppMainTheme)
            }

            ActionBarAndStatusBar.AppWhiteNoActionBar -> {
                setTheme(R.style.AppWhiteNoActionBar)
            }

            ActionBarAndStatusBar.AGAppBar -> {
                setTheme(R.style.AGAppTheme)
            }

            // No setTheme call here, so the theme declared for the activity stays in effect.
            ActionBarAndStatusBar.None -> {}
        }
    }

    private fun makeStatusBarTransparent() {
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        // The bars stay hidden and reappear temporarily only when the user swipes from a screen
        // edge.
        insetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }


    /**
     * Replaces any earlier insets listener on rootView. For example, with the keyboard open (ime
     * bottom 800) and a navigation bar of 48, the bottom padding is 800; with the keyboard closed
     * (ime 0), it is 48.
     */
    protected fun applyInsetsToRoot(rootView: View) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            var systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Keep the content above whichever is taller: the keyboard or the navigation bar
            val desiredBottom = maxOf(insets.bottom, systemBars.bottom)

            v.setPadding(systemBars.left, systemBars.top, systemBars.right, desiredBottom)


            // Returning CONSUMED stops the insets from reaching rootView's children, so they are
            // not padded a second time.
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun myEnableEdgeToEdge() {
        // FullScreen hides the bars; every other style goes through noneStyle.
        when (actionBarAndStatusBar) {
            ActionBarAndStatusBar.FullScreen -> {
                fullStyle()
            }

            ActionBarAndStatusBar.NoActionBar -> {
                noneStyle()
            }

            ActionBarAndStatusBar.WhiteActionBar -> {
                noneStyle()
            }

            ActionBarAndStatusBar.ActionMainBar -> {
                noneStyle()
            }

            ActionBarAndStatusBar.AppWhiteNoActionBar -> {
                noneStyle()
            }

            ActionBarAndStatusBar.AGAppBar -> {
                noneStyle()
            }

            ActionBarAndStatusBar.None -> {
                noneStyle()
            }
        }
    }

    /**
     * Content draws behind the bars while the status bar stays visible on API 30 and later.
     * Setting isAppearanceLightStatusBars to false gives light status-bar icons, suited to a dark
     * background.
     */
    private fun noneStyle() {
        // Enable edge-to-edge
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Show the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.show(WindowInsets.Type.statusBars())
        }
        // Set status bar icon color
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            false
    }

    /**
     * Hiding only happens on API 30 and later; below that, setUIState has already hidden the bars
     * through enableImmersiveMode.
     */
    private fun fullStyle() {
        // Hide the system bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.systemBars())
        }
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            false
    }


    override fun onPause() {
        super.onPause()
        UmUtilsServiceImpl.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // dismissLoading skips a finishing screen, so the dialog is closed here directly.
        mLoadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        mLoadingDialog = null
        // Undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this)
    }

    open fun showLoading() {
        showLoading(null)
    }

    /**
     * A dialog that is already showing has only its text updated, and only when the text differs;
     * TextUtils.equals treats two nulls as equal. Otherwise, including when a dialog exists but is
     * hidden, a new dialog is built and replaces the field.
     */
    open fun showLoading(loadingText: String?) {
        val loadingDialog = mLoadingDialog
        if (loadingDialog != null && loadingDialog.isShowing) {
            val loadingDialogText: TextView? =
                loadingDialog.findViewById(R.id.loading_dialog_text)
            if (!TextUtils.equals(loadingDialogText?.text, loadingText)) {
                loadingDialogText?.text = loadingText
                loadingDialogText?.invalidate()
                loadingDialogText?.requestLayout()
            }
        } else {
            mLoadingDialog = LoadingDialog.Build(this@AGBaseActivity)
                .loadingText(loadingText)
                .build()
            mLoadingDialog?.show()
        }
    }

    /**
     * Resolves the string resource and uses the String overload, so the same reuse rules apply.
     */
    open fun showLoading(@StringRes loadingText: Int) {
        showLoading(getString(loadingText))
    }

    open fun dismissLoading() {
        // While finishing, nothing is dismissed and the field is kept; onDestroy then closes the
        // dialog. A dialog that is not showing is also kept.
        if (!isFinishing) {
            mLoadingDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                    mLoadingDialog = null
                }
            }
        }
    }

    /**
     * A screen's own title for page tracking; null lets the tracker fall back to other sources.
     */
    open fun getPageTitle(): String? = null

    /**
     * True only when a dialog exists and is currently showing.
     */
    open fun isShowing(): Boolean {
        mLoadingDialog?.let {
            if (it.isShowing) {
                return true
            }
        }
        return false
    }


}
