/*
 * Checks that look-ups and favourites written through KanjiRealmRepository can be read back from a
 * fresh repository instance, and that clearing one list leaves the other alone. Each write is
 * followed by settle(), so the queued transaction has run and the next row gets a later date. The
 * newest-first order asserted below depends on those later dates. Both lists are cleared first so
 * rows from earlier writes cannot change the expected lists.
 */
package com.belmebex.kanjilookup;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.kanji.KanjiCard;
import app.kanji.RealmHistoryBase;

@RunWith(RobolectricTestRunner.class)
public class DataHistoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A repository as the app's singleton builds it; each one opens the history file anew. */
    private KanjiRealmRepository openRepository() {
        return new KanjiRealmRepository(context, null);
    }

    /**
     * Casts every row to RealmHistoryBase, so the same helper serves the results of both
     * getHistory and getFavorites.
     */
    private static List<String> characters(List<?> rows) {
        List<String> characters = new ArrayList<>();
        for (Object row : rows) {
            characters.add(((RealmHistoryBase) row).getKanjiCharacter());
        }
        return characters;
    }

    /** Lets the queued transaction run, then moves the clock on so the next row is newer. */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(5);
    }

    @Test
    public void historyAndFavouritesSurviveReopeningAndClearOnlyTheirOwnKind() throws Exception {
        KanjiRealmRepository repository = openRepository();
        repository.clearHistory();
        repository.clearFavorites();
        KanjiCard sun = new KanjiCard("日", "ニチ", "ひ", "day");
        KanjiCard tree = new KanjiCard("木", "モク", "き", "tree");
        // The sequence sun, tree, sun stores 日 twice. History should keep it twice, while
        // favourites should keep it once.
        for (KanjiCard card : new KanjiCard[]{sun, tree, sun}) {
            repository.addToHistory(card);
            settle();
        }
        for (KanjiCard card : new KanjiCard[]{sun, tree, sun}) {
            repository.addFavorite(card);
            settle();
        }

        KanjiRealmRepository reopened = openRepository();
        // History keeps every look-up, newest first.
        assertEquals(asList("日", "木", "日"), characters(reopened.getHistory()));
        // Favouriting 日 again refreshed its date instead of adding a second row.
        assertEquals(asList("日", "木"), characters(reopened.getFavorites()));
        // Index 0 is 日 because favouriting it a second time gave it a newer date than 木.
        RealmHistoryBase favourite = (RealmHistoryBase) reopened.getFavorites().get(0);
        assertEquals(asList("日", "ひ", "day", "ニチ"),
                asList(favourite.getKanjiCharacter(), favourite.getKunYomi(), favourite.getMeaning(), favourite.getOnYomi()));

        reopened.clearHistory();
        // Each check opens a new repository, so the result comes from the stored data rather than
        // from the instance that did the clearing.
        assertEquals(emptyList(), openRepository().getHistory());
        assertEquals(asList("日", "木"), characters(openRepository().getFavorites()));
        reopened.clearFavorites();
        assertEquals(emptyList(), openRepository().getFavorites());
    }
}
