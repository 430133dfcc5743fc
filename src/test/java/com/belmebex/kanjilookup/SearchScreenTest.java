/*
 * Drives KanjiSearchFragment inside a plain AppCompatActivity whose toolbar is the support action
 * bar, over the dictionary that TestDictionary installs. Handwriting is fed as synthetic touch
 * strokes on the CanvasView. Recognition finishes off the main thread, so waitFor idles the looper
 * until the list shows the expected first kanji. shown reads the characters from the list adapter.
 * type expands the toolbar SearchView and sets its text. longPress and choose open the row context
 * menu and pick items by id.
 */
package com.belmebex.kanjilookup;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.kanji.KanjiCard;
import app.kanji.RealmHistoryBase;

/** The handwriting and text search screen, in an activity with a toolbar as the app gives it. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private CanvasView canvas;
    private ListView list;

    @Before
    public void showScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The dictionary as onboarding installs it; zinnia.model is copied by the recognizer itself.
        TestDictionary.install(context);
        // Makes Japanese an available language on the shadow text-to-speech engine, so speech can
        // become enabled once init succeeds.
        ShadowTextToSpeech.addLanguageAvailability(Locale.JAPAN);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The toolbar goes into the content view before the fragment is added, so the fragment's
        // menu lands in this toolbar, where type looks for the search item.
        toolbar = new Toolbar(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(toolbar);
        activity.setSupportActionBar(toolbar);
        // commitNow attaches the fragment at once, so the view lookups below find its views.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new KanjiSearchFragment()).commitNow();
        // Runs work posted during setup, such as layout, so the canvas has a size before strokes
        // are drawn.
        idle();
        canvas = activity.findViewById(R.id.search_canvasView);
        list = activity.findViewById(R.id.searchListview);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Recognition runs off the main thread: idles the main looper until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 seconds, before the assertion fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private List<String> shown() {
        List<String> characters = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            characters.add(((KanjiCard) list.getAdapter().getItem(i)).getCharacter());
        }
        return characters;
    }

    private boolean shows(String first) {
        // Empty results count as not showing, so the check never indexes into an empty list.
        return !shown().isEmpty() && shown().get(0).equals(first);
    }

    /** One straight stroke between two points given as fractions of the canvas. */
    private void stroke(float x1, float y1, float x2, float y2) {
        // Fractions become pixels: on a 480-wide canvas, 0.15 maps to 72 and 0.85 to 408.
        int w = canvas.getWidth(), h = canvas.getHeight();
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1 * w, y1 * h, 0));
        // Nine moves at tenths of the way, 10 ms apart, between the down at t and the up at t +
        // 100.
        for (int i = 1; i < 10; i++) {
            float f = i / 10f;
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    (x1 + (x2 - x1) * f) * w, (y1 + (y2 - y1) * f) * h, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2 * w, y2 * h, 0));
    }

    private void horizontal() {
        stroke(0.15f, 0.5f, 0.85f, 0.5f);
    }

    private void vertical() {
        stroke(0.5f, 0.15f, 0.5f, 0.85f);
    }

    @Test
    public void drawnStrokesAreRecognizedByZinniaAlsoWhenMlKitIsChosen() throws Exception {
        // Fractions of a zero-sized canvas would all collapse to one point.
        assertTrue(canvas.getWidth() > 0 && canvas.getHeight() > 0);
        horizontal();
        waitFor(() -> shows("一"));

        // ML Kit has no model here, so the canvas falls back to zinnia.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.preferences_handwritingRecognizerMode), "1").commit();
        // Clear removes the strokes and empties the list at once, with no wait.
        activity.findViewById(R.id.search_clearButton).performClick();
        assertTrue(shown().isEmpty());
        horizontal();
        waitFor(() -> shows("一"));
    }

    @Test
    public void undoDropsTheLastStrokeAndClearEmptiesEverything() throws Exception {
        View undo = activity.findViewById(R.id.search_undoButton);
        horizontal();
        vertical();
        // A horizontal and a vertical stroke together are expected to rank 十 first.
        waitFor(() -> shows("十"));
        undo.performClick();
        waitFor(() -> shows("一"));
        undo.performClick();
        // After two undos no strokes are left, and the list empties.
        waitFor(() -> shown().isEmpty());

        // Undo with nothing drawn leaves the list as it is.
        horizontal();
        waitFor(() -> shows("一"));
        activity.findViewById(R.id.search_clearButton).performClick();
        assertTrue(shown().isEmpty());
        // Undo on an empty canvas must neither throw nor bring back results.
        undo.performClick();
        idle();
        assertTrue(shown().isEmpty());
    }

    private void type(String query) {
        // The action view has to be expanded before its SearchView accepts a query.
        toolbar.getMenu().findItem(R.id.search_searchItem).expandActionView();
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.search_searchItem).getActionView();
        // submit is false, so results come from the text-change path and not from a submit.
        searchView.setQuery(query, false);
        idle();
    }

    @Test
    public void searchFieldMatchesReadingsMeaningsOrCharacters() {
        type("やま");
        assertEquals(asList("山"), shown());
        type("ニチ");
        assertEquals(asList("日"), shown());
        type("fire");
        assertEquals(asList("火"), shown());
        type("ひと");
        // A reading shared by two kanji returns both, in this order.
        assertEquals(asList("一", "人"), shown());
        type("本日は");
        // Mixed text is classed Other, so each kanji is looked up in text order and the kana は is
        // skipped.
        assertEquals(asList("本", "日"), shown());
        type("");
        // An empty query leaves the previous results in place.
        assertEquals(asList("本", "日"), shown());
    }

    @Test
    public void rowsShowTheCardOpenTheDetailAndOfferSpeakAndCopy() throws Exception {
        type("やま");
        // A null convertView makes the adapter inflate a new row to inspect.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("山", ((TextView) row.findViewById(R.id.characterTextView)).getText().toString());
        // Several on readings are joined with 、 in the description.
        assertEquals("やま/サン、セン mountain",
                ((TextView) row.findViewById(R.id.descriptionTextView)).getText().toString());

        // Clicking the row starts KanjiDetailActivity with the card as the parcelable extra
        // "character".
        list.performItemClick(row, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KanjiDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("山", ((KanjiCard) started.getParcelableExtra("character")).getCharacter());
        KanjiRealmRepository repository = KanjiRealmRepository.Companion.getOrCreate(activity);
        // The history entry is written asynchronously, so the test polls until the clicked kanji
        // appears at index 0.
        waitFor(() -> !repository.getHistory().isEmpty()
                && "山".equals(((RealmHistoryBase) repository.getHistory().get(0)).getKanjiCharacter()));

        // Speak stays disabled until text-to-speech reports Japanese.
        assertFalse(longPress(R.id.context_speak).isEnabled());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Simulates the engine's init callback; until then the Speak item stays disabled.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(longPress(R.id.context_speak).isEnabled());
        choose(R.id.context_speak);
        // Speak reads the on readings aloud.
        assertEquals("サン、セン", shadowOf(tts).getLastSpokenText());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Choosing an item closes the menu, so every choice first reopens it with another long
        // press.
        longPress(R.id.context_copy);
        choose(R.id.context_copy);
        assertEquals("山", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(R.id.context_copyItem);
        choose(R.id.context_copyItem);
        // Copy item puts the character, a space and the row description on the clipboard.
        assertEquals("山 やま/サン、セン mountain", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With the romaji setting the next results show their readings through ICU.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(activity.getString(R.string.preferences_useRomajiKey), true).commit();
        type("ニチ");
        row = list.getAdapter().getView(0, null, list);
        // Readings appear in romaji with the converter's " / " and " : " separators; the kun
        // readings keep their commas and dashes.
        assertEquals("hi,-bi,-ka / nichi,jitsu : day, sun, Japan, counter for days",
                ((TextView) row.findViewById(R.id.descriptionTextView)).getText().toString());
    }

    /** Long-presses the first row and returns the item of the context menu that opens. */
    private MenuItem longPress(int id) {
        // Laying out the list gives it child views, so getChildAt(0) is not null.
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performLongClick();
        idle();
        // Robolectric shows the context menu as an AlertDialog whose list adapter holds the
        // MenuItems.
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItem(i)).getItemId() == id) {
                return (MenuItem) items.getItem(i);
            }
        }
        throw new AssertionError("no item " + id);
    }

    /** Chooses an item of the open context menu. */
    private void choose(int id) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == id) {
                // A null view is enough here, since the click is dispatched by position.
                items.performItemClick(null, i, i);
            }
        }
        idle();
    }
}
