package app.random;

import java.util.Random;

import app.runtime.Preconditions;

/**
 * A random source whose {@link Random} is taken from {@link RandomStorage}.
 */
public final class ThreadLocalRandomSource extends BaseRandomSource {

    @Override
    public Random getRandom() {

        Object each = implStorage.get();
        // Throws here if the storage holds no value, so callers never get a null Random.
        Preconditions.checkValueNotNull(each, "implStorage.get()");
        return (Random) each;
    }

    private final RandomStorage implStorage = new RandomStorage();
}
