/*
 * Handwriting canvas: each finger stroke is kept as ML Kit ink and as an integer point list for a
 * second recognizer, finished strokes are baked into an offscreen bitmap, and the stroke in
 * progress is drawn as a live path on top. After each stroke, recognize picks a path from the
 * recognizer mode, which is read from shared preferences and kept current by a listener. ML Kit
 * results go to the charactersChanged callback, and otherwise the recognizer is offered to a
 * lazily built channel. onAttachedToWindow creates the recognizer, path, paint and canvas that the
 * other methods use, so it has to run first. Undo rebuilds everything from the ink minus its last
 * stroke.
 */
package com.belmebex.kanjilookup;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.mlkit.vision.digitalink.Ink;

import kotlinx.coroutines.channels.SendChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class CanvasView extends View {

    /**
     * This path holds only the stroke being drawn, and it is reset once that stroke is copied into
     * the bitmap.
     */
    public Path path;
    private Paint bitmapPaint;
    /**
     * The bitmap holds the finished strokes at view size; onDraw paints it first and the live path
     * over it.
     */
    private Bitmap bitmap;
    private Canvas bgCanvas;

    private Paint paint;

    private final MlKitRecognizer modelManager = new MlKitRecognizer();
    /**
     * The ink holds all finished strokes in order, and undo replays them from here.
     */
    private Ink.Builder inkBuilder = Ink.builder();
    private Ink.Stroke.Builder strokeBuilder;
    public HandwritingRecognizer recognizer;
    private RecognizerMode recognizerMode;


    private float lastX, lastY;

    /**
     * The channel is built on first use from this view; offer does not suspend, so it can be
     * called from the touch handler and from ML Kit completion listeners.
     */
    private final Lazy<SendChannel<? super HandwritingRecognizer>> actor = LazyKt.lazy(new CanvasCharactersFlow(this));
    private SendChannel<? super HandwritingRecognizer> getActor() {
        return actor.getValue();
    }

    /**
     * A no-op default lets the view invoke the callback before any listener is set.
     */
    private Function1<? super List<String>, Unit> charactersChanged = characters -> Unit.INSTANCE;

    /**
     * The listener is kept in a field because SharedPreferences holds registered listeners only
     * weakly. Missing or non-numeric values become 0, so "1" gives MLKIT and "abc" gives 0, which
     * is ZINNIA.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener =
            (sharedPreferences, key) -> {
                if (Objects.equals(
                        key,
                        getContext().getString(R.string.preferences_handwritingRecognizerMode))
                ) {
                    String value = sharedPreferences.getString(key, "0");
                    Integer parsed = StringsKt.toIntOrNull(value != null ? value : "0");
                    int mode = parsed != null ? parsed : 0;

                    recognizerMode = RecognizerMode.Companion.fromCode(mode);
                }
            };


    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Recognition runs asynchronously on the whole ink. An empty candidate list is handed to the
     * channel instead, and a non-empty one goes straight to the callback.
     */
    private void recognize() {
        switch (recognizerMode) {
            case MLKIT:
                if (modelManager.isModelDownloaded()) {
                    modelManager.recognize(inkBuilder.build()).addOnCompleteListener(task -> {
                        List<String> result = (List<String>) task.getResult();
                        if (result.isEmpty()) {
                            getActor().offer(recognizer);
                        } else {
                            charactersChanged.invoke(result);
                        }
                    });
                    // This break skips the fallback below once ML Kit recognition has been
                    // started.
                    break;
                }
                // fall back to the other recognizer while the ML Kit model isn't available
                getActor().offer(recognizer);
                break;
            case ZINNIA:
                getActor().offer(recognizer);
                break;
        }
    }

    /**
     * Undo: with three strokes in the ink, the first two are kept and replayed into the
     * recognizer, the bitmap and the ink, and the third is dropped.
     */
    public void redrawAndRecognize() {
        if (inkBuilder.isEmpty()) {
            // nothing to redraw
            return;
        }

        // rebuild the ink without its last stroke
        strokeBuilder = Ink.Stroke.builder();
        List<Ink.Stroke> oldStrokes = CollectionsKt.dropLast(inkBuilder.build().getStrokes(), 1);
        inkBuilder = Ink.builder();
        for(Ink.Stroke stroke : oldStrokes) {
            inkBuilder.addStroke(stroke);
        }

        // clear the recognizer of old strokes
        recognizer.clearStrokes();

        // clear the view canvases
        bgCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        path.reset();

        // replay the remaining strokes
        for(Ink.Stroke stroke : oldStrokes) {
            List<Ink.Point> inkPoints = stroke.getPoints();
            List<Point> strokePoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(inkPoints, 10));
            for (Ink.Point inkPoint : inkPoints) {
                // Coordinates are rounded for the second recognizer, for example (12.6, 7.4)
                // becomes (13, 7).
                strokePoints.add(new Point(
                        MathKt.roundToInt(inkPoint.getX()),
                        MathKt.roundToInt(inkPoint.getY())
                ));
            }
            recognizer.addStroke(strokePoints);
            // Each stroke opens a new subpath at its first point, so consecutive strokes are not
            // joined by a line.
            path.moveTo(CollectionsKt.first(inkPoints).getX(), CollectionsKt.first(inkPoints).getY());
            for (Ink.Point point : CollectionsKt.drop(inkPoints, 1)) {
                path.lineTo(point.getX(), point.getY());
            }
        }
        // All replayed strokes are drawn into the bitmap in one call, then the path is cleared so
        // onDraw does not paint them again as a live stroke.
        bgCanvas.drawPath(path, paint);
        path.reset();


        // Undoing the only stroke leaves no strokes, so listeners get a list with one empty string
        // instead of a recognition.
        if (!oldStrokes.isEmpty()) {
            recognize();
        } else {
            // clear the shown characters when the canvas is empty
            charactersChanged.invoke(
                CollectionsKt.listOf(
                    ""
                )
            );
        }
        invalidate();
    }

    /**
     * Unlike undo, clearing resets the ink, stroke, path, bitmap and recognizer without notifying
     * charactersChanged.
     */
    public void clear() {
        inkBuilder = Ink.builder();
        strokeBuilder = Ink.Stroke.builder();
        path.reset();
        bgCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        recognizer.clearStrokes();
        invalidate();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A fresh recognizer is created on every attach.
        recognizer = new HandwritingRecognizer(this.getContext());

        path = new Path();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(8f);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.strokeColor));
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        // A download starts here when needed, and until it finishes MLKIT mode falls back to the
        // channel.
        if(!modelManager.isModelDownloaded()) {
            modelManager.ensureModelDownloaded(getContext());
        }
        // This canvas has no bitmap until onSizeChanged replaces it with one backed by the
        // view-sized bitmap.
        bgCanvas = new Canvas();
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.canvasGray));

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        String modeKey = getContext().getString(R.string.preferences_handwritingRecognizerMode);
        sp.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        // The starting mode is parsed the same way as in the preference listener.
        String modeValue = sp.getString(modeKey, "0");
        Integer parsedMode = StringsKt.toIntOrNull(modeValue != null ? modeValue : "0");
        int mode = parsedMode != null ? parsedMode : 0;
        recognizerMode = RecognizerMode.Companion.fromCode(mode);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(bitmap, 0, 0, this.bitmapPaint);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped because Bitmap.createBitmap rejects a zero width or height. Each
        // resize makes a new empty bitmap, so strokes drawn earlier disappear from the screen
        // while the ink keeps them.
        if (w>0 && h>0) {
            recognizer.setSize(new Size(w,h));
            bitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
            bgCanvas = new Canvas(bitmap);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return super.onTouchEvent(event);
        }

        float x = event.getX();
        float y = event.getY();

        // Points are stamped with the wall clock when the event is handled, not with the event's
        // own time.
        long timeMs = System.currentTimeMillis();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x,y);
                strokeBuilder = Ink.Stroke.builder();
                strokeBuilder.addPoint(Ink.Point.create(x, y, timeMs));
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                path.lineTo(x,y);
                strokeBuilder.addPoint(Ink.Point.create(x,y,timeMs));

                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // On lift, the final point closes the stroke; it is stored in the ink, converted
                // for the recognizer and baked into the bitmap, and then recognition starts.
                path.lineTo(x,y);

                strokeBuilder.addPoint(Ink.Point.create(x, y, timeMs));
                Ink.Stroke stroke = strokeBuilder.build();
                inkBuilder.addStroke(stroke);
                List<Ink.Point> inkPoints = stroke.getPoints();

                List<Point> strokePoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(inkPoints, 10));
                for (Ink.Point inkPoint : inkPoints) {
                    strokePoints.add(new Point(
                            MathKt.roundToInt(inkPoint.getX()),
                            MathKt.roundToInt(inkPoint.getY())
                    ));
                }
                recognizer.addStroke(strokePoints);

                bgCanvas.drawPath(path, paint);
                path.reset();

                recognize();
                break;
            default:
                // Other actions such as cancel go to View without changing the stroke.
                return super.onTouchEvent(event);
        }
        lastX = x;
        lastY = y;
        // Returning true on ACTION_DOWN makes Android deliver the gesture's later move and up
        // events to this view.
        return true;
    }

    public Function1<? super List<String>, Unit> getCharactersChanged() {
        return charactersChanged;
    }

    public void setCharactersChanged(Function1<? super List<String>, Unit> listener) {
        this.charactersChanged = listener;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public HandwritingRecognizer getRecognizer() {
        return recognizer;
    }

    public void setRecognizer(HandwritingRecognizer recognizer) {
        this.recognizer = recognizer;
    }



    /**
     * The codes are the values stored in the recognizer-mode preference.
     */
    public enum RecognizerMode {
        ZINNIA(0),
        MLKIT(1);

        public static final Companion Companion = new Companion();
        private static final Map<Integer, RecognizerMode> codeMap;
        private final int code;

        static {
            // Enum constants are built before this static block runs, so every code is already
            // set; the map capacity is at least 16.
            RecognizerMode[] modes = values();
            Map<Integer, RecognizerMode> map =
                    new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(modes.length), 16));
            for (RecognizerMode mode : modes) {
                map.put(mode.code, mode);
            }
            codeMap = map;
        }

        RecognizerMode(int code) {
            this.code = code;
        }

        public static final class Companion {
            private Companion() {
            }

            // unknown codes fall back to ZINNIA
            public final RecognizerMode fromCode(int code) {
                // For example, code 1 gives MLKIT and code 5 finds no entry, so it gives ZINNIA.
                RecognizerMode mode = codeMap.get(code);
                return mode == null ? ZINNIA : mode;
            }
        }
    }
}
