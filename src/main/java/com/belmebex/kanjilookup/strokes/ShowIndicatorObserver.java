package com.belmebex.kanjilookup.strokes;

import z9.h_2;

public final class ShowIndicatorObserver extends v9.b_2 {
    final StrokeAnimationView animationView;

    public ShowIndicatorObserver(Object initialValue, StrokeAnimationView animationView) {
        super(initialValue);
        this.animationView = animationView;
    }

    /**
     * Any change of showIndicator restarts the animation from progress 0.
     */
    @Override
    protected void c(h_2 property, Object oldStrokeSet, Object newStrokeSet) {
        ((Boolean) newStrokeSet).booleanValue();
        ((Boolean) oldStrokeSet).booleanValue();
        this.animationView.reloadAnimation();
    }
}
