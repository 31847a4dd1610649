package com.norbelia.total.utils

import android.widget.Toast
import androidx.annotation.StringRes
import com.norbelia.total.AGBase

/**
 * Toast 工具 (application context).
 */
object ToastUtils {

    fun showShort(msg: String?) = Toast.makeText(AGBase.mContext, msg, Toast.LENGTH_SHORT).show()

    fun showShort(@StringRes resId: Int) = showShort(AGBase.mContext.getString(resId))

    fun showLong(msg: String?) = Toast.makeText(AGBase.mContext, msg, Toast.LENGTH_LONG).show()

    fun showLong(@StringRes resId: Int) = showLong(AGBase.mContext.getString(resId))
}
