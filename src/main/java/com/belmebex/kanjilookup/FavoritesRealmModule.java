/*
 * Declares a library Realm module holding only the history and stroke classes, so a configuration
 * can open just that schema.
 */
package com.belmebex.kanjilookup;

import io.realm.annotations.RealmModule;

import app.kanji.RealmHistoryBase;
import app.kanji.RealmStrokeBase;

@RealmModule(
        classes = {
                RealmHistoryBase.class,
                RealmStrokeBase.class,
        },
        library = true
)
final class FavoritesRealmModule {
    public FavoritesRealmModule() {
    }
}
