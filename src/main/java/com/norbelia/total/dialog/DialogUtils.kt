/*
 * Shows a bottom-sheet exit dialog and sets how such sheets open and close. exitDialog inflates
 * the layout, shows or hides the full-screen-ad and about rows by its flags and the Pangolin ad
 * constant, loads a banner into the sheet, and wires each row to an action that also dismisses the
 * sheet. Only after setContentView and show does it call setBottomSheetBehavior, which needs the
 * content view to already sit inside the sheet's container.
 */
package com.norbelia.total.dialog

import android.app.Activity
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.norbelia.ads.utils.AnguoAds
import com.norbelia.total.R
import com.norbelia.total.common.ApiConstant
import com.norbelia.total.utils.SettingUtils
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

object DialogUtils {

    fun exitDialog(activity: Activity, isShowFull: Boolean, shareClick: View.OnClickListener?, isAboutShow: Boolean) {
        val dialog = BottomSheetDialog(activity)
        val view = View.inflate(activity, R.layout.anguo_dialog_action, null)
        val rlActionOk = view.findViewById<RelativeLayout>(R.id.rl_action_ok)
        val rlFull = view.findViewById<RelativeLayout>(R.id.rl_da_dev_showfull)
        // Visible only when the caller asks for it and the Pangolin ad flag is on; true with false
        // gives GONE.
        rlFull.visibility = if (isShowFull && ApiConstant.INIT_AD_APPID_PANGOLIN) View.VISIBLE else View.GONE
        val rl5Star = view.findViewById<RelativeLayout>(R.id.rl_da_about)
        rl5Star.visibility = if (!isAboutShow) View.GONE else View.VISIBLE
        val rlShare = view.findViewById<RelativeLayout>(R.id.rl_da_share)
        rl5Star.setOnClickListener { v: View? ->
            SettingUtils.openAbout(activity)
            dialog.dismiss()
        }
        rlFull.setOnClickListener { v: View? ->
            AnguoAds.loadExcitationFullAD(activity)
            dialog.dismiss()
        }

        val fl = view.findViewById<FrameLayout>(R.id.fl_adc_ad)
        AnguoAds.showBannerAd(
            activity, fl, "", 16
        )
        // With the Pangolin flag off the activity finishes at once. Otherwise the SDK may show an
        // install prompt, and the activity then finishes from onExitInstall, or at once if no
        // prompt was shown (false) or there is no ad manager.
        rlActionOk.setOnClickListener { v: View? ->
            if (!ApiConstant.INIT_AD_APPID_PANGOLIN) {
                activity.finish();
                dialog.dismiss()
                return@setOnClickListener
            }
            TTAdSdk.getAdManager()?.let { itad ->
                (itad.tryShowInstallDialogWhenExit(activity, object : ExitInstallListener {
                    override fun onExitInstall() {
                        activity.finish()
                    }
                })).let { itst ->
                    if (!itst) {
                        activity.finish()
                    }
                }
            } ?: activity.finish()
            dialog.dismiss()
        }
        // A caller-supplied listener replaces the default share action, and this code then does
        // not dismiss the sheet for it.
        if (shareClick == null) {
            rlShare.setOnClickListener { v: View? ->
                SettingUtils.shareMyApp(activity)
                dialog.dismiss()
            }
        } else {
            rlShare.setOnClickListener(shareClick)
        }
        dialog.setContentView(view)
        dialog.show()
        setBottomSheetBehavior(dialog, view, BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * view must already be the dialog's content, since its parent is cast to View and must carry a
     * BottomSheetBehavior. level is a state such as STATE_EXPANDED. Each call adds another
     * callback, which cancels the dialog once the sheet is swiped to STATE_HIDDEN.
     */
    fun setBottomSheetBehavior(dialog: BottomSheetDialog, view: View, level: Int) {
        val parent: ViewParent = view.parent
        val mBehavior: BottomSheetBehavior<*> =
            BottomSheetBehavior.from((parent) as View)
        mBehavior.state = level
        mBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.cancel()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

}
