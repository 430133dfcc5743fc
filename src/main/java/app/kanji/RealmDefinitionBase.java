package app.kanji;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmDefinitionBase extends RealmObject {

    private String definition;

    /**
     * Context injection comes before the setter so that proxies also get the default: empty text.
     */
    public RealmDefinitionBase() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setText("");
    }

    public final String getText() {
        return this.definition;
    }

    public void setText(String str) {
        this.definition = str;
    }
}
