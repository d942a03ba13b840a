package org.torviren.apdclportal.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the six OTP boxes of the open OTP screen from an incoming SMS (declared in the manifest
 * for SMS_RECEIVED). The screen whose onCreate ran last has put its boxes into the static fields;
 * the first six-digit run of the message is the OTP, one digit per box.
 */
public class OTPReceiver extends BroadcastReceiver {
    public static EditText otpBox1, otpBox2, otpBox3, otpBox4, otpBox5, otpBox6;

    /** A screen going away lets go of its six boxes, each only while it still holds that field. */
    public static void release(EditText... boxes) {
        if (otpBox1 == boxes[0]) otpBox1 = null;
        if (otpBox2 == boxes[1]) otpBox2 = null;
        if (otpBox3 == boxes[2]) otpBox3 = null;
        if (otpBox4 == boxes[3]) otpBox4 = null;
        if (otpBox5 == boxes[4]) otpBox5 = null;
        if (otpBox6 == boxes[5]) otpBox6 = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || otpBox1 == null) {
            return;
        }
        for (SmsMessage message : messages) {
            Matcher matcher = Pattern.compile("\\d{6}").matcher(message.getMessageBody());
            if (matcher.find()) {
                String otp = matcher.group();
                otpBox1.setText(otp.substring(0, 1));
                otpBox2.setText(otp.substring(1, 2));
                otpBox3.setText(otp.substring(2, 3));
                otpBox4.setText(otp.substring(3, 4));
                otpBox5.setText(otp.substring(4, 5));
                otpBox6.setText(otp.substring(5, 6));
                return;
            }
        }
    }
}
