// Stand-in for Realm Java's Kotlin extensions (io.realm.kotlin), part of the small io.realm
// replacement in stubs/.
package io.realm.kotlin

import io.realm.Case
import io.realm.RealmModel
import io.realm.RealmQuery

/** Matches objects whose string field equals one of the values. */
fun <T : RealmModel> RealmQuery<T>.oneOf(propertyName: String, value: Array<String>, casing: Case = Case.SENSITIVE): RealmQuery<T> =
    this.`in`(propertyName, value, casing)
