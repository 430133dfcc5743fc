/*
 * Opens the history Realm: the file KanjiHistory.realm, limited to the classes of
 * FavoritesRealmModule, with writes allowed on the UI thread. No directory is set, so Realm's
 * default location is used, which needs Realm.init to have run first.
 */
package com.belmebex.kanjilookup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import io.realm.Realm;
import io.realm.RealmConfiguration;

final class HistoryRealmInitializer extends Lambda implements Function0 {
    public static final HistoryRealmInitializer INSTANCE = new HistoryRealmInitializer();

    @Override
    public final Realm invoke() {
        RealmConfiguration config = (new RealmConfiguration.Builder()).modules(new FavoritesRealmModule()).name("KanjiHistory.realm").allowWritesOnUiThread(true).build();
        return Realm.getInstance(config);
    }

    HistoryRealmInitializer() {
        super(0);
    }
}
