// Stand-in for Realm Java's io.realm.Sort, part of the small io.realm replacement in stubs/.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
