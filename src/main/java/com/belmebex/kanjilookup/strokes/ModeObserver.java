/*
 * Observable delegate behind the view's stroke mode: each assignment, even to the same mode,
 * restarts the animation so its duration and drawing follow the new mode.
 */
package com.belmebex.kanjilookup.strokes;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class ModeObserver extends ObservableProperty {
    final StrokeAnimationView animationView;

    public ModeObserver(Object initialValue, StrokeAnimationView animationView) {
        super(initialValue);
        this.animationView = animationView;
    }

    @Override
    protected void afterChange(KProperty property, Object oldMode, Object newMode) {
        StrokeAnimationView.StrokeMode newValue = (StrokeAnimationView.StrokeMode) newMode;
        StrokeAnimationView.StrokeMode oldStrokeMode = (StrokeAnimationView.StrokeMode) oldMode;
        // reloadAnimation takes the duration from the total length in Continuous mode and from the
        // current stroke otherwise.
        this.animationView.reloadAnimation();
    }
}
