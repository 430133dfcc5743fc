package app.kanji;

import l8.e0_2;

/**
 * A single shared instance, obtained through DEFAULT.getInstance(), converts kana input to Latin.
 * The converter is built lazily on first use.
 */
public final class KanaTransliterator {
    public static final Companion DEFAULT = new Companion(null);
    private static final g9.f_2 converterHolderLazy = g9.g_2.b(HolderLazyInit.INSTANCE);
    private final g9.f_2 transliteratorLazy = g9.g_2.b(LatinTransliteratorFactory.INSTANCE);
    private final g9.f_2 fallbackLazy = g9.g_2.b(KatakanaTransliteratorFactory.INSTANCE);

    public static final class Companion {
        public /* synthetic */ Companion(s9.g_2 constructorMarker) {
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
        /**
         * The shared converter is created when InstanceHolder is first initialised, which the lazy
         * triggers on the first getInstance().
         */
        private static final KanaTransliterator converter = new KanaTransliterator();

        private InstanceHolder() {
        }

        public final KanaTransliterator getConverter() {
            return converter;
        }
    }

    public static final g9.f_2 getConverterLazy() {
        return converterHolderLazy;
    }

    private final e0_2 getTransliterator() {
        Object value = this.transliteratorLazy.getValue();
        s9.l_2.e(value, "<get-transliterator>(...)");
        return (e0_2) value;
    }

    /**
     * Null input returns null without building the converter. Non-null input builds it on the
     * first call.
     */
    public final String transliterate(String input) {
        if (input == null) {
            return null;
        }
        return getTransliterator().v(input);
    }
}
