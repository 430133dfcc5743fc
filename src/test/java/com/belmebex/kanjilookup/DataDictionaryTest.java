/*
 * Copies the shipped KanjiDictionary.realm asset into app storage and opens it with the
 * repository's dictionary config. It then runs the queries the text, list and detail screens use,
 * and compares their results with the known contents of that file. Every test starts from a fresh
 * copy, so none depends on another's changes. characters() turns results into plain strings for
 * comparison, and loadAsync shows how asynchronous results arrive through the main looper.
 */
package com.belmebex.kanjilookup;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.kanji.KanjiCard;
import app.kanji.KanjiStrokePath;
import app.kanji.KankenLevel;
import app.kanji.RealmDictionaryEntry;
import app.kanji.RealmKanjiCharacter;
import app.kanji.RealmSearchBase;
import app.kanji.SchoolGrade;
import app.kanji.descriptive.GradeGroupingSource;
import app.kanji.descriptive.KankenGroupingSource;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.kotlin.RealmQueryExtensionsKt;
import kotlin.collections.GroupingKt;

/** The searches' queries, run as the screens run them, on the shipped dictionary. */
@RunWith(RobolectricTestRunner.class)
public class DataDictionaryTest {
    private Realm realm;

    @Before
    public void openShippedDictionary() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // REPLACE_EXISTING overwrites the previous test's copy.
        try (InputStream asset = context.getAssets().open("KanjiDictionary.realm")) {
            Files.copy(asset, new File(context.getFilesDir(), "KanjiDictionary.realm").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        // Only the config is taken from the repository, so the second argument is left null.
        realm = Realm.getInstance(new KanjiRealmRepository(context, null).getDictionaryConfig());
    }

    private RealmQuery<RealmKanjiCharacter> kanji() {
        return realm.where(RealmKanjiCharacter.class);
    }

    private static List<String> characters(List<RealmKanjiCharacter> found) {
        List<String> characters = new ArrayList<>();
        for (RealmKanjiCharacter character : found) {
            // The tests expect getReadingText to give the kanji itself, e.g. "山".
            characters.add(character.getReadingText());
        }
        return characters;
    }

    /** Runs an async query as the text search does: results arrive on the main looper. */
    private static List<String> loadAsync(RealmQuery<RealmKanjiCharacter> query) {
        List<String> delivered = new ArrayList<>();
        // findAllAsync returns unloaded results; the listener fires only when the main looper
        // runs.
        RealmResults<RealmKanjiCharacter> results = query.findAllAsync();
        results.addChangeListener((loaded, changeSet) -> delivered.addAll(characters(loaded)));
        // Not loaded yet, which proves the query really runs asynchronously.
        assertFalse(results.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isLoaded());
        return delivered;
    }

    @Test
    public void textSearchMatchesReadingsMeaningsAndCharacters() {
        assertEquals(asList("山"), loadAsync(kanji().contains("kunYomi", "やま").sort("kanjiCharacter")));
        // サン matches both 三 and 山; sorting puts 三 (U+4E09) before 山 (U+5C71).
        assertEquals(asList("三", "山"), loadAsync(kanji().contains("onYomi", "サン").sort("kanjiCharacter")));
        assertEquals(asList("水"), loadAsync(kanji().contains("meaning", "water").sort("kanjiCharacter")));
        // The unmatched "x" is ignored, and the sort, not the argument order, puts 日 before 本.
        assertEquals(asList("日", "本"), loadAsync(RealmQueryExtensionsKt.oneOf(kanji(), "kanjiCharacter",
                new String[]{"本", "日", "x"}, Case.SENSITIVE).sort("kanjiCharacter")));
    }

    @Test
    public void gradeKankenStrokeAndRadicalListsCoverTheShippedKanji() {
        // between is inclusive, so both the first and last grade codes are counted.
        List<RealmKanjiCharacter> graded = kanji().between("grade", SchoolGrade.ELEMENTARY1.getCode(),
                SchoolGrade.HIGHSCHOOL.getCode()).sort("grade", Sort.ASCENDING).findAll();
        // 23 + 3 + 4 gives 30 graded kanji.
        assertEquals(Map.of(0L, 23, 1L, 3, 2L, 4), GroupingKt.eachCount(new GradeGroupingSource(graded)));
        assertEquals(asList("今", "刀", "午"), characters(kanji().equalTo("grade", SchoolGrade.ELEMENTARY2.getCode())
                .sort("kanjiCharacter", Sort.ASCENDING).findAll()));

        // Leaving out NONE is what keeps unlevelled kanji off the kanken screen.
        List<RealmKanjiCharacter> levelled = kanji().notEqualTo("kankenLevel", KankenLevel.NONE.getCode())
                .sort("kankenLevel", Sort.ASCENDING).findAll();
        // The same 30 kanji, spread over three levels.
        assertEquals(Map.of(2L, 23, 3L, 3, 4L, 4), GroupingKt.eachCount(new KankenGroupingSource(levelled)));
        assertEquals(asList("丁", "世", "由", "申"), characters(kanji().equalTo("kankenLevel",
                KankenLevel.KANKEN8.getCode()).sort("kanjiCharacter", Sort.ASCENDING).findAll()));

        assertEquals(asList("丁", "二", "人", "刀", "十"), characters(kanji().equalTo("strokeCount", 2)
                .sort("kanjiCharacter", Sort.ASCENDING).findAll()));

        List<RealmSearchBase> radicals = realm.where(RealmSearchBase.class).findAll();
        // Every one of the 20 radical records must have at least one kanji; a failure names the
        // radical.
        assertEquals(20, radicals.size());
        for (RealmSearchBase radical : radicals) {
            assertFalse(radical.getText(), kanji().equalTo("radical", radical.getText()).findAll().isEmpty());
        }
        // Descending order puts 本 (U+672C) before 木 (U+6728).
        assertEquals(asList("本", "木"), characters(kanji().equalTo("radical", "木")
                .sort("kanjiCharacter", Sort.DESCENDING).findAll()));
    }

    @Test
    public void detailLookupGivesCardEntriesAndStrokes() {
        RealmKanjiCharacter sun = kanji().equalTo("kanjiCharacter", "日").findFirst();
        KanjiCard card = new KanjiCard(sun);
        // Multiple readings are joined with "、".
        assertEquals(asList("日", "ニチ、ジツ", "ひ、-び、-か", "day, sun, Japan, counter for days"),
                asList(card.getCharacter(), card.getOnReading(), card.getKunReading(), card.getMeaning()));
        // The most frequent entry comes first.
        List<RealmDictionaryEntry> entries = sun.getEntries().sort("frequency", Sort.DESCENDING);
        assertEquals("日本", entries.get(0).getWord());
        assertEquals("にほん", entries.get(0).getReadings().first());
        assertNull(kanji().equalTo("kanjiCharacter", "x").findFirst());

        for (RealmKanjiCharacter character : kanji().findAll()) {
            // Building a stroke path for every kanji makes any unreadable stroke data fail here.
            new KanjiStrokePath(character.getStrokes().getStrokes());
            // The stored stroke count must equal the number of stroke paths.
            assertEquals(character.getReadingText(), character.getStrokeCount(), character.getStrokes().getStrokes().size());
            assertFalse(character.getDefinitions().isEmpty() || character.getEntries().isEmpty());
        }
    }
}
