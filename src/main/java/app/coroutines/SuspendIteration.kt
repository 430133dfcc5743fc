package app.coroutines

import app.coroutines.n1_2

/** Suspends on each element of the collection in turn. */
suspend fun forEachSuspend(actions: Collection<n1_2>) {
    // forEach is inline, so each suspending call runs in order, one after another.
    actions.forEach { it.m0() }
}
