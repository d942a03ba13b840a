/*
 * Click handler for the error page, branching on the mode fixed at construction: 0 opens
 * SplashActivity from the page and then finishes the page, while every other value only finishes
 * it.
 */
package org.torviren.apdclportal.utility;

import android.content.Intent;
import android.view.View;

import org.torviren.apdclportal.profileService.SplashActivity;

public final class ErrorPageClickListener implements View.OnClickListener {
    public final ErrorPageActivity activity;
    public final int mode;
    public ErrorPageClickListener(ErrorPageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                Intent intent = new Intent(activity, SplashActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            default: {
                activity.finish();
                break;
            }
        }
    }
}
