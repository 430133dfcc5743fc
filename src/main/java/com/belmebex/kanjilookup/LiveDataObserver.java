/*
 * Adapts a one-argument function to a LiveData Observer: each change passes the new value to the
 * function, and two adapters are equal and hash alike when they wrap equal functions.
 */
package com.belmebex.kanjilookup;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class LiveDataObserver implements Observer, FunctionAdapter {
	LiveDataObserver(Function1 function) {
		Intrinsics.checkNotNullParameter(function, "function");
		this.function = function;
	}

	private final Function1 function;
	@Override
	public final Function<?> getFunctionDelegate() {
		return function;
	}
	@Override
	public final void onChanged(Object obj) {
		function.invoke(obj);
	}
	@Override
	public final boolean equals(Object other) {
		// The other object must be both an Observer and a FunctionAdapter, and the wrapped
		// functions are compared with areEqual.
		return other instanceof Observer && other instanceof FunctionAdapter ?
				Intrinsics.areEqual(getFunctionDelegate(),
						((FunctionAdapter) other).getFunctionDelegate())
				: false;
	}

	@Override
	public final int hashCode() {
		// The hash comes from the wrapped function, matching equals.
		return getFunctionDelegate().hashCode();
	}
}
