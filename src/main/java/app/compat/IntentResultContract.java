package app.compat;

import android.content.Intent;

import b.i_2;

/**
 * Passes the input Intent through unchanged. The result Intent is paired with its result code.
 */
public final class IntentResultContract extends d5.a_2 {
    @Override
    public final Intent l(i_2 context, Object input) {
        // Input that is not an Intent throws ClassCastException.
        Intent intent = (Intent) input;
        return intent;
    }

    @Override
    public final Object z(Intent intent, int resultCode) {
        return new d.a_2(intent, resultCode);
    }
}
