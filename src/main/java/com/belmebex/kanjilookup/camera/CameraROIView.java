/*
 * Dims the whole view with a translucent black layer, except for a rounded region of interest that
 * stays clear. onSizeChanged rebuilds the full view rectangle, the region computed by cropWindow
 * from the two crop percentages, and the rounded path. onDraw clips that path out before it paints
 * the overlay. The crop setters only store the value, so a change shows up at the next size
 * change.
 */
package com.belmebex.kanjilookup.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

public final class CameraROIView extends View {
    private float cornerRadius;
    private final Paint paint;
    private RectF roiRect;
    private Path roiPath;
    private RectF viewRect;
    private int heightCropPercent;
    private int widthCropPercent;


    public CameraROIView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 160 out of 255 gives the dimming layer about 63 percent opacity.
        overlayPaint.setColor(ColorUtils.setAlphaComponent(Color.BLACK, 160));
        this.paint = overlayPaint;

        this.viewRect = new RectF(10.0F, 10.0F, 100.0F, 100.0F);
        this.roiRect = new RectF(10.0F, 10.0F, 100.0F, 100.0F);

        // the corner radius is not assigned yet here; onSizeChanged rebuilds the path
        Path path = new Path();
        path.addRoundRect(this.roiRect, this.cornerRadius, this.cornerRadius, Path.Direction.CCW);
        this.roiPath = path;
        // The default crop removes 80 percent of the height and 10 percent of the width, half of
        // each at either edge.
        this.heightCropPercent = 80;
        this.widthCropPercent = 10;
        this.cornerRadius = 16.0F;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both clips exclude the ROI (clipOutPath needs API 26), so the overlay dims only the area
        // around it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(this.roiPath);
        } else {
            canvas.clipPath(this.roiPath, Region.Op.DIFFERENCE);
        }
        // The rectangle spans the whole view, but the clip set above keeps it out of the region.
        canvas.drawRect(this.viewRect, this.paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float viewR = w;
        float viewB = h;

        this.viewRect = new RectF(0.0F, 0.0F, viewR, viewB);
        // The region is computed with the crop percentages as they stand at this size change.
        this.roiRect = cropWindow(w, h, this.heightCropPercent, this.widthCropPercent);

        Path path = new Path();
        path.addRoundRect(this.roiRect, this.cornerRadius, this.cornerRadius, Path.Direction.CCW);
        this.roiPath = path;

    }


    /** The window that the crop percentages leave clear in a w by h area, half cut at each edge. */
    public static RectF cropWindow(int w, int h, int heightCropPercent, int widthCropPercent) {
        float viewR = w;
        float viewB = h;
        // For w 1000, h 2000 and crops of 80 and 10, top is 800 and left is 50. Right is 1000
        // times 0.95, which is 950, and bottom is 2000 times 0.6, which is 1200.
        float roiT = h * heightCropPercent / 2 / 100.0F;
        float roiL = w * widthCropPercent / 2 / 100.0F;

        float roiR = viewR * (1.0F - widthCropPercent / 2 / 100.0F);
        float roiB = viewB * (1.0F - heightCropPercent / 2 / 100.0F);

        return new RectF(roiL, roiT, roiR, roiB);
    }

    public final int getHeightCropPercent() {
        return this.heightCropPercent;
    }

    public final int getWidthCropPercent() {
        return this.widthCropPercent;
    }

    public final void setHeightCropPercent(int percent) {
        this.heightCropPercent = percent;
    }

    public final void setWidthCropPercent(int percent) {
        this.widthCropPercent = percent;
    }


}
