/*
 * Immutable value for one kanken level in the kanken grid: label, level and the number of
 * characters at that level. Equality and hashing cover all three fields, and
 * DescriptiveSorts.BY_LEVEL orders these items by level.
 */
package app.kanji.descriptive;

import app.kanji.KankenLevel;

import kotlin.jvm.internal.Intrinsics;

public final class KankenDescriptiveItem extends DescriptiveItem {

    private final String description;

    private final KankenLevel level;

    /**
     * The number of listed characters at this level, as counted by KankenFragment.
     */
    private final int count;

    public KankenDescriptiveItem(String description, KankenLevel level, int count) {
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(level, "level");
        this.description = description;
        this.level = level;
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

    public final KankenLevel getLevel() {
        return this.level;
    }

    /**
     * Two items are equal only when label, level and count all match.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KankenDescriptiveItem)) {
            return false;
        }
        KankenDescriptiveItem kanjiKankenDescriptiveItem = (KankenDescriptiveItem) obj;
        if (!Intrinsics.areEqual(this.description, kanjiKankenDescriptiveItem.description)) {
            return false;
        }
        // Levels are compared by reference, not with equals().
        if (this.level != kanjiKankenDescriptiveItem.level) {
            return false;
        }
        return this.count == kanjiKankenDescriptiveItem.count;
    }

    public int hashCode() {
        // For example, description hash 2, level hash 4 and count 10 give (2*31+4)*31+10 = 2056.
        // Int overflow wraps around.
        return (((this.description.hashCode() * 31) + this.level.hashCode()) * 31) + this.count;
    }

    public String toString() {
        // The printed prefix is KanjiKankenDescriptiveItem, not the class name.
        return "KanjiKankenDescriptiveItem(description=" + this.description + ", level=" + this.level + ", count=" + this.count + ')';
    }
}
