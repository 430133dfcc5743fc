/*
 * Common shape of a grid entry: a display label and a character count.
 */
package app.kanji.descriptive;

public abstract class DescriptiveItem {
    public abstract int getCount();

    public abstract String getDescription();
}
