// Stand-in for Realm Java's io.realm.RealmModel, part of the small io.realm replacement in stubs/.
package io.realm;

/** Marks a class whose objects a Realm stores. */
public interface RealmModel {
}
