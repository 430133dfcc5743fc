/*
 * Stores kanji lookups in a history Realm as RealmHistoryBase rows whose type field separates
 * history entries from favorites, and supplies the configuration for the dictionary Realm. The
 * constructor initialises Realm and sets up two lazy values, so the dictionary configuration is
 * built, and the history Realm opened, only on first use. Additions run as asynchronous
 * transactions and clears as blocking ones. Both lists are queried newest first by date. Instances
 * are made through the Companion holder, whose constructor reference calls the private
 * constructor.
 */
package com.belmebex.kanjilookup;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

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

public final class KanjiRealmRepository {
    private final Context context;

    /**
     * Filled by DictionaryConfigProvider on the first getDictionaryConfig call.
     */
    private final Lazy dictionaryConfigLazy;

    /**
     * Opened through HistoryRealmInitializer on first access; a Realm instance is tied to the
     * thread that opened it, so every method using it must run on that thread.
     */
    private final Lazy historyRealmLazy;

    // The holder class has its own name, so that Kotlin callers' KanjiRealmRepository.Companion is
    // this field, not the class.
    public static final Holder Companion = new Holder((DefaultConstructorMarker) null);

    public final Context getContext() {
        return this.context;
    }

    /**
     * Entry point used by RepositoryConstructorRef; the marker argument is ignored.
     */
    public KanjiRealmRepository(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    private KanjiRealmRepository(Context context) {

        this.context = context;
        // The history configuration names no directory, so Realm needs the files directory first.
        Realm.init(context);

        this.dictionaryConfigLazy = LazyKt.lazy(new DictionaryConfigProvider());
        this.historyRealmLazy = LazyKt.lazy(HistoryRealmInitializer.INSTANCE);
    }

    public final RealmConfiguration getDictionaryConfig() {
        Object value = this.dictionaryConfigLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-dictionaryConfig>(...)");
        return (RealmConfiguration) value;
    }

    private final Realm getHistoryRealm() {
        Object value = this.historyRealmLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-historyRealm>(...)");
        return (Realm) value;
    }

    public final void addToHistory(KanjiCard item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Returns before the row is written, because the transaction runs in the background, so a
        // getHistory call right after may not include the new row yet.
        this.getHistoryRealm().executeTransactionAsync(realm -> insertHistory(item, realm));
    }

    public final void addFavorite(KanjiCard item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Same timing as addToHistory; insertFavorite chooses between updating and inserting
        // inside the transaction.
        this.getHistoryRealm().executeTransactionAsync(realm -> insertFavorite(item, realm));
    }

    public final List getHistory() {
        // Returns live RealmResults, newest first, which follow later writes to the history Realm
        // rather than being a snapshot.
        RealmQuery query = this.getHistoryRealm().where(RealmHistoryBase.class);
        Intrinsics.checkNotNullExpressionValue(query, "this.where(T::class.java)");
        query = query.equalTo("type",
                RealmHistoryBase.HistoryKind.HISTORY.getCode());
        RealmResults results = query.sort("date", Sort.DESCENDING).findAll();
        Intrinsics.checkNotNullExpressionValue(results, "historyRealm.where<Kanji\u2026                findAll()");
        return results;
    }

    public final List getFavorites() {
        RealmQuery query = this.getHistoryRealm().where(RealmHistoryBase.class);
        Intrinsics.checkNotNullExpressionValue(query, "this.where(T::class.java)");
        query = query.equalTo("type",
                RealmHistoryBase.HistoryKind.FAVORITES.getCode());
        RealmResults results = query.sort("date", Sort.DESCENDING).findAll();
        Intrinsics.checkNotNullExpressionValue(results, "historyRealm.where<Kanji\u2026                findAll()");
        return results;
    }

    /**
     * Runs synchronously on the calling thread, which the history configuration allows on the UI
     * thread, so the history list is already empty when this returns.
     */
    public final void clearHistory() {
        this.getHistoryRealm().executeTransaction(realm -> deleteAllHistory(realm));
    }

    public final void clearFavorites() {
        this.getHistoryRealm().executeTransaction(realm -> deleteAllFavorites(realm));
    }

    // Refreshes the date of an existing favorite, otherwise stores a new one.
    private static final void insertFavorite(KanjiCard item, Realm realm) {
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullExpressionValue(realm, "it");
        RealmQuery query = realm.where(RealmHistoryBase.class);
        Intrinsics.checkNotNullExpressionValue(query, "this.where(T::class.java)");
        // Matches on both character and favorite type, so a history row for the same character
        // does not count. Adding one character twice leaves one favorite whose date was refreshed.
        query = query.equalTo("kanjiCharacter", item.getCharacter()).and();
        RealmHistoryBase.HistoryKind kind = RealmHistoryBase.HistoryKind.FAVORITES;
        RealmHistoryBase existing = (RealmHistoryBase) query.equalTo("type", kind.getCode()).findFirst();
        if (existing != null) {
            existing.setDate(new Date());
        } else {
            // Copies the card's character, readings and meaning into the new row and tags it as a
            // favorite.
            RealmModel created = realm.createObject(RealmHistoryBase.class);
            Intrinsics.checkNotNullExpressionValue(created, "this.createObject(T::class.java)");
            RealmHistoryBase entry = (RealmHistoryBase) created;
            entry.setKanjiCharacter(item.getCharacter());
            entry.setKunYomi(item.getKunReading());
            entry.setMeaning(item.getMeaning());
            entry.setOnYomi(item.getOnReading());
            entry.setType(kind.getCode());
        }
    }

    /**
     * Always creates a new row, so looking up the same character three times leaves three history
     * rows.
     */
    private static final void insertHistory(KanjiCard item, Realm realm) {
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullExpressionValue(realm, "it");
        RealmModel created = realm.createObject(RealmHistoryBase.class);
        Intrinsics.checkNotNullExpressionValue(created, "this.createObject(T::class.java)");
        RealmHistoryBase entry = (RealmHistoryBase) created;
        entry.setKanjiCharacter(item.getCharacter());
        entry.setKunYomi(item.getKunReading());
        entry.setMeaning(item.getMeaning());
        entry.setOnYomi(item.getOnReading());
        entry.setType(RealmHistoryBase.HistoryKind.HISTORY.getCode());
    }

    /**
     * Deletes only favorite rows; history rows are kept.
     */
    private static final void deleteAllFavorites(Realm realm) {
        Intrinsics.checkNotNullExpressionValue(realm, "it");
        RealmQuery query = realm.where(RealmHistoryBase.class);
        query.equalTo("type", RealmHistoryBase.HistoryKind.FAVORITES.getCode()).findAll().deleteAllFromRealm();
    }

    /**
     * Deletes only history rows; favorites are kept.
     */
    private static final void deleteAllHistory(Realm realm) {
        Intrinsics.checkNotNullExpressionValue(realm, "it");
        RealmQuery query = realm.where(RealmHistoryBase.class);
        query.equalTo("type", RealmHistoryBase.HistoryKind.HISTORY.getCode()).findAll().deleteAllFromRealm();
    }

    /**
     * Places the dictionary file in the app's files directory under the name
     * KanjiDictionary.realm, limited to the classes of BundledRealmModule; it reads the context
     * through the enclosing repository.
     */
    private final class DictionaryConfigProvider extends Lambda implements Function0 {
        DictionaryConfigProvider() {
            super(0);
        }

        @Override
        public final RealmConfiguration invoke() {
            return (new RealmConfiguration.Builder()).directory(KanjiRealmRepository.this.getContext().getFilesDir()).
                    name("KanjiDictionary.realm").modules(new BundledRealmModule()).build();
        }
    }

    /**
     * Hands LazyValue the RepositoryConstructorRef instance, typed as a function from Context to
     * KanjiRealmRepository.
     */
    public static final class Holder extends LazyValue<KanjiRealmRepository, Context> {
        private Holder() {
            super(RepositoryConstructorRef.INSTANCE);
        }

        public Holder(DefaultConstructorMarker marker) {
            this();
        }
    }
}
