/*
 * Converts kana to Latin letters through one shared object. Companion.getInstance reads a static
 * lazy whose initializer, HolderLazyInit, returns the converter InstanceHolder builds once, so
 * every caller gets the same instance. That instance builds its ICU transliterator only on the
 * first transliterate call with non-null input.
 */
package app.kanji;

import com.ibm.icu.text.Transliterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class KanaTransliterator {
    public static final Companion DEFAULT = new Companion(null);
    /**
     * Kotlin's default lazy mode synchronizes the first read, so concurrent first calls to
     * getInstance still see one converter.
     */
    private static final Lazy converterHolderLazy = LazyKt.lazy(HolderLazyInit.INSTANCE);
    private final Lazy transliteratorLazy = LazyKt.lazy(LatinTransliteratorFactory.INSTANCE);
    private final Lazy fallbackLazy = LazyKt.lazy(KatakanaTransliteratorFactory.INSTANCE);

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        private Companion() {
        }

        public final KanaTransliterator getInstance() {
            return (KanaTransliterator) getConverterLazy().getValue();
        }
    }

    static final class InstanceHolder {
        public static final InstanceHolder INSTANCE = new InstanceHolder();
        private static final KanaTransliterator converter = new KanaTransliterator();

        private InstanceHolder() {
        }

        public final KanaTransliterator getConverter() {
            return converter;
        }
    }

    public static final Lazy getConverterLazy() {
        return converterHolderLazy;
    }

    private final Transliterator getTransliterator() {
        Object value = this.transliteratorLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-transliterator>(...)");
        return (Transliterator) value;
    }

    public final String transliterate(String input) {
        // Null passes straight through without building the transliterator;
        // RealmDictionaryEntry.resolveText depends on that to fall back to its raw reading text.
        if (input == null) {
            return null;
        }
        return getTransliterator().transliterate(input);
    }
}
