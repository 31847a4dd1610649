package com.norbelia.total.view

import android.app.Activity
import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import com.norbelia.total.R

/**
 * Region picker of the address form: province, city and county. No region data set ships with the app, so the three
 * levels are typed in; OK with all three filled calls the listener.
 */
class CustomAddressPicker(private val activity: Activity) {

    class Region(val name: String)

    private var listener: ((Region, Region, Region) -> Unit)? = null

    fun setOnAddressPickedListener(listener: (province: Region, city: Region, county: Region) -> Unit) {
        this.listener = listener
    }

    fun show() {
        val pad = (20 * activity.resources.displayMetrics.density).toInt()
        val fields = listOf(R.string.address_province, R.string.address_city, R.string.address_county).map { hint ->
            EditText(activity).apply {
                setHint(hint)
                inputType = InputType.TYPE_CLASS_TEXT
                isSingleLine = true
            }
        }
        val box = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad / 2, pad, 0)
            fields.forEach { addView(it) }
        }
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.click_to_select)
            .setView(box)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val names = fields.map { it.text.toString().trim() }
                val empty = fields.firstOrNull { it.text.isNullOrBlank() }
                if (empty != null) {
                    empty.error = empty.hint
                } else {
                    listener?.invoke(Region(names[0]), Region(names[1]), Region(names[2]))
                    dialog.dismiss()
                }
            }
        }
        dialog.show()
    }
}
