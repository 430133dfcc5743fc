/*
 * Immutable descriptive item with only a label and a count, and no linked grade, level or radical.
 * Equality and hashing cover both fields.
 */
package app.kanji.descriptive;

import kotlin.jvm.internal.Intrinsics;

public final class PlainDescriptiveItem extends DescriptiveItem {

    private final String description;

    private final int count;

    public PlainDescriptiveItem(String description, int count) {
        Intrinsics.checkNotNullParameter(description, "description");
        this.description = description;
        this.count = count;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlainDescriptiveItem)) {
            return false;
        }
        PlainDescriptiveItem plainDescriptiveItem = (PlainDescriptiveItem) obj;
        // Two items are equal only when the label and the count both match.
        if (!Intrinsics.areEqual(this.description, plainDescriptiveItem.description)) {
            return false;
        }
        return this.count == plainDescriptiveItem.count;
    }

    public int hashCode() {
        // For example, description hash 4 and count 9 give 4*31+9 = 133.
        return (this.description.hashCode() * 31) + this.count;
    }

    public String toString() {
        // The printed prefix is KanjiDescriptiveItem, not the class name.
        return "KanjiDescriptiveItem(description=" + this.description + ", count=" + this.count + ')';
    }
}
