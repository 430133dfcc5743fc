package com.belmebex.kanjilookup.strokes;

import app.kanji.KanjiCard;

import z9.h_2;

public final class ItemObserver extends v9.b_2 {
    final StrokesAnimationActivity activity;

    public ItemObserver(Object initialValue, StrokesAnimationActivity activity) {
        super(initialValue);
        this.activity = activity;
    }

    @Override
    protected void c(h_2 property, Object oldItem, Object newItem) {
        KanjiCard newValue = (KanjiCard) newItem;
        KanjiCard oldValue = (KanjiCard) oldItem;
        StrokesAnimationActivity.getStrokesFragment(this.activity).setKanji(this.activity.getKanjiCharacterRecord());
    }
}
