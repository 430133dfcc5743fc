/*
 * Shows grade entries as rows with a title and a count, and keeps one row marked as selected.
 * onCreateViewHolder inflates the grade layout into a GradeViewHolder, and bind fills in its text
 * and turns on the border only where the row's position equals selectedPos. A tap first hands the
 * row's item to the listener, then writes selectedPos. The observer then refreshes the old and new
 * rows, so bind runs again and the border moves.
 */
package app.kanji.descriptive

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmebex.kanjilookup.R
import com.belmebex.kanjilookup.metadatasearch.BorderedImageView
import kotlin.properties.Delegates

class GradeAdapter(
    kanjiDescriptives: List<DescriptiveItem>,
    listener: DescriptionListener?
) : DescriptiveAdapter(kanjiDescriptives, listener) {

    // Redraws both the previously and the newly selected rows
    var selectedPos: Int by Delegates.observable(RecyclerView.NO_POSITION) { _, oldValue, newValue ->
        notifyItemChanged(oldValue)
        notifyItemChanged(newValue)
    }

    /**
     * Reads the same observable property that taps write, so setSelectedPosition from outside
     * refreshes rows just as a tap does.
     */
    override fun getSelectedPosition(): Int = selectedPos

    override fun setSelectedPosition(position: Int) { selectedPos = position }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GradeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.grade_view, parent, false)
        return GradeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder returning a GradeViewHolder for every view type.
        bind(holder as GradeViewHolder, position)
    }

    override fun getItemCount(): Int {
        return descriptives.size
    }

    inner class GradeViewHolder(
        v: View
    ) : RecyclerView.ViewHolder(v), View.OnClickListener {
        private var item: DescriptiveItem? = null
        private var selected: Boolean = false
        private val titleView = v.findViewById<View>(R.id.grade_title) as TextView
        private val countView = v.findViewById<View>(R.id.grade_count) as TextView
        private val borderView = v.findViewById<View>(R.id.grade_imageView) as BorderedImageView
        /**
         * The listener hears about the item before the selection moves. The position comes from
         * adapterPosition at tap time, so it follows the row's current place in the list.
         */
        override fun onClick(view: View) {
            var item_ = item
            if (getListener() != null && item_ != null) {
                getListener()!!.onDescriptionClick(item_)
            }
            selectedPos = adapterPosition
        }

        fun setItem(item: DescriptiveItem?) {
            this.item = item
            titleView.text = item?.description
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
    private val highlightColor = Color.RED

    fun getListener(): DescriptionListener? {
        return listener
    }

    fun bind(holder: GradeViewHolder, position: Int) {
        holder.setItem(descriptives[position])
        // Only the row equal to selectedPos gets a selected border. While selectedPos is still
        // NO_POSITION, no row matches.
        holder.setSelected(position == selectedPos)
    }
}
