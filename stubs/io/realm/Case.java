// Stand-in for Realm Java's io.realm.Case, part of the small io.realm replacement in stubs/.
package io.realm;

/** Whether text conditions match letters case-sensitively. */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
