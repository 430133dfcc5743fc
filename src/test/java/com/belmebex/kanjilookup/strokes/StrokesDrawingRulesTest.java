/*
 * Robolectric tests, run with native graphics so path bounds and canvas drawing are real, that
 * check how KanjiStrokePath parses stroke strings and fits them to a size, and how
 * StrokeAnimationView draws them at a given progress. Parsing and fitting are judged by the bounds
 * of the fitted paths. Drawing is judged by rendering a laid-out 100x100 view that holds the
 * strokes TOP and BOTTOM into a bitmap, then sampling pixels on the lines: black where a stroke is
 * drawn, red where the indicator sits.
 */
package com.belmebex.kanjilookup.strokes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;

import app.kanji.KanjiStrokePath;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokesDrawingRulesTest {
    // Fitted into 100x100 these become y=10 and y=90, each running from x=10 to x=90 (length 80).
    private static final String TOP = "M:0|0 L:100|0";
    private static final String BOTTOM = "M:0|100 L:100|100";

    private static RectF bounds(Path path) {
        RectF rect = new RectF();
        path.computeBounds(rect, true);
        return rect;
    }

    /**
     * Compares all four edges in one assertion and shows the actual rectangle on failure; the 0.01
     * tolerance absorbs float rounding from scaling.
     */
    private static void assertBounds(RectF expected, Path path) {
        RectF actual = bounds(path);
        float[] e = {expected.left, expected.top, expected.right, expected.bottom};
        float[] a = {actual.left, actual.top, actual.right, actual.bottom};
        assertArrayEquals(actual.toString(), e, a, 0.01f);
    }

    private static List<Path> fit(float width, float height, String... strokes) {
        return new KanjiStrokePath(Arrays.asList(strokes)).fit(new SizeF(width, height));
    }

    @Test
    public void parsingSkipsEmptySegmentsAndUnknownCommandsAndSplitsArgumentsOnBarOrColon() {
        List<Path> plain = fit(100, 100, TOP, BOTTOM);
        assertBounds(new RectF(10, 10, 90, 10), plain.get(0));
        assertBounds(new RectF(10, 90, 90, 90), plain.get(1));
        // The same two lines written another way: a colon inside the first point, an empty segment
        // from the double space, and 'X' and lowercase 'l' commands that the test expects to be
        // skipped, since a point at 500|500 would widen the shared bounds and shrink both lines.
        List<Path> variant = fit(100, 100, "M:0:0  X:500|500 l:500|500 L:100|0", BOTTOM);
        assertBounds(bounds(plain.get(0)), variant.get(0));
        assertBounds(bounds(plain.get(1)), variant.get(1));
    }

    @Test
    public void parsingRejectsEmptyOrNonNumericArgumentsAndTooFewArguments() {
        // Parsing happens in the constructor, so no fit is needed for these to throw; '||' leaves
        // an empty argument, and 'L:1' has one number where a point needs two.
        assertThrows(NumberFormatException.class, () -> new KanjiStrokePath(Arrays.asList("M:1||2")));
        assertThrows(NumberFormatException.class, () -> new KanjiStrokePath(Arrays.asList("M:a|b")));
        assertThrows(IndexOutOfBoundsException.class, () -> new KanjiStrokePath(Arrays.asList("L:1")));
    }

    @Test
    public void fittingCentresAllStrokesTogetherInTheInner80PercentKeepingAspectRatio() {
        // The stroke spans 100x50 and the inner 80% of 100x100 is 80x80, so the scale is
        // min(80/100, 80/50) = 0.8, giving 80x40 centred at x 10..90, y 30..70. In 100x200 the
        // area is 80x160, the scale is still 0.8, and (200-40)/2 = 80 puts y at 80..120.
        assertBounds(new RectF(10, 30, 90, 70), fit(100, 100, "M:0|0 L:100|50").get(0));
        assertBounds(new RectF(10, 80, 90, 120), fit(100, 200, "M:0|0 L:100|50").get(0));
        // A short stroke keeps its place relative to the others.
        assertBounds(new RectF(10, 50, 50, 50), fit(100, 100, TOP, "M:0|50 L:50|50", BOTTOM).get(1));
    }

    private static StrokeAnimationView view() {
        StrokeAnimationView view = new StrokeAnimationView(RuntimeEnvironment.getApplication(), null);
        view.setStrokes(new KanjiStrokePath(Arrays.asList(TOP, BOTTOM)));
        int exactly100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        // Measuring and laying out give the view its 100x100 size before drawing; a view that was
        // never laid out has zero width and height.
        view.measure(exactly100, exactly100);
        view.layout(0, 0, 100, 100);
        return view;
    }

    /**
     * A new ARGB_8888 bitmap starts fully transparent, so a pixel that no stroke reaches is not
     * black.
     */
    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void continuousModeDrawsWholeStrokesThenCutsTheOneReachingTheTarget() {
        StrokeAnimationView view = view();
        view.setProgress(0.75f); // 120 of 160: the top stroke whole, the bottom one up to x=50
        Bitmap drawn = render(view);
        // (70,10) lies on the whole top stroke; (30,90) and (75,90) lie on either side of the
        // bottom stroke's cut at x=50.
        assertEquals(Color.BLACK, drawn.getPixel(70, 10));
        assertEquals(Color.BLACK, drawn.getPixel(30, 90));
        assertNotEquals(Color.BLACK, drawn.getPixel(75, 90));
        assertNotEquals(Color.RED, drawn.getPixel(50, 90));

        view.setShowIndicator(true);
        view.setProgress(0.75f);
        assertEquals(Color.RED, render(view).getPixel(50, 90));
        view.setProgress(1f);
        assertEquals(Color.BLACK, render(view).getPixel(75, 90));
    }

    @Test
    public void strokeByStrokeModeDrawsEarlierStrokesWholeAndCutsOnlyTheCurrentOne() {
        StrokeAnimationView view = view();
        // In this mode progress measures the current stroke only: 0.5 of the top stroke's length
        // of 80 reaches x=50, and the bottom stroke is not drawn yet.
        view.setMode(StrokeAnimationView.StrokeMode.StrokeByStroke);
        view.setProgress(0.5f);
        Bitmap first = render(view);
        assertEquals(Color.BLACK, first.getPixel(30, 10));
        assertNotEquals(Color.BLACK, first.getPixel(75, 10));
        assertNotEquals(Color.BLACK, first.getPixel(30, 90));

        // After nextStroke the top stroke is drawn whole, and the same 0.5 cuts the bottom one at
        // x=50.
        view.nextStroke();
        view.setProgress(0.5f);
        Bitmap second = render(view);
        assertEquals(Color.BLACK, second.getPixel(75, 10));
        assertEquals(Color.BLACK, second.getPixel(30, 90));
        assertNotEquals(Color.BLACK, second.getPixel(75, 90));
        view.setProgress(1f);
        assertEquals(Color.BLACK, render(view).getPixel(75, 90));
    }
}
