// Stand-in for Realm Java's io.realm.OrderedCollectionChangeSet, part of the small io.realm
// replacement in stubs/. No caller reads a change set; the replacement delivers only the first load
// of asynchronous results, and as older Realm versions did for that first callback, passes null.
package io.realm;

public interface OrderedCollectionChangeSet {
}
