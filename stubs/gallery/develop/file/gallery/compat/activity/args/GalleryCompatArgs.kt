// Stand-in for the Album gallery library (develop.file.gallery): the launch arguments of a gallery screen, which travel
// as intent extras, so the configs object has to be Parcelable.
package develop.file.gallery.compat.activity.args

import android.os.Bundle
import android.os.Parcelable

class GalleryCompatArgs(val configs: Parcelable, val customParcelable: Parcelable?) {

    companion object {
        const val KEY_CONFIGS = "develop.file.gallery.configs"
        const val KEY_CUSTOM = "develop.file.gallery.custom"

        @JvmStatic
        fun toBundle(args: GalleryCompatArgs): Bundle = Bundle().apply {
            putParcelable(KEY_CONFIGS, args.configs)
            putParcelable(KEY_CUSTOM, args.customParcelable)
        }
    }
}
