package app.kanji;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.n1_2;

public abstract class RealmDictionaryEntry extends RealmObject implements n1_2 {

    public RealmDictionaryEntry() {
        // Realm proxies get their object context injected before anything else, so the
        // default-value setters below also work when this runs as a proxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // All strings start empty and all lists start as empty RealmLists, so no field is left
        // null on a new object.
        setMeaning("");
        setReadingText("");
        setTags(new RealmList());
        setRelated(new RealmList());
        setPrimaryList(new RealmList());
    }

    @Override // io.realm.n1_2
    public abstract RealmList c();

    public abstract void setPrimaryList(RealmList realmList);

    public abstract void setRelated(RealmList realmList);

    public abstract void setTags(RealmList realmList);

    public abstract void setReadingText(String str);

    public abstract void setMeaning(String str);

    /**
     * Runs s() through the shared transliterator only when asked. If that yields null, s() is
     * returned unchanged.
     */
    public final String resolveText(boolean useKanaConverter) {
        String text;
        if (useKanaConverter) {
            KanaTransliterator instance = KanaTransliterator.DEFAULT.getInstance();
            String source = s();
            String transliterate = instance.transliterate(source);
            // A null s() always lands here, because transliterate passes null straight through.
            if (transliterate != null) {
                text = transliterate;
            } else {
                text = s();
            }
        } else {
            text = s();
        }
        return text;
    }

    public final RealmList getExamples() {
        return c();
    }

    @Override // io.realm.n1_2
    public abstract String j();

    public final String getReading() {
        return j();
    }

    @Override // io.realm.n1_2
    public abstract String s();
}
