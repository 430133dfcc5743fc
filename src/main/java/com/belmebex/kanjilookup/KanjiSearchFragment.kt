/*
 * Searches the kanji dictionary in two ways: with characters recognized on the handwriting canvas,
 * and with text typed in the action-bar search view. Both paths run asynchronous Realm queries
 * whose listeners remove themselves after the first loaded result and pass the rows to
 * updateAdapter, which wraps them in KanjiCard and replaces the list contents. The Realm opens
 * lazily on the first query and closes in onDestroy. The view binding lives from onCreateView to
 * onDestroyView, and text-to-speech lives from onViewCreated to onDestroyView. The binding must
 * exist before onStart wires the canvas, list and buttons to these handlers.
 */
package com.belmebex.kanjilookup

import android.app.SearchManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.preference.PreferenceManager
import app.databinding.FragmentKanjiSearchBinding
import io.realm.OrderedCollectionChangeSet
import io.realm.Realm
import io.realm.RealmResults
import io.realm.kotlin.oneOf
import java.util.Locale
import app.kanji.KanjiCard
import app.kanji.RealmKanjiCharacter
import script.ScriptType
import script.ScriptUtils

class KanjiSearchFragment :
    KanjiAdsFragment(), MenuProvider {
    private var binding: FragmentKanjiSearchBinding? = null
    private lateinit var adapter: KanjiSimpleItemAdapter
    private var ttsAvailable = false
    private var tts: TextToSpeech? = null
    private var results = mutableListOf<KanjiCard>()
    /**
     * Kept apart from the delegate so that onDestroy can check isInitialized without opening a
     * Realm.
     */
    private val realmLazy = lazy {
        Realm.getInstance(KanjiRealmRepository.Companion.getOrCreate(requireContext()).dictionaryConfig)
    }
    private val realm by realmLazy

    private fun queryByCharacters(kanjiCharacters: List<String>) {
        // Keeps only entries for which ScriptUtils.extractKanji returns something non-empty.
        val allowedCharacters = kanjiCharacters.filter { ScriptUtils.extractKanji(it).isNotEmpty() }.toTypedArray()
        // Remembers the input order so the results can be shown in that order.
        val sortDict = LinkedHashMap<String, Int>()
        // If a character repeats, its later index overwrites the earlier one: ["日","本","日"] maps 日
        // to 2 and 本 to 1.
        for ((i, kc) in allowedCharacters.withIndex())
            sortDict[kc] = i
        realm.where(RealmKanjiCharacter::class.java)
            .oneOf("kanjiCharacter", allowedCharacters)
            .findAllAsync()
            .addChangeListener { characters, changeSet ->
                onCharactersSorted(
                    sortDict,
                    characters,
                    changeSet
                )
            }
    }

    private fun onCharactersSorted(
        sortDict: MutableMap<String, Int>,
        characters: RealmResults<RealmKanjiCharacter>,
        changeSet: OrderedCollectionChangeSet?,
    ) {
        if (characters.isLoaded) {
            // Removing the listener makes the query one-shot, so later database changes do not
            // refresh the list.
            characters.removeAllChangeListeners()
            val sortedResults =
                characters.sortedWith(SortOrderComparator(sortDict))
            updateAdapter(sortedResults)
        }
    }

    private fun searchByQuery(query: String) {
        // Hiragana is matched against kunYomi, katakana against onYomi and Latin against meaning.
        // Any other script is looked up character by character.
        val queryField = when (ScriptUtils.detectScript(query)) {
            ScriptType.Hiragana -> "kunYomi"
            ScriptType.Katakana -> "onYomi"
            ScriptType.Latin -> "meaning"
            else -> {
                // split("") gives each character plus an empty string at each end: "日本" becomes
                // ["", "日", "本", ""]. queryByCharacters filters this list before querying.
                queryByCharacters(query.split(""))
                return
            }
        }
        // contains matches a substring of the field, and rows are sorted by character because
        // there is no input order to keep.
        realm.where(RealmKanjiCharacter::class.java)
            .contains(queryField, query)
            .sort("kanjiCharacter")
            .findAllAsync()
            .addChangeListener { characters, changeSet ->
                onQueryResults(characters, changeSet)
            }
    }


    private fun onQueryResults(characters: RealmResults<RealmKanjiCharacter>, changeSet: OrderedCollectionChangeSet?) {
        if (characters.isLoaded) {
            characters.removeAllChangeListeners()
            updateAdapter(characters)
        }
    }

    private fun onClearClicked(it: View) {
        binding!!.searchCanvasView.clear()
        adapter.clear()
    }

    private fun onUndoClicked(it: View) {
        binding!!.searchCanvasView.redrawAndRecognize()
    }

    private fun onItemClicked(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null item ends the click without opening the detail screen.
        val item = adapter.getItem(position) ?: return
        val detailIntent = Intent(activity, KanjiDetailActivity::class.java)
        detailIntent.putExtra("character", item)
        // The item is recorded in history before the detail activity starts.
        KanjiRealmRepository.Companion.getOrCreate(requireContext()).addToHistory(item)
        startActivity(detailIntent)
    }

    private fun onTtsInit(status: Int) {
        // Speech is enabled only when isLanguageAvailable returns exactly SUCCESS (0). The -2
        // fallback for a missing engine equals LANG_NOT_SUPPORTED.
        ttsAvailable = if (status == TextToSpeech.SUCCESS) {
            val result = tts?.isLanguageAvailable(Locale.JAPANESE) ?: -2
            tts?.setLanguage(Locale.JAPANESE)
            result == TextToSpeech.SUCCESS
        } else {
            false
        }
    }

    override fun onContextItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.context_speak -> {
                val info = menuItem.menuInfo
                // menuInfo is an AdapterContextMenuInfo because onStart registers the list for
                // context menus. When TTS is unavailable, the item is still reported as handled.
                if (info is AdapterView.AdapterContextMenuInfo && ttsAvailable) {
                    val word = adapter.getItem(info.position) ?: return false
                    tts?.let { word.speak(it) }
                }
            }
            R.id.context_copy -> {
                val info = menuItem.menuInfo
                if (info is AdapterView.AdapterContextMenuInfo) {
                    val word = adapter.getItem(info.position) ?: return false
                    val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE)
                    if (clipboard is ClipboardManager) {
                        val clip = ClipData.newPlainText(word.character, word.character)
                        clipboard.setPrimaryClip(clip)
                    }
                }
            }
            R.id.context_copyItem -> {
                val info = menuItem.menuInfo
                if (info is AdapterView.AdapterContextMenuInfo) {
                    val word = adapter.getItem(info.position) ?: return false
                    val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE)
                    if (clipboard is ClipboardManager) {
                        // The clip label is the character alone, and the copied text is the
                        // character, a space and its display text.
                        val clip = ClipData.newPlainText(word.character, "${word.character} ${word.displayText}")
                        clipboard.setPrimaryClip(clip)
                    }
                }
            }
            else -> return super.onContextItemSelected(menuItem)
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentKanjiSearchBinding.inflate(inflater, container, false)
        // The provider is tied to the view lifecycle and shows only while RESUMED, so it is
        // removed when the view is destroyed.
        requireActivity().addMenuProvider(
            this, viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
        return binding!!.root
    }

    override fun onDestroy() {
        // Closes the dictionary only if a search opened it.
        if (realmLazy.isInitialized()) realm.close()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared here, so the binding!! calls in other methods fail if they run
        // after this point.
        binding = null
        tts?.stop()
        // The engine is shut down here because onViewCreated creates a new one each time the view
        // is rebuilt.
        tts?.shutdown()
        tts = null
    }

    override fun onStart() {
        super.onStart()
        binding!!.searchCanvasView.setCharactersChanged { setCharacters(it) }
        // Each start builds a new adapter over the same results list.
        adapter = KanjiSimpleItemAdapter(requireContext(), results)
        binding!!.searchListView.adapter = adapter
        binding!!.searchClearButton.setOnClickListener { onClearClicked(it) }
        binding!!.searchUndoButton.setOnClickListener { onUndoClicked(it) }
        binding!!.searchListView.setOnItemClickListener { adapterView, view, position, id ->
            onItemClicked(adapterView, view, position, id)
        }
        registerForContextMenu(binding!!.searchListView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setAdViewContainer(binding!!.searchAdViewContainer)
        super.onViewCreated(view, savedInstanceState)
        // Initialization is asynchronous, so ttsAvailable stays false until onTtsInit runs.
        tts = TextToSpeech(requireContext(), { s -> onTtsInit(s) })
    }


    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        requireActivity().menuInflater.inflate(R.menu.menu_kanji_context, menu)
        // The speak action is shown but disabled while TTS is not ready.
        menu.findItem(R.id.context_speak).isEnabled = ttsAvailable
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_kanji_search, menu)
        val item = menu.findItem(R.id.search_searchItem)
        // If the action view is not a SearchView, the cast yields null and the searchable setup
        // and query listener are skipped.
        val searchView: SearchView? = item?.actionView as? SearchView
        item.icon?.setTint(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        val searchManager =
            requireContext().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
        // ADJUST_NOTHING keeps the layout from resizing when the soft keyboard opens.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(query: String?): Boolean {
                // Each non-empty change starts its own query, and clearing the text leaves the
                // last results in place.
                if (!query.isNullOrEmpty())
                    onQueryChanged(query)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                item.collapseActionView()
                // Collapses the view first, then returns false so that SearchView still performs
                // its default submit action.
                return false
            }

        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returns false, so no menu item is handled here.
        return false
    }

    override fun onPrepareMenu(menu: Menu) {
        super.onPrepareMenu(menu)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onMenuClosed(menu: Menu) {
        super.onMenuClosed(menu)
    }

    private class SortOrderComparator(
        private val sortDict: MutableMap<String, Int>
    ) : Comparator<RealmKanjiCharacter> {
        override fun compare(o1: RealmKanjiCharacter, o2: RealmKanjiCharacter): Int {
            // compareValues orders a null before any index, so a character missing from the map
            // would sort first.
            return compareValues(sortDict[o1.kanjiCharacter], sortDict[o2.kanjiCharacter])
        }
    }

    private fun updateAdapter(results: List<RealmKanjiCharacter>) {
        // The romaji preference is read again on every update, with false as the default, and
        // applied to each new card.
        val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val converterEnabled: Boolean = preferences.getBoolean(
            getString(R.string.preferences_useRomajiKey),
            false
        )
        val newResults = results.map {
            KanjiCard(it).apply {
                setConverterEnabled(converterEnabled)
            }
        }
        // The list is cleared and refilled, not merged, so each query fully replaces the previous
        // results.
        adapter.clear()
        adapter.addAll(newResults)
    }

    private fun setCharacters(items: List<String>) {
        queryByCharacters(items)
    }

    private fun onQueryChanged(query: String) {
        searchByQuery(query)
    }

}
