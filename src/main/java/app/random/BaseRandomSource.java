package app.random;

import java.util.Random;

/**
 * Random source that draws its values from the {@link Random} supplied by subclasses.
 */
public abstract class BaseRandomSource extends RandomSource {

    @Override
    public int nextInt2() {
        // Any int, negatives included, from whatever Random the subclass supplies.
        return getRandom().nextInt();

    }

    public abstract Random getRandom();
}
