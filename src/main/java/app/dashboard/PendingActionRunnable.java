/*
 * Runs one of sixteen deferred actions chosen by kind, each casting target to the type that kind
 * expects, so a caller must pair them correctly or run throws ClassCastException. Twelve cases
 * check whether the screen's preferences hold "logId" equal to "1"; if so they repeat that
 * screen's load or submit call and store "0" again, so the repeat happens once per flag, and eight
 * of them first dismiss a progress dialog. The rest relaunch or leave the current screen, or
 * disable a button.
 */
package app.dashboard;

import android.content.Intent;
import android.content.SharedPreferences;

import app.billing.BalanceGraphFragment;
import app.billing.ResponseCallback;
import app.billing.ResponseCallback2;
import app.billing.SmartBalanceSheet;
import app.billing.UnitConsumptionFragment;
import app.callback.ApiCallback;
import app.tiles.NetworkTask;

import org.torviren.apdclportal.profileService.ConsumerNoDisplay;
import org.torviren.apdclportal.profileService.HoldingDetails;
import org.torviren.apdclportal.profileService.HoldingNoUpdateActivity;
import org.torviren.apdclportal.profileService.MainActivity;
import org.torviren.apdclportal.profileService.OTPUpdateProfileActivity;
import org.torviren.apdclportal.profileService.SplashActivity;
import org.torviren.apdclportal.profileService.UpdateProfileActivity;
import org.torviren.apdclportal.smartPrepaidService.OutstandingPaymentProcessing;
import org.torviren.apdclportal.smartPrepaidService.SmartRechargeViewActivity;

/**
 * Runs one of several deferred UI actions, selected by kind.
 */
public final class PendingActionRunnable implements Runnable {

    /**
     * Holds the callback, listener or activity whose fields the chosen case reads; its runtime
     * type must match kind.
     */
    public final Object target;
    public final int kind;

