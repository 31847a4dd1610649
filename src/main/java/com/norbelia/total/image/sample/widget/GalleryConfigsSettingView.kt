package com.norbelia.total.image.sample.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** Container of the gallery sample's configuration rows (layout simple_activity_main). */
class GalleryConfigsSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }
}
