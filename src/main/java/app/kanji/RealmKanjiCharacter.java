package app.kanji;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for one kanji. Getter names need not match the setters, so check which accessor a
 * getter wraps before renaming it or changing what it writes.
 */
public class RealmKanjiCharacter extends RealmObject {

    private String kanjiCharacter;
    private String onYomi;
    private String kunYomi;
    private String meaning;
    /** The kanji's radical, as the radical records (RealmSearchBase) name it. */
    private String radical;
    private long strokeCount;
    /** SchoolGrade and KankenLevel codes. */
    private long grade;
    private long kankenLevel;
    /** Frequency rank in newspaper text; 1 is the most frequent. */
    private long frequency;
    private RealmStrokeBase strokes;
    private RealmList<RealmDefinitionBase> definitions;
    private RealmList<RealmDictionaryEntry> entries;

    /**
     * Context injection comes first so that proxies also take the defaults. Two strings start
     * empty and two lists start empty, so none of these fields is null on a new object.
     */
    public RealmKanjiCharacter() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setKanjiCharacter("");
        setMeaning("");
        setEntries(new RealmList());
        setDefinitions(new RealmList());
    }

    public void setEntries(RealmList entries) {
        this.entries = entries;
    }

    public void setKanjiCharacter(String kanjiCharacter) {
        this.kanjiCharacter = kanjiCharacter;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public void setDefinitions(RealmList realmList) {
        this.definitions = realmList;
    }

    /**
     * KanjiDetailInfoItem iterates this list as RealmDefinitionBase elements, so its contents must
     * be definitions.
     */
    public final RealmList<RealmDefinitionBase> getDefinitions() {
        return this.definitions;
    }

    public final RealmList<RealmDictionaryEntry> getEntries() {
        return this.entries;
    }

    public final long getFrequency() {
        return this.frequency;
    }

    public final String getReadingText() {
        return this.kanjiCharacter;
    }

    /**
     * The school grade code.
     */
    public final long getGrade() {
        return this.grade;
    }

    public final String getKunYomi() {
        return this.kunYomi;
    }

    public final String getMeaning() {
        return this.meaning;
    }

    public final String getOnYomi() {
        return this.onYomi;
    }

    public final String getKanjiCharacter() {
        return this.kanjiCharacter;
    }

    public final long getKankenLevel() {
        return this.kankenLevel;
    }

    public final long getStrokeCount() {
        return this.strokeCount;
    }

    /**
     * Returns the linked RealmStrokeBase object, not a SchoolGrade value.
     */
    public final RealmStrokeBase getStrokes() {
        return this.strokes;
    }
}
