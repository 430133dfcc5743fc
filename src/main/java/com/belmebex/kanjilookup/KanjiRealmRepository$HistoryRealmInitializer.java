package com.belmebex.kanjilookup;

import functions.Function0;

import internal.Lambda;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Shared instance; each repository's lazy history field invokes it at most once, with no
 * per-repository state.
 */
final class KanjiRealmRepository$HistoryRealmInitializer extends Lambda implements Function0 {
    public static final KanjiRealmRepository$HistoryRealmInitializer INSTANCE = new KanjiRealmRepository$HistoryRealmInitializer();

    @Override
    public final Realm invoke() {
        RealmConfiguration config = (new RealmConfiguration.Builder()).g(new FavoritesRealmModule()).h("KanjiHistory.realm").b(true).c();
        return Realm.N0(config);
    }

    KanjiRealmRepository$HistoryRealmInitializer() {
        super(0);
    }
}
