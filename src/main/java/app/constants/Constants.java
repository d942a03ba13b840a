package app.constants;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Abstract, so it is never instantiated directly; holds static values only.
 */
public abstract class Constants {
    public static final int        STANDARD_TASK    = 0;

    static {
        // Created on class load; the instance is not kept.
        new AtomicInteger(1);
    }
}
