package app.kanji;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmSearchBase extends RealmObject {

    private String radical;

    /**
     * Context injection comes first so that proxies also take the default: empty label text.
     */
    public RealmSearchBase() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setLabelText("");
    }

    public void setLabelText(String str) {
        this.radical = str;
    }

    public final String getText() {
        return this.radical;
    }
}
