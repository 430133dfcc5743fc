package app.kanji.descriptive;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belmebex.kanjilookup.metadatasearch.AutoFitGridLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.kanji.KankenLevel;
import app.kanji.RealmKanjiCharacter;
import app.kanji.SchoolGrade;
import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;
import kotlin.collections.GroupingKt;

/**
 * Checks the rules behind the grade and kanken list screens: mapping codes back to enums with
 * fallbacks, the exam ordering of levels, counting characters per group, and the grid's column
 * count and cell spacing. The grid helper measures and lays out a real RecyclerView under
 * Robolectric, so span count and child views exist before offsets are asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsRulesTest {

    @Test
    public void codesMapBackToLevelsAndGrades_unknownCodesFallBack() {
        // Code 0 is pre-2 and code 10 is level 2. The unmatched code 12 gives NONE, while grade
        // codes 13 and -5 give UNKNOWN.
        assertEquals(KankenLevel.KANKENPRE2, KankenLevel.Companion.fromCode(0));
        assertEquals(KankenLevel.KANKEN2, KankenLevel.Companion.fromCode(10));
        assertEquals(KankenLevel.NONE, KankenLevel.Companion.fromCode(12));
        assertEquals(SchoolGrade.ELEMENTARY3, SchoolGrade.Companion.fromCode(2));
        assertEquals(SchoolGrade.JUNIORHIGH1, SchoolGrade.Companion.fromCode(6));
        assertEquals(SchoolGrade.UNKNOWN, SchoolGrade.Companion.fromCode(13));
        assertEquals(SchoolGrade.UNKNOWN, SchoolGrade.Companion.fromCode(-5));
    }

    @Test
    public void levelsSortInExamOrder_notByCode() {
        List<KankenDescriptiveItem> items = new ArrayList<>();
        // The levels are given hardest first, the reverse of the order BY_LEVEL must produce.
        for (KankenLevel level : Arrays.asList(KankenLevel.KANKEN1, KankenLevel.KANKENPRE1, KankenLevel.KANKEN2, KankenLevel.KANKENPRE2, KankenLevel.KANKEN3)) {
            items.add(new KankenDescriptiveItem(level.name(), level, 1));
        }
        List<String> sorted = new ArrayList<>();
        for (KankenDescriptiveItem item : CollectionsKt.sortedWith(items, DescriptiveSorts.BY_LEVEL)) {
            sorted.add(item.getDescription());
        }
        assertEquals(Arrays.asList("KANKEN3", "KANKENPRE2", "KANKEN2", "KANKENPRE1", "KANKEN1"), sorted);
    }

    @Test
    public void groupingCountsTheCharactersPerGradeAndPerLevel() {
        // Gson accepts the unquoted names and fills only grade and kankenLevel on each record.
        List<RealmKanjiCharacter> kanji = Arrays.asList(new Gson().fromJson("[{grade:0,kankenLevel:2},{grade:0,kankenLevel:0},"
                + "{grade:3,kankenLevel:2},{grade:0,kankenLevel:2}]", RealmKanjiCharacter[].class));
        // Grades 0, 0, 3, 0 count to {0: 3, 3: 1} and levels 2, 0, 2, 2 to {2: 3, 0: 1}; keys are
        // Long.
        assertEquals(Map.of(0L, 3, 3L, 1), GroupingKt.eachCount(new GradeGroupingSource(kanji)));
        assertEquals(Map.of(2L, 3, 0L, 1), GroupingKt.eachCount(new KankenGroupingSource(kanji)));
    }

    private static RecyclerView grid(int width, int columnWidth, int items) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        // The span count of 2 given here is expected to be replaced once the column width is
        // applied during layout.
        AutoFitGridLayoutManager layoutManager = new AutoFitGridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        layoutManager.setColumnWidth(columnWidth);
        recyclerView.setLayoutManager(layoutManager);
        List<DescriptiveItem> list = new ArrayList<>();
        for (int i = 0; i < items; i++) {
            list.add(new PlainDescriptiveItem(String.valueOf(i), i));
        }
        recyclerView.setAdapter(new GradeAdapter(list, null));
        // A height of 4000 lays out all items as children, which offsets() needs because it reads
        // them with getChildAt.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, width, 4000);
        return recyclerView;
    }

    private static Rect offsets(RecyclerView recyclerView, boolean includeEdge, int position) {
        Rect rect = new Rect();
        // The position comes from the child view, so a fresh State is enough.
        new GridSpacingDecoration(includeEdge).getItemOffsets(rect, recyclerView.getChildAt(position), recyclerView, new RecyclerView.State());
        return rect;
    }

    @Test
    public void gridTakesWholeColumnsAndSpreadsTheFreeWidth() {
        // 1000 px over 300 px columns: 3 columns, 100 px left, 25 px per gap.
        RecyclerView recyclerView = grid(1000, 300, 5);
        assertEquals(3, ((AutoFitGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount());
        // With edges, the four 25 px gaps of a row (two edges and two between cells) are shared so
        // each cell gets about a third of 100: cell 0 gets 25 + 8, cell 1 gets 17 + 16 and cell 2
        // gets 9 + 25. Only the first row gets a top of 25, and every cell gets a bottom of 25.
        assertEquals(new Rect(25, 25, 8, 25), offsets(recyclerView, true, 0));
        assertEquals(new Rect(17, 25, 16, 25), offsets(recyclerView, true, 1));
        assertEquals(new Rect(9, 25, 25, 25), offsets(recyclerView, true, 2));
        // Position 4 is the middle cell of the second row: the same sides as position 1, with no
        // top.
        assertEquals(new Rect(17, 0, 16, 25), offsets(recyclerView, true, 4));
        // Without edges only the gaps between cells are spaced, and the first row gets no top.
        assertEquals(new Rect(0, 0, 17, 0), offsets(recyclerView, false, 0));
        assertEquals(new Rect(8, 25, 9, 0), offsets(recyclerView, false, 4));
        // Narrower than one column still gives one column.
        assertEquals(1, ((AutoFitGridLayoutManager) grid(200, 300, 2).getLayoutManager()).getSpanCount());
    }
}
