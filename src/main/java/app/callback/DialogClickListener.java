/*
 * Handles the buttons of many alert dialogs across the app; the tag says what runtime type
 * instance has and what to do. Tags 0 to 2 return from a change-process result to the dashboard, 3
 * to 5 finish the screen behind a result, and 6 to 9 go from the document flow to MainActivity.
 * Tags 10 and 11 finish a payment or recharge screen, 12 opens the store page, 13 to 16 sign out
 * or restart at MainActivity, 17 and 18 do nothing, and any other tag ends a profile update. A tag
 * paired with an instance of another type fails at its cast.
 */
package app.callback;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.nsc.ui.ApplicationResultTask;
import app.installation.RequestCallback;
import app.recharge.RechargeCallback;
import app.dashboard.ConsNoDisplayCallback;
import app.dashboard.ErrorUiRunnable;
import app.dashboard.UpdateProfileCallback;

import org.torviren.apdclportal.nscService.DocumentActivity;
import org.torviren.apdclportal.profileService.ConsumerNoDisplay;
import org.torviren.apdclportal.profileService.Dashboard;
import org.torviren.apdclportal.profileService.MainActivity;
import org.torviren.apdclportal.profileService.UpdateProfileActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int tag;
    /**
     * Typed as Object so one class can serve every caller; its runtime type must match the cast in
     * the branch its tag selects.
     */
    public final Object instance;

    public DialogClickListener(int tag, Object instance) {
        this.tag = tag;
        this.instance = instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (tag) {
            case 0:
            case 1: {
                ApplicationResponseDialogRunnable runnable = (ApplicationResponseDialogRunnable) instance;
                final Intent dashboard = new Intent(runnable.instance.activity, Dashboard.class);
                ChangeProcessCallback callback = runnable.instance;
                // The dashboard is given the consumer number, and the change-process screen is
                // finished, so Back does not return to the submitted form.
                dashboard.putExtra("cons_no", callback.activity.consNo);
                callback.activity.startActivity(dashboard);
                callback.activity.finish();
                return;
            }
            case 2: {
                // Tag 2 comes from the rejected alert in ApplicationResultRunnable, which has no
                // application number.
                ApplicationResultRunnable runnable = (ApplicationResultRunnable) instance;
                final Intent dashboard = new Intent(runnable.instance.activity, Dashboard.class);
                ChangeProcessCallback callback = runnable.instance;
                dashboard.putExtra("cons_no", callback.activity.consNo);
                callback.activity.startActivity(dashboard);
                callback.activity.finish();
                return;
            }
            case 3:
            // These tags only finish the activity; no other screen is started.
            case 4:
                ((ApplicationResultRunnable2) instance).host.activity.finish();
                return;
            case 5:
                ((StatusUpdateRunnable) instance).host.activity.finish();
                return;
            // Document flow tags return to MainActivity. task.holder.holder must be a
            // DocumentActivity.
            case 6:
            case 7:
            case 8: {
                ApplicationResultTask task = (ApplicationResultTask) instance;
                // task.holder is a RequestCallback whose holder must be a DocumentActivity; it
                // serves both as the intent's context and as the screen that is started from and
                // then finished.
                Intent homeIntent = new Intent((DocumentActivity) task.holder.holder, MainActivity.class);
                RequestCallback store = task.holder;
                ((DocumentActivity) store.holder).startActivity(homeIntent);
                ((DocumentActivity) store.holder).finish();
                return;
            }
            // action.target must be an RequestCallback whose holder is a DocumentActivity.
            case 9: {
                DialogActionRunnable action = (DialogActionRunnable) instance;
                Intent homeIntent = new Intent((DocumentActivity) ((RequestCallback) action.target).holder, MainActivity.class);
                Object target = action.target;
                ((DocumentActivity) ((RequestCallback) target).holder).startActivity(homeIntent);
                ((DocumentActivity) ((RequestCallback) target).holder).finish();
                return;
            }
            case 10:
                ((billing.BillPayCallback) instance).activity.finish();
                return;
            case 11:
                ((RechargeCallback) instance).activity.finish();
                return;
            case 12:
                // Opens the app's store page, falling back to the web page without a store app
                try {
                    ((ConsumerNoDisplay) ((ApiCallback) instance).target).storeLauncher
                            .launch(new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=" + ((ConsumerNoDisplay) ((ApiCallback) instance).target).getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // The fallback goes through the same launcher with an https store address,
                    // which a browser can open.
                    ApiCallback action = (ApiCallback) instance;
                    ((ConsumerNoDisplay) action.target).storeLauncher
                            .launch(new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                            + ((ConsumerNoDisplay) action.target).getPackageName())));
                }
                return;
            case 13:
            case 15: {
                ConsNoDisplayCallback callback = (ConsNoDisplayCallback) instance;
                SharedPreferences.Editor editor = callback.display.prefs.edit();
                // Putting null under "mobileNo" removes the key, as SharedPreferences.Editor
                // defines, which signs the user out.
                editor.putString("mobileNo", null);
                editor.apply();
                Intent intent = new Intent(callback.display, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK replaces the whole back stack with
                // MainActivity, so the current screen is not finished explicitly.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                callback.display.startActivity(intent);
                return;
            }
            case 14: {
                // Tag 14 performs the same reset as 13 and 15, but instance is the
                // ConsumerNoDisplay itself rather than a callback.
                ConsumerNoDisplay display = (ConsumerNoDisplay) instance;
                SharedPreferences.Editor editor = display.prefs.edit();
                editor.putString("mobileNo", null);
                editor.apply();
                Intent intent = new Intent(display, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                display.startActivity(intent);
                return;
            }
            case 16: {
                ErrorUiRunnable runnable = (ErrorUiRunnable) instance;
                Intent intent = new Intent(runnable.parent.display, MainActivity.class);
                // Adds CLEAR_TOP and, unlike tags 13 to 15, keeps the saved mobile number and
                // finishes the display explicitly.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ConsNoDisplayCallback callback = runnable.parent;
                callback.display.startActivity(intent);
                callback.display.finish();
                return;
            }
            case 17:
            // These tags only let the dialog close.
            case 18:
                return;
            default: {
                // Any tag not listed above, negatives included, is taken to come from a profile
                // update and returns to MainActivity.
                UpdateProfileCallback callback = (UpdateProfileCallback) instance;
                Intent intent = new Intent(callback.activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                UpdateProfileActivity activity = callback.activity;
                activity.startActivity(intent);
                activity.finish();
                return;
            }
        }
    }
}
