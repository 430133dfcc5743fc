/*
 * Shows one KanjiCard as a row with two text views, the character and its display text. The
 * constructor inflates the children layout into this view, and the text views are looked up lazily
 * on first access after that. Setting item goes through an observable delegate that copies the new
 * card's fields into the views, while setting null leaves the previous text showing.
 */
package com.belmebex.kanjilookup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import app.kanji.KanjiCard

import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class KanjiSimpleItemView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private val characterTextView: TextView by lazy {
            findViewById<TextView>(R.id.characterTextView)
    }
    private val descriptionTextView: TextView by lazy {
        findViewById<TextView>(R.id.descriptionTextView)
    }

    companion object {
        /**
         * Inflates the row layout without attaching it to parent, as list adapters need. The cast
         * holds only when that layout's root is this class.
         */
        fun inflate(parent: ViewGroup): KanjiSimpleItemView {
            val inflater = LayoutInflater.from(parent.context)
            return inflater.inflate(R.layout.kanji_simple_item_view, parent, false) as KanjiSimpleItemView
        }
    }

    // Shows the character and description of a newly set item
    private inner class ItemObserver(initialValue: KanjiCard?)
        : ObservableProperty<KanjiCard?>(initialValue) {

        override fun afterChange(property: KProperty<*>, oldValue: KanjiCard?, newValue: KanjiCard?) {
            newValue?.let {
                characterTextView.text = it.character
                descriptionTextView.text = it.displayText
            }
        }
    }

    private val itemProperties: ReadWriteProperty<Any?, KanjiCard?> = ItemObserver(null)
    var item: KanjiCard? by itemProperties

    init {
        LayoutInflater.from(context).inflate(
            R.layout.kanji_simple_item_view_children,
            this,
            true
        )
    }
}
