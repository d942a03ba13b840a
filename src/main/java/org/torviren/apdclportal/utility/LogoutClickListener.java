package org.torviren.apdclportal.utility;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import org.torviren.apdclportal.profileService.MainActivity;

/**
 * OK of SessionCallback's "session expired" dialog (modes 0 to 4, one per failure path, all
 * alike): forgets the stored mobile number and starts MainActivity as a fresh task, so the user
 * logs in again.
 */
public final class LogoutClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SessionCallback callback;

    public LogoutClickListener(int mode, SessionCallback callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = AvailabilityCheck.sharedPreferences.edit();
        editor.putString("mobileNo", null);
        editor.apply();
        Intent intent = new Intent(callback.context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        callback.context.startActivity(intent);
    }
}
