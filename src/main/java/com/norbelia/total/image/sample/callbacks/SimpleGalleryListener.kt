package com.norbelia.total.image.sample.callbacks

import android.content.Context
import com.norbelia.total.image.gallery.entity.ScanEntity

/** A gallery result listener that passes the picked files to [onResources]; a cancelled pick is ignored. */
open class SimpleGalleryListener(
    protected val context: Context,
    private val onResources: (List<ScanEntity>) -> Unit
) {
    open fun onGalleryResources(entities: List<ScanEntity>) {
        onResources(entities)
    }

    open fun onGalleryCancel() {}
}
