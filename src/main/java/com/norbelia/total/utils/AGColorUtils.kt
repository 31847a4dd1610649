/*
 * Opens a colour-picker dialog that starts at a given colour and, when OK is pressed, hands the
 * selected colour to onResult. Cancel just closes the dialog, with no callback.
 */
package com.norbelia.total.utils

import androidx.fragment.app.FragmentActivity
import com.norbelia.total.R
import com.flask.colorpicker.builder.ColorPickerDialogBuilder

object AGColorUtils {

    /**
     * lightColor defaults to color_main from the activity's resources.
     */
    fun onChooseLightBase(
        activity: FragmentActivity,
        lightColor: Int = activity.getColor(R.color.color_main),
        onResult: (which: Int) -> Unit
    ) {
        // The positive listener's second argument is the selected colour int, and that is all
        // onResult receives; allColors is dropped.
        ColorPickerDialogBuilder.with(activity)
            .setTitle(activity.getString(R.string.choose_color))
            .initialColor(lightColor)
            .showColorPreview(true)
            .density(10)
            .setPositiveButton(
                com.norbelia.total.R.string.ui_ok
            ) { dialog, which, allColors -> onResult(which) }
            .setNegativeButton(
                com.norbelia.total.R.string.ui_cancel,
                null
            )
            .build()
            .show()
    }
}
