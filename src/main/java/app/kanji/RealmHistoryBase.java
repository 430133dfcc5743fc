/*
 * Realm record for one kanji entry in the user's lists: the character, its two readings, its
 * meaning, a timestamp and a kind code. The public final setters forward to storage setters of
 * other names, so setKanjiCharacter writes through setName, setMeaning through setValue and
 * setDate through setCreated.
 */
package app.kanji;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public class RealmHistoryBase extends RealmObject {

    private String kanjiCharacter;
    private String kunYomi;
    private String meaning;
    private String onYomi;
    private Date date;
    private int type;

    /**
     * Kind of list a record belongs to; its code is the int held in type, HISTORY 0 and FAVORITES
     * 1.
     */
    public enum HistoryKind {
        HISTORY(0),
        FAVORITES(1);

        private final int code;

        HistoryKind(int code) {
            this.code = code;
        }

        public final int getCode() {
            return this.code;
        }
    }

    /**
     * Context injection runs before the setters so proxies also take the defaults: empty character
     * and meaning, and the HISTORY kind.
     */
    public RealmHistoryBase() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setName("");
        setValue("");
        // The creation time defaults to the moment of construction. setDate replaces it.
        setCreated(new Date());
        setKind(HistoryKind.HISTORY.getCode());
    }

    public void setCreated(Date date) {
        this.date = date;
    }

    public void setName(String str) {
        this.kanjiCharacter = str;
    }

    /**
     * setKey holds the kun reading and setLabel the on reading; setKunYomi and setOnYomi write
     * through them.
     */
    public void setKey(String str) {
        this.kunYomi = str;
    }

    public void setValue(String str) {
        this.meaning = str;
    }

    public void setLabel(String str) {
        this.onYomi = str;
    }

    public void setKind(int kind) {
        this.type = kind;
    }

    public final void setDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        setCreated(date);
    }

    public final void setKanjiCharacter(String kanjiCharacter) {
        Intrinsics.checkNotNullParameter(kanjiCharacter, "<set-?>");
        setName(kanjiCharacter);
    }

    /**
     * setKunYomi and setOnYomi forward their value without the null check that the other
     * setters make first.
     */
    public final void setKunYomi(String kunYomi) {
        setKey(kunYomi);
    }

    public final void setMeaning(String meaning) {
        Intrinsics.checkNotNullParameter(meaning, "<set-?>");
        setValue(meaning);
    }

    public final void setOnYomi(String onYomi) {
        setLabel(onYomi);
    }

    /**
     * Takes any int; nothing here checks it against the HistoryKind codes.
     */
    public final void setType(int type) {
        setKind(type);
    }

    public final String getKanjiCharacter() {
        return this.kanjiCharacter;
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
}
