package tasks;

import android.content.SharedPreferences;

import app.callback.ApiCallback;

import org.torviren.apdclportal.changeProcessService.ChangeLSActivity;

/**
 * The delayed follow-up of a request that was refused with 403 while a new access token was
 * fetched. Id 29: the consumer-details request of ChangeLSActivity (ApiCallback index 0): the dialog
 * is dismissed and, once the token refresh has set "logId" to "1", the request is sent again and
 * the flag set back to "0".
 */
public final class DialogRunnable implements Runnable {
    public final int id;
    public final Object target;

    public DialogRunnable(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (id) {
            case 29:
            default: {
                ApiCallback callback = (ApiCallback) target;
                callback.progressDialog.dismiss();
                ChangeLSActivity activity = (ChangeLSActivity) callback.target;
                if (activity.preferences.getString("logId", "0").equals("1")) {
                    activity.fetchConsumerDetails();
                    SharedPreferences.Editor editor = activity.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                return;
            }
        }
    }
}
