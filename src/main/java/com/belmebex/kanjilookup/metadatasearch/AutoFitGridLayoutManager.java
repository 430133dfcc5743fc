package com.belmebex.kanjilookup.metadatasearch;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager that sets its number of columns from the available width
 * and a fixed column width, at least one column.
 */
public final class AutoFitGridLayoutManager extends GridLayoutManager {
    private int columnWidth;


    public AutoFitGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        // Starts at 1 so the column division never divides by zero before setColumnWidth is
        // called.
        this.columnWidth = 1;
    }


    public final int getColumnWidth() {
        return this.columnWidth;
    }

    public final void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }


    /**
     * Rounds down to whole columns: 1048 px over 200 px columns gives 5; anything narrower than
     * one column still gives 1.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // columns that fit into the width inside the horizontal padding
        setSpanCount(Math.max((this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / columnWidth, 1));
        super.onLayoutChildren(recycler, state);
    }
}
