/*
 * Handles a button of a dialog tied to UpdateProfileOtpCallback, using that callback's activity.
 * actionType 0 opens Dashboard with the activity's consumer number as cons_no, in a new task that
 * clears the old one. Any other value restarts at MainActivity with the task and back stack
 * cleared and finishes the activity.
 */
package app.dashboard;

import android.content.DialogInterface;
import android.content.Intent;

import org.torviren.apdclportal.profileService.Dashboard;
import org.torviren.apdclportal.profileService.MainActivity;

    public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {
        public final UpdateProfileOtpCallback host;
        public final int actionType;

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            switch (actionType) {
                case 0: {
                    Intent intent = new Intent(host.activity, Dashboard.class);
                    intent.putExtra("cons_no", host.activity.consNo);
                    // NEW_TASK together with CLEAR_TASK empties the existing task, so Back does
                    // not return to earlier screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    host.activity.startActivity(intent);
                    break;
                }
                default: {
                    Intent intent1 = new Intent(host.activity, MainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    host.activity.startActivity(intent1);
                    host.activity.finish();
                    break;
                }
            }
        }

        public ProfileDialogClickListener(UpdateProfileOtpCallback activity, int actionType) {
            this.actionType = actionType;
            this.host = activity;
        }

    }
