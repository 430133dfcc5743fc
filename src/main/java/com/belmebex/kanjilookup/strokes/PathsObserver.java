/*
 * Observable delegate for the view's list of fitted stroke paths. After each assignment it merges
 * the strokes into one path, which the view paints grey as the backdrop. It also sums their
 * lengths into the total that continuous drawing and its duration depend on.
 */
package com.belmebex.kanjilookup.strokes;

import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.Iterator;
import java.util.List;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class PathsObserver extends ObservableProperty {
    final StrokeAnimationView animationView;

    public PathsObserver(Object initialValue, StrokeAnimationView animationView) {
        super(initialValue);
        this.animationView = animationView;
    }

    @Override
    protected void afterChange(KProperty property, Object oldPaths, Object newPaths) {
        List newList = (List) newPaths;
        List oldList = (List) oldPaths;
        StrokeAnimationView strokeAnimationView = this.animationView;
        Path newPath = new Path();
        Iterator it = newList.iterator();
        while (it.hasNext()) {
            newPath.addPath((Path) it.next());
        }
        // This runs inside reloadAnimation's setPaths, before the duration is computed, so the
        // duration sees the new total.
        strokeAnimationView.setPath(newPath);
        // Example: strokes 120 and 80 long give 200, which at the default speed of 200 is a
        // one-second continuous animation.
        float totalLength = 0.0f;
        for (Path path : (List<Path>) newList) {
            float length = new PathMeasure(path, false).getLength();
            totalLength += length;
        }
        StrokeAnimationView.setTotalLength(this.animationView, totalLength);
    }
}
