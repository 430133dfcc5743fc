package script

object ScriptUtils {
    /**
     * Hiragana or Katakana when every character is in that kana block (the long vowel mark ー is
     * in the katakana block), Latin when every character is a Latin letter or a space, else Other.
     */
    @JvmStatic
    fun detectScript(text: String): ScriptType = when {
        text.all { Character.UnicodeBlock.of(it) == Character.UnicodeBlock.HIRAGANA } -> ScriptType.Hiragana
        text.all { Character.UnicodeBlock.of(it) == Character.UnicodeBlock.KATAKANA } -> ScriptType.Katakana
        text.all { it == ' ' || Character.UnicodeScript.of(it.code) == Character.UnicodeScript.LATIN } -> ScriptType.Latin
        else -> ScriptType.Other
    }

    /** The kanji (Han characters) of the text, one string each, in text order. */
    @JvmStatic
    fun extractKanji(text: String): List<String> = text.codePoints()
        .filter { Character.UnicodeScript.of(it) == Character.UnicodeScript.HAN }
        .toArray().map { String(Character.toChars(it)) }
}
