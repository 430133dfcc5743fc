package com.belmebex.kanjilookup.strokes;

import app.kanji.KanjiStrokePath;

import z9.h_2;

public final class StrokesObserver extends v9.b_2 {
    public StrokesObserver(Object initialValue) {
        super(initialValue);
    }

    @Override
    protected void c(h_2 property, Object oldStrokeSet, Object newStrokeSet) {
        KanjiStrokePath newValue = (KanjiStrokePath) newStrokeSet;
        KanjiStrokePath oldValue = (KanjiStrokePath) oldStrokeSet;
    }
}
