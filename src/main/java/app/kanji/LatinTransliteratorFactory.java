package app.kanji;

import l8.e0_2;

/**
 * Supplies the value of transliteratorLazy. Its ID names both kana scripts, so either script
 * converts in one call.
 */
final class LatinTransliteratorFactory extends s9.m_2 implements r9.a_2 {
    public static final LatinTransliteratorFactory INSTANCE = new LatinTransliteratorFactory();

    LatinTransliteratorFactory() {
        super(0);
    }

    @Override // r9.a_2
    public final e0_2 d() {
        return e0_2.j("Hiragana-Latin; Katakana-Latin", 0);
    }
}
