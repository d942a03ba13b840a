/*
 * Handles the Retrofit reply to a consumer-list request for a ConsumerNoDisplay screen, and mode
 * selects one of two behaviours. Mode 0 reacts only to HTTP 403, by showing a non-cancelable
 * session-expired dialog. It ignores failures and all other replies. Any other mode opens the
 * server error page on failure. On a non-403 reply it parses the body, stores new tokens, rebuilds
 * display.consumers and posts a UI update. A "failure" status or any parse error is passed to
 * ErrorUiRunnable on the UI thread.
 */
package app.dashboard;

import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.profileService.ConsumerNoDisplay;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.DialogClickListener;
import tasks.UiAction;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ConsNoDisplayCallback implements Callback {
    /**
     * Selects the branch in both callbacks: 0 gives the 403-only handling, and any other value
     * gives the full handling.
     */
    public final int mode;
    /**
     * The screen whose prefs, consumers list and dialogs are used; it is also the context for
     * every intent and dialog built here.
     */
    public final ConsumerNoDisplay display;

    public ConsNoDisplayCallback(ConsumerNoDisplay consumerNoDisplay, int i) {
        this.mode = i;
        this.display = consumerNoDisplay;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable th) {
        // Mode 0 drops network failures silently; other modes replace the screen with the server
        // error page.
        switch (this.mode) {
            case 0:
                return;
            default:
                Intent intent = new Intent(this.display, (Class<?>) ErrorPageActivity.class);
                intent.putExtra("title", "consNoDisplay");
                intent.putExtra("msg", "server");
                this.display.startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving the error page
                // does not return to it.
                this.display.finish();
                return;
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        ConsumerNoDisplay display = this.display;
        switch (this.mode) {
            case 0:
                // Comparing the code's text with "403" matches exactly when response.code() is
                // 403.
                if (String.valueOf(response.code()).equals("403")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(display, R.style.AlertDialog);
                    alertDialogBuilder.setTitle("Time Out!");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage("Your session is expired. Kindly Login to continue");
                    // Same dialog as the default branch, but with listener code 13 instead of 15.
                    alertDialogBuilder.setPositiveButton("OK", new DialogClickListener(13, this));
                    alertDialogBuilder.show();
                }
                return;
            default:
                if (String.valueOf(response.code()).equals("403")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(display, R.style.AlertDialog);
                    alertDialogBuilder.setTitle("Time Out!");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage("Your session is expired. Kindly Login to continue");
                    alertDialogBuilder.setPositiveButton("OK", new DialogClickListener(15, this));
                    alertDialogBuilder.show();
                } else {
                    try {
                        // The body must be a Map for this cast; any other type throws and falls to
                        // the outer catch, which shows the error page.
                        JSONObject object = new JSONObject((Map) response.body());
                        if (object.getString("status").equals("failure")) {
                            display.runOnUiThread(new ErrorUiRunnable(this, 0));
                        } else {
                            // consList is read before the token block, so if the key is missing,
                            // token storage is skipped and control goes straight to the outer
                            // catch.
                            String consList = object.getString("consList");
                            // Errors here are only printed. If accessToken is missing, nothing is
                            // stored, refreshToken is skipped and updateRegistrationToken is not
                            // called, but the list is still built below.
                            try {
                                // Store the refreshed session tokens
                                SharedPreferences.Editor editor = display.prefs.edit();
                                editor.putString("accessToken", object.getString("accessToken"));
                                editor.apply();
                                editor.putString("refreshToken", object.getString("refreshToken"));
                                editor.apply();
                                display.updateRegistrationToken();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A new list replaces the old one, so each response starts empty.
                            // consList is JSON array text of strings: ["a","b"] yields two
                            // ConsumerItem entries, and "[]" leaves the list empty.
                            display.consumers = new ArrayList<>();
                            JSONArray array = new JSONArray(consList);
                            for (int i = 0; i < array.length(); i++) {
                                display.consumers.add(new ConsumerItem(array.getString(i)));
                            }
                            // A one-element array holding no adapter yet, passed with this
                            // callback to UiAction under code 11.
                            RecyclerView.Adapter[] holder = new RecyclerView.Adapter[1];
                            display.runOnUiThread(new UiAction(this, holder, 11));
                        }
                    } catch (Exception e) {
                        // Any exception during parsing, such as a missing status key or a
                        // malformed consList, shows the server error page through mode 1.
                        display.runOnUiThread(new ErrorUiRunnable(this, 1));
                    }
                }
                return;
        }
    }
}
