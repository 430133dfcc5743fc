/*
 * Tests KanjiSearcher on plain lists, without Android: submitCharacters feeds one frame's kanji,
 * and getSearchResult stays null until the same list has arrived the constructor's number of
 * frames in a row. runSearch drops the result and starts counting again.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.search.KanjiSearcher;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** KanjiSearcher's rule: a reading stands once the same kanji came from the set number of frames in a row. */
public class CameraSearcherTest {
    private static final List<String> NIHON = Arrays.asList("日", "本");

    @Test
    public void settlesOnTheSameKanjiOverTheFramesInARow() {
        KanjiSearcher searcher = new KanjiSearcher(3);
        searcher.submitCharacters(NIHON);
        searcher.submitCharacters(NIHON);
        searcher.submitCharacters(Arrays.asList("日", "木"));
        // The 日木 frame broke the run, so this is the first of a new run.
        searcher.submitCharacters(NIHON);
        searcher.submitCharacters(NIHON);
        assertNull(searcher.getSearchResult());
        // The third identical frame in a row since the break settles the result.
        searcher.submitCharacters(NIHON);
        assertEquals(NIHON, searcher.getSearchResult());

        // The result stands until runSearch starts a fresh pass.
        searcher.submitCharacters(Collections.singletonList("山"));
        assertEquals(NIHON, searcher.getSearchResult());
        searcher.runSearch();
        assertNull(searcher.getSearchResult());
        searcher.submitCharacters(NIHON);
        // After runSearch, one frame falls short of three.
        assertNull(searcher.getSearchResult());
    }

    @Test
    public void framesWithoutKanjiNeverSettle() {
        KanjiSearcher searcher = new KanjiSearcher(2);
        for (int i = 0; i < 4; i++) {
            // Four empty frames, twice the required two, still give no result.
            searcher.submitCharacters(Collections.emptyList());
        }
        assertNull(searcher.getSearchResult());
    }
}
