// Stand-in for QuadFlask colorpicker (com.flask.colorpicker): the positive-button callback with the picked colour.
package com.flask.colorpicker.builder

import android.content.DialogInterface

fun interface ColorPickerClickListener {
    fun onClick(d: DialogInterface, lastSelectedColor: Int, allColors: Array<Int>)
}
