// Stand-in for Realm Java's io.realm.RealmList, part of the small io.realm replacement in stubs/:
// a list field of a stored object.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    public E first() {
        return get(0);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(this);
        sorted.sort(RealmQuery.comparator(fieldName, sortOrder));
        return new RealmResults<>(null, sorted, true);
    }
}
