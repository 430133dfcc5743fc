/*
 * Adds even spacing around cells in a RecyclerView laid out by AutoFitGridLayoutManager. It shares
 * the width left over after the columns among the gaps, with or without the outer edges.
 */
package app.kanji.descriptive;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belmebex.kanjilookup.metadatasearch.AutoFitGridLayoutManager;

import kotlin.jvm.internal.Intrinsics;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * When true, the left, right and top edges of the grid get spacing as well as the gaps between
     * cells.
     */
    private final boolean includeEdge;

    public GridSpacingDecoration(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // With any other layout manager the offsets are left unchanged.
        if (recyclerView.getLayoutManager() instanceof AutoFitGridLayoutManager) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            AutoFitGridLayoutManager autoFitGridLayoutManager = layoutManager instanceof AutoFitGridLayoutManager ? (AutoFitGridLayoutManager) layoutManager : null;
            Intrinsics.checkNotNull(autoFitGridLayoutManager);
            int spanCount = autoFitGridLayoutManager.getSpanCount();
            int position = recyclerView.getChildAdapterPosition(view);
            // Items fill rows left to right, so the column is the adapter position modulo the span
            // count.
            int column = position % spanCount;
            int columnWidth = autoFitGridLayoutManager.getColumnWidth();
            // Free horizontal space shared evenly between the columns and the edges
            int spacing = (recyclerView.getWidth() - (columnWidth * spanCount)) / (spanCount + 1);
            // Example: width 1000, three 300 px columns give spacing (1000-900)/4 = 25. Columns 0
            // to 2 get left 25, 17, 9 and right 8, 16, 25, so each inner gap (8+17 and 16+9)
            // totals 25.
            if (this.includeEdge) {
                rect.left = spacing - ((column * spacing) / spanCount);
                rect.right = ((column + 1) * spacing) / spanCount;
                // Only the first row gets top spacing; every row gets bottom spacing, so rows end
                // up 25 apart.
                if (position < spanCount) {
                    rect.top = spacing;
                }
                rect.bottom = spacing;
                return;
            }
            // Without edges the same example gives left 0, 8, 16 and right 17, 9, 0. Inner gaps
            // still total 25, and the outer edges get nothing.
            rect.left = (column * spacing) / spanCount;
            rect.right = spacing - (((column + 1) * spacing) / spanCount);
            // The first row gets no top offset; later rows get one gap above them.
            if (position >= spanCount) {
                rect.top = spacing;
            }
        }
    }
}
