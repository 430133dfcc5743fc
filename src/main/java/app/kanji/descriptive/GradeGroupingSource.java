/*
 * Adapts an Iterable of RealmKanjiCharacter into a Kotlin Grouping keyed by grade. GradeFragment
 * feeds it to eachCount to count characters per grade.
 */
package app.kanji.descriptive;

import java.util.Iterator;

import app.kanji.RealmKanjiCharacter;

import kotlin.collections.Grouping;

// Groups kanji characters by their grade
public final class GradeGroupingSource implements Grouping {

    final Iterable items;

    public GradeGroupingSource(Iterable iterable) {
        this.items = iterable;
    }

    @Override
    public Object keyOf(Object obj) {
        // Each element must be a RealmKanjiCharacter, or the cast throws. GradeFragment reads the
        // key back as a Number.
        return ((RealmKanjiCharacter) obj).getGrade();
    }

    @Override
    public Iterator sourceIterator() {
        // Each call starts a fresh iterator over the stored Iterable.
        return items.iterator();
    }
}
