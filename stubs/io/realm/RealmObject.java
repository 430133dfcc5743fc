// Stand-in for Realm Java's io.realm.RealmObject, part of the small io.realm replacement in stubs/.
package io.realm;

/** Base class of the stored model classes; here they are plain Java objects with fields. */
public abstract class RealmObject implements RealmModel {
}
