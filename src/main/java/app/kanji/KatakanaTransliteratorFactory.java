/*
 * Builds, when invoked, the ICU transliterator for "Hiragana-Katakana" in direction 1, ICU's
 * REVERSE, so it converts katakana to hiragana; KanaTransliterator holds it lazily.
 */
package app.kanji;

import com.ibm.icu.text.Transliterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class KatakanaTransliteratorFactory extends Lambda implements Function0 {
    public static final KatakanaTransliteratorFactory INSTANCE = new KatakanaTransliteratorFactory();

    KatakanaTransliteratorFactory() {
        super(0);
    }

    @Override // Function0
    public final Transliterator invoke() {
        return Transliterator.getInstance("Hiragana-Katakana", 1);
    }
}
