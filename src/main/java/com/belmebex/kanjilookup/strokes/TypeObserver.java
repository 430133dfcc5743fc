package com.belmebex.kanjilookup.strokes;

import types.StrokeAnimationViewType;

import z9.h_2;

public final class TypeObserver extends v9.b_2 {
    final StrokeAnimationView animationView;

    public TypeObserver(Object initialValue, StrokeAnimationView animationView) {
        super(initialValue);
        this.animationView = animationView;
    }

    @Override
    protected void c(h_2 property, Object oldType, Object newType) {
        StrokeAnimationViewType newValue = (StrokeAnimationViewType) newType;
        StrokeAnimationViewType oldValue = (StrokeAnimationViewType) oldType;
        StrokeAnimationView.setCurrentIndex(this.animationView, 0);
        this.animationView.reloadAnimation();
    }
}