    public PendingActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            // The ApiCallback's target must be a HoldingDetails here; after its dialog is
            // dismissed, a stored flag triggers submitHoldingDetails.
            case 0: {
                ApiCallback callback = (ApiCallback) target;
                callback.progressDialog.dismiss();
                HoldingDetails activity = (HoldingDetails) callback.target;
                // A missing "logId" reads as "0", so nothing is retried unless a flag of "1" was
                // stored beforehand.
                if (activity.prefs.getString("logId", "0").equals("1")) {
                    activity.submitHoldingDetails();
                    // The flag is reset after the retry call returns, using apply, which updates
                    // the in-memory preferences at once and writes to disk in the background.
                    SharedPreferences.Editor preferencesEditor = activity.prefs.edit();
                    preferencesEditor.putString("logId", "0");
                    preferencesEditor.apply();
                }
                break;
            }
            // Unlike case 0, this case leaves any progress dialog alone and only retries
            // searchHolding.
            case 1: {
                ApiCallback callback = (ApiCallback) target;
                HoldingNoUpdateActivity activity = (HoldingNoUpdateActivity) callback.target;
                if (activity.preferences.getString("logId", "0").equals("1")) {
                    activity.searchHolding();
                    SharedPreferences.Editor preferencesEditor = activity.preferences.edit();
                    preferencesEditor.putString("logId", "0");
                    preferencesEditor.apply();
                }
                break;
            }
            case 2: {
                // Case 2 acts on the HoldingNoUpdateActivity that started the NetworkTask.
                NetworkTask click = (NetworkTask) target;
                HoldingNoUpdateActivity activity = (HoldingNoUpdateActivity) click.activity;
                // setEnabled(false) greys out the verify button and stops it receiving clicks
                // until something enables it again.
                activity.verifyButton.setEnabled(false);
                break;
            }
            case 3: {
                // For OTPUpdateProfileActivity the retried call is updateProfileDetails, after the
                // callback's dialog closes.
                UpdateProfileOtpCallback callback = (UpdateProfileOtpCallback) target;
                callback.dialog.dismiss();
                OTPUpdateProfileActivity activity = callback.activity;
                if (activity.preferences.getString("logId", "0").equals("1")) {
                    activity.updateProfileDetails();
                    SharedPreferences.Editor preferencesEditor = activity.preferences.edit();
                    preferencesEditor.putString("logId", "0");
                    preferencesEditor.apply();
                }
                break;
            }
            // Finishing the host activity and then starting its own intent relaunches the same
            // screen; the host fragment must still be attached, as requireActivity throws
            // IllegalStateException otherwise.
            case 4: {
                FormResetClickListener click = (FormResetClickListener) target;
                click.host.requireActivity().finish();
                click.host.startActivity(click.host.requireActivity().getIntent());
                break;
            }
            case 5: {
                // Same retry pattern for SearchNewConsumerSheet, reading the flag from its
                // encryptedPrefs.
                OtpResponseCallback2 callback = (OtpResponseCallback2) target;
                callback.dialog.dismiss();
                SearchNewConsumerSheet sheet = callback.host;
                if (sheet.encryptedPrefs.getString("logId", "0").equals("1")) {
                    sheet.searchConsumer();
                    SharedPreferences.Editor preferencesEditor = sheet.encryptedPrefs.edit();
                    preferencesEditor.putString("logId", "0");
                    preferencesEditor.apply();
                }
                break;
            }
            case 6: {
                RegisterClickListener click = (RegisterClickListener) target;
                // Opens MainActivity, then finishes the host's activity so it leaves the back
                // stack.
                Intent intent = new Intent(click.host.requireActivity(), MainActivity.class);
                click.host.startActivity(intent);
                click.host.requireActivity().finish();
                break;
            }
            case 7: {
                SplashActivity activity = (SplashActivity) target;
                Intent intent;
                // A stored mobile number sends the user to ConsumerNoDisplay with isFirst "N";
                // without one, MainActivity opens. The splash is finished in both cases.
                String mobileNo = activity.preferences.getString("mobileNo", null);
                if (mobileNo != null) {
                    intent = new Intent(activity, ConsumerNoDisplay.class);
                    intent.putExtra("isFirst", "N");
                } else {
                    intent = new Intent(activity, MainActivity.class);
                }
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 8: {
                // Here the retried call is removeConsumer on UpdateProfileActivity.
                UpdateProfileCallback callback = (UpdateProfileCallback) target;
                callback.dialog.dismiss();
                UpdateProfileActivity activity = callback.activity;
                if (activity.prefs.getString("logId", "0").equals("1")) {
                    activity.removeConsumer();
                    SharedPreferences.Editor preferencesEditor = activity.prefs.edit();
                    preferencesEditor.putString("logId", "0");
                    preferencesEditor.apply();
                }
                break;
            }
            case 9: {
                // Kinds 9 and 10 take the same ResponseCallback but retry different loads: 9
                // reloads the smart balance, 10 the recharge history.
                ResponseCallback callback = (ResponseCallback) target;
                callback.dialog.dismiss();
                BalanceGraphFragment fragment = callback.owner;
                if (fragment.preferences.getString("logId", "0").equals("1")) {
                    fragment.loadSmartBalance();
                    SharedPreferences.Editor preferencesEditor = fragment.preferences.edit();
                    preferencesEditor.putString("logId", "0");
                    preferencesEditor.apply();
                }
                break;
            }
            case 10: {
                ResponseCallback callback = (ResponseCallback) target;
                callback.dialog.dismiss();
                BalanceGraphFragment fragment = callback.owner;
                if (fragment.preferences.getString("logId", "0").equals("1")) {
                    fragment.loadRechargeHistory();
                    SharedPreferences.Editor preferencesEditor = fragment.preferences.edit();
                    preferencesEditor.putString("logId", "0");
                    preferencesEditor.apply();
                }
                break;
            }
            case 11: {
                // Kinds 11 to 13 share BillingCallback and cast its screen to a different type
                // each: SmartBalanceSheet, OutstandingPaymentProcessing or
                // SmartRechargeViewActivity. None of them dismisses a dialog.
                androidx.recyclerview.widget.BillingCallback callback = (androidx.recyclerview.widget.BillingCallback) target;
                SmartBalanceSheet sheet = (SmartBalanceSheet) callback.screen;
                if (sheet.preferences.getString("logId", "0").equals("1")) {
                    sheet.loadSmartBalance();
                    SharedPreferences.Editor preferencesEditor = sheet.preferences.edit();
                    preferencesEditor.putString("logId", "0");
                    preferencesEditor.apply();
                }
                break;
            }
            case 12: {
                androidx.recyclerview.widget.BillingCallback callback = (androidx.recyclerview.widget.BillingCallback) target;
                OutstandingPaymentProcessing fragment = (OutstandingPaymentProcessing) callback.screen;
                if (fragment.preferences.getString("logId", "0").equals("1")) {
                    fragment.fetchOutstandingPayments();
                    android.content.SharedPreferences.Editor preferencesEditor = fragment.preferences.edit();
                    preferencesEditor.putString("logId", "0");
                    preferencesEditor.apply();
                }
                break;
            }
            case 13: {
                androidx.recyclerview.widget.BillingCallback callback = (androidx.recyclerview.widget.BillingCallback) target;
                SmartRechargeViewActivity activity = (SmartRechargeViewActivity) callback.screen;
                if (activity.preferences.getString("logId", "0").equals("1")) {
                    activity.loadRechargeHistory();
                    SharedPreferences.Editor preferencesEditor = activity.preferences.edit();
                    preferencesEditor.putString("logId", "0");
                    preferencesEditor.apply();
                }
                break;
            }
            case 14: {
                // Kinds 14 and above take the progress dialog from the fragment rather than the
                // callback.
                ResponseCallback2 callback = (ResponseCallback2) target;
                callback.fragment.progressDialog.dismiss();
                UnitConsumptionFragment fragment = callback.fragment;
                if (fragment.prefs.getString("logId", "0").equals("1")) {
                    fragment.loadBalanceConsumed();
                    SharedPreferences.Editor preferencesEditor = fragment.prefs.edit();
                    preferencesEditor.putString("logId", "0");
                    preferencesEditor.apply();
                }
                break;
            }
            // Kind 15 and any other unmatched value, including negatives, retry loadSmartUnits
            // instead of loadBalanceConsumed.
            default: {
                ResponseCallback2 callback = (ResponseCallback2) target;
                callback.fragment.progressDialog.dismiss();
                UnitConsumptionFragment fragment = callback.fragment;
                if (fragment.prefs.getString("logId", "0").equals("1")) {
                    fragment.loadSmartUnits();
                    SharedPreferences.Editor preferencesEditor = fragment.prefs.edit();
                    preferencesEditor.putString("logId", "0");
                    preferencesEditor.apply();
                }
                break;
            }
        }
    }
}
