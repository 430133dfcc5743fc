/*
 * Observable delegate for the view's type: each assignment rewinds to the first stroke and
 * restarts the animation.
 */
package com.belmebex.kanjilookup.strokes;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class TypeObserver extends ObservableProperty {
    final StrokeAnimationView animationView;

    public TypeObserver(Object initialValue, StrokeAnimationView animationView) {
        super(initialValue);
        this.animationView = animationView;
    }

    @Override
    protected void afterChange(KProperty property, Object oldType, Object newType) {
        StrokeAnimationViewType newValue = (StrokeAnimationViewType) newType;
        StrokeAnimationViewType oldValue = (StrokeAnimationViewType) oldType;
        // Resetting the index before reloading makes the stroke-by-stroke duration and drawing
        // start from the first stroke of the refitted paths.
        StrokeAnimationView.setCurrentIndex(this.animationView, 0);
        this.animationView.reloadAnimation();
    }
}
