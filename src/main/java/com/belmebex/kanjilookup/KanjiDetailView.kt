/*
 * Shows one KanjiCard in a RelativeLayout. The companion invoke inflates kanji_detail_view under a
 * parent without attaching it and casts the root, so that layout's root element must be this
 * class. The init block then inflates the child views into this view, and assigning item copies
 * the card's fields into the TextViews.
 */
package com.belmebex.kanjilookup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.kanji.KanjiCard
import kotlin.properties.Delegates

class KanjiDetailView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    companion object {
        operator fun invoke(parent: ViewGroup): KanjiDetailView {
            val root = LayoutInflater.from(parent.context).inflate(
                    R.layout.kanji_detail_view, parent, false
            )

            return root as KanjiDetailView
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.kanji_detail_view_children, this, true)
    }

    /**
     * Each lookup runs on first access, after init has inflated the children, so the ids can
     * resolve.
     */
    private val characterTextView by lazy { findViewById<TextView>(R.id.character) }
    private val kunYomiTextView by lazy { findViewById<TextView>(R.id.kunyomi) }
    private val onyomiTextView by lazy { findViewById<TextView>(R.id.onyomi) }
    private val meaningTextView by lazy { findViewById<TextView>(R.id.meaning) }

    var item: KanjiCard?
            by Delegates.observable(null, {
                // A null assignment leaves the previous texts showing; a null reading is shown as
                // an empty string.
                _, _, new ->
                if (new != null) {
                    characterTextView.text = new.character
                    meaningTextView.text = new.meaning
                    kunYomiTextView.text = new.kunReading ?: ""
                    onyomiTextView.text = new.onReading ?: ""
                }
            })
}
