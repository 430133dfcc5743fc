// Stand-in for Realm Java's io.realm.RealmResults, part of the small io.realm replacement in
// stubs/: the objects a query found, as a list; asynchronous results load later and then tell
// their change listeners.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends ArrayList<E> {
    private final Realm realm;
    private boolean loaded;
    private final List<OrderedRealmCollectionChangeListener<RealmResults<E>>> listeners = new ArrayList<>();

    RealmResults(Realm realm, List<E> objects, boolean loaded) {
        super(objects);
        this.realm = realm;
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    /** Deletes these objects from the Realm (inside a transaction); the results are then empty. */
    public boolean deleteAllFromRealm() {
        boolean deleted = !isEmpty();
        realm.delete(this);
        clear();
        return deleted;
    }

    void load(List<E> objects) {
        addAll(objects);
        loaded = true;
        for (OrderedRealmCollectionChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this, null);
        }
    }
}
