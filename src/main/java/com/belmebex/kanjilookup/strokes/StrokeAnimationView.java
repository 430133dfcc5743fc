/*
 * Custom view that animates the strokes of a character: reloadAnimation fits the stroke data to
 * the view's size, stores the fitted paths and starts an ObjectAnimator that drives progress from
 * 0 to 1. Each progress value goes through its observer to drawContinuous or drawStrokeByStroke,
 * which rebuild drawnPath and the pen-tip dot and then invalidate. onDraw paints the grey full
 * outline, the black drawn part and the dot. Changes to mode, type or showIndicator, taps, size
 * changes and stroke stepping all restart the animation through reloadAnimation, and the paths
 * observer keeps fullPath and totalLength in step with the paths.
 */
package com.belmebex.kanjilookup.strokes;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.util.SizeF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.belmebex.kanjilookup.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.kanji.KanjiStrokePath;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.math.MathKt;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class StrokeAnimationView extends View {

    private final ReadWriteProperty strokesDelegate;
    private final Lazy paint;
    private final Lazy paintBG;
    private final Lazy indicatorPaint;
    private final Lazy indicatorStrokePaint;
    private Path indicatorPath;
    /**
     * Radius of the pen-tip dot, in the same units as the fitted paths.
     */
    private final float indicatorRadius;
    /**
     * Merged copy of all fitted strokes, rebuilt by the paths observer and painted grey under the
     * animation.
     */
    private Path fullPath;
    /**
     * Sum of the fitted strokes' lengths; it sets the continuous duration and the length that
     * progress 1 stands for.
     */
    private float totalLength;
    /**
     * Starts as an empty animator so reloadAnimation and onDetachedFromWindow can call isRunning
     * and cancel before any real animation exists.
     */
    private ObjectAnimator animator;
    private final ReadWriteProperty pathsDelegate;
    private final ReadWriteProperty typeDelegate;
    private final ReadWriteProperty progressDelegate;
    private final ReadWriteProperty showIndicatorDelegate;
    private final ReadWriteProperty modeDelegate;
    /**
     * Index of the stroke that stroke-by-stroke mode animates; it must stay below the size of the
     * paths list, which getCurrentLength reads.
     */
    private int currentIndex;
    /**
     * Drawing speed in path length per second, so a duration is length / speed seconds.
     */
    private float speed;
    /**
     * Part of the strokes shown so far; each frame resets and rebuilds it.
     */
    private Path drawnPath;

    /**
     * Property references handed to the delegates' getValue and setValue: 0 strokes, 1 paths, 2
     * type, 3 progress, 4 showIndicator, 5 mode. The accessors below depend on these positions.
     */
    static final KProperty[] properties;

    static {
        KProperty[] propertyArray;
        propertyArray = new KProperty[] {
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(StrokeAnimationView.class, "strokes", "getStrokes()Lcom/belmebex/kanjilookup/dataclasses/KanjiStrokes;", 0)),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(StrokeAnimationView.class, "paths", "getPaths()Ljava/util/List;", 0)),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(StrokeAnimationView.class, "type", "getType()Lcom/belmebex/kanjilookup/strokes/StrokeAnimationViewType;", 0)),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(StrokeAnimationView.class, "progress", "getProgress()F", 0)),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(StrokeAnimationView.class, "showIndicator", "getShowIndicator()Z", 0)),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(StrokeAnimationView.class, "mode", "getMode()Lcom/belmebex/kanjilookup/strokes/StrokeAnimationView$StrokeMode;", 0))
        };

        properties = propertyArray;
    }

    public enum StrokeMode {
        Continuous,
        StrokeByStroke
    }

    public StrokeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initial values given to the delegates here do not fire their observers, so nothing is
        // fitted or animated until reloadAnimation first runs.
        this.strokesDelegate = new StrokesObserver((KanjiStrokePath) null);
        // A single empty path keeps the list non-empty, so getCurrentLength has a stroke at index
        // 0 before real strokes arrive.
        this.pathsDelegate = new PathsObserver(CollectionsKt.listOf(new Path()), this);
        this.typeDelegate = new TypeObserver(StrokeAnimationViewType.ANIMATION, this);
        this.fullPath = new Path();
        this.speed = 200.0f;
        this.progressDelegate = new ProgressObserver(0.0f, this);
        this.drawnPath = new Path();
        this.showIndicatorDelegate = new ShowIndicatorObserver(false, this);
        this.modeDelegate = new ModeObserver(StrokeMode.Continuous, this);
        // The paints are built on first use, which is the first onDraw.
        this.paint = LazyKt.lazy(() -> strokePaint(Color.BLACK));
        this.paintBG = LazyKt.lazy(() -> strokePaint(Color.LTGRAY));
        this.indicatorPaint = LazyKt.lazy(() -> {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            return paint;
        });
        this.indicatorStrokePaint = LazyKt.lazy(() -> {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3.0f);
            paint.setColor(Color.WHITE);
            return paint;
        });
        this.indicatorPath = new Path();
        this.indicatorRadius = 15.0f;
        this.animator = new ObjectAnimator();
    }

    /** The drawn strokes (black) and the outline under them (light grey) differ only in color. */
    private static Paint strokePaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(12.0f);
        paint.setColor(color);
        return paint;
    }

    /**
     * A tap replays the animation from the start.
     */
    private static final void onViewClick(StrokeAnimationView strokeAnimationView, View view) {
        strokeAnimationView.reloadAnimation();
    }

    private final Paint getIndicatorPaint() {
        return (Paint) this.indicatorPaint.getValue();
    }

    private final Paint getIndicatorStrokePaint() {
        return (Paint) this.indicatorStrokePaint.getValue();
    }

    private final Paint getPaint() {
        return (Paint) this.paint.getValue();
    }

    private final Paint getPaintBG() {
        return (Paint) this.paintBG.getValue();
    }

    private final List<Path> getPaths() {
        return (List) this.pathsDelegate.getValue(this, properties[1]);
    }

    private final void setPaths(List<? extends Path> list) {
        this.pathsDelegate.setValue(this, properties[1], list);
    }

    /**
     * Measures the stroke at currentIndex, so the paths list must hold that index.
     */
    private final float getCurrentLength() {
        Path currentPath;

        currentPath = getPaths().get(this.currentIndex);
        return new PathMeasure(currentPath, false).getLength();
    }

    /**
     * Draws stroke-by-stroke progress f in 0..1: each earlier stroke in full, the current one cut
     * at f of its length, and none of the later ones. Example: with the current stroke 80 long and
     * f 0.5, the segment runs from 0 to 40 and the dot sits at 40.
     */
    private final void drawStrokeByStroke(float f) {
        float currentLength;
        Path segmentPath;
        PathMeasure pathMeasure;

        this.drawnPath.reset();
        currentLength = getCurrentLength() * f;

        // Strokes before the current one are drawn in full
        if (this.currentIndex > 0) {
            for (Path path : getPaths().subList(0, this.currentIndex)) {
                this.drawnPath.addPath(path);
            }
        }

        // The animator's last frame sets exactly 1, so this branch shows the whole current stroke
        // and empties the dot path.
        if (f == 1.0f) {
            this.drawnPath.addPath(getPaths().get(this.currentIndex));
            this.indicatorPath = new Path();
            invalidate();
            return;
        }

        segmentPath = new Path();
        Path current = getPaths().get(this.currentIndex);
        pathMeasure = new PathMeasure(current, false);
        // The segment starts with a moveTo at the stroke's start point.
        pathMeasure.getSegment(0.0f, currentLength, segmentPath, true);
        this.drawnPath.addPath(segmentPath);

        // With the dot off, indicatorPath keeps its old value, but onDraw paints it only while
        // showIndicator is true.
        if (getShowIndicator()) {
            Path newIndicator = new Path();
            float[] posArr = new float[2];
            // getPosTan writes the point at currentLength along the stroke into posArr, which
            // becomes the dot's center.
            pathMeasure.getPosTan(currentLength, posArr, new float[2]);
            newIndicator.addCircle(posArr[0], posArr[1], this.indicatorRadius, Path.Direction.CW);
            this.indicatorPath = newIndicator;
        }
        invalidate();
    }

    /**
     * Draws continuous progress f in 0..1 across all strokes as one line of length totalLength *
     * f. Example: strokes 120 and 80 long, total 200, f 0.75 gives a target of 150: the first
     * stroke fits whole with accLen 120, and the second is cut at 30 with the dot 30 along it.
     */
    private final void drawContinuous(float f) {
        this.drawnPath.reset();
        if (f == 1.0f) {
            // At the end the merged full path is shown as it is and the dot is cleared.
            this.drawnPath = this.fullPath;
            this.indicatorPath = new Path();
            invalidate();
            return;
        }

        float targetLength = this.totalLength * f;
        ArrayList<Path> parts = new ArrayList<>();
        float accLen = 0.0f;
        for (Path path : getPaths()) {
            PathMeasure measure = new PathMeasure(path, false);
            float endLen = measure.getLength() + accLen;

            Path pathPart;
            // Strokes that end at or before the target are drawn whole.
            if (endLen <= targetLength) {
                accLen = endLen;
                pathPart = path;
            } else if (endLen > targetLength && accLen < targetLength) {
                // The stroke being drawn right now is cut at the target length
                float remainingLen = targetLength - accLen;
                pathPart = new Path();
                measure.getSegment(0.0f, remainingLen, pathPart, true);
                // After the cut accLen equals targetLength, so later strokes of nonzero length
                // fall to the last branch and are left out.
                accLen += remainingLen;

                if (getShowIndicator()) {
                    Path newIndicator = new Path();
                    float[] indicatorPos = new float[2];
                    measure.getPosTan(remainingLen, indicatorPos, new float[2]);
                    newIndicator.addCircle(indicatorPos[0], indicatorPos[1], this.indicatorRadius, Path.Direction.CW);
                    this.indicatorPath = newIndicator;
                }
            } else {
                pathPart = null;
            }
            if (pathPart != null) {
                parts.add(pathPart);
            }
        }

        // The kept parts are merged into a new path that replaces drawnPath.
        Path combined = new Path();
        Iterator iterator = parts.iterator();
        while (iterator.hasNext()) {
            combined.addPath((Path) iterator.next());
        }
        this.drawnPath = combined;
        invalidate();
    }

    /**
     * Steps forward one stroke and wraps after the last: with 5 strokes, index 4 goes to 0.
     */
    public final void nextStroke() {
        int i;

        i = currentIndex < this.getPaths().size() - 1 ? currentIndex + 1 : 0;
        currentIndex = i;
        reloadAnimation();
    }

    /**
     * Steps back one stroke and stops at 0 rather than wrapping.
     */
    public final void previousStroke() {
        int i;

        i = currentIndex > 0 ? currentIndex - 1 : 0;
        currentIndex = i;
        reloadAnimation();
    }

    /**
     * Refits the strokes to the current width and height, stores them and restarts progress from
     * 0. Example: in Continuous mode with totalLength 300 and speed 200, the duration is 300 / 200
     * * 1000 = 1500 ms; a speed of 0 or less counts as 1.
     */
    public final void reloadAnimation() {
        requestLayout();
        KanjiStrokePath strokes = getStrokes();
        List strokesInSize;
        // With no strokes, or when fit returns null, the list becomes one empty path, so index 0
        // exists and the length is 0.
        if (strokes == null || (strokesInSize = strokes.fit(new SizeF((float) getWidth(), (float) getHeight()))) == null) {
            strokesInSize = CollectionsKt.listOf(new Path());
        }

        // setPaths runs the paths observer, which updates fullPath and totalLength before the
        // duration below reads them.
        setPaths(strokesInSize);
        // Cancelling keeps the old animator from setting progress alongside the new one.
        if (this.animator.isRunning()) {
            this.animator.cancel();
        }

        // The animator finds setProgress by the name progress, so renaming that property would
        // stop the animation from drawing.
        this.animator = ObjectAnimator.ofFloat(this, "progress", 0.0f, 1.0f);
        float length = getMode() == StrokeMode.Continuous ? totalLength : getCurrentLength();
        this.animator.setDuration(MathKt.roundToLong(length / (speed > 0 ? speed : 1.0f) * 1000));
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.canvasGray));
        StrokeAnimationView strokeAnimationView = this;
        setOnClickListener(view -> onViewClick(strokeAnimationView, view));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator so it no longer sets progress once the view has left the window.
        this.animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the grey full outline goes first, the black progress over it, and the dot
        // on top, filled red and ringed in white.
        canvas.drawPath(fullPath, getPaintBG());
        canvas.drawPath(drawnPath, getPaint());

        if (getShowIndicator()) {
            canvas.drawPath(indicatorPath, getIndicatorPaint());
            canvas.drawPath(indicatorPath, getIndicatorStrokePaint());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reloading only when both sides are above 0 keeps the fit from running against an empty
        // size.
        if (w > 0 && h > 0) {
            reloadAnimation();
        }
    }

    /**
     * Static accessors let the observer classes reach private state and drawing routines.
     */
    public static final void setCurrentIndex(StrokeAnimationView view, int index) {
        view.currentIndex = index;
    }

    public static final void setTotalLength(StrokeAnimationView view, float length) {
        view.totalLength = length;
    }

    public static final void animateStrokeByStroke(StrokeAnimationView view, float progress) {
        view.drawStrokeByStroke(progress);
    }

    public static final void animateContinuous(StrokeAnimationView view, float progress) {
        view.drawContinuous(progress);
    }

    public final StrokeMode getMode() {
        return (StrokeMode) this.modeDelegate.getValue(this, properties[5]);
    }

    public final void setMode(StrokeMode strokeMode) {
        this.modeDelegate.setValue(this, properties[5], strokeMode);
    }

    public final Path getPath() {
        return this.fullPath;
    }

    public final void setPath(Path path) {
        this.fullPath = path;
    }

    public final float getProgress() {
        return ((Number) this.progressDelegate.getValue(this, properties[3])).floatValue();
    }

    public final void setProgress(float progress) {
        this.progressDelegate.setValue(this, properties[3], Float.valueOf(progress));
    }

    public final boolean getShowIndicator() {
        return ((Boolean) this.showIndicatorDelegate.getValue(this, properties[4])).booleanValue();
    }

    public final void setShowIndicator(boolean showIndicator) {
        this.showIndicatorDelegate.setValue(this, properties[4], Boolean.valueOf(showIndicator));
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    public final KanjiStrokePath getStrokes() {
        return (KanjiStrokePath) this.strokesDelegate.getValue(this, properties[0]);
    }

    public final void setStrokes(KanjiStrokePath kanjiStrokePath) {
        this.strokesDelegate.setValue(this, properties[0], kanjiStrokePath);
    }

    public final StrokeAnimationViewType getType() {
        return (StrokeAnimationViewType) this.typeDelegate.getValue(this, properties[2]);
    }

    public final void setType(StrokeAnimationViewType type) {
        this.typeDelegate.setValue(this, properties[2], type);
    }
}
