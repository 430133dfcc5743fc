/*
 * Feeds a RecyclerView one header row followed by one row per dataSet element. getItemViewType
 * marks position 0 as the header and every later position as an entry, onCreateViewHolder builds
 * the matching holder, and onBindViewHolder fills it, reading dataSet one index behind the adapter
 * position. Each entry holder wires its row's click and long click to the adapter's current
 * listener fields, passing on the entry bound to that row.
 */
package com.belmebex.kanjilookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.kanji.RealmDictionaryEntry;

public final class EntryListAdapter extends BaseEntryAdapter {
    /**
     * Kept by reference as passed in; each element is cast to RealmDictionaryEntry when its row is
     * bound, and changes show only after the adapter is notified.
     */
    private final List dataSet;
    private final String headerTitle;
    private final boolean useRomaji;
    /**
     * Both listeners may be null and are read at click time, so setting one later also affects
     * rows already on screen.
     */
    private Function1 onItemClickListener;
    private Function2 onItemLongClickListener;

    public EntryListAdapter(List dataSet, String headerTitle, boolean useRomaji) {
        super();
        Intrinsics.checkNotNullParameter(dataSet, "dataSet");
        Intrinsics.checkNotNullParameter(headerTitle, "headerTitle");

        this.dataSet = dataSet;
        this.headerTitle = headerTitle;
        this.useRomaji = useRomaji;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        RecyclerView.ViewHolder viewHolder;
        // Type 0 is what getItemViewType returns for position 0, so this header branch and it must
        // stay in step.
        if (viewType == 0) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_view, parent, false);
            Intrinsics.checkNotNullExpressionValue(headerView, "view");

            viewHolder = new HeaderViewHolder(headerView);
        } else {
            KanjiDictionaryEntryView view = KanjiDictionaryEntryView.Companion.invoke(parent);
            viewHolder = new EntryViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        // A holder of any other type is left unbound.
        if (holder instanceof EntryViewHolder) {
            EntryViewHolder entryHolder = (EntryViewHolder) holder;
            // For example, adapter position 1 shows dataSet[0]. This offset holds only while the
            // header is the single extra row.
            // useRomaji is fixed when the adapter is built, so changing it needs a new adapter.
            // The view reads it when the entry is assigned, so it goes first.
            entryHolder.getEntryView().setUseRomaji(this.useRomaji);
            entryHolder.getEntryView().setEntry((RealmDictionaryEntry) this.dataSet.get(position - 1));
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.getHeaderTextView().setText(this.getHeaderTitle());
        }

    }

    // Position 0 is the header row, all others are entries.
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            viewType = 0;
        } else {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty dataSet still gives a count of 1 and shows only
        // the header row.
        return this.dataSet.size() + 1;
    }

    public final Function1 getOnItemClickListener() {
        return this.onItemClickListener;
    }

    public final void setOnItemClickListener(Function1 listener) {
        this.onItemClickListener = listener;
    }

    public final Function2 getOnItemLongClickListener() {
        return this.onItemLongClickListener;
    }

    public final void setOnItemLongClickListener(Function2 listener) {
        this.onItemLongClickListener = listener;
    }

    public String getHeaderTitle() {
        return this.headerTitle;
    }

    /**
     * Holds one entry row; the constructor attaches the click handlers once, and they read the
     * entry at click time, so a recycled holder reports whichever entry was bound to it last.
     */
    public final class EntryViewHolder extends RecyclerView.ViewHolder {
        private final KanjiDictionaryEntryView entryView;

        public final KanjiDictionaryEntryView getEntryView() {
            return this.entryView;
        }

        public EntryViewHolder(KanjiDictionaryEntryView view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");

            this.entryView = view;
            view.setOnClickListener((v) -> {
                onItemClick(this, EntryListAdapter.this, v);
            });
            view.setOnLongClickListener((v) -> {
                return onItemLongClick(this, EntryListAdapter.this, v);
            });
        }

        /**
         * Does nothing while the row has no entry yet or no click listener is set; otherwise the
         * bound entry is passed to the listener.
         */
        private static final void onItemClick(EntryViewHolder viewHolder, EntryListAdapter entryListAdapter, View itemView) {
            Intrinsics.checkNotNullParameter(viewHolder, "this$0");
            Intrinsics.checkNotNullParameter(entryListAdapter, "this$1");

            RealmDictionaryEntry entry = viewHolder.entryView.getEntry();
            if (entry != null) {
                Function1 listener = entryListAdapter.getOnItemClickListener();
                if (listener != null) {
                    listener.invoke(entry);
                }
            }
        }

        // Consumes the long click unless the listener returns false.
        private static final boolean onItemLongClick(EntryViewHolder holder, EntryListAdapter adapter, View itemView) {
            Intrinsics.checkNotNullParameter(holder, "this$0");
            Intrinsics.checkNotNullParameter(adapter, "this$1");

            // A null entry or a missing listener leaves handled null, which the return turns into
            // true.
            RealmDictionaryEntry entry = holder.entryView.getEntry();
            Boolean handled = null;
            if (entry != null) {
                Function2 listener = adapter.getOnItemLongClickListener();
                Boolean result;
                if (listener != null) {
                    Intrinsics.checkNotNullExpressionValue(itemView, "it");
                    // The cast expects the listener to answer with a Boolean; a null answer is
                    // also treated as true below.
                    result = (Boolean) listener.invoke(entry, itemView);
                } else {
                    result = null;
                }

                handled = result;
            }

            return handled != null ? handled : true;
        }
    }
}
