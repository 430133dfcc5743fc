/*
 * Supplies the empty item list that KanjiListFragment loads lazily as its default descriptives.
 * Subclasses with real items override getDescriptives instead.
 */
package app.kanji.descriptive;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyDescriptivesProvider extends Lambda<List<DescriptiveItem>> implements Function0<List<DescriptiveItem>> {

    public static final EmptyDescriptivesProvider INSTANCE = new EmptyDescriptivesProvider();

    EmptyDescriptivesProvider() {
        // The 0 declares that invoke takes no arguments.
        super(0);
    }

    @Override
    public final List<DescriptiveItem> invoke() {
        return CollectionsKt.emptyList();
    }
}
