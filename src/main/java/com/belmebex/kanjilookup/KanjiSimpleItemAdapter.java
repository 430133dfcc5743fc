/*
 * Fills a list with KanjiCard items, each shown in a KanjiSimpleItemView. It passes 0 as the
 * layout resource because getView builds every row view itself.
 */
package com.belmebex.kanjilookup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.kanji.KanjiCard;

import java.util.List;

public final class KanjiSimpleItemAdapter extends ArrayAdapter<KanjiCard> {
    public KanjiSimpleItemAdapter(Context context, List<KanjiCard> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // Reuses the recycled row only when it is already a KanjiSimpleItemView; any other view is
        // ignored and a new one is inflated.
        if (convertView instanceof KanjiSimpleItemView) {
            KanjiSimpleItemView kanjiSimpleItemView = (KanjiSimpleItemView) convertView;
            kanjiSimpleItemView.setItem(this.getItem(position));
            view = convertView;
        } else {
            KanjiSimpleItemView inflatedView = KanjiSimpleItemView.Companion.inflate(parent);
            inflatedView.setItem(this.getItem(position));
            view = inflatedView;
        }

        return view;
    }
}
