/*
 * Observable delegate for whether the view shows the red pen-tip dot. Each assignment restarts the
 * animation from zero progress, and onDraw reads the flag on every frame.
 */
package com.belmebex.kanjilookup.strokes;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class ShowIndicatorObserver extends ObservableProperty {
    final StrokeAnimationView animationView;

    public ShowIndicatorObserver(Object initialValue, StrokeAnimationView animationView) {
        super(initialValue);
        this.animationView = animationView;
    }

    @Override
    protected void afterChange(KProperty property, Object oldShowIndicator, Object newShowIndicator) {
        ((Boolean) newShowIndicator).booleanValue();
        ((Boolean) oldShowIndicator).booleanValue();
        this.animationView.reloadAnimation();
    }
}
