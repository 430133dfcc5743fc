/*
 * Shows a RealmDictionaryEntry as a row built the same way as the detail view. invoke inflates
 * kanji_dictionary_entry_view detached from the parent and casts its root. init adds the children,
 * and assigning entry fills the word, reading and meaning TextViews.
 */
package com.belmebex.kanjilookup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.kanji.RealmDictionaryEntry
import kotlin.properties.Delegates

class KanjiDictionaryEntryView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    companion object {
        operator fun invoke(parent: ViewGroup): KanjiDictionaryEntryView {
            val root = LayoutInflater.from(parent.context).inflate(
                    R.layout.kanji_dictionary_entry_view, parent, false
            )

            return root as KanjiDictionaryEntryView
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.kanji_dictionary_entry_children, this, true)
    }

    /**
     * Read only when entry is assigned, so it must be set before entry for a change to show.
     */
    var useRomaji = false

    private val wordTextView by lazy { findViewById<TextView>(R.id.word) }
    private val readingTextView by lazy { findViewById<TextView>(R.id.reading) }
    private val meaningTextView by lazy { findViewById<TextView>(R.id.meaning) }

    var entry: RealmDictionaryEntry? by Delegates.observable(null, { _, _, new ->
        if (new != null) {
            // Joins at most four meanings with ", " and appends "..." when there are more; six
            // meanings show four, then ", ...".
            meaningTextView.text = new.meanings.joinToString(limit = 4, transform = EntryTextMapper.INSTANCE::extractText)
            readingTextView.text = "【${new.resolveText(useRomaji)}】"
            wordTextView.text = new.reading
        }
    })
}
