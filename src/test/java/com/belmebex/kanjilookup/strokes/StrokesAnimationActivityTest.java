/*
 * Tests StrokesAnimationActivity opened on a KanjiCard for 日 against the installed dictionary. The
 * choreographer is paused, so animation frames run only when play advances the main looper clock
 * in 50 ms steps. Progress and drawing can then be checked at chosen times. pixels renders the
 * view into a bitmap and counts pixels of one exact colour, which shows drawn strokes as black and
 * the pen dot as red. Preferences written before open() set the mode, speed and indicator. The
 * same preferences carry the saved speed to a later opening.
 */
package com.belmebex.kanjilookup.strokes;

import com.belmebex.kanjilookup.TestDictionary;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Looper;
import android.util.SizeF;
import android.view.View;
import android.widget.SeekBar;

import androidx.preference.PreferenceManager;

import app.kanji.KanjiCard;

import com.belmebex.kanjilookup.KanjiDetailActivity;
import com.belmebex.kanjilookup.R;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokesAnimationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void installDictionary() throws Exception {
        ShadowChoreographer.setPaused(true); // animation frames run only as the test's clock moves
        // As the onboarding installs it: the asset copied to KanjiDictionary.realm in filesDir.
        TestDictionary.install(app);
    }

    private StrokesAnimationActivity open() {
        Intent intent = new Intent(app, StrokesAnimationActivity.class)
                .putExtra("character", new KanjiCard("日", "ニチ", "ひ", "day"));
        StrokesAnimationActivity activity = Robolectric.buildActivity(StrokesAnimationActivity.class, intent).setup().get();
        play(20); // first layout: the strokes are fitted and the animation starts
        return activity;
    }

    private static void play(long millis) {
        // With the choreographer paused, each idle step draws one frame: step as frames would.
        for (long step = 0; step < millis; step += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis - step)));
        }
    }

    private static StrokeAnimationView view(StrokesAnimationActivity activity) {
        return activity.findViewById(R.id.strokesAnimationView);
    }

    private static List<Path> fitted(StrokeAnimationView view) {
        // One fitted path per stroke, scaled into the view's current size.
        return view.getStrokes().fit(new SizeF(view.getWidth(), view.getHeight()));
    }

    private static int pixels(View view, int color) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact ARGB matches count, so blended anti-aliased edge pixels are left out.
                if (bitmap.getPixel(x, y) == color) count++;
            }
        }
        return count;
    }

    @Test
    public void opensTheKanjiWithItsTitleAndAnimatesItsStrokesFittedIntoTheView() {
        StrokesAnimationActivity activity = open();
        StrokeAnimationView view = view(activity);
        assertEquals("日", activity.getSupportActionBar().getTitle());
        // Fitting must keep every stroke of the record, no more and no fewer.
        assertEquals(activity.getKanjiCharacterRecord().getStrokes().getStrokes().size(), fitted(view).size());
        RectF bounds = new RectF();
        view.getPath().computeBounds(bounds, true);
        // The bounds string is the failure message; the path must lie wholly inside the view.
        assertTrue(bounds.toString(), bounds.width() > 0 && bounds.left >= 0 && bounds.right <= view.getWidth()
                && bounds.top >= 0 && bounds.bottom <= view.getHeight());
        play(300);
        // 300 ms in, the animation is partly drawn: progress is strictly between 0 and 1.
        assertTrue(view.getProgress() > 0 && view.getProgress() < 1);
        play(20000);
        // Long after the end, progress rests at exactly 1.
        assertEquals(1f, view.getProgress(), 0f);
        assertTrue(pixels(view, Color.BLACK) > 0);
    }

    @Test
    public void continuousModeDrawsAllStrokesOverTotalLengthBySpeed() {
        StrokesAnimationActivity activity = open();
        StrokeAnimationView view = view(activity);
        assertEquals(StrokeAnimationView.StrokeMode.Continuous, view.getMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.strokes_strokeSpeedSeekBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nextButton).getVisibility());
        float total = 0;
        for (Path path : fitted(view)) total += new PathMeasure(path, false).getLength();
        // Duration in ms is total length divided by 200 px per second; 1000 px of strokes gives
        // 5000 ms.
        long duration = Math.round(total / 200 * 1000);
        // open() already played 20 ms, so the clock stands 80 ms short of the end.
        play(duration - 100);
        assertTrue(view.getProgress() < 1);
        // This passes the end by 120 ms.
        play(200);
        assertEquals(1f, view.getProgress(), 0f);
    }

    @Test
    public void strokeByStrokeModeShowsButtons_nextWrapsAfterLast_previousStopsAtFirst() {
        // Mode "1" selects stroke-by-stroke, as asserted below.
        prefs.edit().putString(app.getString(R.string.preferences_strokeAnimationModeKey), "1").commit();
        StrokesAnimationActivity activity = open();
        StrokeAnimationView view = view(activity);
        assertEquals(StrokeAnimationView.StrokeMode.StrokeByStroke, view.getMode());
        assertEquals(View.GONE, activity.findViewById(R.id.strokes_strokeSpeedSeekBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.replayButton).getVisibility());
        View next = activity.findViewById(R.id.nextButton);
        View previous = activity.findViewById(R.id.prevButton);
        play(20000);
        // Black pixels once the first stroke is fully drawn, the base for the later comparisons.
        int firstStroke = pixels(view, Color.BLACK);
        next.performClick();
        play(20000);
        assertTrue(pixels(view, Color.BLACK) > firstStroke);
        // One earlier click plus size − 1 here makes n clicks for n strokes, which wrap back to
        // the first stroke.
        for (int i = 1; i < fitted(view).size(); i++) next.performClick();
        play(20000);
        assertEquals(firstStroke, pixels(view, Color.BLACK));
        // At the first stroke, previous stays there, so the count is unchanged.
        previous.performClick();
        play(20000);
        assertEquals(firstStroke, pixels(view, Color.BLACK));
        activity.findViewById(R.id.replayButton).performClick();
        // Replay resets progress at once, before any frame runs.
        assertEquals(0f, view.getProgress(), 0f);
    }

    @Test
    public void releasingTheSpeedBarAppliesRestartsAndSavesTheSpeedForTheNextOpening() {
        StrokesAnimationActivity activity = open();
        StrokeAnimationView view = view(activity);
        SeekBar bar = activity.findViewById(R.id.strokes_strokeSpeedSeekBar);
        play(20000);
        bar.setProgress(400);
        // setProgress does not fire the stop-tracking callback, so the test calls the listener
        // itself.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(400f, view.getSpeed(), 0f);
        // Applying a new speed restarts the animation from zero.
        assertEquals(0f, view.getProgress(), 0f);
        assertEquals(400, prefs.getInt(app.getString(R.string.preferences_speedKey), 0));

        // A new activity reads the saved speed into both the view and the seek bar.
        StrokesAnimationActivity reopened = open();
        assertEquals(400f, view(reopened).getSpeed(), 0f);
        assertEquals(400, ((SeekBar) reopened.findViewById(R.id.strokes_strokeSpeedSeekBar)).getProgress());
    }

    @Test
    public void indicatorSettingShowsOrHidesThePenDot() {
        StrokeAnimationView shown = view(open());
        play(300);
        // Mid-animation with the default settings, the red pen dot is drawn.
        assertTrue(pixels(shown, Color.RED) > 0);

        prefs.edit().putBoolean(app.getString(R.string.preferences_showIndicatorKey), false).commit();
        StrokeAnimationView hidden = view(open());
        play(300);
        // With the indicator off, no exact-red pixel appears at the same point.
        assertEquals(0, pixels(hidden, Color.RED));
    }

    @Test
    public void tapOnTheViewRestartsTheAnimation() {
        StrokeAnimationView view = view(open());
        play(20000);
        // The tap comes after the end, so the reset to zero shows a restart and not a
        // still-running animation.
        view.performClick();
        assertEquals(0f, view.getProgress(), 0f);
        play(300);
        assertTrue(view.getProgress() > 0 && view.getProgress() < 1);
    }

    /** Robolectric keeps no task to navigate up in: this records where Up goes. */
    @Implements(Activity.class)
    public static class ShadowUpActivity extends ShadowActivity {
        /**
         * Static, so the test can read it after the activity has called navigateUpTo.
         */
        static Intent upIntent;

        @Implementation
        protected boolean navigateUpTo(Intent intent) {
            upIntent = intent;
            return true;
        }
    }

    @Test
    @Config(shadows = ShadowUpActivity.class)
    public void upReturnsToTheDetailScreen() {
        StrokesAnimationActivity activity = open();
        play(1000); // the stand-in's interstitial load has failed by now
        // android.R.id.home is the Up item; true means the activity handled it.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(KanjiDetailActivity.class.getName(), ShadowUpActivity.upIntent.getComponent().getClassName());
    }
}
