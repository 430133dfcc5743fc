package app.kanji;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.r1_2;

public abstract class RealmDefinitionBase extends RealmObject implements r1_2 {

    /**
     * Context injection comes before the setters so that proxies also get the defaults: empty text
     * and an empty extras list.
     */
    public RealmDefinitionBase() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setText("");
        setExtras(new RealmList());
    }

    @Override // io.realm.r1_2
    public abstract String C();

    public final String getText() {
        return C();
    }

    public abstract void setText(String str);

    public abstract void setExtras(RealmList realmList);
}
