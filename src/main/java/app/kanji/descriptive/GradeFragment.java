/*
 * Lists kanji by school grade. It queries every character with a grade code between the first
 * elementary and the high-school grade and counts them per grade into one grid item each. When the
 * user selects an item, it queries that grade's characters sorted by character and shows them in
 * the list. Both the query and the grouping are lazy, so they run once, on the first
 * getDescriptives call, and that call must come while the fragment is attached.
 */
package app.kanji.descriptive;

import android.content.Context;

import com.belmebex.kanjilookup.R;
import com.belmebex.kanjilookup.metadatasearch.AutoFitGridLayoutManager;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.kanji.RealmKanjiCharacter;
import app.kanji.SchoolGrade;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.GroupingKt;
import kotlin.jvm.internal.Intrinsics;

public final class GradeFragment extends KanjiListFragment {

    /**
     * Realm field name used both in the range query and in the per-grade equality query.
     */
    private final String fieldName = "grade";

    // One item per grade, with the number of characters in that grade
    private final Lazy descriptives = LazyKt.lazy(() -> {
        // Counts characters per getGrade key. Kotlin's eachCount keeps keys in the order it first
        // meets them, and the source is sorted ascending by grade, so the items come out in
        // ascending grade order.
        Map map = GroupingKt.eachCount(new GradeGroupingSource(listedCharactersOf(this)));
        List<DescriptiveItem> list = new ArrayList<>(map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // The key is read as a Number, narrowed to int and mapped back to a SchoolGrade by its
            // code.
            SchoolGrade grade = SchoolGrade.Companion.fromCode((int) ((Number) entry.getKey()).longValue());
            // requireContext throws if the fragment is detached, so this lazy must first be read
            // while attached.
            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            String description = grade.getLabel(context);
            list.add(new GradeDescriptiveItem(description, grade, ((Number) entry.getValue()).intValue()));
        }
        return list;
    });

    private final Lazy listedCharacters = LazyKt.lazy(() -> {
        RealmQuery query = getRealm().where(RealmKanjiCharacter.class);
        Intrinsics.checkNotNullExpressionValue(query, "this.where(T::class.java)");
        // Realm's between includes both ends, so characters whose grade code lies outside this
        // range are left out. Sorting by grade gives the grouping its ascending order.
        return query.between(getFieldName(), SchoolGrade.ELEMENTARY1.getCode(), SchoolGrade.HIGHSCHOOL.getCode())
                .sort(getFieldName(), Sort.ASCENDING).findAll();
    });

    /**
     * Static accessor through which the descriptives lazy reads the cached query results.
     */
    public static final List listedCharactersOf(GradeFragment gradeFragment) {
        return gradeFragment.getListedCharacters();
    }

    private final List<RealmKanjiCharacter> getListedCharacters() {
        Object value = this.listedCharacters.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-kanjiDescriptives>(...)");
        return (List) value;
    }

    @Override
    public void configureGrid(int i) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int dimension = (int) context.getResources().getDimension(R.dimen.gradeCell_width);
        // Integer division: a 1080 px wide grid with 300 px cells gives 3 columns. Before layout
        // the width is 0, which gives 0.
        int spanCount = getBinding().radicalRecyclerView.getWidth() / dimension;
        // At least two columns are used, even when the measured width fits fewer cells.
        AutoFitGridLayoutManager autoFitGridLayoutManager = new AutoFitGridLayoutManager(context, Math.max(spanCount, 2), 1, false);

        autoFitGridLayoutManager.setColumnWidth(dimension);
        // A new adapter is built on each call from the cached descriptives.
        setRecyclerViewAdapter(new GradeAdapter(getDescriptives(), this));
        getBinding().radicalRecyclerView.setAdapter(getRecyclerViewAdapter());
        // The selection is applied after the adapter is attached, using the position restored in
        // onViewStateRestored.
        getRecyclerViewAdapter().setSelectedPosition(i);
        getBinding().radicalRecyclerView.setLayoutManager(autoFitGridLayoutManager);
        getBinding().radicalRecyclerView.setHasFixedSize(true);

        autoFitGridLayoutManager.requestLayout();

        // With true, the outer edges of the grid get spacing as well.
        getBinding().radicalRecyclerView.addItemDecoration(new GridSpacingDecoration(true));
    }


    @Override
    public void onDescriptionSelected(DescriptiveItem descriptiveItem) {
        Intrinsics.checkNotNullParameter(descriptiveItem, "item");
        // The cast throws ClassCastException for any item that is not a GradeDescriptiveItem.
        GradeDescriptiveItem kanjiGradeDescriptiveItem = (GradeDescriptiveItem) descriptiveItem;
        List<RealmKanjiCharacter> characters;
        if (Intrinsics.areEqual(descriptiveItem, kanjiGradeDescriptiveItem)) {
            RealmQuery query = getRealm().where(RealmKanjiCharacter.class);
            Intrinsics.checkNotNullExpressionValue(query, "this.where(T::class.java)");
            // Matches the exact grade code and orders the characters by the kanjiCharacter field.
            characters = query.equalTo(getFieldName(), kanjiGradeDescriptiveItem.getGrade().getCode()).sort("kanjiCharacter", Sort.ASCENDING).findAll();
        } else {
            characters = CollectionsKt.emptyList();
        }
        Intrinsics.checkNotNullExpressionValue(characters, "characters");
        // Replaces whatever the list showed before.
        showCharacters(characters);
    }

    @Override
    public List<DescriptiveItem> getDescriptives() {
        // The first call runs the listed-characters query and the grouping; later calls reuse the
        // result.
        return (List) this.descriptives.getValue();
    }

    public String getFieldName() {
        return fieldName;
    }
}
