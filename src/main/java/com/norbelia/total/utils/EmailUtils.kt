/*
 * Opens the system chooser so the user can send an email with a prefilled recipient, subject and
 * optional body.
 */
package com.norbelia.total.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.norbelia.total.R

/**
 * 邮箱工具类
 */
object EmailUtils {

    /**
     * 跳转系统邮箱APP发送邮件
     *
     * @param context    上下文
     * @param recipient  邮箱地址
     * @param subject    邮件主题
     * @param message    邮件内容
     */
    fun sendEmail(context: Context, recipient: String, subject: String, message: String = "") {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "text/plain"
        // EXTRA_EMAIL takes an array, so the single recipient is wrapped in one.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        // With the default empty message, no EXTRA_TEXT is added and the mail app starts with an
        // empty body.
        if (!TextUtils.isEmpty(message)) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, message)
        }
        // The chooser title comes from the choose_email string.
        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.choose_email)))
    }
}
