/*
 * Adapts an Iterable of RealmKanjiCharacter into a Kotlin Grouping keyed by kanken level.
 * KankenFragment feeds it to eachCount to count characters per level.
 */
package app.kanji.descriptive;

import java.util.Iterator;

import app.kanji.RealmKanjiCharacter;

import kotlin.collections.Grouping;

// Groups kanji characters by their kanken level
public final class KankenGroupingSource implements Grouping {

    final Iterable items;

    public KankenGroupingSource(Iterable iterable) {
        this.items = iterable;
    }

    @Override
    public Object keyOf(Object obj) {
        // Each element must be a RealmKanjiCharacter, or the cast throws; KankenFragment reads the
        // key back as a Number.
        return ((RealmKanjiCharacter) obj).getKankenLevel();
    }

    @Override
    public Iterator sourceIterator() {
        // Each call starts a fresh iterator over the stored Iterable.
        return items.iterator();
    }
}
