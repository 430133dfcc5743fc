package app.kanji;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.p1_2;

public abstract class RealmNoteBase extends RealmObject implements p1_2 {

    /**
     * Context injection comes before setBody so that proxies also receive the empty-body default.
     */
    public RealmNoteBase() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setBody("");
    }

    @Override // io.realm.p1_2
    public abstract String b();

    public final String getBody() {
        return b();
    }

    public abstract void setBody(String str);
}
