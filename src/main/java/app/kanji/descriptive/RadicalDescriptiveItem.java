/*
 * Descriptive item for one radical. Its label is read live from the radical's text rather than
 * stored, and equality and hashing cover the radical and the count.
 */
package app.kanji.descriptive;

import app.kanji.RealmSearchBase;

import kotlin.jvm.internal.Intrinsics;

public final class RadicalDescriptiveItem extends DescriptiveItem {
    /**
     * Must be non-null; the constructor checks it.
     */
    private final RealmSearchBase radical;
    private final int count;

    public RadicalDescriptiveItem(RealmSearchBase radical, int count) {
        Intrinsics.checkNotNullParameter(radical, "radical");
        this.radical = radical;
        this.count = count;
    }


    public int getCount() {
        return this.count;
    }


    public String getDescription() {
        // The label is taken from the radical each time it is read, so it follows the radical's
        // current text.
        return this.radical.getText();
    }


    public final RealmSearchBase getRadical() {
        return this.radical;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RadicalDescriptiveItem)) {
            return false;
        }
        RadicalDescriptiveItem kanjiRadicalDescriptiveItem = (RadicalDescriptiveItem) obj;
        // Radicals are compared with RealmSearchBase's own equals.
        if (!Intrinsics.areEqual(this.radical, kanjiRadicalDescriptiveItem.radical)) {
            return false;
        }
        return this.count == kanjiRadicalDescriptiveItem.count;
    }

    public int hashCode() {
        // For example, radical hash 6 and count 2 give 6*31+2 = 188.
        return (this.radical.hashCode() * 31) + this.count;
    }

    public String toString() {
        return "KanjiRadicalDescriptiveItem(radical=" + this.radical + ", count=" + this.count + ')';
    }
}
