/*
 * Builds, on demand, the Paint that draws strokes for a StrokeAnimationView: an anti-aliased
 * 3-pixel outline in the strokeColor resource, with a soft shadow in the same color.
 */
package com.belmebex.kanjilookup.strokes;

import android.graphics.Paint;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.belmebex.kanjilookup.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StrokePaintFactory extends Lambda implements Function0 {
    StrokePaintFactory(StrokeAnimationView view) {
        super(0);
        this.view = view;
    }

    @Override
    public final Paint invoke() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3.0F);
        // The color is resolved from the view's context on each call, so the view must already
        // have a context when invoke runs.
        paint.setColor(ContextCompat.getColor(this.view.getContext(), R.color.strokeColor));
        // Shadow blur radius 2, offset 2 right and 2 down; alpha 127 out of 255 makes it about
        // half as opaque as the stroke.
        paint.setShadowLayer(2.0F, 2.0F, 2.0F, ColorUtils.setAlphaComponent(paint.getColor(), 127));
        paint.getColor();
        return paint;
    }

    final StrokeAnimationView view;
}
