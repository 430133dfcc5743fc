/*
 * Base screen that shows a grid of descriptive items above a list of kanji and fills the list from
 * the dictionary Realm. onCreateView inflates the binding. onViewStateRestored reads the saved
 * selection, builds the list, which shows that item's characters, and then builds the grid.
 * onSaveInstanceState stores the grid selection, onDestroyView drops the binding, and onDestroy
 * closes the Realm if it was opened. Subclasses override getDescriptives, configureGrid and
 * onDescriptionSelected to supply their own items, grid and query.
 */
package app.kanji.descriptive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import com.belmebex.kanjilookup.KanjiAdsFragment;
import com.belmebex.kanjilookup.KanjiDetailActivity;
import com.belmebex.kanjilookup.KanjiRealmRepository;
import com.belmebex.kanjilookup.KanjiSimpleItemAdapter;
import com.belmebex.kanjilookup.R;
import com.belmebex.kanjilookup.LazyValue;
import com.belmebex.kanjilookup.metadatasearch.AutoFitGridLayoutManager;

import app.databinding.FragmentRadicalSearchBinding;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import app.kanji.KanjiCard;
import app.kanji.RealmKanjiCharacter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public class KanjiListFragment extends KanjiAdsFragment implements DescriptionListener {
    /**
     * Default item source: an empty list, built lazily by EmptyDescriptivesProvider.
     */
    private final Lazy choiceDescriptives = LazyKt.lazy(EmptyDescriptivesProvider.INSTANCE);

    private final String fieldName = "";

    /**
     * Opened on the first getRealm call with the repository's dictionary configuration. It needs
     * an attached context and is closed in onDestroy.
     */
    private final Lazy realm = LazyKt.lazy(() -> {
        LazyValue holder = KanjiRealmRepository.Companion;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "this.requireContext()");
        return Realm.getInstance(((KanjiRealmRepository) holder.getOrCreate(context)).getDictionaryConfig());
    });

    private FragmentRadicalSearchBinding binding;

    /**
     * Created by configureKanjiList; showCharacters and the item click handler throw until it
     * exists.
     */
    private KanjiSimpleItemAdapter listViewAdapter;

    /**
     * Set only through setRecyclerViewAdapter by configureGrid; getRecyclerViewAdapter throws
     * while it is unset.
     */
    public DescriptiveAdapter recyclerViewAdapter;


    /**
     * Base grid: five columns of radical-sized cells with a RadicalAdapter over getDescriptives,
     * applied in the same order as the subclasses apply theirs.
     */
    public void configureGrid(int i) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // getDimension returns pixels as a float, which is truncated here.
        int dimension = (int) context.getResources().getDimension(R.dimen.radicalCell_length);

        AutoFitGridLayoutManager autoFitGridLayoutManager = new AutoFitGridLayoutManager(context, 5, 1, false);

        autoFitGridLayoutManager.setColumnWidth(dimension);

        setRecyclerViewAdapter(new RadicalAdapter(getDescriptives(), this));
        getBinding().radicalRecyclerView.setAdapter(getRecyclerViewAdapter());
        // The adapter must be attached before the restored selection is applied to it.
        getRecyclerViewAdapter().setSelectedPosition(i);
        getBinding().radicalRecyclerView.setLayoutManager(autoFitGridLayoutManager);
        getBinding().radicalRecyclerView.addItemDecoration(new GridSpacingDecoration(true));
        autoFitGridLayoutManager.requestLayout();
        getBinding().radicalRecyclerView.setHasFixedSize(true);
    }


    /**
     * The throw means the trailing return null is never reached.
     */
    public DescriptiveAdapter getRecyclerViewAdapter() {
        DescriptiveAdapter descriptiveAdapter = this.recyclerViewAdapter;
        if (descriptiveAdapter != null) {
            return descriptiveAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("recyclerViewAdapter");
        return null;
    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        // Saved so that onViewStateRestored can restore the same grid selection.
        bundle.putInt("selectedItem", getRecyclerViewAdapter().getSelectedPosition());
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // This needs the binding, so onCreateView must already have run.
        FrameLayout frameLayout = getBinding().radicalAdViewContainer;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.radicalAdViewContainer");
        setAdViewContainer(frameLayout);
        super.onViewCreated(view, bundle);
    }


    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // Defaults to the first item on a fresh start or when no selection was saved.
        int i = 0;
        if (bundle != null) {
            i = bundle.getInt("selectedItem", 0);
        }

        // The list is built before the grid, both for the restored position.
        configureKanjiList$default(this, i, 0, null);
        configureGrid(i);
    }

    @Override
    public void onDescriptionClick(DescriptiveItem descriptiveItem) {
        Intrinsics.checkNotNullParameter(descriptiveItem, "description");

        // Forwards the click to onDescriptionSelected, which subclasses override to run their
        // query.
        onDescriptionSelected(descriptiveItem);
    }

    /**
     * Valid only between onCreateView and onDestroyView, which clears it. At any other time this throws.
     */
    public final FragmentRadicalSearchBinding getBinding() {
        FragmentRadicalSearchBinding fragmentRadicalSearchBinding = this.binding;
        // Throws NullPointerException once onDestroyView has cleared the binding.
        Intrinsics.checkNotNull(fragmentRadicalSearchBinding);
        return fragmentRadicalSearchBinding;
    }

    public List<DescriptiveItem> getDescriptives() {
        return (List) this.choiceDescriptives.getValue();
    }

    public final Realm getRealm() {
        Object value = this.realm.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-realm>(...)");
        return (Realm) value;
    }

    public void onDescriptionSelected(DescriptiveItem descriptiveItem) {
        Intrinsics.checkNotNullParameter(descriptiveItem, "item");
        // The base class has nothing to query, so it clears the list.
        showCharacters(CollectionsKt.emptyList());
    }


    public void setRecyclerViewAdapter(DescriptiveAdapter descriptiveAdapter) {
        // A null adapter is rejected.
        Intrinsics.checkNotNullParameter(descriptiveAdapter, "<set-?>");
        this.recyclerViewAdapter = descriptiveAdapter;
    }


    @Override
    public void onDestroy() {
        // Closes the dictionary only if this screen opened it.
        if (this.realm.isInitialized()) {
            getRealm().close();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding releases the destroyed view; getBinding throws from here until the
        // next onCreateView.
        this.binding = null;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        this.binding = FragmentRadicalSearchBinding.inflate(layoutInflater, viewGroup, false);
        return getBinding().getRoot();
    }


    public void showCharacters(List<RealmKanjiCharacter> list) {
        Intrinsics.checkNotNullParameter(list, "characters");
        // The romaji preference is read again on every call and defaults to false.
        boolean useRomaji = PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean(getString(R.string.preferences_useRomajiKey), false);
        // Capacity is the list size when the input is a Collection, otherwise 10.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (RealmKanjiCharacter realmKanjiCharacter : list) {
            KanjiCard simpleDictionaryEntry = new KanjiCard(realmKanjiCharacter);
            // Each card carries the current romaji setting.
            simpleDictionaryEntry.setConverterEnabled(useRomaji);
            arrayList.add(simpleDictionaryEntry);
        }
        KanjiSimpleItemAdapter simpleItemDictionaryAdapter = this.listViewAdapter;
        if (simpleItemDictionaryAdapter != null) {
            // Clearing and then adding replaces the list contents in one step.
            simpleItemDictionaryAdapter.clear();
            simpleItemDictionaryAdapter.addAll(arrayList);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("listViewAdapter");
            throw null;
        }

    }


    /**
     * Creates a fresh empty list adapter, attaches it, shows the characters for item i and wires
     * item taps to the detail screen. i must be a valid index into getDescriptives, or get throws.
     */
    public void configureKanjiList(int i) {
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "this.requireContext()");
        ArrayList entries = new ArrayList();
        this.listViewAdapter = new KanjiSimpleItemAdapter(context, entries);
        ListView listView = getBinding().radicalListView;
        KanjiSimpleItemAdapter simpleItemDictionaryAdapter = this.listViewAdapter;
        if (simpleItemDictionaryAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listViewAdapter");
            throw null;
        }
        listView.setAdapter(simpleItemDictionaryAdapter);
        // This must run after the adapter is attached, because showCharacters writes into
        // listViewAdapter.
        onDescriptionSelected(getDescriptives().get(i));
        getBinding().radicalListView.setOnItemClickListener((adapterView, view, position, id) -> {
            KanjiSimpleItemAdapter simpleItemDictionaryAdapter2 = this.listViewAdapter;
            if (simpleItemDictionaryAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listViewAdapter");
                simpleItemDictionaryAdapter2 = null;
            }
            KanjiCard simpleDictionaryEntry = (KanjiCard) simpleItemDictionaryAdapter2.getItem(position);
            // Positions without an item are ignored.
            if (simpleDictionaryEntry == null) {
                return;
            }
            Intent intent = new Intent(requireContext(), KanjiDetailActivity.class);
            intent.putExtra("character", simpleDictionaryEntry);
            LazyValue holder = KanjiRealmRepository.Companion;
            Context itemContext = requireContext();
            Intrinsics.checkNotNullExpressionValue(itemContext, "requireContext()");
            ((KanjiRealmRepository) holder.getOrCreate(itemContext)).addToHistory(simpleDictionaryEntry);
            startActivity(intent);
        });
    }

    // Uses position 0 when bit 0 of the mask marks the argument as defaulted
    public static void configureKanjiList$default(KanjiListFragment fragment, int i, int mask, Object marker) {
        // A non-null marker is rejected.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: configureKanjiList");
        }
        // Mask 1 uses position 0; mask 0 passes i through, so configureKanjiList$default(f, 4, 1,
        // null) selects position 0.
        fragment.configureKanjiList((mask & 1) != 0 ? 0 : i);
    }

}
