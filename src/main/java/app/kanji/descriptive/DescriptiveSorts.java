/*
 * Holds a shared comparator that orders kanken items by where their level sits in the list from
 * KankenLevel.Companion.getAll(). KankenFragment uses it to sort its grid.
 */
package app.kanji.descriptive;

import java.util.Comparator;

import app.kanji.KankenLevel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class DescriptiveSorts {
    /**
     * One shared instance is enough because the comparator keeps no state.
     */
    public static final LevelComparator BY_LEVEL = new LevelComparator(null);

    // Orders kanken items by the position of their level in the full level list
    public static final class LevelComparator implements Comparator<KankenDescriptiveItem> {
        public int compareLevels(KankenDescriptiveItem a, KankenDescriptiveItem b) {
            Intrinsics.checkNotNullParameter(a, "a");
            Intrinsics.checkNotNullParameter(b, "b");
            KankenLevel.Companion companion = KankenLevel.Companion;
            // Index positions are at least -1 and below the list size, so their difference cannot
            // overflow. A level missing from getAll gets -1 and sorts ahead of every listed level.
            // For example, indexes 3 and 1 give 2, so a sorts after b.
            return companion.getAll().indexOf(a.getLevel()) - companion.getAll().indexOf(b.getLevel());
        }

        private LevelComparator() {
        }

        /**
         * Takes an ignored marker argument and delegates to the private constructor; BY_LEVEL
         * passes null.
         */
        public LevelComparator(DefaultConstructorMarker constructorMarker) {
            this();
        }

        @Override
        public int compare(KankenDescriptiveItem a, KankenDescriptiveItem b) {
            return compareLevels(a, b);
        }
    }
}
