/*
 * Runs the gallery screen. onCreate reads GalleryConfigs and MaterialGalleryConfig from the
 * Intent, falling back to defaults, builds a toolbar with a confirm button above a RecyclerView
 * grid, and scans MediaStore into items. Taps on file cells go through toggle, which edits picked
 * and refreshes the grid and the confirm label. The camera cell goes through openCamera, which
 * reserves a MediaStore row and launches a capture app. Every exit that carries files passes
 * through finishWith, which renumbers the pick order and sets the result.
 */
package com.norbelia.total.image.material.activity

import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norbelia.total.R
import com.norbelia.total.image.compat.extensions.callbacks.GalleryResultCallback
import com.norbelia.total.image.compat.widget.GalleryImageView
import com.norbelia.total.image.gallery.args.GalleryConfigs
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.material.args.MaterialGalleryConfig
import com.norbelia.total.image.picker.AGPhotoPicker
import develop.file.gallery.compat.activity.args.GalleryCompatArgs

/**
 * The app's media picker: scans MediaStore for the configured media types, shows them in a grid (with a camera cell
 * first unless hidden) and returns the picked files, in pick order, under GalleryResultCallback.KEY_RESULT.
 */
class MaterialGalleryActivity : AppCompatActivity() {

    /**
     * Set once in onCreate. scan, toggle, openCamera and the adapter all read it.
     */
    private lateinit var configs: GalleryConfigs
    private lateinit var ui: MaterialGalleryConfig
    /**
     * Scanned files in query order. Grid position p maps to items[p - camera].
     */
    private val items = ArrayList<ScanEntity>()
    /**
     * Files picked so far, in tap order. They are matched to scanned items by uri, not by
     * identity, so entries from configs.select also count as picked.
     */
    private val picked = ArrayList<ScanEntity>()
    private lateinit var confirm: TextView
    private lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    /**
     * Set only while a capture is running, so the result callback knows which MediaStore row to
     * keep or delete.
     */
    private var captureUri: Uri? = null

