package app.kanji;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.v1_2;

public abstract class RealmStrokeBase extends RealmObject implements v1_2 {

    /**
     * Context injection comes before the setter so that a proxy also starts with an empty stroke
     * list rather than null.
     */
    public RealmStrokeBase() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setStrokeValues(new RealmList());
    }

    @Override // io.realm.v1_2
    public abstract RealmList a();

    public final RealmList getStrokes() {
        return a();
    }

    public abstract void setStrokeValues(RealmList realmList);
}
