/*
 * Observable delegate for the view's progress, which the ObjectAnimator sets by name from 0 to 1.
 * Each new value redraws the partial drawing through the routine for the current mode.
 */
package com.belmebex.kanjilookup.strokes;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class ProgressObserver extends ObservableProperty {
    final StrokeAnimationView animationView;

    public ProgressObserver(Object initialValue, StrokeAnimationView animationView) {
        super(initialValue);
        this.animationView = animationView;
    }

    @Override
    protected void afterChange(KProperty property, Object oldProgress, Object newProgress) {
        float progress = ((Number) newProgress).floatValue();
        ((Number) oldProgress).floatValue();
        // Any mode other than Continuous is drawn stroke by stroke.
        if (this.animationView.getMode() == StrokeAnimationView.StrokeMode.Continuous) {
            StrokeAnimationView.animateContinuous(this.animationView, progress);
        } else {
            StrokeAnimationView.animateStrokeByStroke(this.animationView, progress);
        }
    }
}
