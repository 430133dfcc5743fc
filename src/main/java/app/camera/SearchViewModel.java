/*
 * Feeds query text into a KanjiSearcher and publishes its results through LiveData, and looks up
 * kanji rows in a Realm dictionary. Setting queryText triggers the observer registered in the
 * constructor. That observer submits the kanji in the text, reads the searcher's result, updates
 * results and loading, then runs the search. The Realm is opened lazily on the first
 * findKanjiByCharacters call and closed in onCleared only if it was opened.
 */
package app.camera;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.kanji.RealmKanjiCharacter;
import app.search.KanjiSearcher;

import com.belmebex.kanjilookup.KanjiRealmRepository;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.kotlin.RealmQueryExtensionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Function;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import script.ScriptUtils;

public final class SearchViewModel extends AndroidViewModel {
    private final MutableLiveData<Pair<Integer, Integer>> dimensions;
    private final MutableLiveData<List<String>> results;
    private final MutableLiveData<Boolean> loading;
    private final MutableLiveData<String> queryText;
    private final Lazy realmLazy;
    private final KanjiSearcher searcher;
    private final String tag;

    // Keeps the results in the order their characters had in the input.
    public static final class IndexComparator implements Comparator {
        /**
         * Maps each input string to its position. Keys missing from the map give null indices.
         */
        final Map indexMap;

        public IndexComparator(Map indexMap) {
            this.indexMap = indexMap;
        }

        @Override
        public final int compare(Object a, Object b) {
            // Looks up each result by its getReadingText(). compareValues ranks a null index
            // before any number, so results whose text is not a key come first, and the stable
            // sort keeps their relative order.
            RealmKanjiCharacter kanjiA = (RealmKanjiCharacter) a;
            return ComparisonsKt.compareValues((Integer) this.indexMap.get(kanjiA.getReadingText()), (Integer) this.indexMap.get(((RealmKanjiCharacter) b).getReadingText()));
        }
    }

    /**
     * Opens a Realm on the dictionary configuration each time invoke() runs; the view model reaches it
     * only through realmLazy.
     */
    static final class RealmProvider extends Lambda implements Function0 {
        final Application application;

        RealmProvider(Application application) {
            super(0);
            this.application = application;
        }

        @Override
        public final Realm invoke() {
            return Realm.getInstance(KanjiRealmRepository.Companion
                .getOrCreate(this.application)
                .getDictionaryConfig());
        }
    }

    /**
     * Adapts a Kotlin function to a LiveData Observer. equals and hashCode follow the wrapped
     * function, so two wrappers around the same function count as the same observer.
     */
    static final class FunctionObserver implements Observer, FunctionAdapter {
        private final Function1 function;

        FunctionObserver(Function1 function) {
            super();
            Intrinsics.checkNotNullParameter(function, "function");

            this.function = function;
        }

        @Override
        public final Function getFunctionDelegate() {
            return this.function;
        }

        @Override
        public final void onChanged(Object result) {
            this.function.invoke(result);
        }

        @Override
        public final boolean equals(Object other) {
            return (other instanceof Observer && other instanceof FunctionAdapter)
                ? Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate())
                : false;
        }

        @Override
        public final int hashCode() {
            return this.getFunctionDelegate().hashCode();
        }
    }

    public SearchViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");

        this.tag = "CameraFragment";
        this.realmLazy = LazyKt.lazy(new RealmProvider(application));
        MutableLiveData<Pair<Integer, Integer>> dims = new MutableLiveData<>();

        dims.setValue(new Pair<>(85, 25));

        this.dimensions = dims;
        this.queryText = new MutableLiveData<>();
        this.results = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.searcher = new KanjiSearcher(3);
        // loading starts true, and the observer clears it the first time the searcher returns a
        // non-null result.
        this.loading.postValue(Boolean.TRUE);

        // observeForever needs no lifecycle owner, so this observer fires for every queryText
        // value from now on, even before any UI subscribes.
        this.queryText.observeForever(new FunctionObserver(input -> {
            String textString = (String) input;

            // An empty string submits nothing but still reads and publishes the searcher's current
            // result.
            if (textString.length() > 0) {
                getSearcher(SearchViewModel.this)
                    .submitCharacters(ScriptUtils.extractKanji(textString));
            }

            // The result is read before runSearch is called. Nothing is published while it is
            // null, so loading stays true until the searcher returns a result.
            List list = getSearcher(SearchViewModel.this).getSearchResult();

            if (list != null) {
                SearchViewModel searchViewModel = SearchViewModel.this;

                searchViewModel.getResults().setValue(list);
                searchViewModel.getLoading().setValue(false);
                SearchViewModel.getSearcher(searchViewModel).runSearch();
            }
            return Unit.INSTANCE;
        }));
    }

    /**
     * Keeps only strings whose extractKanji result is non-empty, queries rows whose kanjiCharacter
     * equals one of them (case-sensitive), and sorts the rows by input position. Duplicates keep
     * their last index because put overwrites: for filtered input [日, 本, 日] the map holds 日→2 and
     * 本→1.
     */
    public final List<RealmKanjiCharacter> findKanjiByCharacters(List characters) {
        Intrinsics.checkNotNullParameter(characters, "characters");

        Collection filteredChars = new ArrayList();

        for (Object element : characters) {
            String str = (String) element;

            if (!ScriptUtils.extractKanji(str).isEmpty()) {
                filteredChars.add(element);
            }
        }

        String[] charArray = (String[]) filteredChars.toArray(new String[0]);
        Map indexMap = new LinkedHashMap();
        int i = 0;

        for (String str : charArray) {
            indexMap.put(str, Integer.valueOf(i));
            i++;
        }

        // The first call here opens the Realm through realmLazy on the calling thread.
        RealmQuery query = this.getRealm().where(RealmKanjiCharacter.class);

        Intrinsics.checkNotNullExpressionValue(query, "this.where(T::class.java)");

        RealmResults kanjiCharacters = RealmQueryExtensionsKt.oneOf(query, "kanjiCharacter", charArray, Case.SENSITIVE).findAll();

        Intrinsics.checkNotNullExpressionValue(kanjiCharacters, "kanjiCharacters");

        return CollectionsKt.sortedWith(kanjiCharacters, new IndexComparator(indexMap));
    }

    @Override
    protected void onCleared() {
        // Closes the dictionary only if a lookup opened it.
        if (this.realmLazy.isInitialized()) {
            getRealm().close();
        }
        super.onCleared();
    }

    /**
     * Static accessor the observer lambda uses to reach the private searcher.
     */
    public static final KanjiSearcher getSearcher(SearchViewModel vm) {
        return vm.searcher;
    }

    private final Realm getRealm() {
        Object value = this.realmLazy.getValue();

        Intrinsics.checkNotNullExpressionValue(value, "<get-realm>(...)");

        return (Realm) value;
    }

    public final MutableLiveData<Pair<Integer, Integer>> getDimensions() {
        return this.dimensions;
    }

    public final MutableLiveData<List<String>> getResults() {
        return this.results;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }

    public final MutableLiveData<String> getQueryText() {
        return this.queryText;
    }
}
