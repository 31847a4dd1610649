package com.norbelia.total.image.sample.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** Container of the gallery sample's radio choices (layout simple_activity_main). */
class RadioGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
