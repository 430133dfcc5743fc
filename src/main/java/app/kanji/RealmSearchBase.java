package app.kanji;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.e1_2;
import io.realm.internal.RealmObjectProxy;
import io.realm.z1_2;

public abstract class RealmSearchBase extends RealmObject implements z1_2 {

    /**
     * Context injection comes first so that proxies also take the defaults: empty label text and
     * two empty lists.
     */
    public RealmSearchBase() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setLabelText("");
        setSecondList(new RealmList());
        setFirstList(new RealmList());
    }

    @Override // io.realm.z1_2
    public abstract String e();

    public abstract e1_2 getRecord();

    public abstract void setFirstList(RealmList realmList);

    public abstract void setSecondList(RealmList realmList);

    public abstract void setLabelText(String str);

    /**
     * Forwards to getRecord, which the concrete Realm class implements.
     */
    public final e1_2 getPayload() {
        return getRecord();
    }

    public final String getText() {
        return e();
    }
}
