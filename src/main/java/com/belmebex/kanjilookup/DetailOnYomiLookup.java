/*
 * Deferred lookup of the on reading TextView inside a KanjiDetailView, searched for only when
 * invoke runs.
 */
package com.belmebex.kanjilookup;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class DetailOnYomiLookup extends Lambda implements Function0 {
    final KanjiDetailView view;

    DetailOnYomiLookup(KanjiDetailView view) {
        super(0);
        this.view = view;
    }

    @Override
    public final TextView invoke() {
        // Null comes back if the id is absent, and the cast throws when the found view is not a
        // TextView.
        View found = this.view.findViewById(R.id.onYomiTextview);
        return (TextView) found;
    }
}
