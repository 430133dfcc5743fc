package app.kanji;

import l8.e0_2;

/**
 * Supplies the value of fallbackLazy, built only when that lazy is first read.
 */
final class KatakanaTransliteratorFactory extends s9.m_2 implements r9.a_2 {
    public static final KatakanaTransliteratorFactory INSTANCE = new KatakanaTransliteratorFactory();

    KatakanaTransliteratorFactory() {
        super(0);
    }

    @Override // r9.a_2
    public final e0_2 d() {
        return e0_2.j("Hiragana-Katakana", 1);
    }
}
