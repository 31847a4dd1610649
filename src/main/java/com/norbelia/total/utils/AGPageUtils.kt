/*
 * Opens single app screens. Each helper builds an explicit Intent for one activity and starts it
 * with the caller's Context. Two of them attach one string extra, whose key must match what the
 * target activity reads. No flags are added, so starting from a non-Activity Context falls under
 * Android's rule that such starts need FLAG_ACTIVITY_NEW_TASK.
 */
package com.norbelia.total.utils

import android.content.Context
import android.content.Intent
import com.norbelia.total.activity.AGAiChatActivity
import com.norbelia.total.activity.AGFeedbackListActivity
import com.norbelia.total.activity.AGImagePreviewActivity
import com.norbelia.total.activity.VipOpenActivity
import com.norbelia.total.activity.integral.IntegralActivity
import com.norbelia.total.activity.integral.IntegralSystemActivity
import com.norbelia.total.activity.integral.WithDrawActivity
import com.norbelia.total.activity.integral.WithdrawHistoryActivity
import com.norbelia.total.activity.ui.activity.AGVideoPlayerActivity

object AGPageUtils {


    fun openVip(context: Context) {
        val intent = Intent(context, VipOpenActivity::class.java)
        context.startActivity(intent)
    }


    /**
     * Opens IntegralSystemActivity, the same screen as AGSettingPageUtils.openIntegral.
     */
    fun openExchangeGift(context: Context) {
        val intent = Intent(context, IntegralSystemActivity::class.java)
        context.startActivity(intent)
    }


    fun openWithDraw(context: Context) {
        val intent = Intent(context, WithDrawActivity::class.java)
        context.startActivity(intent)
    }


    fun enterWithDrawHistory(context: Context) {
        val intent = Intent(context, WithdrawHistoryActivity::class.java)
        context.startActivity(intent)
    }


    fun enterIntegralActivity(context: Context) {
        val intent = Intent(context, IntegralActivity::class.java)
        context.startActivity(intent)
    }

    /** The points-task page. */
    fun openIntegralTasks(context: Context) = enterIntegralActivity(context)

    /** The AI assistant chat screen. */
    fun openAI(context: Context) {
        val intent = Intent(context, AGAiChatActivity::class.java)
        context.startActivity(intent)
    }

    fun previewVideo(context: Context, uriStr: String) {
        val intent = Intent(context, AGVideoPlayerActivity::class.java)
        // Passed as a raw string under "uri"; AGVideoPlayerActivity must read the same key and do
        // any Uri parsing itself.
        intent.putExtra("uri", uriStr)
        context.startActivity(intent)
    }

    fun feedBackList(context: Context) {
        val intent = Intent(context, AGFeedbackListActivity::class.java)
        context.startActivity(intent)
    }

    fun previewImage(context: Context, url: String) {
        val intent = Intent(context, AGImagePreviewActivity::class.java)
        // Stored under "image_uri", a different key from previewVideo's "uri".
        intent.putExtra("image_uri", url)
        context.startActivity(intent)
    }
}
