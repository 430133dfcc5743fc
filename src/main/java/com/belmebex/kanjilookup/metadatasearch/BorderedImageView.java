/*
 * Draws a stroked rectangle just inside its bounds, but only while the view is selected. Border
 * color (default red) and stroke width (default 4) are stored in Kotlin observable delegates. Each
 * delegate's afterChange copies the new value into a shared Paint and redraws the view. That Paint
 * is created lazily on first use and takes its first color and width from the delegates' current
 * values. setSelected forces a redraw, so the border appears or disappears as soon as the
 * selection changes.
 */
package com.belmebex.kanjilookup.metadatasearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * Image view that draws a border around itself while it is selected.
 */
public final class BorderedImageView extends AppCompatImageView {
    private final ReadWriteProperty borderColorDelegate;
    private final ReadWriteProperty strokeWidthDelegate;
    private final Lazy paint;
    /**
     * The delegates receive these properties in getValue and setValue: index 0 is borderColor and
     * index 1 is strokeWidth.
     */
    static final KProperty[] delegatedProperties = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(BorderedImageView.class, "borderColor", "getBorderColor()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(BorderedImageView.class, "strokeWidth", "getStrokeWidth()F", 0))
    };



    public BorderedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Object initialValue = Color.RED;
        // afterChange calls getPaint, which creates the lazy Paint if it does not exist yet, so
        // the change is never lost.
        this.borderColorDelegate = new ObservableProperty(initialValue) {
            @Override
            protected void afterChange(KProperty property, Object oldValue, Object newValue) {
                int color = ((Number) newValue).intValue();
                BorderedImageView owner = BorderedImageView.this;
                Paint currentPaint = owner.getPaint();
                currentPaint.setColor(color);
                BorderedImageView.this.invalidate();
            }
        };


        Object initialStrokeWidth = 4.0F;

        this.strokeWidthDelegate = new ObservableProperty(initialStrokeWidth) {
            @Override
            protected void afterChange(KProperty property, Object oldValue, Object newValue) {
                float width = ((Number) newValue).floatValue();
                BorderedImageView owner = BorderedImageView.this;
                Paint currentPaint = owner.getPaint();
                currentPaint.setStrokeWidth(width);
                BorderedImageView.this.invalidate();
            }
        };
        // The initializer reads both delegates, so the delegates must be assigned before the Paint
        // is first requested, as they are here.
        this.paint = LazyKt.lazy(new Function0() {
            @Override
            public final Paint invoke() {
                Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                BorderedImageView alias = BorderedImageView.this;
                borderPaint.setColor(BorderedImageView.borderColorOf(alias));
                borderPaint.setStrokeWidth(BorderedImageView.strokeWidthOf(alias));
                // The STROKE style draws only the outline, so the image underneath stays visible.
                borderPaint.setStyle(Paint.Style.STROKE);
                return borderPaint;
            }
        });
    }

    private static int borderColorOf(BorderedImageView view) {
        return view.getBorderColor();
    }

    private static float strokeWidthOf(BorderedImageView view) {
        return view.getStrokeWidth();
    }

    private int getBorderColor() {
        return ((Number) this.borderColorDelegate.getValue(this, delegatedProperties[0])).intValue();
    }

    private Paint getPaint() {
        return (Paint) this.paint.getValue();
    }

    private float getStrokeWidth() {
        return ((Number) this.strokeWidthDelegate.getValue(this, delegatedProperties[1])).floatValue();
    }

    private void setBorderColor(int value) {
        this.borderColorDelegate.setValue(this, delegatedProperties[0], value);
    }

    private void setStrokeWidth(float value) {
        this.strokeWidthDelegate.setValue(this, delegatedProperties[1], value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.isSelected()) {
            RectF rect = new RectF(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
            // The stroke is centred on the rectangle's edge, so it is inset by half its width to
            // keep all of it inside the view. For width 4 on a 100 by 50 view the rectangle
            // becomes 2, 2, 98, 48.
            rect.inset(this.getStrokeWidth() / (float) 2, this.getStrokeWidth() / (float) 2);
            if (canvas != null) {
                canvas.drawRect(rect, this.getPaint());
            }

        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Without this redraw the border would only change at the next unrelated invalidation.
        this.invalidate();
    }
}
