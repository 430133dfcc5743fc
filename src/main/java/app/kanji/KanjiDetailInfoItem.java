/*
 * Pairs a kanji record with a KanjiCard and renders the kanji's definitions as one numbered text
 * block. formatDefinitions builds a FormattedDefinition for each definition in list order, then
 * joins them one per line, with DefinitionTextMapper calling format on each. Equality and hash
 * cover both held objects.
 */
package app.kanji;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class KanjiDetailInfoItem {
    private final RealmKanjiCharacter character;
    private final KanjiCard item;

    public KanjiDetailInfoItem(RealmKanjiCharacter realmKanjiCharacter, KanjiCard kanjiCard) {
        Intrinsics.checkNotNullParameter(realmKanjiCharacter, "character");
        Intrinsics.checkNotNullParameter(kanjiCard, "item");
        this.character = realmKanjiCharacter;
        this.item = kanjiCard;
    }

    /**
     * One definition with its zero-based position; format puts the marker for that position, a
     * space, then the text, so index 0 with "tree" gives "① tree".
     */
    public static final class FormattedDefinition {
        private final int index;
        private final String definition;
        /**
         * Twenty markers cover indices 0 through 19; format with index 20 or more makes get throw
         * IndexOutOfBoundsException.
         */
        private final List markers = CollectionsKt.listOf(new String[]{"①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩", "⑪", "⑫", "⑬", "⑭", "⑮", "⑯", "⑰", "⑱", "⑲", "⑳"});

        public FormattedDefinition(int index, String definition) {
            Intrinsics.checkNotNullParameter(definition, "definition");
            this.index = index;
            this.definition = definition;
        }

        public final String format() {
            return (String) this.markers.get(this.index) + " " + this.definition;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FormattedDefinition)) {
                return false;
            }
            FormattedDefinition formattedDefinition = (FormattedDefinition) obj;
            if (this.index != formattedDefinition.index) {
                return false;
            }
            if (!Intrinsics.areEqual(this.definition, formattedDefinition.definition)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Same 31-based mix as the outer hashCode: index 2 and a text hash of 100 give 2 * 31
            // + 100 = 162.
            return (this.index * 31) + this.definition.hashCode();
        }

        @Override
        public String toString() {
            return "FormattedDefinition(index=" + this.index + ", definition=" + this.definition + ")";
        }
    }

    /**
     * Numbers the character's definitions from 0 in list order, so texts "tree" and "wood" become
     * (0, tree) and (1, wood). The result list is presized to the definition count.
     */
    private final List buildFormattedDefinitions() {
        Iterable<RealmDefinitionBase> definitions = this.character.getDefinitions();
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(definitions, 10));
        int index = 0;
        for (RealmDefinitionBase realmDefinitionBase : definitions) {
            int nextIndex = index + 1;
            // Guards the counter: once it has wrapped past Integer.MAX_VALUE to a negative,
            // throwIndexOverflow throws instead of building a bad index.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            arrayList.add(new FormattedDefinition(index, realmDefinitionBase.getText()));
            index = nextIndex;
        }
        return (List) arrayList;
    }

    public final RealmKanjiCharacter getCharacter() {
        return this.character;
    }

    public final String formatDefinitions() {
        // Joins with newlines, no prefix or suffix, and limit -1 so no entry is cut to "..."; the
        // two definitions above give "① tree", a line break, then "② wood", and no definitions
        // give an empty string.
        return CollectionsKt.joinToString(buildFormattedDefinitions(), "\n", "", "", -1, "...", DefinitionTextMapper.INSTANCE);
    }

    /**
     * Reads the definitions list directly, so it is false exactly when formatDefinitions would
     * return an empty string.
     */
    public final boolean hasDefinitions() {
        return !this.character.getDefinitions().isEmpty();
    }

    public final KanjiCard getItem() {
        return this.item;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KanjiDetailInfoItem)) {
            return false;
        }
        KanjiDetailInfoItem kanjiDetailInfoItem = (KanjiDetailInfoItem) obj;
        if (!Intrinsics.areEqual(this.character, kanjiDetailInfoItem.character)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.item, kanjiDetailInfoItem.item)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (this.character.hashCode() * 31) + this.item.hashCode();
    }

    @Override
    public String toString() {
        RealmKanjiCharacter realmKanjiCharacter = this.character;
        KanjiCard kanjiCard = this.item;
        return "KanjiDetailInfoItem(character=" + realmKanjiCharacter + ", item=" + kanjiCard + ")";
    }
}
