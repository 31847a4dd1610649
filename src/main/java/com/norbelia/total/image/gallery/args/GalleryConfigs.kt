package com.norbelia.total.image.gallery.args

import android.os.Parcel
import android.os.Parcelable
import com.norbelia.total.image.gallery.entity.ScanEntity

/**
 * What a gallery screen scans and how it lets the user pick. [type] holds MediaStore media types (1 image, 3 video),
 * [sort] is (direction, column). [radio] picks one file only, and with [radioFinish] that pick returns at once.
 */
class GalleryConfigs(
    val select: ArrayList<ScanEntity> = ArrayList(),
    val type: List<Int> = listOf(1),
    val sort: Pair<String, String> = "DESC" to "date_modified",
    val hideCamera: Boolean = false,
    val allBucket: Boolean = true,
    val radio: Boolean = false,
    val radioFinish: Boolean = false,
    val maxCount: Int = 9,
    val fileConfig: FileConfig = FileConfig(),
    val gridConfig: GridConfig = GridConfig(),
    val cameraConfig: CameraConfig = CameraConfig(),
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(select)
        dest.writeIntArray(type.toIntArray())
        dest.writeString(sort.first)
        dest.writeString(sort.second)
        dest.writeBooleanArray(booleanArrayOf(hideCamera, allBucket, radio, radioFinish))
        dest.writeInt(maxCount)
        fileConfig.write(dest)
        dest.writeInt(gridConfig.size)
        dest.writeInt(gridConfig.spacing)
        dest.writeString(cameraConfig.title)
        dest.writeFloat(cameraConfig.barHeight)
        dest.writeInt(cameraConfig.iconCheck)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GalleryConfigs> {
        override fun createFromParcel(p: Parcel): GalleryConfigs {
            val select = ArrayList<ScanEntity>().also { p.readTypedList(it, ScanEntity.CREATOR) }
            val type = p.createIntArray()!!.toList()
            val sort = p.readString().orEmpty() to p.readString().orEmpty()
            val flags = p.createBooleanArray()!!
            return GalleryConfigs(
                select, type, sort, flags[0], flags[1], flags[2], flags[3], p.readInt(),
                fileConfig = FileConfig.read(p),
                gridConfig = GridConfig(p.readInt(), p.readInt()),
                cameraConfig = CameraConfig(p.readString().orEmpty(), p.readFloat(), p.readInt()),
            )
        }

        override fun newArray(size: Int): Array<GalleryConfigs?> = arrayOfNulls(size)
    }
}

/** Where a photo taken from the gallery goes: [mediaDir] (a public directory name), [fileName].[ext]. */
class FileConfig(
    val mediaDir: String = "Pictures",
    val downLoadDir: String = "Download",
    val fileName: String = "",
    val ext: String? = "jpg",
    val ownerAuthority: String = "",
) {
    internal fun write(dest: Parcel) {
        listOf(mediaDir, downLoadDir, fileName, ext, ownerAuthority).forEach { dest.writeString(it) }
    }

    internal companion object {
        fun read(p: Parcel) = FileConfig(
            p.readString().orEmpty(), p.readString().orEmpty(), p.readString().orEmpty(), p.readString(), p.readString().orEmpty()
        )
    }
}

/** Grid columns and the gap between cells in dp. */
class GridConfig(val size: Int = 3, val spacing: Int = 1)

/** The camera cell: its label, the label's text size, and the check icon drawn on picked cells. */
class CameraConfig(val title: String = "", val barHeight: Float = 16f, val iconCheck: Int = 0)
