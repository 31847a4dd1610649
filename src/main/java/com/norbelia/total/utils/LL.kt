/*
 * Wraps android.util.Log: the one-argument overloads log under the fixed tag "LL", and a null
 * message is logged as "null".
 */
package com.norbelia.total.utils

import android.util.Log

/**
 * 日志工具: android.util.Log with a default tag.
 */
object LL {
    private const val TAG = "LL"

    fun d(msg: Any?) = d(TAG, msg)

    fun d(tag: String, msg: Any?) {
        Log.d(tag, msg.toString())
    }

    fun i(msg: Any?) = i(TAG, msg)

    fun i(tag: String, msg: Any?) {
        Log.i(tag, msg.toString())
    }

    fun w(msg: Any?) = w(TAG, msg)

    fun w(tag: String, msg: Any?) {
        Log.w(tag, msg.toString())
    }

    fun e(msg: Any?) = e(TAG, msg)

    /**
     * Only the error level takes a throwable, whose stack trace Log.e appends.
     */
    fun e(tag: String, msg: Any?, tr: Throwable? = null) {
        Log.e(tag, msg.toString(), tr)
    }
}
