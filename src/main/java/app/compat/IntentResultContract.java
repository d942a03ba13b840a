/*
 * Activity-result contract that launches a caller-built Intent as is and returns the raw result
 * code and data packed in an ActivityResult.
 */
package app.compat;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

public final class IntentResultContract extends ActivityResultContract<Object, Object> {
    @Override
    public final Intent createIntent(Context context, Object input) {
        // The input must be an Intent; anything else fails here with ClassCastException.
        Intent intent = (Intent) input;
        return intent;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
