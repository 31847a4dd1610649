/*
 * Places every adapter item in wrapping rows on each layout pass and moves them on scroll.
 * onLayoutChildren lays out all items and records the total content height. scrollVerticallyBy
 * clamps the scroll to that height and shifts the attached views. Both methods share scrollOffset,
 * so a relayout keeps the current scroll position.
 */
package com.norbelia.total.layoutmanager

import androidx.recyclerview.widget.RecyclerView

/**
 * Flow layout: items are placed left to right and wrap to a new line when the row is full;
 * scrolls vertically when the lines are taller than the view.
 */
class AutoLineFeedLayoutManager : RecyclerView.LayoutManager() {
    private var scrollOffset = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Every pass scraps all views and re-adds every item, so all items stay attached, not just
        // the visible ones.
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0) {
            scrollOffset = 0
            contentHeight = 0
            return
        }
        val right = width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
            // Wraps only when the item would pass the right edge and the row already holds
            // something, so an item wider than the row gets a row of its own. E.g. right edge 300,
            // x 250, w 80 gives a new row.
            if (x + w > right && x > paddingLeft) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            // Subtracting scrollOffset keeps the current scroll across a relayout.
            layoutDecoratedWithMargins(view, x, y - scrollOffset, x + w, y + h - scrollOffset)
            x += w
            lineHeight = maxOf(lineHeight, h)
        }
        // Example: top and bottom padding 8 with rows 40 and 30 high. y ends at 48, so the content
        // height is 48 + 30 + 8 = 86.
        contentHeight = y + lineHeight + paddingBottom
        // Clamped again because items or the view height may have shrunk since the last scroll.
        scrollOffset = scrollOffset.coerceIn(0, maxOf(0, contentHeight - height))
    }

    override fun canScrollVertically(): Boolean = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val max = maxOf(0, contentHeight - height)
        // consumed can be smaller than dy at either end. With offset 10 and dy -30, consumed is
        // -10, and the remainder goes back to RecyclerView.
        val consumed = (scrollOffset + dy).coerceIn(0, max) - scrollOffset
        scrollOffset += consumed
        offsetChildrenVertical(-consumed)
        return consumed
    }
}
