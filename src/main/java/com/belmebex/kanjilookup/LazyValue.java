package com.belmebex.kanjilookup;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

/**
 * Lazy creation of a value from an argument.
 *
 * The value will be created only once.
 */
public abstract class LazyValue<T, A> {
    private Function1<? super A, ? extends T> creator;
    private volatile T value;


    public LazyValue(Function1<? super A, ? extends T> creator) {
        this.creator = creator;
    }

    /**
     * Create the value and cache it when getOrCreate is called for the first time
     */
    public final T getOrCreate(A receiver) {
        // Fast path without the lock; value is volatile, so a non-null read sees the fully created
        // object.
        T instance = this.value;
        if (instance != null) {
            return instance;
        }
        T lockedInstance;
        synchronized (this) {
            lockedInstance = this.value;
            if (lockedInstance == null) {
                Function1<? super A, ? extends T> creator = this.creator;

                Objects.requireNonNull(creator);
                lockedInstance = creator.invoke(receiver);
                this.value = lockedInstance;
                // Releases creator after first use. If it returned null, value stays null and the
                // next call fails requireNonNull.
                this.creator = null;
            }
        }
        return lockedInstance;
    }
}
