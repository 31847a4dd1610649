/*
 * Carries the gallery screen's look through an Intent as a Parcelable. The nested
 * MaterialTextConfig is flattened into the same parcel, so both directions must keep one order:
 * text, padding, text colour, then the three button ints.
 */
package com.norbelia.total.image.material.args

import android.os.Parcel
import android.os.Parcelable

/** The material gallery screen's look: its title, and the colour of the confirm button and its text. */
class MaterialGalleryConfig(
    val titleConfig: MaterialTextConfig = MaterialTextConfig(),
    val titleButton: Int = 0xFF1E88E5.toInt(),
    val titleButtonDrawables: Int = 0xFF1E88E5.toInt(),
    val titleButtonTextColor: Int = 0xFFFFFFFF.toInt(),
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(titleConfig.text)
        dest.writeFloat(titleConfig.padding)
        dest.writeInt(titleConfig.textColor)
        dest.writeInt(titleButton)
        dest.writeInt(titleButtonDrawables)
        dest.writeInt(titleButtonTextColor)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MaterialGalleryConfig> {
        /**
         * Reads back in write order; a null title text becomes an empty string.
         */
        override fun createFromParcel(p: Parcel) = MaterialGalleryConfig(
            MaterialTextConfig(p.readString().orEmpty(), p.readFloat(), p.readInt()), p.readInt(), p.readInt(), p.readInt()
        )

        override fun newArray(size: Int): Array<MaterialGalleryConfig?> = arrayOfNulls(size)
    }
}

/**
 * Title text, padding and colour for the gallery toolbar. The colour defaults to opaque white,
 * which MaterialGalleryActivity also uses to tint the back icon.
 */
class MaterialTextConfig(val text: String = "", val padding: Float = 0f, val textColor: Int = 0xFFFFFFFF.toInt())
