/*
 * Checks the pure rules under the search screen. ScriptUtils.detectScript classifies a whole text.
 * extractKanji keeps only the kanji. KanaTransliterator turns kana into romaji, and KanjiCard
 * formats its display text with the converter off and on.
 */
package com.belmebex.kanjilookup;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import app.kanji.KanaTransliterator;
import app.kanji.KanjiCard;
import script.ScriptType;
import script.ScriptUtils;

/** The rules the search screen rests on: which field a text searches, and romaji readings. */
public class SearchRulesTest {

    @Test
    public void scriptOfTheWholeTextDecidesTheSearchedField() {
        assertEquals(ScriptType.Hiragana, ScriptUtils.detectScript("やま"));
        assertEquals(ScriptType.Katakana, ScriptUtils.detectScript("ニチ"));
        // The long-vowel mark does not break a katakana run.
        assertEquals(ScriptType.Katakana, ScriptUtils.detectScript("ラーメン"));
        assertEquals(ScriptType.Latin, ScriptUtils.detectScript("big tree"));
        // Mixed or kanji text is looked up one character at a time.
        assertEquals(ScriptType.Other, ScriptUtils.detectScript("日本"));
        assertEquals(ScriptType.Other, ScriptUtils.detectScript("やまヤマ"));
        // One digit is enough to push Latin text out of the Latin class.
        assertEquals(ScriptType.Other, ScriptUtils.detectScript("tree1"));
    }

    @Test
    public void extractKanjiKeepsOnlyKanjiInTextOrder() {
        // The character outside the Basic Multilingual Plane comes back as one string, not as two
        // surrogate halves; kana, punctuation and the exclamation mark are dropped.
        assertEquals(asList("本", "日", "𠮷"), ScriptUtils.extractKanji("本日は𠮷だ!"));
        assertEquals(asList(), ScriptUtils.extractKanji("ひらがな abc"));
    }

    @Test
    public void readingsAreTransliteratedOnlyWithTheConverterOn() {
        KanaTransliterator converter = KanaTransliterator.DEFAULT.getInstance();
        assertEquals("yama", converter.transliterate("やま"));
        assertEquals("nichi", converter.transliterate("ニチ"));
        // Null passes straight through as null rather than throwing.
        assertNull(converter.transliterate(null));

        KanjiCard card = new KanjiCard("山", "サン", "やま", "mountain");
        // Without the converter, the text is the kun reading, a slash, the on reading, a space,
        // then the meaning.
        assertEquals("やま/サン mountain", card.getDisplayText());
        card.setConverterEnabled(true);
        assertEquals("yama", card.getKunReading());
        // With the converter on, both readings are romaji and the separators become " / " and " :
        // ".
        assertEquals("yama / san : mountain", card.getDisplayText());
    }
}
