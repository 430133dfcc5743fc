/*
 * Grid layout manager that resets its span count from the available width just before each layout
 * pass, so the number of columns follows the view's current size.
 */
package com.belmebex.kanjilookup

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class AutoFitGridLayoutManager(
	context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean,
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {
	var columnWidth = 1

	override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
		val width = (getWidth() - getPaddingRight() - getPaddingLeft())
		// Integer division floors and the result is never below one: 1000 px over a columnWidth of
		// 300 gives 3, and 200 px gives 1.
		val spanCount = max(width / columnWidth, 1)
		setSpanCount(spanCount)
		super.onLayoutChildren(recycler, state)
	}
}
