/*
 * Empty abstract RecyclerView adapter base with no state or methods of its own; EntryListAdapter
 * extends it.
 */
package com.belmebex.kanjilookup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseEntryAdapter extends RecyclerView.Adapter {

}
