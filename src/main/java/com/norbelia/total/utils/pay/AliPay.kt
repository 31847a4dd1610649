/*
 * Runs an Alipay order on a background thread and passes the outcome to PayHandler. payV2 blocks
 * until the payment finishes, so it runs off the calling thread. Its result is wrapped in a
 * Message with what 1001 and sent to the handler, which is built from the same activity and view
 * model.
 */
package com.norbelia.total.utils.pay

import android.app.Activity
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.hander.PayHandler
import com.norbelia.total.interfacee.IAppPay
import com.norbelia.total.utils.LL
import com.norbelia.total.viewmodel.AGUserViewModel

/**
 * 支付宝支付
 */
class AliPay(activity: Activity, agUserViewModel: AGUserViewModel) : IAppPay {

    private val TAG = "AliPay"
    private val agUserViewModel: AGUserViewModel = agUserViewModel
    private val mActivity = activity

    override fun pay(orderInfo: CourseSkuCodeDetail) {
        Thread {
            val payTask = PayTask(mActivity)
            // The second argument, true, asks the Alipay SDK to show its own loading indicator
            // while it works.
            val obj = payTask.payV2(orderInfo.courseSkuCode, true)
            LL.e(TAG, obj.toString())
            val msg = Message()
            msg.what = 1001
            msg.obj = obj
            handler.sendMessage(msg)
        }.start()

    }

    override fun result() {

    }

    private var handler = PayHandler(activity, agUserViewModel)
}
