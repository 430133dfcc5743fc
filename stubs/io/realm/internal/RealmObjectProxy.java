// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy, part of the small io.realm
// replacement in stubs/. The replacement generates no proxies, so no object is ever one.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
