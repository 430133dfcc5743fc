package com.belmebex.kanjilookup.strokes;

import z9.h_2;

public final class ModeObserver extends v9.b_2 {
    final StrokeAnimationView animationView;

    public ModeObserver(Object initialValue, StrokeAnimationView animationView) {
        super(initialValue);
        this.animationView = animationView;
    }

    /**
     * A mode change restarts the animation, since the duration uses the total length in Continuous
     * mode and the current stroke's length otherwise.
     */
    @Override
    protected void c(h_2 property, Object oldStrokeSet, Object newStrokeSet) {
        StrokeAnimationView.StrokeMode newValue = (StrokeAnimationView.StrokeMode) newStrokeSet;
        StrokeAnimationView.StrokeMode oldStrokeMode = (StrokeAnimationView.StrokeMode) oldStrokeSet;
        this.animationView.reloadAnimation();
    }
}
