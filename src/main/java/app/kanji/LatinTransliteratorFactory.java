/*
 * Builds, when invoked, a forward (direction 0) ICU transliterator chaining Hiragana-Latin and
 * Katakana-Latin, so text in either kana comes out romanized; KanaTransliterator creates it
 * lazily.
 */
package app.kanji;

import com.ibm.icu.text.Transliterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LatinTransliteratorFactory extends Lambda implements Function0 {
    public static final LatinTransliteratorFactory INSTANCE = new LatinTransliteratorFactory();

    LatinTransliteratorFactory() {
        super(0);
    }

    @Override // Function0
    public final Transliterator invoke() {
        return Transliterator.getInstance("Hiragana-Latin; Katakana-Latin", 0);
    }
}
