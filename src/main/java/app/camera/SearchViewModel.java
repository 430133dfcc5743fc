package app.camera;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.u_2;
import androidx.lifecycle.v_2;

import app.kanji.RealmKanjiCharacter;
import app.search.KanjiSearcher;
import app.search.KanjiUtils;

import com.belmebex.kanjilookup.KanjiRealmRepository;

import g9.c_2;
import g9.f_2;
import g9.r_2;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SearchViewModel extends AndroidViewModel {
    private final u_2 dimensions;
    private final androidx.lifecycle.s_2 results;
    private final u_2 loading;
    private final u_2 queryText;
    private final f_2 realmLazy;
    private final KanjiSearcher searcher;
    private final String tag;

    // Keeps the results in the order their characters had in the input.
    public static final class IndexComparator implements Comparator {
        /**
         * Maps each kept input string to its position. compare looks results up by reading text,
         * so that text must equal the queried string, or a null Integer is compared.
         */
        final Map indexMap;

        public IndexComparator(Map indexMap) {
            this.indexMap = indexMap;
        }

        @Override
        public final int compare(Object a, Object b) {
            RealmKanjiCharacter kanjiA = (RealmKanjiCharacter) a;
            Map map = this.indexMap;
            return i9.a_2.a((Integer) map.get(kanjiA.getReadingText()), (Integer) map.get(((RealmKanjiCharacter) b).getReadingText()));
        }
    }

    /**
     * Opens a Realm on the dictionary configuration each time d() runs; the view model reaches it
     * only through realmLazy.
     */
    static final class RealmProvider extends s9.m_2 implements r9.a_2 {
        final Application application;

        RealmProvider(Application application) {
            super(0);
            this.application = application;
        }

        @Override
        public final Realm d() {
            return Realm.getInstance(((KanjiRealmRepository) KanjiRealmRepository.Companion
                .getInstance(this.application))
                .getDictionaryConfig());
        }
    }

    /**
     * Adapts a function to an observer. Equality and hash follow the wrapped function, so two
     * adapters around the same function count as equal.
     */
    static final class FunctionObserver implements v_2, s9.h_2 {
        private final r9.l_2 function;

        FunctionObserver(r9.l_2 function) {
            super();
            s9.l_2.f(function, "function");

            this.function = function;
        }

        @Override
        public final c_2 a() {
            return this.function;
        }

        @Override
        public final void b(Object result) {
            this.function.a(result);
        }

        @Override
        public final boolean equals(Object other) {
            return (other instanceof v_2 && other instanceof s9.h_2)
                ? s9.l_2.a(this.a(), ((s9.h_2) other).a())
                : false;
        }

        @Override
        public final int hashCode() {
            return this.a().hashCode();
        }
    }

    public SearchViewModel(Application application) {
        super(application);
        s9.l_2.f(application, "application");

        this.tag = "CameraFragment";
        this.realmLazy = g9.g_2.b(new RealmProvider(application));
        u_2 dims = new u_2();

        dims.n(new g9.k_2(85, 25));

        this.dimensions = dims;
        this.queryText = new u_2();
        this.results = new androidx.lifecycle.s_2();
        this.loading = new u_2();
        this.searcher = new KanjiSearcher(3);
        // Loading starts true. Only the query observer sets it to false, and only once the
        // searcher has a result.
        this.loading.l(Boolean.TRUE);

        this.queryText.i(new FunctionObserver(input -> {
            String textString = (String) input;

            // Empty text submits nothing but still publishes any result the searcher already
            // holds. A null value would fail at length().
            if (textString.length() > 0) {
                getSearcher(SearchViewModel.this)
                    .submitCharacters(KanjiUtils.extractKanji(textString));
            }

            List list = (List) getSearcher(SearchViewModel.this).getSearchResult();

            // The result is published before runSearch starts the next pass; with no result yet,
            // neither happens.
            if (list != null) {
                SearchViewModel searchViewModel = SearchViewModel.this;

                searchViewModel.getResults().n(list);
                searchViewModel.getLoading().n(false);
                SearchViewModel.getSearcher(searchViewModel).runSearch();
            }
            return r_2.a;
        }));
    }

    public final List findKanjiByCharacters(List characters) {
        s9.l_2.f(characters, "characters");

        Iterable charIterable = (Iterable) characters;

        Collection filteredChars = new ArrayList();

        // Strings with no kanji are dropped before indexing, so positions count only kept strings:
        // for inputs x, 日, 本 where x has none, 日 gets 0 and 本 gets 1.
        for (Object element : charIterable) {
            String str = (String) element;

            if (!((Collection) KanjiUtils.extractKanji(str)).isEmpty()) {
                filteredChars.add(element);
            }
        }

        String[] charArray = (String[]) filteredChars.toArray(new String[0]);
        Map indexMap = new LinkedHashMap();
        int i = 0;

        // A string given twice keeps the index of its last occurrence.
        for (String str : charArray) {
            indexMap.put(str, Integer.valueOf(i));
            i++;
        }

        RealmQuery query = this.getRealm().where(RealmKanjiCharacter.class);

        s9.l_2.e(query, "this.where(T::class.java)");

        RealmResults kanjiCharacters = a9.a_2.b(query, "kanjiCharacter", charArray, null, 4, null).findAll();

        s9.l_2.e(kanjiCharacters, "kanjiCharacters");

        return h9.h_2.C(kanjiCharacters, new IndexComparator(indexMap));
    }

    public static final KanjiSearcher getSearcher(SearchViewModel vm) {
        return vm.searcher;
    }

    private final Realm getRealm() {
        Object value = this.realmLazy.getValue();

        s9.l_2.e(value, "<get-realm>(...)");

        return (Realm) value;
    }

    public final u_2 getDimensions() {
        return this.dimensions;
    }

    public final androidx.lifecycle.s_2 getResults() {
        return this.results;
    }

    public final u_2 getLoading() {
        return this.loading;
    }

    public final u_2 getQueryText() {
        return this.queryText;
    }
}
