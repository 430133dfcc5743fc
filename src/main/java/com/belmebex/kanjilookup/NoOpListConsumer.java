package com.belmebex.kanjilookup;

import functions.Function1;

import internal.Intrinsics;
import internal.Lambda;

import java.util.List;

import kotlin.Unit;

/**
 * Shared instance that discards every list it receives. It still rejects a null argument before
 * discarding.
 */
final class NoOpListConsumer extends Lambda implements Function1 {
    public static final NoOpListConsumer INSTANCE = new NoOpListConsumer();

    @Override
    public Object invoke(Object p1) {
        this.acceptList((List) p1);
        return Unit.a;
    }

    public final void acceptList(List list) {
        Intrinsics.f(list, "<anonymous parameter 0>");
    }

    NoOpListConsumer() {
        super(1);
    }
}
