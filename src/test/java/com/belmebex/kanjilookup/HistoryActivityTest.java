/*
 * Records two look-ups through the repository singleton and opens KanjiHistoryActivity. Checks
 * that the list shows them newest first and that tapping a row starts KanjiDetailActivity with
 * that row's KanjiCard.
 */
package com.belmebex.kanjilookup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import app.kanji.KanjiCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private static void lookUp(KanjiCard card) throws InterruptedException {
        KanjiRealmRepository.Companion.getOrCreate(RuntimeEnvironment.getApplication()).addToHistory(card);
        // Twenty rounds of a 10 ms sleep and an idle give the write time to commit and post back
        // to the main looper. They also keep the two look-ups' dates apart, which the order check
        // needs.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheLookupsNewestFirstAndOpensTheTappedOne() throws Exception {
        lookUp(new KanjiCard("日", "ニチ", "ひ", "day"));
        lookUp(new KanjiCard("山", "サン", "やま", "mountain"));

        KanjiHistoryActivity history = Robolectric.buildActivity(KanjiHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.history_listview);
        assertEquals("山", ((KanjiCard) list.getAdapter().getItem(0)).getCharacter());
        assertEquals("日", ((KanjiCard) list.getAdapter().getItem(1)).getCharacter());

        // Position and id 1 pick 日, the older look-up.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(KanjiDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("日", ((KanjiCard) intent.getParcelableExtra("character")).getCharacter());
    }
}
