package app.kanji;

/**
 * Initialiser for the shared lazy. It returns the single holder instance, so every getInstance()
 * call yields the same object.
 */
final class HolderLazyInit extends s9.m_2 implements r9.a_2 {
    public static final HolderLazyInit INSTANCE = new HolderLazyInit();

    HolderLazyInit() {
        super(0);
    }

    @Override // r9.a_2
    public final KanaTransliterator d() {
        return KanaTransliterator.InstanceHolder.INSTANCE.getConverter();
    }
}
