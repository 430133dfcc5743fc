/*
 * Deferred lookup of the description TextView inside a KanjiSimpleItemView, searched for only when
 * invoke runs.
 */
package com.belmebex.kanjilookup;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class SimpleItemDescriptionLookup extends Lambda implements Function0 {
    final KanjiSimpleItemView view;

    SimpleItemDescriptionLookup(KanjiSimpleItemView view) {
        super(0);
        this.view = view;
    }

    @Override
    public final TextView invoke() {
        // findViewById returns null when the id is absent; a view of another type with this id
        // makes the cast throw.
        View found = this.view.findViewById(R.id.item_descriptionTextView);
        return (TextView) found;
    }
}
