/*
 * Wraps a one-argument function as a LiveData Observer, so that onChanged hands each new value
 * straight to the function. Equality and hash code follow the wrapped function, so two wrappers
 * built around the same function count as one observer.
 */
package com.belmebex.kanjilookup;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Function;

// Adapts a function object to a LiveData observer.
final class KanjiAdsFragment$LiveDataObserverWrapper implements Observer, FunctionAdapter {
    private final Function1 function;

    KanjiAdsFragment$LiveDataObserverWrapper(Function1 function) {
        super();
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.invoke(value);
    }

    @Override
    public final Function getFunctionDelegate() {
        return (Function) this.function;
    }

    /**
     * Matches only another Observer that is also a FunctionAdapter, and then compares just their
     * delegates.
     */
    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other instanceof Observer && other instanceof FunctionAdapter) {
            result = Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        return this.getFunctionDelegate().hashCode();
    }
}
