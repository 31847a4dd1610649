/*
 * Opens a gallery activity as soon as a Gallery is constructed. init builds an Intent for clz and
 * stores GalleryCompatArgs, which hold the configs and an optional Parcelable, in its extras as a
 * Bundle. It then launches the Intent through the caller's ActivityResultLauncher, so the result
 * reaches that launcher's callback. startGallery only wraps the arguments and constructs the
 * instance.
 */
package com.norbelia.total.image.compat

import android.content.Intent
import android.os.Parcelable

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity

import com.norbelia.total.image.gallery.args.GalleryConfigs

import develop.file.gallery.compat.activity.args.GalleryCompatArgs

open class Gallery(
    private val activity: FragmentActivity,
    private val args: GalleryCompatArgs,
    private val clz: Class<*>,
    businessLauncher: ActivityResultLauncher<Intent>
) {
    companion object {
        fun startGallery(
            activity: FragmentActivity,
            configs: GalleryConfigs = GalleryConfigs(),
            customParcelable: Parcelable? = null,
            clz: Class<*>,
            businessLauncher: ActivityResultLauncher<Intent>
        ): Gallery {
            return Gallery(
                activity, GalleryCompatArgs(
                    configs, customParcelable
                ),
                clz,
                businessLauncher
            )
        }
    }


    init {
        // The launcher must already be registered when this constructor runs.
        businessLauncher.launch(launchIntent())
    }

    private fun launchIntent() =
        Intent(activity, clz)
            .also {
                it.putExtras(GalleryCompatArgs.toBundle(args))
            }

}
