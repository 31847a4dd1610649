/*
 * Turns a gallery screen's ActivityResult into listener calls. A non-OK result, or one without an
 * Intent, becomes onGalleryCancel; anything else becomes onGalleryResources with the list read
 * under KEY_RESULT.
 */
package com.norbelia.total.image.compat.extensions.callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.IntentCompat
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.sample.callbacks.SimpleGalleryListener

/** Reads a gallery screen's result (the picked files under [KEY_RESULT]) and hands it to [listener]. */
class GalleryResultCallback(private val listener: SimpleGalleryListener) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val data = result.data
        if (result.resultCode != Activity.RESULT_OK || data == null) {
            listener.onGalleryCancel()
            return
        }
        // An OK result whose Intent lacks the extra still counts as a pick and is delivered as an
        // empty list, not as a cancel.
        listener.onGalleryResources(
            IntentCompat.getParcelableArrayListExtra(data, KEY_RESULT, ScanEntity::class.java) ?: arrayListOf()
        )
    }

    companion object {
        /**
         * MaterialGalleryActivity writes its result under this same key.
         */
        const val KEY_RESULT = "com.norbelia.total.image.gallery.result"
    }
}
