// Stand-in for Realm Java's io.realm.OrderedRealmCollectionChangeListener, part of the small
// io.realm replacement in stubs/.
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
