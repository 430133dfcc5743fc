/*
 * Base adapter for the grids of descriptive items, holding the item list and the click listener.
 * Subclasses track which position is selected. KanjiListFragment sets that position after
 * attaching the adapter and saves it in its instance state.
 */
package app.kanji.descriptive;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class DescriptiveAdapter extends RecyclerView.Adapter {

    private final List<? extends DescriptiveItem> kanjiDescriptives;

    private final DescriptionListener listener;

    public DescriptiveAdapter(List<? extends DescriptiveItem> kanjiDescriptives, DescriptionListener listener) {
        // The item list must be non-null, but the listener is stored without a null check.
        Intrinsics.checkNotNullParameter(kanjiDescriptives, "kanjiDescriptives");
        this.kanjiDescriptives = kanjiDescriptives;
        this.listener = listener;
    }

    /**
     * Read by KanjiListFragment.onSaveInstanceState and written by each configureGrid.
     */
    public abstract int getSelectedPosition();

    public abstract void setSelectedPosition(int position);
}
