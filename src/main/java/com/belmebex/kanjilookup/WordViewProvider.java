/*
 * A zero-argument function that looks up the word TextView inside the given entry view on each
 * call. It yields null when no view has that id, and the cast fails for a view that is not a
 * TextView.
 */
package com.belmebex.kanjilookup;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WordViewProvider extends Lambda implements Function0 {
    final KanjiDictionaryEntryView entryView;

    WordViewProvider(KanjiDictionaryEntryView entryView) {
        super(0);
        this.entryView = entryView;
    }

    @Override
    public final TextView invoke() {
        View findViewById = entryView.findViewById(R.id.dictionaryEntry_word);
        return (TextView) findViewById;
    }
}
