/*
 * Lists radicals with their counts and keeps one row highlighted. Rows are inflated from the
 * radical layout into RadicalViewHolder and filled by bind, which sets the radical text and count
 * and selects the border only at selectedPos. Tapping a row passes its item to the listener when
 * both exist, then stores the tapped position in selectedPos. The observer redraws the previous
 * and current rows so the highlight follows the tap.
 */
package app.kanji.descriptive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmebex.kanjilookup.R
import com.belmebex.kanjilookup.metadatasearch.BorderedImageView
import kotlin.properties.Delegates

class RadicalAdapter(
    kanjiDescriptives: List<DescriptiveItem>,
    listener: DescriptionListener?
) : DescriptiveAdapter(kanjiDescriptives, listener) {

    // Redraws both the previously and the newly selected rows
    var selectedPos: Int by Delegates.observable(RecyclerView.NO_POSITION) { _, oldValue, newValue ->
        notifyItemChanged(oldValue)
        notifyItemChanged(newValue)
    }

    override fun getSelectedPosition(): Int = selectedPos

    /**
     * This assigns through the observable property, so a selection set by a caller refreshes rows
     * just like a tap.
     */
    override fun setSelectedPosition(position: Int) { selectedPos = position }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RadicalViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.radical_view, parent, false)
        return RadicalViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds only because onCreateViewHolder always builds RadicalViewHolder.
        bind(holder as RadicalViewHolder, position)
    }

    override fun getItemCount(): Int {
        return descriptives.size
    }

    inner class RadicalViewHolder(
        v: View
    ) : RecyclerView.ViewHolder(v), View.OnClickListener {
        private var item: DescriptiveItem? = null
        private var selected: Boolean = false
        private val radicalView = v.findViewById<View>(R.id.radical_radical) as TextView
        private val countView = v.findViewById<View>(R.id.radical_count) as TextView
        private val borderView = v.findViewById<View>(R.id.radical_imageView) as BorderedImageView
        override fun onClick(view: View) {
            var item_ = item
            if (getListener() != null && item_ != null) {
                getListener()!!.onDescriptionClick(item_)
            }
            // This runs whether or not a listener or item exists, so a tap moves the highlight
            // even when nothing is notified.
            selectedPos = adapterPosition
        }

        fun setItem(item: DescriptiveItem?) {
            this.item = item
            // The item's description is shown as the radical itself.
            radicalView.text = item?.description
            countView.text = item?.count.toString()
        }

        fun setSelected(selected: Boolean) {
            this.selected = selected
            borderView.isSelected = selected
        }

        init {
            v.setOnClickListener(this)
        }
    }

    private val descriptives: List<DescriptiveItem> = kanjiDescriptives
    private val listener: DescriptionListener? = listener

    fun getListener(): DescriptionListener? {
        return listener
    }

    fun bind(holder: RadicalViewHolder, position: Int) {
        holder.setItem(descriptives[position])
        // Equality with selectedPos decides the border. With the initial NO_POSITION, every row is
        // drawn unselected.
        holder.setSelected(position == selectedPos)
    }
}
