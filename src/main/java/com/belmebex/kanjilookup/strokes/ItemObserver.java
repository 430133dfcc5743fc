/*
 * Kotlin observable delegate for the activity's current card: after each assignment it asks the
 * activity's strokes fragment to show the character record the activity looks up.
 */
package com.belmebex.kanjilookup.strokes;

import app.kanji.KanjiCard;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class ItemObserver extends ObservableProperty {
    final StrokesAnimationActivity activity;

    public ItemObserver(Object initialValue, StrokesAnimationActivity activity) {
        super(initialValue);
        this.activity = activity;
    }

    @Override
    protected void afterChange(KProperty property, Object oldItem, Object newItem) {
        KanjiCard newValue = (KanjiCard) newItem;
        KanjiCard oldValue = (KanjiCard) oldItem;
        // The fragment gets the record from the activity's lazy lookup, not the card passed in
        // here.
        StrokesAnimationActivity.getStrokesFragment(this.activity).setCharacter(this.activity.getKanjiCharacterRecord());
    }
}
