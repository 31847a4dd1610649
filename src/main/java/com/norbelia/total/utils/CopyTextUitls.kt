/*
 * Puts a string on the system clipboard through the ClipboardManager text property.
 */
package com.norbelia.total.utils

import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils

class CopyTextUitls {

    companion object{
        fun copyTextToBoard(context: Context, string:String){
            // An empty string returns early, leaving the current clipboard contents untouched.
            if (TextUtils.isEmpty(string)) {
                return
            }
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.text = string
        }
    }


}
