package script

/** The writing system of a search text, which decides the field the search matches. */
enum class ScriptType { Hiragana, Katakana, Latin, Other }
