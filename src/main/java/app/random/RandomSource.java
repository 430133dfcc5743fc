package app.random;

import java.io.Serializable;

import app.platform.RandomFactory;
import app.runtime.ConstructorMarker;

public abstract class RandomSource {

    /**
     * This is initialized before templateKey. Constructing it must not call getImplementation,
     * which would still see null.
     */
    public final static DefaultRandomSource defaultSource =
            new DefaultRandomSource(null);

    /**
     * Get the stored implementation.
     *
     * @return the underlying {@link RandomSource}
     */
    public static final RandomSource getImplementation() {

        return templateKey;
    }

    public abstract int nextInt2();

    /**
     * Default instance that delegates to the stored implementation.
     */
    public final static class DefaultRandomSource extends RandomSource implements Serializable {

        public DefaultRandomSource(ConstructorMarker marker) {
            this();
        }

        @Override
        public int nextInt2() {
            // Every call is delegated, so this shares the stored implementation's sequence.
            return getImplementation().nextInt2();
        }

        /**
         * No-argument constructor used by the public one.
         */
        private DefaultRandomSource() {

        }
    }

    private static final RandomSource templateKey
            = RandomFactory.instance.createRandom();
}
