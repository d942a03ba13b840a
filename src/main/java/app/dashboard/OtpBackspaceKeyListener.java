/*
 * Makes backspace in a row of single-digit OTP boxes step back through the boxes on three OTP
 * screens. screenType picks the class the host is cast to: 0 AccountOTPActivity, 1
 * OTPLoginActivity, any other value OTPUpdateProfileActivity. index is the position in that
 * activity's otpInputs array of the box this listener is attached to. Each branch runs the same
 * logic.
 */
package app.dashboard;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import org.torviren.apdclportal.profileService.AccountOTPActivity;
import org.torviren.apdclportal.profileService.OTPLoginActivity;
import org.torviren.apdclportal.profileService.OTPUpdateProfileActivity;

    public final class OtpBackspaceKeyListener implements View.OnKeyListener {
        public final AppCompatActivity host;
        public final int index;
        public final int screenType;

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            // The host must be an instance of the class for its screenType, or the cast throws
            // ClassCastException.
            switch (screenType) {
                case 0: {
                    AccountOTPActivity self = (AccountOTPActivity) host;
                    int idx = index;
                    // Only the key-down event of delete is handled, so each press acts once rather
                    // than also on key-up.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // A filled box is cleared and keeps focus; an empty box clears the
                        // previous one and moves focus there. Example: box 3 empty, backspace
                        // clears box 2 and focuses it; box 0 empty does nothing.
                        if (!self.otpInputs[idx].getText().toString().isEmpty()) {
                            self.otpInputs[idx].setText("");
                            self.otpInputs[idx].requestFocus();
                        } else if (idx != 0) {
                            self.otpInputs[idx - 1].setText("");
                            self.otpInputs[idx - 1].requestFocus();
                        }
                    }
                    break;
                }
                case 1: {
                    OTPLoginActivity self = (OTPLoginActivity) host;
                    int idx = index;
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (!self.otpInputs[idx].getText().toString().isEmpty()) {
                            self.otpInputs[idx].setText("");
                            self.otpInputs[idx].requestFocus();
                        } else if (idx != 0) {
                            self.otpInputs[idx - 1].setText("");
                            self.otpInputs[idx - 1].requestFocus();
                        }
                    }
                    break;
                }
                default: {
                    OTPUpdateProfileActivity self = (OTPUpdateProfileActivity) host;
                    int idx = index;
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (!self.otpInputs[idx].getText().toString().isEmpty()) {
                            self.otpInputs[idx].setText("");
                            self.otpInputs[idx].requestFocus();
                        } else if (idx != 0) {
                            self.otpInputs[idx - 1].setText("");
                            self.otpInputs[idx - 1].requestFocus();
                        }
                    }
                    break;
                }
            }
            // Returning false leaves the event unconsumed, so the view still gets its normal key
            // handling.
            return false;
        }

        public OtpBackspaceKeyListener(AppCompatActivity host, int index, int screenType) {
            this.screenType = screenType;
            this.host = host;
            this.index = index;
        }

    }
