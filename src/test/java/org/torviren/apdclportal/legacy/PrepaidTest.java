/*
 * Covers PrepaidActivity in two entry modes. Started with a ConsumerId extra it looks the consumer
 * up and fills the form, or turns a postpaid consumer away with the pay button hidden; started
 * from GuestActivity, its fields are typed in. Paying starts WebViewActivity with a url extra, and
 * pageShown starts that activity and reads the page at the URL its WebView last loaded, so the
 * assertions check the HTML the server returns.
 */
package org.torviren.apdclportal.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.torviren.apdclportal.GuestActivity;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.PrepaidActivity;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.WebViewActivity;

/** Old prepaid payment: the consumer lookup fills the form, paying opens the gateway page; the guest menu's pages. */
@RunWith(RobolectricTestRunner.class)
public class PrepaidTest {

    @Before
    public void setUp() {
        // Called for its effect before each test; the returned server is not kept.
        Portal.server();
    }

    @Test
    public void prepaidConsumerIsLookedUpAndPays() {
        PrepaidActivity activity = Robolectric.buildActivity(PrepaidActivity.class,
                new Intent().putExtra("ConsumerId", "100200300402")).setup().get();
        EditText name = activity.findViewById(R.id.consumerName);
        // The lookup fills the form asynchronously; a non-empty name marks it done.
        Portal.waitFor(() -> name.getText().length() > 0);
        assertEquals("JOYA DAS", name.getText().toString());
        assertEquals("4 RIVER LANE", ((EditText) activity.findViewById(R.id.consumerAdd)).getText().toString());
        assertEquals("joya@mail.example", ((EditText) activity.findViewById(R.id.consumeremail)).getText().toString());

        ((EditText) activity.findViewById(R.id.consumerAmount)).setText("250");
        activity.findViewById(R.id.btn_pay).performClick();
        Intent next = Portal.nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The consumer id, e-mail, mobile and amount are joined with '&' after param1; the mobile
        // comes from the lookup, as the test never types it.
        assertEquals("https://portal.example/ConnectToBilldesk/index.jsp?param1=100200300402&joya@mail.example&9000000402&250",
                next.getStringExtra("url"));
    }

    @Test
    public void postpaidConsumerIsTurnedAway() {
        PrepaidActivity activity = Robolectric.buildActivity(PrepaidActivity.class,
                new Intent().putExtra("ConsumerId", "100200300401")).setup().get();
        TextView error = activity.findViewById(R.id.link_error);
        // Waits for the error text, then checks the pay button is gone so no payment can start.
        Portal.waitFor(() -> error.getText().length() > 0);
        assertEquals("This facility is not available for Post-Paid Consumer", error.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pay).getVisibility());
    }

    @Test
    public void guestPrepaidIsTypedInAndItsGatewayPageNamesTheConsumerAndAmount() throws Exception {
        GuestActivity guest = Robolectric.buildActivity(GuestActivity.class).setup().get();
        guest.findViewById(R.id.btn_prepaid).performClick();
        // Under Robolectric a started activity is only recorded, not launched, so the test builds
        // PrepaidActivity from the recorded intent itself.
        PrepaidActivity activity = Robolectric.buildActivity(PrepaidActivity.class, Portal.nextStarted(guest)).setup().get();
        ((EditText) activity.findViewById(R.id.consumerId)).setText("100200300402");
        ((EditText) activity.findViewById(R.id.consumeremail)).setText("joya@mail.example");
        ((EditText) activity.findViewById(R.id.consumermobile)).setText("9000000402");
        ((EditText) activity.findViewById(R.id.consumerAmount)).setText("300");
        activity.findViewById(R.id.btn_pay).performClick();

        // The gateway page must echo the consumer and amount typed in, and show an unpaid status
        // before any payment.
        String page = pageShown(Portal.nextStarted(activity));
        assertTrue(page.contains("Consumer 100200300402, amount Rs 300"));
        assertTrue(page.contains("Transaction status: unpaid"));
    }

    @Test
    public void guestQuickPayPageAsksForTheConsumerNumber() throws Exception {
        GuestActivity guest = Robolectric.buildActivity(GuestActivity.class).setup().get();
        guest.findViewById(R.id.btn_quick_pay).performClick();
        // Runs any main-looper task posted within three seconds, so a delayed start has happened
        // before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(pageShown(shadowOf(guest).getNextStartedActivity()).contains("<input name=\"consNo\">"));
    }

    /** The page that WebViewActivity, started with this intent, loads from the stub. */
    private static String pageShown(Intent intent) throws Exception {
        // Robolectric's WebView records the URL it is asked to load without fetching it, so the
        // page is read here with URL.openStream and decoded as UTF-8.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        try (InputStream in = new URL(shadowOf(web.webView).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
