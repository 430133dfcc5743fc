package com.belmebex.kanjilookup.strokes;

import android.graphics.Paint;

import com.belmebex.kanjilookup.R;

import s9.m_2;

/**
 * Builds the outline paint for the view's strokes. The color comes from the view's context.
 */
final class StrokePaintFactory extends m_2 implements r9.a_2 {
    StrokePaintFactory(StrokeAnimationView view) {
        super(0);
        this.view = view;
    }

    @Override
    public final Paint d() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3.0F);
        paint.setColor(androidx.core.content.a_2.c(this.view.getContext(), R.color.strokeColor));
        // Adds a shadow with radius 2, shifted 2 px right and 2 px down, made from the stroke
        // color with alpha 127.
        paint.setShadowLayer(2.0F, 2.0F, 2.0F, androidx.core.graphics.a_2.j(paint.getColor(), 127));
        paint.getColor();
        return paint;
    }

    final StrokeAnimationView view;
}