    /**
     * Registered as a field initializer, before the activity starts, as the Activity Result API
     * expects.
     */
    private val capture = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = captureUri ?: return@registerForActivityResult
        // Cleared before acting, so a repeated callback finds no uri and returns early.
        captureUri = null
        if (result.resultCode == RESULT_OK) {
            // A capture ends the screen at once with just that file; anything picked in the grid
            // is left out.
            finishWith(listOf(AGPhotoPicker.uriToScanEntity(this, uri)))
        } else {
            // A cancelled or failed capture removes the empty row that openCamera inserted.
            contentResolver.delete(uri, null, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives the default configs: images only, newest modified first, up to 9
        // picks.
        configs = IntentCompat.getParcelableExtra(intent, GalleryCompatArgs.KEY_CONFIGS, GalleryConfigs::class.java) ?: GalleryConfigs()
        ui = IntentCompat.getParcelableExtra(intent, GalleryCompatArgs.KEY_CUSTOM, MaterialGalleryConfig::class.java)
            ?: MaterialGalleryConfig()
        // Preselected files start the pick list, so their order is kept and the confirm button
        // starts active if there are any.
        picked.addAll(configs.select)
        val dp = resources.displayMetrics.density

        val toolbar = Toolbar(this).apply {
            setBackgroundColor(getColor(R.color.color_main))
            title = ui.titleConfig.text
            setTitleTextColor(ui.titleConfig.textColor)
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            navigationIcon?.setTint(ui.titleConfig.textColor)
            setNavigationOnClickListener { finish() }
        }
        confirm = TextView(this).apply {
            setTextColor(ui.titleButtonTextColor)
            setBackgroundColor(ui.titleButton)
            setPadding((12 * dp).toInt(), (6 * dp).toInt(), (12 * dp).toInt(), (6 * dp).toInt())
            // With nothing picked the tap does nothing; updateConfirm dims the button to show
            // this.
            setOnClickListener { if (picked.isNotEmpty()) finishWith(picked) }
        }
        toolbar.addView(confirm, Toolbar.LayoutParams(Gravity.END or Gravity.CENTER_VERTICAL).apply { marginEnd = (12 * dp).toInt() })

        val grid = RecyclerView(this).apply {
            // GridLayoutManager needs at least one span, so a size of 0 or less becomes 1.
            layoutManager = GridLayoutManager(this@MaterialGalleryActivity, configs.gridConfig.size.coerceAtLeast(1))
            // Spacing is in dp, e.g. 1 dp at density 3 is 3 px. This padding and each cell's
            // margin are both one gap, so the outer edge and the space between two cells are both
            // two gaps wide.
            val gap = (configs.gridConfig.spacing * dp).toInt()
            setPadding(gap, gap, gap, gap)
        }
        adapter = GridAdapter()
        grid.adapter = adapter
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // -1 is MATCH_PARENT. The toolbar is a fixed 56 dp high, and the grid takes the rest
            // through weight 1 with zero height.
            addView(toolbar, LinearLayout.LayoutParams(-1, (56 * dp).toInt()))
            addView(grid, LinearLayout.LayoutParams(-1, 0, 1f))
        })
        // Runs after the adapter is assigned because scan ends by notifying it. The query runs
        // here on the main thread.
        scan()
        updateConfirm()
    }

    private fun scan() {
        // An empty type list falls back to images only, so the IN clause is never empty.
        val types = configs.type.ifEmpty { listOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) }
        // One ? placeholder per type, bound to the args below. Types [1, 3] give "media_type IN
        // (?,?)" with args "1" and "3".
        val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (${types.joinToString(",") { "?" }})"
        // Only ASC, in any case, sorts ascending; any other direction becomes DESC. The default
        // pair gives "date_modified DESC".
        val order = "${configs.sort.second} ${if (configs.sort.first.equals("ASC", true)) "ASC" else "DESC"}"
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.MEDIA_TYPE
        )
        // A query that throws or returns null leaves items empty, so the grid shows only the
        // camera cell, if it is not hidden.
        runCatching {
            contentResolver.query(
                MediaStore.Files.getContentUri("external"), projection, selection,
                types.map { it.toString() }.toTypedArray(), order
            )
        }.getOrNull()?.use { c ->
            while (c.moveToNext()) {
                // Column indexes follow the projection order: 0 id, 1 size, 2 date added, 3
                // bucket, 4 mime type, 5 name, 6 media type.
                val id = c.getLong(0)
                val isVideo = c.getInt(6) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                // The uri is built on the video or image collection according to the row's media
                // type, so the same file always gives the same uri for the pick comparisons.
                val base = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val uri = ContentUris.withAppendedId(base, id)
                // selected is the 1-based position in picked, or 0 when the file is absent:
                // indexOfFirst returns -1, and -1 + 1 = 0.
                items.add(
                    ScanEntity(
                        uri, id, c.getLong(1), c.getLong(2), c.getString(3).orEmpty(), c.getString(4).orEmpty(),
                        c.getString(5).orEmpty(), picked.indexOfFirst { it.uri == uri } + 1, !isVideo, isVideo
                    )
                )
            }
        }
        // Called once, after all rows are added, so the grid draws the full list in one pass.
        adapter.notifyDataSetChanged()
    }

    private fun toggle(entity: ScanEntity) {
        // Looks up by uri, so a preselected entry and a scanned entry for the same file count as
        // one.
        val index = picked.indexOfFirst { it.uri == entity.uri }
        when {
            // Tapping a picked file unpicks it in any mode, and later picks move up one place in
            // the order.
            index >= 0 -> picked.removeAt(index)
            // Radio mode keeps a single pick: a new tap replaces the old one, and maxCount is not
            // checked.
            configs.radio -> {
                picked.clear()
                picked.add(entity)
                // With radioFinish the tap returns straight away, so neither the grid nor the
                // label is refreshed.
                if (configs.radioFinish) {
                    finishWith(picked)
                    return
                }
            }
            // At the limit the tap is refused with a toast such as "9/9", and picked stays as it
            // was.
            picked.size >= configs.maxCount -> {
                Toast.makeText(this, "${picked.size}/${configs.maxCount}", Toast.LENGTH_SHORT).show()
                return
            }
            else -> picked.add(entity)
        }
        // Every cell's check state depends on picked, so the whole grid is rebound.
        adapter.notifyDataSetChanged()
        updateConfirm()
    }

    private fun updateConfirm() {
        // Shows e.g. "OK (2/9)". In radio mode the limit shown is 1, whatever maxCount is.
        confirm.text = "${getString(android.R.string.ok)} (${picked.size}/${if (configs.radio) 1 else configs.maxCount})"
        confirm.alpha = if (picked.isEmpty()) 0.5f else 1f
    }

    private fun openCamera() {
        // Records video only when the configured types are exactly [3]; mixed or image types take
        // a photo.
        val video = configs.type == listOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
        val file = configs.fileConfig
        val values = ContentValues().apply {
            // An empty fileName falls back to the current time in milliseconds, and a null ext
            // falls back to jpg.
            put(MediaStore.MediaColumns.DISPLAY_NAME, "${file.fileName.ifEmpty { System.currentTimeMillis().toString() }}.${file.ext ?: "jpg"}")
            // RELATIVE_PATH exists only from Android 10 (Q); on older versions no path is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.MediaColumns.RELATIVE_PATH, file.mediaDir)
        }
        val target = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // If the insert throws or returns null there is no target to write to, so no camera is
        // opened.
        val uri = runCatching { contentResolver.insert(target, values) }.getOrNull() ?: return
        // Stored before launching so the capture callback can find the row.
        captureUri = uri
        val intent = Intent(if (video) MediaStore.ACTION_VIDEO_CAPTURE else MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // If launching throws, e.g. when no app handles the intent, the reserved row is deleted
        // and captureUri is cleared.
        runCatching { capture.launch(intent) }.onFailure {
            captureUri = null
            contentResolver.delete(uri, null, null)
        }
    }

    private fun finishWith(list: List<ScanEntity>) {
        // Renumbers selected from 1 to n by list order, replacing values from the scan or from
        // configs.select. Picks [c, a] come back as c=1, a=2.
        val result = ArrayList(list.mapIndexed { i, e -> e.copy(selected = i + 1) })
        setResult(RESULT_OK, Intent().putParcelableArrayListExtra(GalleryResultCallback.KEY_RESULT, result))
        finish()
    }

    private inner class GridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Fixed when the adapter is built. A value of 1 puts the camera cell at position 0 and
         * shifts every file by one; 0 hides the camera cell.
         */
        private val camera = if (configs.hideCamera) 0 else 1

        override fun getItemCount(): Int = items.size + camera

        /**
         * View type 0 is the camera cell and 1 is a file cell; onCreateViewHolder builds different
         * children for each.
         */
        override fun getItemViewType(position: Int): Int = if (position < camera) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val dp = resources.displayMetrics.density
            val gap = (configs.gridConfig.spacing * dp).toInt()
            val cell = FrameLayout(parent.context).apply {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The square GalleryImageView makes
                // the cell height follow the column width.
                layoutParams = RecyclerView.LayoutParams(-1, -2).apply { setMargins(gap, gap, gap, gap) }
            }
            val image = GalleryImageView(parent.context).apply { setBackgroundColor(Color.LTGRAY) }
            // The image must stay child 0, because onBindViewHolder finds it by index.
            cell.addView(image, FrameLayout.LayoutParams(-1, -2))
            // A camera cell gets a centred label as child 1. A file cell gets a 24 dp check icon
            // in the top-right corner as child 1.
            if (viewType == 0) {
                cell.addView(TextView(parent.context).apply {
                    text = configs.cameraConfig.title
                    // barHeight is used as the label's text size in sp.
                    textSize = configs.cameraConfig.barHeight
                    gravity = Gravity.CENTER
                }, FrameLayout.LayoutParams(-1, -1))
            } else {
                cell.addView(ImageView(parent.context).apply {
                    // With iconCheck 0 the icon stays empty. isSelected is set at bind time, so a
                    // state-list drawable can mark picked cells.
                    if (configs.cameraConfig.iconCheck != 0) setImageResource(configs.cameraConfig.iconCheck)
                }, FrameLayout.LayoutParams((24 * dp).toInt(), (24 * dp).toInt(), Gravity.END or Gravity.TOP).apply {
                    setMargins(gap * 4, gap * 4, gap * 4, gap * 4)
                })
            }
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = holder.itemView as FrameLayout
            // The camera cell only needs its click listener; it has no image to load.
            if (position < camera) {
                cell.setOnClickListener { openCamera() }
                return
            }
            // Positions after the camera cell map back into items by subtracting the camera
            // offset.
            val entity = items[position - camera]
            Glide.with(cell).load(entity.uri).centerCrop().into(cell.getChildAt(0) as ImageView)
            val check = cell.getChildAt(1)
            // Recomputed on every bind, so a recycled view does not keep an old check state.
            check.isSelected = picked.any { it.uri == entity.uri }
            check.visibility = View.VISIBLE
            cell.setOnClickListener { toggle(entity) }
        }
    }
}
