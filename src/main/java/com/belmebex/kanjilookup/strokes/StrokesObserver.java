/*
 * Observable delegate holding the view's stroke data. Assigning a value triggers nothing, so new
 * strokes appear only when reloadAnimation next runs and fits them to the view's size.
 */
package com.belmebex.kanjilookup.strokes;

import app.kanji.KanjiStrokePath;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class StrokesObserver extends ObservableProperty {
    public StrokesObserver(Object initialValue) {
        super(initialValue);
    }

    @Override
    protected void afterChange(KProperty property, Object oldStrokeSet, Object newStrokeSet) {
        KanjiStrokePath newValue = (KanjiStrokePath) newStrokeSet;
        KanjiStrokePath oldValue = (KanjiStrokePath) oldStrokeSet;
    }
}
