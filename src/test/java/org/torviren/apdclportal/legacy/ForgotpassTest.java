/*
 * Fills ForgotpassActivity with a consumer id and a spinner choice, taps send and waits for the
 * message view to appear. Going by the two passing tests, spinner index 1 sends the password by
 * text message and index 2 by e-mail. Those tests clear the server's sms or mail entry first, then
 * look for the consumer's password in what the server recorded; the third test expects the error
 * text for an unknown consumer.
 */
package org.torviren.apdclportal.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.torviren.apdclportal.ForgotpassActivity;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;

import stub.PortalServer;

/** Old forgot-password: the password goes out by SMS or e-mail through the notification service. */
@RunWith(RobolectricTestRunner.class)
public class ForgotpassTest {

    private PortalServer server;

    @Before
    public void setUp() {
        server = Portal.server();
    }

    /**
     * Returns the message view once it is visible, whatever it says, so each caller asserts on the
     * text itself.
     */
    private TextView send(String consumerId, int category) {
        ForgotpassActivity activity = Robolectric.buildActivity(ForgotpassActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.forgot_consumerId)).setText(consumerId);
        ((Spinner) activity.findViewById(R.id.forgot_category)).setSelection(category);
        activity.findViewById(R.id.btn_forgot).performClick();
        TextView message = activity.findViewById(R.id.forgot_message);
        Portal.waitFor(() -> message.getVisibility() == View.VISIBLE);
        return message;
    }

    @Test
    public void passwordIsSentByTextMessage() {
        // Clearing any earlier entry means the contains check sees only what this run sent.
        server.sms.remove("9000000401");
        TextView message = send("100200300401", 1);
        assertEquals("You Password successfully sent to your registerd Mobile Number", message.getText().toString());
        assertTrue(server.sms.get("9000000401").contains("Suman@401"));
    }

    @Test
    public void passwordIsSentByMail() {
        server.mail.remove("joya@mail.example");
        TextView message = send("100200300402", 2);
        assertEquals("You Password successfully sent to your registerd Email Id", message.getText().toString());
        assertTrue(server.mail.get("joya@mail.example").contains("Joya@402"));
    }

    @Test
    public void unknownConsumerShowsTheServerMessage() {
        TextView message = send("999999999999", 1);
        // An id the server does not know gets the generic connection message rather than a
        // not-found text.
        assertEquals("Unable to connect to Server.Please try after some time.", message.getText().toString());
    }
}
