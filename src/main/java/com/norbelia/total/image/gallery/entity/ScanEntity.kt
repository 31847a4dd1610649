/*
 * Carries one media file between screens as a Parcelable. writeToParcel and createFromParcel must
 * keep the same field order: the Uri, then three longs, three strings, the pick order, and two
 * flags written as ints.
 */
package com.norbelia.total.image.gallery.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/** One media file found by a gallery scan or picked by the system picker; [selected] is its 1-based pick order (0: not picked). */
data class ScanEntity(
    val uri: Uri,
    val id: Long,
    val size: Long,
    val dateAdded: Long,
    val bucketDisplayName: String,
    val mimeType: String,
    val name: String,
    val selected: Int,
    val isPhoto: Boolean,
    val isVideo: Boolean,
) : Parcelable {

    /**
     * A field added here must be read at the matching place in createFromParcel, or every later
     * field is read shifted.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeLong(id)
        dest.writeLong(size)
        dest.writeLong(dateAdded)
        dest.writeString(bucketDisplayName)
        dest.writeString(mimeType)
        dest.writeString(name)
        dest.writeInt(selected)
        dest.writeInt(if (isPhoto) 1 else 0)
        dest.writeInt(if (isVideo) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ScanEntity> {
        /**
         * Null strings come back as empty strings, and each boolean is restored by comparing its
         * int with 1.
         */
        override fun createFromParcel(p: Parcel): ScanEntity = ScanEntity(
            p.readParcelable(Uri::class.java.classLoader)!!, p.readLong(), p.readLong(), p.readLong(),
            p.readString().orEmpty(), p.readString().orEmpty(), p.readString().orEmpty(), p.readInt(),
            p.readInt() == 1, p.readInt() == 1
        )

        override fun newArray(size: Int): Array<ScanEntity?> = arrayOfNulls(size)
    }
}
