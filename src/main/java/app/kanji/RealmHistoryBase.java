package app.kanji;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.x1_2;

import java.util.Date;

public abstract class RealmHistoryBase extends RealmObject implements x1_2 {

    /**
     * These codes are stored as plain ints in the kind field: 0 means HISTORY and 1 means
     * FAVORITES.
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

    public RealmHistoryBase() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setName("");
        setValue("");
        // The creation time defaults to the moment of construction. setCreatedAt replaces it.
        setCreated(new Date());
        // Every new entry counts as HISTORY until its kind is changed.
        setKind(HistoryKind.HISTORY.getCode());
    }

    @Override // io.realm.x1_2
    public abstract String b();

    @Override // io.realm.x1_2
    public abstract String d();

    @Override // io.realm.x1_2
    public abstract String f();

    @Override // io.realm.x1_2
    public abstract String h();

    public abstract void setCreated(Date date);

    public abstract void setName(String str);

    public abstract void setKey(String str);

    public abstract void setValue(String str);

    public abstract void setLabel(String str);

    public abstract void setKind(int kind);

    public final void setCreatedAt(Date date) {
        s9.l_2.f(date, "<set-?>");
        setCreated(date);
    }

    public final void setTitle(String str) {
        s9.l_2.f(str, "<set-?>");
        setName(str);
    }

    /**
     * setAlias and setSummary forward their value without the s9.l_2.f call that the title,
     * subtitle and created setters make first.
     */
    public final void setAlias(String str) {
        setKey(str);
    }

    public final void setSubtitle(String str) {
        s9.l_2.f(str, "<set-?>");
        setValue(str);
    }

    public final void setSummary(String str) {
        setLabel(str);
    }

    /**
     * Despite its name, this writes the kind field, so the value should be a HistoryKind code, for
     * example 1 for FAVORITES.
     */
    public final void setCount(int count) {
        setKind(count);
    }

    public final String getFirst() {
        return d();
    }

    public final String getSecond() {
        return h();
    }

    public final String getThird() {
        return b();
    }

    public final String getFourth() {
        return f();
    }
}
