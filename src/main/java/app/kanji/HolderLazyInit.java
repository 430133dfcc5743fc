/*
 * Serves as the one-time initializer for KanaTransliterator's static lazy, returning the single
 * converter that InstanceHolder creates when its class is loaded.
 */
package app.kanji;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HolderLazyInit extends Lambda implements Function0 {
    public static final HolderLazyInit INSTANCE = new HolderLazyInit();

    HolderLazyInit() {
        super(0);
    }

    @Override // Function0
    public final KanaTransliterator invoke() {
        return KanaTransliterator.InstanceHolder.INSTANCE.getConverter();
    }
}
