/*
 * Opens each list screen (grade, kanken, radical and stroke count) in a bare activity on the
 * installed test dictionary. It checks the grid cells, the characters listed for a tapped cell,
 * and what survives recreation or destruction. start() adds the fragment under the tag "list", so
 * it can be found again after recreate, then idles. select() taps a cell and reads back the list's
 * adapter.
 */
package app.kanji.descriptive;

import com.belmebex.kanjilookup.TestDictionary;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.belmebex.kanjilookup.KanjiDetailActivity;
import com.belmebex.kanjilookup.KanjiRealmRepository;
import com.belmebex.kanjilookup.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.kanji.KanjiCard;
import app.kanji.KankenLevel;
import app.kanji.RealmSearchBase;
import app.kanji.SchoolGrade;
import fragments.RadicalSearchFragment;
import fragments.StrokeCountSearchFragment;

@RunWith(RobolectricTestRunner.class)
public class ListsScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can recreate or destroy the same activity it started.
     */
    private ActivityController<AppCompatActivity> controller;

    @Before
    public void installDictionary() throws Exception {
        // The same copy the onboarding makes on first start.
        TestDictionary.install(context);
    }

    private static void idle() {
        // idleFor also advances the clock by a second, so delayed tasks run as well as pending
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private <F extends KanjiListFragment> F start(F fragment) {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "list").commitNow();
        idle();
        return fragment;
    }

    private static View cell(KanjiListFragment fragment, int position) {
        // Returns null for a cell that is not laid out, so the call throws; tests use low
        // positions that fit on screen.
        return fragment.getBinding().radicalRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /** Taps the grid cell and returns the characters the list then shows. */
    private static List<KanjiCard> select(KanjiListFragment fragment, int position) {
        cell(fragment, position).performClick();
        idle();
        ListAdapter adapter = fragment.getBinding().radicalListView.getAdapter();
        List<KanjiCard> cards = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            cards.add((KanjiCard) adapter.getItem(i));
        }
        return cards;
    }

    private static void assertSortedByCharacter(List<KanjiCard> cards) {
        for (int i = 1; i < cards.size(); i++) {
            // String compareTo orders by UTF-16 code units; equal neighbours are allowed.
            assertTrue(cards.get(i - 1).getCharacter().compareTo(cards.get(i).getCharacter()) <= 0);
        }
    }

    @Test
    public void gradeScreen_listsGradesWithCounts_showsSelectedGrade_keepsSelectionOnRecreate() {
        GradeFragment fragment = start(new GradeFragment());
        List<DescriptiveItem> items = fragment.getDescriptives();
        // At least three grades, so positions 1 and 2 exist.
        assertTrue(items.size() >= 3);
        // The first grade's characters show at start.
        assertEquals(items.get(0).getCount(), fragment.getBinding().radicalListView.getAdapter().getCount());
        for (int i = 0; i < items.size(); i++) {
            SchoolGrade grade = ((GradeDescriptiveItem) items.get(i)).getGrade();
            assertEquals(grade.getLabel(context), items.get(i).getDescription());
        }
        View second = cell(fragment, 1);
        assertEquals(items.get(1).getDescription(), text(second, R.id.grade_title));
        assertEquals(String.valueOf(items.get(1).getCount()), text(second, R.id.grade_count));

        List<KanjiCard> shown = select(fragment, 1);
        assertEquals(items.get(1).getCount(), shown.size());
        assertSortedByCharacter(shown);
        assertTrue(cell(fragment, 1).findViewById(R.id.grade_imageView).isSelected());
        assertFalse(cell(fragment, 0).findViewById(R.id.grade_imageView).isSelected());

        // Recreation rebuilds the activity and its fragments, so the old reference is stale and
        // the new fragment is found by its tag.
        controller.recreate();
        idle();
        GradeFragment restored = (GradeFragment) controller.get().getSupportFragmentManager().findFragmentByTag("list");
        assertEquals(1, restored.getRecyclerViewAdapter().getSelectedPosition());
        assertTrue(cell(restored, 1).findViewById(R.id.grade_imageView).isSelected());
        // The two counts differ, so a matching count proves the second grade's list is shown and
        // not the first's.
        assertTrue(items.get(0).getCount() != items.get(1).getCount());
        assertEquals(items.get(1).getCount(), restored.getBinding().radicalListView.getAdapter().getCount());
    }

    @Test
    public void kankenScreen_listsLevelsInExamOrderWithoutNone_showsSelectedLevel() {
        KankenFragment fragment = start(new KankenFragment());
        List<DescriptiveItem> items = fragment.getDescriptives();
        assertTrue(items.size() >= 3);
        List<KankenLevel> levels = new ArrayList<>();
        for (DescriptiveItem item : items) {
            levels.add(((KankenDescriptiveItem) item).getLevel());
        }
        assertFalse(levels.contains(KankenLevel.NONE));
        // getAll is in exam order; retainAll keeps that order and drops levels the screen lacks,
        // so equality proves the screen lists its levels in exam order.
        List<KankenLevel> examOrder = new ArrayList<KankenLevel>(KankenLevel.Companion.getAll());
        examOrder.retainAll(levels);
        assertEquals(examOrder, levels);

        List<KanjiCard> shown = select(fragment, 2);
        assertEquals(items.get(2).getCount(), shown.size());
        assertEquals(levels.get(2).getLabel(context), text(cell(fragment, 2), R.id.grade_title));
    }

    @Test
    public void radicalScreen_listsEachRadicalRecord_showsItsKanji() {
        RadicalSearchFragment fragment = start(new RadicalSearchFragment());
        List<DescriptiveItem> items = fragment.getDescriptives();
        // The screen shows one item per radical record, in the order the records come back.
        List<RealmSearchBase> records = fragment.getRealm().where(RealmSearchBase.class).findAll();
        assertEquals(records.size(), items.size());
        assertTrue(items.size() >= 3);
        for (int i = 0; i < items.size(); i++) {
            assertEquals(records.get(i).getText(), items.get(i).getDescription());
        }
        View cell = cell(fragment, 1);
        assertEquals(items.get(1).getDescription(), text(cell, R.id.radical_radical));
        assertEquals(String.valueOf(items.get(1).getCount()), text(cell, R.id.radical_count));
        List<KanjiCard> shown = select(fragment, 1);
        assertTrue(shown.size() > 0);
        assertEquals(items.get(1).getCount(), shown.size());

        // The screen's dictionary closes with it.
        controller.pause().stop().destroy();
        assertThrows(IllegalStateException.class, () -> fragment.getRealm().where(RealmSearchBase.class));
    }

    @Test
    public void strokeCountScreen_listsCounts_showsKanjiInRomaji_tapOpensDetailAndRecordsHistory() {
        // commit() writes synchronously, so the romaji setting is in place before the fragment
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.preferences_useRomajiKey), true).commit();
        StrokeCountSearchFragment fragment = start(new StrokeCountSearchFragment());
        List<DescriptiveItem> items = fragment.getDescriptives();
        assertTrue(items.size() >= 3);
        for (int i = 1; i < items.size(); i++) {
            // Strictly increasing parsed counts also rule out repeated stroke counts.
            assertTrue(Integer.parseInt(items.get(i - 1).getDescription()) < Integer.parseInt(items.get(i).getDescription()));
        }
        List<KanjiCard> shown = select(fragment, 1);
        assertEquals(items.get(1).getCount(), shown.size());
        // An ASCII-only on-reading shows readings are given in romaji when the setting is on.
        assertTrue(shown.get(0).getOnReading().matches("[\\x00-\\x7F]*"));

        KanjiRealmRepository repository = KanjiRealmRepository.Companion.getOrCreate(context);
        // Counted before the tap, so the check below shows exactly one new history entry.
        int historyBefore = repository.getHistory().size();
        ListView list = fragment.getBinding().radicalListView;
        // Taps the first card; a null view is enough for the click listener.
        list.performItemClick(null, 0, 0);
        idle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(KanjiDetailActivity.class.getName(), started.getComponent().getClassName());
        KanjiCard card = started.getParcelableExtra("character");
        assertEquals(shown.get(0).getCharacter(), card.getCharacter());
        assertEquals(historyBefore + 1, repository.getHistory().size());
    }
}
