/*
 * Realm record holding a list of stroke strings. The list is set empty after context injection, so
 * getStrokes returns a non-null list on a new object, proxy or not.
 */
package app.kanji;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmStrokeBase extends RealmObject {

    private RealmList<String> strokes;

    public RealmStrokeBase() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setStrokeValues(new RealmList());
    }

    public final RealmList<String> getStrokes() {
        return this.strokes;
    }

    public void setStrokeValues(RealmList realmList) {
        this.strokes = realmList;
    }
}
