package com.belmebex.kanjilookup;

import android.content.Context;

import functions.Function0;

import internal.DefaultConstructorMarker;
import internal.Intrinsics;
import internal.Lambda;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.kanji.KanjiCard;
import app.kanji.RealmHistoryBase;

/**
 * The dictionary config and the history realm are both built on first use. The history realm is
 * opened once per repository and then reused.
 */
public final class KanjiRealmRepository {
    private final Context context;

    private final Lazy dictionaryConfigLazy;

    private final Lazy historyRealmLazy;

    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public final Context getContext() {
        return this.context;
    }

    /**
     * The constructor reference in the companion calls this overload, since the single-argument
     * constructor is private.
     */
    public KanjiRealmRepository(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    private KanjiRealmRepository(Context context) {

       this.context = context;

        // Neither lazy value is computed here, so constructing the repository opens no realm.
        this.dictionaryConfigLazy = LazyKt.lazy(new DictionaryConfigProvider());
        // Unlike the dictionary config, the history realm gets no directory and does not use
        // context.
        this.historyRealmLazy = LazyKt.lazy(KanjiRealmRepository$HistoryRealmInitializer.INSTANCE);
    }

    public final RealmConfiguration getDictionaryConfig() {
        Object value = this.dictionaryConfigLazy.getValue();
        Intrinsics.e(value, "<get-dictionaryConfig>(...)");
        return (RealmConfiguration) value;
    }

    private final Realm getHistoryRealm() {
        Object value = this.historyRealmLazy.getValue();
        Intrinsics.e(value, "<get-historyRealm>(...)");
        return (Realm) value;
    }

    public final void addToHistory(KanjiCard item) {
        Intrinsics.f(item, "item");
        this.getHistoryRealm().K0(realm -> insertHistory(item, realm));
    }

    public final void addFavorite(KanjiCard item) {
        Intrinsics.f(item, "item");
        this.getHistoryRealm().K0(realm -> insertFavorite(item, realm));
    }

    public final List getHistory() {
        // Returns the history realm's results cast to List, newest first.
        RealmQuery query = this.getHistoryRealm().U0(RealmHistoryBase.class);
        Intrinsics.e(query, "this.where(T::class.java)");
        query = query.k("type",
                RealmHistoryBase.CharacterHistoryKind.HISTORY.getCode());
        RealmQuery sorted = query.sort("date", Sort.DESCENDING);
        RealmResults results = sorted.n();
        Intrinsics.e(results, "historyRealm.where<Kanji\u2026                findAll()");
        return (List) results;
    }

    public final List getFavorites() {
        // Returns the history realm's results cast to List, newest first.
        RealmQuery query = this.getHistoryRealm().U0(RealmHistoryBase.class);
        Intrinsics.e(query, "this.where(T::class.java)");
        query = query.k("type",
                RealmHistoryBase.CharacterHistoryKind.FAVORITES.getCode());
        RealmQuery sorted = query.sort("date", Sort.DESCENDING);
        RealmResults results = sorted.n();
        Intrinsics.e(results, "historyRealm.where<Kanji\u2026                findAll()");
        return (List) results;
    }

    public final void clearHistory() {
        this.getHistoryRealm().J0(realm -> deleteAllHistory(realm));
    }

    public final void clearFavorites() {
        this.getHistoryRealm().J0(realm -> deleteAllFavorites(realm));
    }

    // Refreshes the date of an existing favorite, otherwise stores a new one.
    private static final void insertFavorite(KanjiCard item, Realm realm) {
        Intrinsics.f(item, "$item");
        Intrinsics.e(realm, "it");
        RealmQuery query = realm.U0(RealmHistoryBase.class);
        Intrinsics.e(query, "this.where(T::class.java)");
        query = query.l("kanjiCharacter", item.getCharacter()).b();
        RealmHistoryBase.CharacterHistoryKind kind = RealmHistoryBase.CharacterHistoryKind.FAVORITES;
        RealmHistoryBase existing = (RealmHistoryBase) query.k("type", kind.getCode()).p();
        // An existing favorite gets only a fresh date; its title and readings stay as first
        // stored.
        if (existing != null) {
            existing.setDate(new Date());
        } else {
            RealmModel created = realm.H0(RealmHistoryBase.class);
            Intrinsics.e(created, "this.createObject(T::class.java)");
            RealmHistoryBase entry = (RealmHistoryBase) created;
            entry.setTitle(item.getCharacter());
            entry.setAlias(item.getKunReading());
            entry.setSubtitle(item.getMeaning());
            entry.setSummary(item.getOnReading());
            entry.setCount(kind.getCode());
        }
    }

    /**
     * Always creates a new row, so looking up the same character twice stores two history entries.
     */
    private static final void insertHistory(KanjiCard item, Realm realm) {
        Intrinsics.f(item, "$item");
        Intrinsics.e(realm, "it");
        RealmModel created = realm.H0(RealmHistoryBase.class);
        Intrinsics.e(created, "this.createObject(T::class.java)");
        RealmHistoryBase entry = (RealmHistoryBase) created;
        entry.setTitle(item.getCharacter());
        entry.setAlias(item.getKunReading());
        entry.setSubtitle(item.getMeaning());
        entry.setSummary(item.getOnReading());
        entry.setCount(RealmHistoryBase.CharacterHistoryKind.HISTORY.getCode());
    }

    private static final void deleteAllFavorites(Realm realm) {
        Intrinsics.e(realm, "it");
        RealmQuery query = realm.U0(RealmHistoryBase.class);
        query.k("type", RealmHistoryBase.CharacterHistoryKind.FAVORITES.getCode()).n().c();
    }

    private static final void deleteAllHistory(Realm realm) {
        Intrinsics.e(realm, "it");
        RealmQuery query = realm.U0(RealmHistoryBase.class);
        query.k("type", RealmHistoryBase.CharacterHistoryKind.HISTORY.getCode()).n().c();
    }

    private final class DictionaryConfigProvider extends Lambda implements Function0 {
        DictionaryConfigProvider() {
            super(0);
        }

        @Override
        public final RealmConfiguration invoke() {
            // Reads KanjiDictionary.realm from the app's files directory, restricted to the
            // bundled module.
            RealmConfiguration config = (new RealmConfiguration.Builder()).directory(KanjiRealmRepository.this.getContext().getFilesDir()).
                    h("KanjiDictionary.realm").g(new BundledRealmModule()).c();
            return config;
        }
    }

    public static final class Companion extends LazyValue {
        private Companion() {
            super(KanjiRealmRepository$Companion$RepositoryConstructorRef.INSTANCE);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
