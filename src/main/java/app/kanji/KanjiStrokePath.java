/*
 * Turns a kanji's stroke strings into Android Paths, one per stroke, and scales them to fit a
 * drawing area. The constructor parses each string with parseStroke and also merges all strokes
 * into one path, which fit measures to find the bounds of the whole character. fit then maps every
 * stroke into the middle 80% of the requested size, keeping the aspect ratio.
 */
package app.kanji;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SizeF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class KanjiStrokePath {
    private final List strokes;
    private final Path path;

    /**
     * Stroke order is kept: the i-th string becomes the i-th Path, and the merged path serves fit
     * as the source of the character's bounds.
     */
    public KanjiStrokePath(List strokeList) {
        Intrinsics.checkNotNullParameter(strokeList, "strokeList");
        Iterable<String> iterable = strokeList;
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (String str : iterable) {
            arrayList.add(parseStroke(str));
        }
        this.strokes = (List) arrayList;
        Path path = new Path();
        Iterator it = this.strokes.iterator();
        while (it.hasNext()) {
            path.addPath((Path) it.next());
        }
        this.path = path;
    }

    /**
     * Reads space-separated segments, each a command letter then colon-separated argument parts,
     * where one part may also hold several numbers split by "|". Thus "M:10|20 L:30:40" gives
     * moveTo(10, 20) then lineTo(30, 40). Empty parts are dropped, so "Z:" closes with no numbers.
     */
    private final Path parseStroke(String stroke) {
        List segments;
        List parts;
        Object first;
        Path path = new Path();
        segments = StringsKt.split(stroke, new String[]{" "}, false, 0);
        Iterator it = segments.iterator();
        while (it.hasNext()) {
            parts = StringsKt.split((String) it.next(), new String[]{":"}, false, 0);
            first = CollectionsKt.first(parts);
            Iterable args = CollectionsKt.drop(parts, 1);
            Collection arrayList2 = new ArrayList();
            Iterator it2 = args.iterator();
            while (true) {
                boolean nonEmpty = false;
                if (!it2.hasNext()) {
                    break;
                }
                Object next = it2.next();
                if (((String) next).length() > 0) {
                    nonEmpty = true;
                }
                if (nonEmpty) {
                    arrayList2.add(next);
                }
            }
            Collection arrayList3 = new ArrayList();
            Iterator it3 = arrayList2.iterator();
            while (it3.hasNext()) {
                CollectionsKt.addAll(arrayList3, StringsKt.split((String) it3.next(), new String[]{"|"}, false, 0));
            }
            Iterable iterable = arrayList3;
            Collection arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator it4 = iterable.iterator();
            while (it4.hasNext()) {
                // A non-numeric argument throws NumberFormatException here, before the command is
                // even matched.
                arrayList4.add(Float.valueOf(Float.parseFloat((String) it4.next())));
            }
            List list = (List) arrayList4;
            String command = (String) first;
            // Matches on the string hash, which for a one-letter command is its character code,
            // and confirms with equals; unknown commands are skipped, and a command with too few
            // numbers makes list.get throw.
            int hashCode = command.hashCode();
            if (hashCode != 67) {
                if (hashCode != 81) {
                    if (hashCode != 90) {
                        if (hashCode == 76) {
                            if (command.equals("L")) {
                                path.lineTo(((Number) list.get(0)).floatValue(), ((Number) list.get(1)).floatValue());
                            }
                        } else if (hashCode == 77 && command.equals("M")) {
                            path.moveTo(((Number) list.get(0)).floatValue(), ((Number) list.get(1)).floatValue());
                        }
                    } else if (command.equals("Z")) {
                        path.close();
                    }
                } else if (command.equals("Q")) {
                    path.quadTo(((Number) list.get(0)).floatValue(), ((Number) list.get(1)).floatValue(), ((Number) list.get(2)).floatValue(), ((Number) list.get(3)).floatValue());
                }
            } else if (command.equals("C")) {
                path.cubicTo(((Number) list.get(0)).floatValue(), ((Number) list.get(1)).floatValue(), ((Number) list.get(2)).floatValue(), ((Number) list.get(3)).floatValue(), ((Number) list.get(4)).floatValue(), ((Number) list.get(5)).floatValue());
            }
        }
        return path;
    }

    /**
     * Returns new transformed copies of the strokes in order, leaving the stored Paths unchanged.
     * For a 100 by 100 size and character bounds 50 wide and 100 tall, the target box is (10, 10,
     * 90, 90) and the uniform scale is 0.8, giving 40 by 80, placed at x 30 to 70.
     */
    public final List fit(SizeF fittingSize) {
        Intrinsics.checkNotNullParameter(fittingSize, "fittingSize");
        RectF rectF = new RectF();
        this.path.computeBounds(rectF, true);
        RectF rectF2 = new RectF(0.0f, 0.0f, fittingSize.getWidth(), fittingSize.getHeight());
        Matrix matrix = new Matrix();
        // Shrinking the full rectangle by 0.8 about its centre leaves a 10% margin on each side.
        matrix.setScale(0.8f, 0.8f, rectF2.centerX(), rectF2.centerY());
        RectF rectF3 = new RectF();
        matrix.mapRect(rectF3, rectF2);
        Matrix matrix2 = new Matrix();
        // CENTER keeps the aspect ratio: it takes the smaller of the two axis scales and centres
        // the result in the target box.
        matrix2.setRectToRect(rectF, rectF3, Matrix.ScaleToFit.CENTER);
        Iterable<Path> iterable = this.strokes;
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Path path : iterable) {
            Path path2 = new Path();
            path.transform(matrix2, path2);
            arrayList.add(path2);
        }
        List list = (List) arrayList;
        Path path3 = new Path();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            path3.addPath((Path) it.next());
        }
        path3.computeBounds(rectF, true);
        return list;
    }
}
