/*
 * Shared, stateless function that maps a RealmNoteBase to its body text; invoke casts its
 * argument, so any other type throws ClassCastException.
 */
package com.belmebex.kanjilookup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.kanji.RealmNoteBase;

final class EntryTextMapper extends Lambda implements Function1 {
    public static final EntryTextMapper INSTANCE = new EntryTextMapper();

    @Override
    public Object invoke(Object note) {
        return this.extractText((RealmNoteBase) note);
    }

    public final CharSequence extractText(RealmNoteBase note) {
        return note.getBody();
    }

    EntryTextMapper() {
        super(1);
    }
}
