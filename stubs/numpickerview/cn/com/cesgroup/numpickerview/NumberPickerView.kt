// Stand-in for NumberPickerView (cn.com.cesgroup.numpickerview): a "−  number  +" row kept between the minimum and the
// smaller of the maximum and the inventory; a step or entry out of bounds calls the matching warning and is held back.
package cn.com.cesgroup.numpickerview

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

class NumberPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnInputNumberListener {
        fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
        fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
        fun afterTextChanged(s: Editable?)
    }

    interface OnClickInputListener {
        fun onWarningForInventory(inventory: Int)
        fun onWarningMinInput(miniStock: Int)
        fun onWarningMaxInput(miniStock: Int)
    }

    private var minNum = 1
    private var maxNum = Int.MAX_VALUE
    private var stock = Int.MAX_VALUE
    private var inputListener: OnInputNumberListener? = null
    private var clickListener: OnClickInputListener? = null
    private var settingText = false

    private val input = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER
        gravity = Gravity.CENTER
        minEms = 2
        setText(minNum.toString())
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(button("−") { step(-1) })
        addView(input)
        addView(button("+") { step(1) })
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                inputListener?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                inputListener?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                inputListener?.afterTextChanged(s)
                val typed = s?.toString()?.toIntOrNull() ?: return
                if (settingText) return
                val bounded = bounded(typed)
                if (bounded != typed) setNumber(bounded)
            }
        })
    }

    private fun button(label: String, onClick: () -> Unit) = TextView(context).apply {
        text = label
        textSize = 20f
        gravity = Gravity.CENTER
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, 0, pad, 0)
        setOnClickListener { onClick() }
    }

    /** Returns value if it is in bounds; otherwise reports the bound it crossed and returns that bound. */
    private fun bounded(value: Int): Int = when {
        value < minNum -> minNum.also { clickListener?.onWarningMinInput(it) }
        value > stock -> stock.also { clickListener?.onWarningForInventory(it) }
        value > maxNum -> maxNum.also { clickListener?.onWarningMaxInput(it) }
        else -> value
    }

    private fun step(delta: Int) {
        val current = input.text.toString().toIntOrNull() ?: minNum
        val next = current + delta
        if (bounded(next) == next) setNumber(next)
    }

    private fun setNumber(value: Int) {
        settingText = true
        input.setText(value.toString())
        input.setSelection(input.text.length)
        settingText = false
    }

    fun setCurrentNum(currentNum: Int): NumberPickerView = apply { setNumber(currentNum) }

    fun setMinDefaultNum(minDefaultNum: Int): NumberPickerView = apply { minNum = minDefaultNum }

    fun setMaxValue(maxValue: Int): NumberPickerView = apply { maxNum = maxValue }

    fun setCurrentInventory(inventory: Int): NumberPickerView = apply { stock = inventory }

    fun setOnInputNumberListener(listener: OnInputNumberListener): NumberPickerView = apply { inputListener = listener }

    fun setmOnClickInputListener(listener: OnClickInputListener): NumberPickerView = apply { clickListener = listener }
}
