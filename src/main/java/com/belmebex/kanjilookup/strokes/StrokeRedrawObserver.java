/*
 * Backs the fragment's character property. After each assignment, it wraps the new character's
 * stroke data in a KanjiStrokePath and passes it to the fragment's animation view. A null
 * character, or one without strokes, leaves the view showing whatever it had.
 */
package com.belmebex.kanjilookup.strokes;

import app.kanji.KanjiStrokePath;
import app.kanji.RealmKanjiCharacter;
import app.kanji.RealmStrokeBase;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

/** Hands the strokes of a newly set character to the fragment's animation view. */
final public class StrokeRedrawObserver extends ObservableProperty {

    public StrokeRedrawObserver(Object initialValue, final StrokesAnimationFragment fragment) {
        super(initialValue);
        this.fragment = fragment;
    }

    @Override
    protected void afterChange(KProperty property, Object oldValue, Object newValue) {
        Intrinsics.checkNotNullParameter(property, "property");

        RealmKanjiCharacter newCharacter = (RealmKanjiCharacter) newValue;
        RealmKanjiCharacter oldCharacter = (RealmKanjiCharacter) oldValue;
        RealmStrokeBase strokeBase = newCharacter != null ? newCharacter.getStrokes() : null;

        if (strokeBase != null) {
            KanjiStrokePath strokePath = new KanjiStrokePath(strokeBase.getStrokes());
            // This needs the fragment's view to exist, because getBinding fails its null check
            // before onCreateView and after onDestroyView.
            fragment.getBinding().strokesAnimationView.setStrokes(strokePath);
        }
    }

    final StrokesAnimationFragment fragment;
}
