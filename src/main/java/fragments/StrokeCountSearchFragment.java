package fragments;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.kanji.RealmKanjiCharacter;
import app.kanji.descriptive.DescriptiveItem;
import app.kanji.descriptive.KanjiListFragment;
import app.kanji.descriptive.PlainDescriptiveItem;

import io.realm.Sort;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Shows the stroke counts present as a grid. Selecting a count shows the characters with that
 * many strokes, sorted by character.
 */
public final class StrokeCountSearchFragment extends KanjiListFragment {

    private final String fieldName = "strokeCount";

    // One item per stroke count, in ascending order, with the number of characters that have it
    private final Lazy<List<DescriptiveItem>> descriptives = LazyKt.lazy(() -> {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (RealmKanjiCharacter character : getRealm().where(RealmKanjiCharacter.class).sort(fieldName, Sort.ASCENDING).findAll()) {
            counts.merge(character.getStrokeCount(), 1, Integer::sum);
        }
        List<DescriptiveItem> list = new ArrayList<>(counts.size());
        for (Map.Entry<Long, Integer> entry : counts.entrySet()) {
            list.add(new PlainDescriptiveItem(String.valueOf(entry.getKey()), entry.getValue()));
        }
        return list;
    });

    @Override
    public void onDescriptionSelected(DescriptiveItem descriptiveItem) {
        // The item's text is the stroke count itself.
        showCharacters(getRealm().where(RealmKanjiCharacter.class).equalTo(fieldName, Integer.valueOf(descriptiveItem.getDescription()))
                .sort("kanjiCharacter", Sort.ASCENDING).findAll());
    }

    @Override
    public List<DescriptiveItem> getDescriptives() {
        return descriptives.getValue();
    }
}
