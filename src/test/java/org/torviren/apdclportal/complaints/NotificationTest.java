/*
 * Opens NotificationActivity through Robolectric with a consumer number and a seen count in the
 * intent, after a login in logIn that yields the preferences the screen writes to. Each test then
 * hands Portal.waitFor the condition that the asynchronous load is done before it asserts. The
 * three tests check the list against the server's data, the refresh path after every access token
 * is expired, and the empty state for a consumer with no notifications.
 */
package org.torviren.apdclportal.complaints;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import notifications.NotificationItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.notificationService.NotificationActivity;

/** Job: the consumer's notifications (dashboard tile 14), and the seen count kept in prefs. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Preferences returned by the login; the tests read nCount and logId from them to see what the
     * screen stored.
     */
    private SharedPreferences prefs;

    @Before
    public void logIn() {
        prefs = LoggedIn.as(Portal.server(), "9876543210");
    }

    /**
     * Builds the activity with both extras and runs setup, which takes it through create, start
     * and resume; the load that starts may still be in flight when this returns.
     */
    private NotificationActivity open(String consNo, String count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
                .putExtra("consNo", consNo).putExtra("nCount", count);
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheConsumersNotificationsAndKeepsTheSeenCount() {
        NotificationActivity screen = open("1001234567", "2");
        // Asserted before any wait, so the count from the intent must already be stored once setup
        // returns, not only after the list arrives.
        assertEquals("2", prefs.getString("nCount", null));
        Portal.waitFor(() -> screen.notificationList.getAdapter() != null);
        assertEquals(2, screen.notificationList.getAdapter().getCount());
        // Index 1 is the second entry in the adapter's order; its type and date must match that
        // notification on the server.
        NotificationItem second = (NotificationItem) screen.notificationList.getAdapter().getItem(1);
        assertEquals("OUTAGE", second.type);
        assertEquals("2024-05-08", second.date);
        // getView with a null convertView inflates a fresh row, so the text check does not depend
        // on the list having been laid out.
        View row = screen.notificationList.getAdapter().getView(0, null, screen.notificationList);
        assertEquals("Your bill for April 2024 is ready.", ((TextView) row.findViewById(R.id.notificationContentTV)).getText().toString());
    }

    @Test
    public void staleTokenIsRefreshedAndTheListLoadedAgain() {
        // Expiring the tokens first makes the screen's first request fail, which drives it through
        // the refresh before any list can show.
        Portal.server().expireAccessTokens();
        NotificationActivity screen = open("1001234567", "2");
        Portal.waitFor(() -> "1".equals(prefs.getString("logId", null)));
        // Runs any main-looper task posted within the next five seconds, such as a delayed retry,
        // without the test sleeping in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Portal.waitFor(() -> screen.notificationList.getAdapter() != null);
        assertEquals(2, screen.notificationList.getAdapter().getCount());
        // logId back at "0" after the retried load is what the test takes as the refresh having
        // finished.
        assertEquals("0", prefs.getString("logId", null));
    }

    @Test
    public void consumerWithoutNotificationsSeesTheEmptyState() {
        NotificationActivity screen = open("2002345678", "0");
        // Waits on the no-result text rather than on the adapter, because in the empty state the
        // list is hidden.
        Portal.waitFor(() -> screen.noResultText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.lottieView.getVisibility());
        assertEquals(View.GONE, screen.notificationList.getVisibility());
    }
}
