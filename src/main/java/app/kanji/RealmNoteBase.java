/*
 * Realm record holding one text, stored in the field meaning and read by getBody; new objects
 * start with empty text, set after context injection.
 */
package app.kanji;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmNoteBase extends RealmObject {

    private String meaning;

    public RealmNoteBase() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setBody("");
    }

    public final String getBody() {
        return this.meaning;
    }

    public void setBody(String str) {
        this.meaning = str;
    }
}
