package app.kanji;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmDictionaryEntry extends RealmObject {

    private String word;
    private String readingText;
    private RealmList<RealmNoteBase> meanings;
    private RealmList<String> readings = new RealmList<>();
    /** Higher is more frequent; the detail screen lists entries by it, highest first. */
    private long frequency;

    public RealmDictionaryEntry() {
        // Realm proxies get their object context injected before anything else, so the
        // default-value setters below also work when this runs as a proxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // All strings start empty and all lists start as empty RealmLists, so no field is left
        // null on a new object.
        setWord("");
        setReadingText("");
        setMeanings(new RealmList());
    }

    public void setMeanings(RealmList meanings) {
        this.meanings = meanings;
    }

    public void setReadingText(String readingText) {
        this.readingText = readingText;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * Runs the reading text through the shared transliterator only when asked. If that yields
     * null, the reading text is returned unchanged.
     */
    public final String resolveText(boolean useKanaConverter) {
        String text;
        if (useKanaConverter) {
            KanaTransliterator instance = KanaTransliterator.DEFAULT.getInstance();
            String source = this.readingText;
            String transliterate = instance.transliterate(source);
            // A null reading text always lands here, because transliterate passes null straight
            // through.
            if (transliterate != null) {
                text = transliterate;
            } else {
                text = this.readingText;
            }
        } else {
            text = this.readingText;
        }
        return text;
    }

    public final RealmList<RealmNoteBase> getMeanings() {
        return this.meanings;
    }

    public final String getReading() {
        return this.word;
    }

    public final String getWord() {
        return this.word;
    }

    public final RealmList<String> getReadings() {
        return this.readings;
    }
}
