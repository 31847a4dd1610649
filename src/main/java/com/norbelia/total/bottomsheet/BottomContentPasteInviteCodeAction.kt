/*
 * Reads the clipboard's first item and, if it holds a six-character invite code, passes it to the
 * setter; otherwise nothing changes.
 */
package com.norbelia.total.bottomsheet

import android.content.ClipboardManager
import android.content.Context

internal class BottomContentPasteInviteCodeAction(
    private val context: Context,
    private val setInviteCode: (String) -> Unit,
) {
    operator fun invoke() {
        try {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clip = cm?.primaryClip?.getItemAt(0)?.text?.toString()?.trim() ?: ""
            if (clip.isNotEmpty()) {
                val regex = Regex("【([A-HJ-NP-Z2-9]{6})】|([A-HJ-NP-Z2-9]{6})")
                val match = regex.find(clip)
                // For 【AB3CDE】, group 0 has eight characters, so group 1 "AB3CDE" is taken; a bare
                // AB3CDE matches group 0.
                val code = match?.groupValues?.firstOrNull { it.length == 6 }.orEmpty()
                if (code.isNotEmpty()) setInviteCode(code.uppercase())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
