/*
 * Shared one-argument function that accepts a list, does nothing with it and returns Unit; it
 * still rejects null and throws ClassCastException for anything that is not a List.
 */
package com.belmebex.kanjilookup;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import kotlin.Unit;

final class NoOpListConsumer extends Lambda implements Function1 {
    public static final NoOpListConsumer INSTANCE = new NoOpListConsumer();

    @Override
    public Object invoke(Object list) {
        this.acceptList((List) list);
        return Unit.INSTANCE;
    }

    public final void acceptList(List list) {
        Intrinsics.checkNotNullParameter(list, "<anonymous parameter 0>");
    }

    NoOpListConsumer() {
        super(1);
    }
}
