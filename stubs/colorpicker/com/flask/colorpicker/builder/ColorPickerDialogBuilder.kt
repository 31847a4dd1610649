// Stand-in for QuadFlask colorpicker (com.flask.colorpicker): builds an AlertDialog with a grid of colour swatches
// (density hues in light, full and dark shades, plus greys) and an optional preview; the positive button hands the
// picked colour to its ColorPickerClickListener.
package com.flask.colorpicker.builder

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout

class ColorPickerDialogBuilder private constructor(private val context: Context) {

    private val builder = AlertDialog.Builder(context)
    private var selectedColor = Color.WHITE
    private var showPreview = false
    private var density = 8

    fun setTitle(title: String): ColorPickerDialogBuilder = apply { builder.setTitle(title) }

    fun initialColor(initialColor: Int): ColorPickerDialogBuilder = apply { selectedColor = initialColor }

    fun showColorPreview(showPreview: Boolean): ColorPickerDialogBuilder = apply { this.showPreview = showPreview }

    fun density(density: Int): ColorPickerDialogBuilder = apply { this.density = density.coerceIn(2, 12) }

    fun setPositiveButton(textId: Int, onClickListener: ColorPickerClickListener): ColorPickerDialogBuilder = apply {
        builder.setPositiveButton(textId) { d, _ -> onClickListener.onClick(d, selectedColor, arrayOf(selectedColor)) }
    }

    fun setNegativeButton(textId: Int, onClickListener: DialogInterface.OnClickListener?): ColorPickerDialogBuilder =
        apply { builder.setNegativeButton(textId, onClickListener) }

    /**
     * Builds a grid of fixed HSV swatches plus a grey row. The library draws a colour wheel
     * instead, and there density sets how many colour circles the wheel has.
     */
    fun build(): AlertDialog {
        val dp = context.resources.displayMetrics.density
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val pad = (16 * dp).toInt()
            setPadding(pad, pad, pad, pad)
        }
        val preview = View(context).apply { setBackgroundColor(selectedColor) }
        if (showPreview) root.addView(preview, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (32 * dp).toInt()))
        val swatches = mutableListOf<View>()
        fun mark() = swatches.forEach { v ->
            (v.background as GradientDrawable).setStroke((if (v.tag == selectedColor) 3 * dp else 0f).toInt(), Color.BLACK)
        }
        val rows = listOf(0.4f to 1f, 1f to 1f, 1f to 0.6f).map { (sat, value) ->
            List(density) { i -> Color.HSVToColor(floatArrayOf(360f * i / density, sat, value)) }
        } + listOf(List(density) { i -> Color.HSVToColor(floatArrayOf(0f, 0f, i / (density - 1f))) })
        rows.forEach { colors ->
            val row = LinearLayout(context)
            colors.forEach { color ->
                val swatch = View(context).apply {
                    tag = color
                    background = GradientDrawable().apply { setColor(color) }
                    setOnClickListener {
                        selectedColor = color
                        preview.setBackgroundColor(color)
                        mark()
                    }
                }
                swatches += swatch
                row.addView(swatch, LinearLayout.LayoutParams(0, (32 * dp).toInt(), 1f).apply {
                    setMargins((2 * dp).toInt(), (2 * dp).toInt(), (2 * dp).toInt(), (2 * dp).toInt())
                })
            }
            root.addView(row)
        }
        mark()
        return builder.setView(root).create()
    }

    companion object {
        @JvmStatic
        fun with(context: Context): ColorPickerDialogBuilder = ColorPickerDialogBuilder(context)
    }
}
