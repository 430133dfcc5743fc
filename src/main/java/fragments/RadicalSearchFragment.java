package fragments;

import java.util.ArrayList;
import java.util.List;

import app.kanji.RealmKanjiCharacter;
import app.kanji.RealmSearchBase;
import app.kanji.descriptive.DescriptiveItem;
import app.kanji.descriptive.KanjiListFragment;
import app.kanji.descriptive.RadicalDescriptiveItem;

import io.realm.Sort;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Shows the radical records as a grid. Selecting a radical shows its characters, sorted by
 * character.
 */
public final class RadicalSearchFragment extends KanjiListFragment {

    // One item per radical record, with the number of characters that have that radical
    private final Lazy<List<DescriptiveItem>> descriptives = LazyKt.lazy(() -> {
        List<DescriptiveItem> list = new ArrayList<>();
        for (RealmSearchBase radical : getRealm().where(RealmSearchBase.class).findAll()) {
            list.add(new RadicalDescriptiveItem(radical, charactersOf(radical).size()));
        }
        return list;
    });

    private List<RealmKanjiCharacter> charactersOf(RealmSearchBase radical) {
        return getRealm().where(RealmKanjiCharacter.class).equalTo("radical", radical.getText())
                .sort("kanjiCharacter", Sort.ASCENDING).findAll();
    }

    @Override
    public void onDescriptionSelected(DescriptiveItem descriptiveItem) {
        showCharacters(charactersOf(((RadicalDescriptiveItem) descriptiveItem).getRadical()));
    }

    @Override
    public List<DescriptiveItem> getDescriptives() {
        return descriptives.getValue();
    }
}
