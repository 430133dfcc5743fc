package com.belmebex.kanjilookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.kanji.KanjiDetailInfoItem;

/**
 * The character section of the detail list: a header row at position 0, then the kanji's row.
 */
public final class KanjiDetailAdapter extends BaseEntryAdapter {
    private final KanjiDetailInfoItem item;
    private final String headerTitle;
    private final boolean useRomaji;
    private Function1 clickListener;
    private Function2 longClickListener;

    public KanjiDetailAdapter(KanjiDetailInfoItem item, String headerTitle, boolean useRomaji) {
        this.item = item;
        this.headerTitle = headerTitle;
        this.useRomaji = useRomaji;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_view, parent, false);
            return new HeaderViewHolder(headerView);
        }
        return new DetailViewHolder(KanjiDetailView.Companion.invoke(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailViewHolder) {
            DetailViewHolder detailHolder = (DetailViewHolder) holder;
            // The romaji setting goes on the card before it is shown, as the result lists do.
            this.item.getItem().setConverterEnabled(this.useRomaji);
            detailHolder.detailView.setItem(this.item.getItem());
            if (this.item.hasDefinitions()) {
                detailHolder.definitionsTextView.setText(this.item.formatDefinitions());
            }
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).getHeaderTextView().setText(this.headerTitle);
        }
    }

    // Position 0 is the header row, position 1 the kanji.
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    public final void setClickListener(Function1 listener) {
        this.clickListener = listener;
    }

    public final void setLongClickListener(Function2 listener) {
        this.longClickListener = listener;
    }

    final class DetailViewHolder extends RecyclerView.ViewHolder {
        final KanjiDetailView detailView;
        final TextView definitionsTextView;

        DetailViewHolder(KanjiDetailView view) {
            super(view);
            this.detailView = view;
            this.definitionsTextView = view.findViewById(R.id.definitions);
            // The listeners are read at click time, so ones set after binding still take effect.
            view.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.invoke(item);
                }
            });
            // Consumes the long click unless the listener returns false.
            view.setOnLongClickListener(v -> longClickListener == null || (Boolean) longClickListener.invoke(item, v));
        }
    }
}
