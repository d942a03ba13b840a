package org.torviren.apdclportal.complaints;

import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.complaints.ClosedComplaintFragment;
import app.complaints.OpenComplaintFragment;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.complaintService.CompStatus;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import stub.PortalServer;

/** The complaint tests' start: a mobile number logged in on the stub, as the login screens leave it in prefs. */
final class LoggedIn {

    private LoggedIn() {
    }

    static SharedPreferences as(PortalServer server, String mobile) {
        SharedPreferences prefs = ((SharedEncryptedPreferences) RuntimeEnvironment.getApplication()).prefs;
        JsonObject tokens = server.issueTokens(mobile);
        prefs.edit()
                .putString("mobileNo", mobile)
                .putString("accessToken", tokens.get("accessToken").getAsString())
                .putString("refreshToken", tokens.get("refreshToken").getAsString())
                .putString("logId", "0")
                .commit();
        return prefs;
    }

    /** The activity's fragment of that type (a pager page, a sheet), or null. */
    static <T> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Waits until both status tabs have shown their lists (so no reply is left in flight). */
    static void tabsLoaded(CompStatus screen) {
        Portal.waitFor(() -> fragment(screen, OpenComplaintFragment.class) != null
                && fragment(screen, OpenComplaintFragment.class).docketList.getAdapter() != null
                && fragment(screen, ClosedComplaintFragment.class) != null
                && fragment(screen, ClosedComplaintFragment.class).recyclerView.getAdapter() != null);
    }

    /** Lays out a view that was filled after the last layout pass (a RecyclerView's rows). */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
