/*
 * Groups the six kanji, dictionary, stroke, search, note and definition Realm model classes into
 * one library module, so a Realm configuration can open a schema holding just those classes.
 */
package com.belmebex.kanjilookup;

import io.realm.annotations.RealmModule;

import app.kanji.RealmDefinitionBase;
import app.kanji.RealmDictionaryEntry;
import app.kanji.RealmKanjiCharacter;
import app.kanji.RealmNoteBase;
import app.kanji.RealmSearchBase;
import app.kanji.RealmStrokeBase;

@RealmModule(
        classes = {
                RealmKanjiCharacter.class,
                RealmDictionaryEntry.class,
                RealmStrokeBase.class,
                RealmSearchBase.class,
                RealmNoteBase.class,
                RealmDefinitionBase.class
        },
        library = true
)
public final class BundledRealmModule {
}
