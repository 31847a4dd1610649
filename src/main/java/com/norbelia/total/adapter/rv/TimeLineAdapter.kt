/*
 * Binds a fixed list of ExpressTrace to TimeLineRow views that draw their own rail and dot.
 * onBindViewHolder sets each row's first and last flags from its position and calls invalidate.
 * onDraw then uses those flags to trim the rail and to enlarge and colour the top dot, so the rows
 * together look like one continuous line. The list is used in the order given, and position 0 gets
 * the highlighted styling.
 */
package com.norbelia.total.adapter.rv

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.total.R
import com.norbelia.total.bean.ExpressTrace

/** The parcel's tracking steps, newest first, as a time line: a dot and rail on the left, station and time beside it. */
class TimeLineAdapter(private val activity: Activity, private val data: List<ExpressTrace>) :
    RecyclerView.Adapter<TimeLineAdapter.VH>() {

    class VH(val row: TimeLineRow) : RecyclerView.ViewHolder(row)

    /**
     * -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row is full width and as tall as its
     * two text views.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(TimeLineRow(activity).apply { layoutParams = RecyclerView.LayoutParams(-1, -2) })

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val trace = data[position]
        // first and last are set again on every bind because rows are recycled. A one-item list
        // sets both to true.
        holder.row.first = position == 0
        holder.row.last = position == data.size - 1
        holder.row.station.text = trace.AcceptStation
        holder.row.time.text = trace.AcceptTime
        // Only the top entry's station text uses color_main; the time text keeps its default
        // colour.
        val color = ContextCompat.getColor(activity, if (position == 0) R.color.color_main else R.color.color_666666)
        holder.row.station.setTextColor(color)
        // Changing first or last does not redraw the row by itself. Without this call a recycled
        // row could keep the rail and dot of its previous position.
        holder.row.invalidate()
    }

    class TimeLineRow(activity: Activity) : LinearLayout(activity) {
        /**
         * Pixels per dp; every drawing size below is multiplied by it.
         */
        private val dp = resources.displayMetrics.density
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        var first = false
        var last = false
        val station = TextView(activity).apply { textSize = 14f }
        val time = TextView(activity).apply { textSize = 12f }

        init {
            orientation = VERTICAL
            // LinearLayout skips onDraw by default. Without this call the rail and dot would never
            // be drawn.
            setWillNotDraw(false)
            // The 40dp left padding keeps the text clear of the strip where onDraw puts the rail
            // at x = 20dp.
            setPadding((40 * dp).toInt(), (10 * dp).toInt(), (16 * dp).toInt(), (10 * dp).toInt())
            addView(station)
            addView(time)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val x = 20 * dp
            val y = 18 * dp
            // The rail colour is a fixed ARGB literal, while the dot colours come from resources.
            paint.color = 0xFFD5D5D5.toInt()
            paint.strokeWidth = dp
            // On middle rows the rail runs the full height. The first row starts it at the dot
            // (18dp down) and the last row ends it there, so the line never goes above the first
            // dot or below the last. For a one-item list it has zero length.
            canvas.drawLine(x, if (first) y else 0f, x, if (last) y else height.toFloat(), paint)
            paint.color = ContextCompat.getColor(context, if (first) R.color.color_main else R.color.color_d5d5d5)
            // The first dot has a 6dp radius in color_main, the others 4dp in color_d5d5d5.
            // Drawing it after the line makes the dot cover the rail.
            canvas.drawCircle(x, y, (if (first) 6 else 4) * dp, paint)
        }
    }
}
