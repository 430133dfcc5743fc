package com.belmebex.kanjilookup.strokes;

/** What the stroke animation view shows; a change restarts it from the first stroke. */
public enum StrokeAnimationViewType {
    ANIMATION
}
