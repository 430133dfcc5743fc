/*
 * Drives KanjiDetailActivity under Robolectric against the dictionary installed before each test.
 * It covers the character section, the entry list, tap and long-press menus, speech, favourites,
 * the strokes action, the banner and Up. Helpers read the dictionary through the repository
 * singleton's configuration and open the activity with a KanjiCard built from it. They also lay
 * out the list at a fixed large size so every adapter position has a view holder. Rows go by
 * position: 0 is the character header, 1 the character row, 2 the entries header, and 3 onward the
 * entries. Dictionary edits finish before the activity opens, so it sees them.
 */
package com.belmebex.kanjilookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.kanji.KanjiCard;
import app.kanji.RealmDictionaryEntry;
import app.kanji.RealmHistoryBase;
import app.kanji.RealmKanjiCharacter;

import com.belmebex.kanjilookup.strokes.StrokesAnimationActivity;
import com.google.android.gms.ads.AdView;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installDictionary() throws Exception {
        // As the onboarding does: the shipped dictionary goes from the assets into the files
        // directory, here the one the repository (a singleton that outlives a test) was made with.
        TestDictionary.install(app);
    }

    /**
     * Comes from the singleton rather than a new configuration, so test reads and writes use the
     * same file the activity reads.
     */
    private RealmConfiguration dictionary() {
        return KanjiRealmRepository.Companion.getOrCreate(app).getDictionaryConfig();
    }

    /** Writes to the installed dictionary, off the main thread as its configuration requires. */
    private void editDictionary(Realm.Transaction edit) throws InterruptedException {
        // The Realm is opened and closed on the writer thread because a Realm instance belongs to
        // the thread that opened it. join() then blocks the test until the transaction has been
        // committed.
        Thread writer = new Thread(() -> {
            Realm realm = Realm.getInstance(dictionary());
            realm.executeTransaction(edit);
            realm.close();
        });
        writer.start();
        writer.join();
    }

    private RealmKanjiCharacter kanji(Realm realm, String kanji) {
        // Returns the first row for the character, or null when the dictionary has none.
        return realm.where(RealmKanjiCharacter.class).equalTo("kanjiCharacter", kanji).findFirst();
    }

    private KanjiCard card(String kanji) {
        Realm realm = Realm.getInstance(dictionary());
        // The card is built before close(), since a managed Realm object cannot be read once its
        // Realm is closed.
        KanjiCard card = new KanjiCard(kanji(realm, kanji));
        realm.close();
        return card;
    }

    private KanjiDetailActivity open(String kanji) {
        // The card travels as a parcel under "character", the same key the saved-state check puts
        // in its Bundle.
        Intent intent = new Intent(app, KanjiDetailActivity.class).putExtra("character", card(kanji));
        KanjiDetailActivity activity = Robolectric.buildActivity(KanjiDetailActivity.class, intent).setup().get();
        // Runs the work the activity posted during setup, so the list and menus are filled before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The list's row at an adapter position, laid out tall enough to hold every row. */
    private View row(KanjiDetailActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.detail_recycler_view);
        // An exact 1080 by 20000 size lays out every row; findViewHolderForAdapterPosition returns
        // null for positions that were not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Words of the entry rows, which follow the character section's two rows and their header. */
    private List<String> words(KanjiDetailActivity activity) {
        RecyclerView list = activity.findViewById(R.id.detail_recycler_view);
        List<String> words = new ArrayList<>();
        // The adapter count includes the three leading rows, so the loop reads exactly the entry
        // rows; for 日 these are 日本 then 毎日.
        for (int position = 3; position < list.getAdapter().getItemCount(); position++) {
            words.add(text(row(activity, position), R.id.word));
        }
        return words;
    }

    private PopupMenu longPress(View view) {
        // performLongClick returns true only when a listener consumed the press, so this proves a
        // handler is attached before the latest popup is read.
        assertTrue(view.performLongClick());
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void choose(PopupMenu popup, int id) {
        // Invokes the listener the activity set on the popup with the chosen item, so the menu
        // never has to be shown.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    private String clipboard() {
        // Reads the text of the clip's first item; getPrimaryClip would be null if nothing had
        // been copied.
        return ((ClipboardManager) app.getSystemService("clipboard")).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static Intent nextStarted(KanjiDetailActivity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so repeated calls see successive
        // starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void opensFromTheExtraOrSavedStateAndShowsBothSections() {
        KanjiDetailActivity activity = open("日");
        assertEquals("日", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Character", text(row(activity, 0), R.id.headerview_textview));
        View character = row(activity, 1);
        assertEquals("日", text(character, R.id.character));
        assertEquals(card("日").getKunReading(), text(character, R.id.kunyomi));
        assertEquals(card("日").getOnReading(), text(character, R.id.onyomi));
        assertEquals(card("日").getMeaning(), text(character, R.id.meaning));
        // The first definition carries ① and a space; the full numbering is checked in
        // definitionsAreNumberedInListOrder.
        assertTrue(text(character, R.id.definitions).startsWith("① "));
        assertEquals("Dictionary entries", text(row(activity, 2), R.id.headerview_textview));
        assertEquals(Arrays.asList("日本", "毎日"), words(activity));

        // With no extra in the intent, the character must come from the Bundle passed to setup,
        // under the same key.
        Bundle saved = new Bundle();
        saved.putParcelable("character", card("木"));
        KanjiDetailActivity restored = Robolectric.buildActivity(KanjiDetailActivity.class,
                new Intent(app, KanjiDetailActivity.class)).setup(saved).get();
        assertEquals("木", restored.getSupportActionBar().getTitle().toString());

        // A kanji the dictionary lacks opens with its title and an empty list.
        KanjiDetailActivity unknown = Robolectric.buildActivity(KanjiDetailActivity.class, new Intent(app, KanjiDetailActivity.class)
                .putExtra("character", new KanjiCard("龍", null, null, "dragon"))).setup().get();
        assertEquals("龍", unknown.getSupportActionBar().getTitle().toString());
        // Zero items means not even the two headers are shown for a character the dictionary
        // lacks.
        assertEquals(0, ((RecyclerView) unknown.findViewById(R.id.detail_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void romajiSettingAppliesToBothSections() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.preferences_useRomajiKey), true).apply();
        KanjiDetailActivity activity = open("日");
        // Matches any text holding a hiragana or katakana code point (U+3040 to U+30FF), so romaji
        // output must contain neither.
        String kana = ".*[\\u3040-\\u30ff].*";
        String kun = text(row(activity, 1), R.id.kunyomi);
        String reading = text(row(activity, 3), R.id.reading);
        assertFalse(kun, kun.isEmpty() || kun.matches(kana));
        // An empty pair of brackets would mean no reading at all, so that fails as well as kana.
        assertFalse(reading, reading.equals("【】") || reading.matches(kana));
    }

    @Test
    public void definitionsAreNumberedInListOrder() {
        Realm realm = Realm.getInstance(dictionary());
        RealmKanjiCharacter sun = kanji(realm, "日");
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < sun.getDefinitions().size(); i++) {
            // Each line is a circled number, a space and the definition text. ('①' + i) steps
            // through consecutive code points, so i = 2 gives ③. Lines are joined with newlines
            // and none follows the last.
            expected.append(i == 0 ? "" : "\n").append((char) ('①' + i)).append(' ').append(sun.getDefinitions().get(i).getText());
        }
        realm.close();
        // The installed 日 has four definitions, so the expected text runs from ① to ④.
        assertEquals(4, expected.toString().split("\n").length);
        assertEquals(expected.toString(), text(row(open("日"), 1), R.id.definitions));
    }

    @Test
    public void entriesAreOnePerWordAndFirstReadingMostFrequentFirst() throws Exception {
        editDictionary(r -> {
            // First in the list but least frequent: same word and first reading as 日本, so dropped.
            RealmDictionaryEntry duplicate = r.createObject(RealmDictionaryEntry.class);
            duplicate.setWord("日本");
            duplicate.setReadingText("ダブり");
            duplicate.getReadings().addAll(Arrays.asList("にほん", "やまと"));
            // Same word, another first reading: kept, and last by frequency.
            RealmDictionaryEntry otherReading = r.createObject(RealmDictionaryEntry.class);
            otherReading.setWord("日本");
            otherReading.setReadingText("にっぽん");
            otherReading.getReadings().add("にっぽん");
            // add(0, …) puts each entry at the front, so the list starts otherReading, duplicate,
            // then the original entries.
            kanji(r, "日").getEntries().add(0, duplicate);
            kanji(r, "日").getEntries().add(0, otherReading);
        });
        KanjiDetailActivity activity = open("日");
        // Expected rows: the original 日本, then 毎日, then otherReading; the duplicate has no row.
        assertEquals(Arrays.asList("日本", "毎日", "日本"), words(activity));
        // The original 日本 row joins its readings with 、 inside 【】.
        assertEquals("【にほん、にっぽん】", text(row(activity, 3), R.id.reading));
        assertEquals("【にっぽん】", text(row(activity, 5), R.id.reading));
    }

    @Test
    public void entryTapOpensTheWebDictionaryForTheWord() {
        KanjiDetailActivity activity = open("日");
        // Position 4 is the second entry row, 毎日.
        assertTrue(row(activity, 4).performClick());
        Intent web = nextStarted(activity, WebDictionaryActivity.class);
        assertEquals("毎日", web.getStringExtra("word"));

        WebDictionaryActivity dictionary = Robolectric.buildActivity(WebDictionaryActivity.class, web).setup().get();
        assertEquals("毎日", dictionary.getSupportActionBar().getTitle().toString());
        WebView page = dictionary.findViewById(R.id.webView);
        // The word is encoded with Uri.encode before it is appended to the search path.
        assertEquals("https://jisho.org/search/" + Uri.encode("毎日"), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void entryLongPressCopiesLooksUpAndSpeaksTheWord() {
        KanjiDetailActivity activity = open("日");
        PopupMenu popup = longPress(row(activity, 3));
        // No Japanese voice has been reported yet.
        assertFalse(popup.getMenu().findItem(R.id.context_speak).isEnabled());
        choose(popup, R.id.context_copy);
        assertEquals("日本", clipboard());
        choose(popup, R.id.context_lookup);
        assertEquals("日本", nextStarted(activity, WebDictionaryActivity.class).getStringExtra("word"));

        // Declaring Japanese available and firing onInit with SUCCESS lets the activity enable
        // Speak. The row is long-pressed again because the first popup was built while speech was
        // unavailable.
        ShadowTextToSpeech.addLanguageAvailability(Locale.JAPAN);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        popup = longPress(row(activity, 3));
        assertTrue(popup.getMenu().findItem(R.id.context_speak).isEnabled());
        choose(popup, R.id.context_speak);
        assertEquals("日本", speech.getLastSpokenText());
    }

    @Test
    public void characterRowOpensStrokesAndLongPressOffersItsTexts() {
        KanjiDetailActivity activity = open("日");
        assertTrue(row(activity, 1).performClick());
        Intent strokes = nextStarted(activity, StrokesAnimationActivity.class);
        // The strokes screen gets the whole KanjiCard parcel under "character", not just the
        // character string.
        assertEquals("日", ((KanjiCard) strokes.getParcelableExtra("character")).getCharacter());

        ShadowTextToSpeech.addLanguageAvailability(Locale.JAPAN);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        PopupMenu popup = longPress(row(activity, 1));
        choose(popup, R.id.context_copy);
        assertEquals("日", clipboard());
        choose(popup, R.id.context_lookup);
        assertEquals("日", nextStarted(activity, WebDictionaryActivity.class).getStringExtra("word"));
        choose(popup, R.id.context_speak);
        KanjiCard sun = card("日");
        // Speaking the character row speaks its kun reading and then its on reading, as two
        // separate utterances.
        assertEquals(Arrays.asList(sun.getKunReading(), sun.getOnReading()), speech.getSpokenTextList());
    }

    @Test
    public void favouriteIsStoredAndStrokesFollowTheKanjisStrokes() throws Exception {
        KanjiDetailActivity activity = open("日");
        // The idle lets the favourite write finish and the toast appear before both are checked.
        shadowOf(activity).clickMenuItem(R.id.detail_favorite_action);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("日 added to favourites", ShadowToast.getTextOfLatestToast());
        // Reads favourites through the same repository singleton the activity writes with.
        RealmHistoryBase favourite = (RealmHistoryBase) KanjiRealmRepository.Companion.getOrCreate(app).getFavorites().get(0);
        assertEquals("日", favourite.getKanjiCharacter());

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.detail_strokes_action).isEnabled());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.detail_strokes_action));
        nextStarted(activity, StrokesAnimationActivity.class);

        // This character is given only its kanji and meaning, so it has no stroke data.
        editDictionary(r -> {
            RealmKanjiCharacter noStrokes = r.createObject(RealmKanjiCharacter.class);
            noStrokes.setKanjiCharacter("々");
            noStrokes.setMeaning("repetition");
        });
        menu = ((Toolbar) open("々").findViewById(R.id.toolbar)).getMenu();
        // The strokes action is disabled for a kanji without strokes rather than being hidden.
        assertFalse(menu.findItem(R.id.detail_strokes_action).isEnabled());
    }

    @Test
    public void bannerShowsReviewRequestFailsAndUpReturnsToTheMainScreen() {
        // A review prompt is due.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong(app.getString(R.string.preferences_nextDateToPromptForReview), 0L).apply();
        KanjiDetailActivity activity = open("日");
        // The container's first child is the banner the activity inserted.
        View banner = ((android.view.ViewGroup) activity.findViewById(R.id.detailAdViewContainer)).getChildAt(0);
        assertTrue(banner instanceof AdView);
        // ShadowLog keeps Log calls by tag; this message shows the review request was made and
        // failed.
        assertNotNull(ShadowLog.getLogsForTag("DetailActivity").stream()
                .filter(log -> log.msg.contains("Play Store not found")).findFirst().orElse(null));

        // Up is handled, towards the parent the manifest names (Robolectric's system side does
        // not carry out navigateUpTo).
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // getParentActivityName reads the parent from the manifest, so this checks the target that
        // Up would go to.
        assertEquals(KanjiSearchMain.class.getName(), NavUtils.getParentActivityName(activity));
    }
}
