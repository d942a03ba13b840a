/*
 * Builds OTPInput with every application field as a string extra plus five small temporary image
 * files, has the server send an OTP to the applicant's mobile, types it into six boxes and
 * submits. The passing tests check that NSCDashboardActivity starts with a success status and that
 * the NOC file reached the server with its byte count. The wrong-OTP test checks that exactly one
 * more server call was made and the error toast was shown.
 */
package org.torviren.apdclportal.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.torviren.apdclportal.OTPInput;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.NSCDashboardActivity;

import stub.PortalServer;

/** Old new-connection application: the OTP to the applicant's mobile, then the multipart upload. */
@RunWith(RobolectricTestRunner.class)
public class NewConnectionOtpTest {

    /**
     * Ids of the six OTP boxes in entry order; enter puts the i-th OTP character into BOXES[i].
     */
    private static final int[] BOXES = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6};
    private PortalServer server;

    @Before
    public void setUp() {
        server = Portal.server();
    }

    /**
     * nocPath goes into the NOCPathFinal extra, with an empty string for an application without a
     * NOC; the five image paths always point to real files.
     */
    private OTPInput screen(String nocPath) throws Exception {
        Intent intent = new Intent();
        // Each row is a key and a value, added below as a string extra; empty values are fields
        // left blank on the form.
        String[][] extras = {{"Circle", "CITY CIRCLE"}, {"SD", "CITY SUB DIVISION I"}, {"sdCode", "110"}, {"category", "DOMESTIC-A"},
                {"categoryCode", "11"}, {"load", "2"}, {"name", "PRIYA NATH"}, {"fName", "GOPAL NATH"},
                {"connectionType", "PRE-PAID CONNECTION"}, {"gstn", ""}, {"hNo", "5"}, {"byeLane", "2"}, {"road", "MG ROAD"},
                {"area", "WARD 3"}, {"village", "KAMALPUR"}, {"po", "KAMALPUR"}, {"ps", "CITY"}, {"pin", "781001"},
                {"mobileNo", "9000000405"}, {"email", "priya@mail.example"}, {"adhaar", "XXXXXXXX5555"}, {"pan", ""},
                {"isOwner", "Y"}, {"isPole", "Y"}, {"isConnection", "N"}, {"isDue", "N"}, {"docIdentity", "Voter Id Card"},
                {"docAddress", "Bank Passbook"}, {"docLand", "Holding No"}, {"NOCPathFinal", nocPath}, {"noOfDays", ""},
                {"existingNo", ""}, {"existingLoad", ""}};
        for (String[] e : extras) {
            intent.putExtra(e[0], e[1]);
        }
        for (String key : new String[] {"idPathFinal", "addressPathFinal", "idLandFinal", "testPathFinal", "photoPathFinal"}) {
            // Each image file holds three bytes, so the upload has real content to read from every
            // path.
            File file = File.createTempFile(key, ".jpg");
            Files.write(file.toPath(), new byte[] {1, 2, 3});
            intent.putExtra(key, file.getPath());
        }
        return Robolectric.buildActivity(OTPInput.class, intent).setup().get();
    }

    private void enter(OTPInput activity, String otp) {
        for (int i = 0; i < 6; i++) {
            ((EditText) activity.findViewById(BOXES[i])).setText(otp.substring(i, i + 1));
        }
        activity.findViewById(R.id.submitOTP).performClick();
    }

    @Test
    public void applicationIsSubmittedAfterTheOtp() throws Exception {
        // The OTP is sent before the screen starts, so a code is already waiting on the server
        // when the boxes are filled.
        String otp = server.sendOtp("9000000405");
        OTPInput activity = screen("");
        enter(activity, otp);
        Intent next = Portal.nextStarted(activity);
        assertEquals(NSCDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("status").startsWith("Your application for service connection has been submitted successfully."));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nocDocumentIsUploadedWithTheApplication() throws Exception {
        File noc = File.createTempFile("noc", ".pdf");
        // Four bytes, one more than each image, so the size the server records identifies the NOC
        // file.
        Files.write(noc.toPath(), new byte[] {4, 5, 6, 7});
        String otp = server.sendOtp("9000000405");
        OTPInput activity = screen(noc.getPath());
        enter(activity, otp);
        Portal.nextStarted(activity);
        // The last application for this mobile is taken as this run's, since earlier ones may
        // share the number.
        List<JsonObject> mine = server.find("applications", "mobNo", "9000000405");
        JsonObject received = mine.get(mine.size() - 1).getAsJsonObject("received");
        // received holds what the multipart upload carried; a nocFile size of 4 matches the bytes
        // written above.
        assertEquals(4, received.getAsJsonObject("nocFile").get("size").getAsInt());
    }

    @Test
    public void wrongOtpSubmitsNothing() throws Exception {
        String otp = server.sendOtp("9000000405");
        OTPInput activity = screen("");
        // Calls counted before the submit, so the later check shows exactly one call reached the
        // server and no upload followed.
        int before = server.calls.size();
        // Always differs from the real OTP: 000000 is sent, or 111111 when the OTP itself is
        // 000000.
        enter(activity, otp.equals("000000") ? "111111" : "000000");
        // The submit button enabled again marks the failed check as finished.
        Portal.waitFor(() -> activity.findViewById(R.id.submitOTP).isEnabled());
        assertEquals("Incorrect OTP submitted/OTP validity expired!", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, server.calls.size());
    }
}
