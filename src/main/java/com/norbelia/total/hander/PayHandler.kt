/*
 * Handles payment-result messages on a Handler bound to the looper of the thread that creates it.
 * A message with what 1001 carries a string map in obj, which PayResult wraps. Status "9000" shows
 * a success toast and asks agUserViewModel to refresh the user info, "6001" shows a failure toast,
 * and any other status is only logged. The activity is held weakly, so messages that arrive after
 * it has been collected are dropped.
 */
package com.norbelia.total.hander

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message

import com.norbelia.total.bean.PayResult
import com.norbelia.total.utils.DeviceUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.viewmodel.AGUserViewModel
import com.hjq.toast.Toaster

import java.lang.ref.WeakReference

internal class PayHandler(activity: Activity, private val agUserViewModel: AGUserViewModel) :
    Handler() {
    private var activityWeakReference: WeakReference<Activity>? = null
    private val TAG = "PayHandler"

    init {
        activityWeakReference = WeakReference(activity)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        val activity = activityWeakReference!!.get() ?: return
        when (msg.what) {
            1001 -> {
                // The cast is unchecked: an obj that is not a Map throws ClassCastException, and
                // the value types are only checked when read.
                @Suppress("UNCHECKED_CAST") val resultMap = msg.obj as Map<String, String>
                val payResult = PayResult(resultMap)
                val resultInfo = payResult.result
                val resultStatus = payResult.resultStatus
                LL.e(TAG, "result:$resultInfo")
                LL.e(TAG, "resultStatus:$resultStatus")
                LL.e(TAG, "resultStatus:$payResult")
                // 判断resultStatus 为9000则代表支付成功
                if (resultStatus == "9000") {
                    Toaster.show(com.norbelia.total.R.string.pay_success)
                    val uniqueDeviceId = DeviceUtils.getUniqueDeviceId(activity)
                    val pkg = activity.packageName
                    //刷新用户信息
                    agUserViewModel.getUserInfo {
                    }

                } else if (resultStatus == "6001") {
                    Toaster.show(com.norbelia.total.R.string.pay_failed)
                }
            }
            else -> {
            }
        }
    }
}
