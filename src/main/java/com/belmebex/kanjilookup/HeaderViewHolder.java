package com.belmebex.kanjilookup;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for a section header that shows a single text view.
 */
public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView headerTextView;


    /**
     * Construct header view holder with view
     *
     * @param view the header item view
     */
    public HeaderViewHolder(View view) {
        super(view);
        // Looked up once per holder so binding can reuse it; the cast assumes headerview_textview
        // in the item layout is a TextView.
        this.headerTextView = (TextView) view.findViewById(R.id.headerview_textview);
    }

    /**
     * @return TextView of Header view
     */
    public final TextView getHeaderTextView() {
        return this.headerTextView;
    }
}
