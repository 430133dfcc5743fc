/*
 * Lists kanji by kanken level. It queries every character whose level is not NONE, counts them per
 * level into one grid item each and sorts the items by level with DescriptiveSorts.BY_LEVEL. When
 * the user selects an item, it queries that level's characters ordered by character and shows them
 * in the list. The query and the grouping are lazy, so they run once, on the first getDescriptives
 * call, and that call must come while the fragment is attached.
 */
package app.kanji.descriptive;

import android.content.Context;

import com.belmebex.kanjilookup.R;
import com.belmebex.kanjilookup.metadatasearch.AutoFitGridLayoutManager;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.kanji.KankenLevel;
import app.kanji.RealmKanjiCharacter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.GroupingKt;
import kotlin.jvm.internal.Intrinsics;

public final class KankenFragment extends KanjiListFragment {

    /**
     * Realm field name used by the listing query and the per-level equality query.
     */
    private final String fieldName = "kankenLevel";

    // One item per kanken level with its character count, sorted by level
    private final Lazy descriptives = LazyKt.lazy(() -> {
        // Counts the listed characters per getKankenLevel key.
        Map map = GroupingKt.eachCount(new KankenGroupingSource(listedCharactersOf(this)));
        Collection collection = new ArrayList(map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // The key is read as a Number, narrowed to int and mapped back to a KankenLevel by its
            // code.
            KankenLevel level = KankenLevel.Companion.fromCode((int) ((Number) entry.getKey()).longValue());
            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            String description = level.getLabel(context);
            collection.add(new KankenDescriptiveItem(description, level, ((Number) entry.getValue()).intValue()));
        }
        // The map follows ascending level codes from the query, so the items are re-sorted by each
        // level's position in KankenLevel.getAll() for the grid.
        return CollectionsKt.sortedWith(collection, DescriptiveSorts.BY_LEVEL);
    });

    private final Lazy listedCharacters = LazyKt.lazy(() -> {
        RealmQuery query = getRealm().where(RealmKanjiCharacter.class);
        Intrinsics.checkNotNullExpressionValue(query, "this.where(T::class.java)");
        // Characters at level NONE are left out, and the rest are ordered by level code for the
        // grouping.
        return query.notEqualTo(getFieldName(), KankenLevel.NONE.getCode()).sort(getFieldName(), Sort.ASCENDING).findAll();
    });


    public static final List listedCharactersOf(KankenFragment kankenFragment) {
        return kankenFragment.getListedCharacters();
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
        // Integer division: a 720 px wide grid with 400 px cells gives 1, which the next line
        // raises to 2.
        int spanCount = getBinding().radicalRecyclerView.getWidth() / dimension;

        AutoFitGridLayoutManager autoFitGridLayoutManager = new AutoFitGridLayoutManager(context, Math.max(spanCount, 2), 1, false);
        autoFitGridLayoutManager.setColumnWidth(dimension);

        // The kanken grid uses the same adapter class as the grade grid.
        setRecyclerViewAdapter(new GradeAdapter(getDescriptives(), this));
        getBinding().radicalRecyclerView.setAdapter(getRecyclerViewAdapter());
        getRecyclerViewAdapter().setSelectedPosition(i);
        getBinding().radicalRecyclerView.setLayoutManager(autoFitGridLayoutManager);
        getBinding().radicalRecyclerView.setHasFixedSize(true);

        autoFitGridLayoutManager.requestLayout();

        getBinding().radicalRecyclerView.addItemDecoration(new GridSpacingDecoration(true));
    }



    @Override
    public void onDescriptionSelected(DescriptiveItem descriptiveItem) {
        Intrinsics.checkNotNullParameter(descriptiveItem, "item");
        // The cast throws ClassCastException for any item that is not a KankenDescriptiveItem.
        KankenDescriptiveItem kanjiKankenDescriptiveItem = (KankenDescriptiveItem) descriptiveItem;
        List<RealmKanjiCharacter> characters;
        if (Intrinsics.areEqual(descriptiveItem, kanjiKankenDescriptiveItem)) {
            RealmQuery query = getRealm().where(RealmKanjiCharacter.class);
            Intrinsics.checkNotNullExpressionValue(query, "this.where(T::class.java)");
            // Matches the exact level code and orders the characters by the kanjiCharacter field.
            characters = query.equalTo(getFieldName(), kanjiKankenDescriptiveItem.getLevel().getCode()).sort("kanjiCharacter", Sort.ASCENDING).findAll();
        } else {
            characters = CollectionsKt.emptyList();
        }
        // The list is refreshed only when the query produced a result.
        if (characters != null) {
            showCharacters(characters);
        }
    }


    @Override
    public List<DescriptiveItem> getDescriptives() {
        // The first call runs the listed-characters query, the grouping and the sort; later calls
        // reuse the result.
        return (List) this.descriptives.getValue();
    }

    public String getFieldName() {
        return this.fieldName;
    }
}
