/*
 * Callback for a tapped grid item; KanjiListFragment implements it and forwards the item to
 * onDescriptionSelected.
 */
package app.kanji.descriptive;

public interface DescriptionListener {
    void onDescriptionClick(DescriptiveItem descriptiveItem);
}
