package app.kanji;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.t1_2;

/**
 * Realm model for one kanji. Getter names need not match the setters, so check which accessor a
 * getter wraps before renaming it or changing what it writes.
 */
public abstract class RealmKanjiCharacter extends RealmObject implements t1_2 {

    /**
     * Context injection comes first so that proxies also take the defaults. Two strings start
     * empty and six lists start empty, so none of these fields is null on a new object.
     */
    public RealmKanjiCharacter() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setReadingValue("");
        setMeaningValue("");
        setTags(new RealmList());
        setExampleList(new RealmList());
        setDefinitions(new RealmList());
        setRelatedList(new RealmList());
        setVariants(new RealmList());
        setStrokeList(new RealmList());
    }

    @Override // io.realm.t1_2
    public abstract RealmStrokeBase a();

    @Override // io.realm.t1_2
    public abstract long A();

    @Override // io.realm.t1_2
    public abstract String b();

    @Override // io.realm.t1_2
    public abstract long D();

    @Override // io.realm.t1_2
    public abstract String d();

    @Override // io.realm.t1_2
    public abstract String f();

    @Override // io.realm.t1_2
    public abstract long g();

    @Override // io.realm.t1_2
    public abstract String h();

    @Override // io.realm.t1_2
    public abstract RealmList l();

    @Override // io.realm.t1_2
    public abstract RealmList o();

    public abstract void setTags(RealmList realmList);

    public abstract void setStrokeList(RealmList realmList);

    public abstract void setExampleList(RealmList realmList);

    public abstract void setReadingValue(String str);

    public abstract void setRelatedList(RealmList realmList);

    public abstract void setMeaningValue(String str);

    public abstract void setVariants(RealmList realmList);

    public abstract void setDefinitions(RealmList realmList);

    /**
     * KanjiDetailInfoItem iterates this list as RealmDefinitionBase elements, so its contents must
     * be definitions.
     */
    public final RealmList getTags() {
        return l();
    }

    public final RealmList getList() {
        return o();
    }

    public final long getCount() {
        return D();
    }

    public final String getReadingText() {
        return d();
    }

    public final long getOrder() {
        return A();
    }

    public final String getMeaningText() {
        return h();
    }

    public final String getMeaningSet() {
        return b();
    }

    public final String getMeaningLine() {
        return f();
    }

    public final long getStrokeCount() {
        return g();
    }

    /**
     * Returns the linked RealmStrokeBase object, not a SchoolGrade value.
     */
    public final RealmStrokeBase getGrade() {
        return a();
    }
}
