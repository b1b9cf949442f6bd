/*
 * Used as a RecyclerView item decoration, it sets only the bottom offset, so the gap also follows
 * the last row and none sits above the first.
 */
package com.rennonex.android.fctubebnew.extensions

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Leaves [spacing] pixels below every row of a list.
 */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = spacing
    }
}
