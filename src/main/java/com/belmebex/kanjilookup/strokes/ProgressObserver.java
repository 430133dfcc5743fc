package com.belmebex.kanjilookup.strokes;

import z9.h_2;

/**
 * Redraws the view for the new progress value, in whichever mode is set at that moment.
 */
public final class ProgressObserver extends v9.b_2 {
    final StrokeAnimationView animationView;

    public ProgressObserver(Object initialValue, StrokeAnimationView animationView) {
        super(initialValue);
        this.animationView = animationView;
    }

    @Override
    protected void c(h_2 property, Object oldStrokeSet, Object newStrokeSet) {
        float floatValue = ((Number) newStrokeSet).floatValue();
        ((Number) oldStrokeSet).floatValue();
        // In Continuous mode the whole figure is drawn; otherwise only up to the current stroke.
        if (this.animationView.getMode() == StrokeAnimationView.StrokeMode.Continuous) {
            StrokeAnimationView.animateContinuous(this.animationView, floatValue);
        } else {
            StrokeAnimationView.animateStrokeByStroke(this.animationView, floatValue);
        }
    }
}
