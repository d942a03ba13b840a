package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

/**
 * Provides the current thread's {@link ThreadLocalRandom} as random generator.
 * <p>
 * This provider must only be used for general purposed usages, not for cryptography.
 * </p>
 */
public final class ThreadLocalRandomProvider extends AbstractPlatformRandom {

    @Override
    public final Random getImpl() {
        // ThreadLocalRandom.current() gives an instance bound to the calling thread, so the
        // returned Random should not be handed to other threads.
        final Random random = ThreadLocalRandom.current();

        return random;
    }
}
