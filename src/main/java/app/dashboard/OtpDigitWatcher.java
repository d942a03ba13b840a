/*
 * Keeps each OTP box to one character and moves focus along the row as the user types or deletes,
 * for the same three OTP screens as OtpBackspaceKeyListener. onTextChanged records only the newly
 * inserted characters. afterTextChanged then rewrites the box with the first of them and moves
 * focus forward on a character or back on an empty result. The constructor picks screenType from
 * the activity type and marks the first and last box, which stop focus moves at the ends of
 * otpInputs. The activity's otpInputs array must be filled before a watcher is built, because each
 * constructor reads its length.
 */
package app.dashboard;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AppCompatActivity;
import org.torviren.apdclportal.profileService.AccountOTPActivity;
import org.torviren.apdclportal.profileService.OTPLoginActivity;
import org.torviren.apdclportal.profileService.OTPUpdateProfileActivity;

    public final class OtpDigitWatcher implements TextWatcher {
        public final int screenType;
        public final  AppCompatActivity host;
        public final int index;
        /**
         * Set only by the constructor: isFirst for index 0, isLast for the final index of
         * otpInputs.
         */
        public boolean isFirst = false, isLast = false;
        /**
         * Inserted text from the latest onTextChanged, trimmed; afterTextChanged reads it.
         */
        public String text = "";

        /**
         * On the last box focus is requested again on the same box instead of past the array end.
         */
        public final void moveFocusNext() {
            switch (screenType) {
                case 0: {
                    AccountOTPActivity loginOtp = (AccountOTPActivity) host;
                    int idx = index;
                    if (!isLast) {
                        loginOtp.otpInputs[idx + 1].requestFocus();
                    } else {
                        loginOtp.otpInputs[idx].requestFocus();
                    }
                    break;
                }
                case 1: {
                    OTPLoginActivity loginOtp = (OTPLoginActivity) host;
                    int idx = index;
                    if (!isLast) {
                        loginOtp.otpInputs[idx + 1].requestFocus();
                    } else {
                        loginOtp.otpInputs[idx].requestFocus();
                    }
                    break;
                }
                default: {
                    OTPUpdateProfileActivity loginOtp = (OTPUpdateProfileActivity) host;
                    int idx = index;
                    if (!isLast) {
                        loginOtp.otpInputs[idx + 1].requestFocus();
                    } else {
                        loginOtp.otpInputs[idx].requestFocus();
                    }
                    break;
                }
            }
        }

        /**
         * The first box has no predecessor, so nothing is focused there.
         */
        public final void moveFocusPrevious() {
            switch (screenType) {
                case 0:
                    if (!isFirst) ((AccountOTPActivity) host).otpInputs[index - 1].requestFocus();
                    break;
                case 1:
                    if (!isFirst) ((OTPLoginActivity) host).otpInputs[index - 1].requestFocus();
                    break;
                default:
                    if (!isFirst) ((OTPUpdateProfileActivity) host).otpInputs[index - 1].requestFocus();
                    break;
            }
        }

        /**
         * screenType 0 marks an AccountOTPActivity host; the other two constructors set 1 and 2.
         */
        public OtpDigitWatcher(AccountOTPActivity activity, int index) {
            this.screenType = 0;
            this.host = activity;
            this.index = index;
            // With six boxes, index 0 is marked first and index 5 last; indices 1 to 4 stay
            // unmarked.
            if (index == 0) {
                this.isFirst = true;
            } else if (index == activity.otpInputs.length - 1) {
                this.isLast = true;
            }
        }

        public OtpDigitWatcher(OTPLoginActivity activity, int index) {
            this.screenType = 1;
            this.host = activity;
            this.index = index;
            if (index == 0) {
                this.isFirst = true;
            } else if (index == activity.otpInputs.length - 1) {
                this.isLast = true;
            }
        }

        public OtpDigitWatcher(OTPUpdateProfileActivity activity, int index) {
            this.screenType = 2;
            this.host = activity;
            this.index = index;
            if (index == 0) {
                this.isFirst = true;
            } else if (index == activity.otpInputs.length - 1) {
                this.isLast = true;
            }
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            // Each branch runs the same steps on its own activity type's otpInputs.
            switch (screenType) {
                case 0: {
                    String otpText = text;
                    // Only the first inserted character is kept: pasting "123" into a box leaves
                    // "1" in it.
                    if (otpText.length() > 1) {
                        otpText = String.valueOf(otpText.charAt(0));
                    }
                    AccountOTPActivity loginOtp = (AccountOTPActivity) host;
                    int idx = index;
                    // The watcher is removed around setText so rewriting the box does not call
                    // this method again.
                    loginOtp.otpInputs[idx].removeTextChangedListener(this);
                    loginOtp.otpInputs[idx].setText(otpText);
                    // The cursor goes to the end, so a further keystroke is inserted after the
                    // current character.
                    loginOtp.otpInputs[idx].setSelection(otpText.length());
                    loginOtp.otpInputs[idx].addTextChangedListener(this);
                    // One character advances focus; an empty result, from a deletion or
                    // whitespace-only input, steps back.
                    if (otpText.length() == 1) {
                        moveFocusNext();
                    } else if (otpText.length() == 0) {
                        moveFocusPrevious();
                    }
                    break;
                }
                case 1: {
                    String otpText = text;
                    if (otpText.length() > 1) {
                        otpText = String.valueOf(otpText.charAt(0));
                    }
                    OTPLoginActivity loginOtp = (OTPLoginActivity) host;
                    int idx = index;
                    loginOtp.otpInputs[idx].removeTextChangedListener(this);
                    loginOtp.otpInputs[idx].setText(otpText);
                    loginOtp.otpInputs[idx].setSelection(otpText.length());
                    loginOtp.otpInputs[idx].addTextChangedListener(this);
                    if (otpText.length() == 1) {
                        moveFocusNext();
                    } else if (otpText.length() == 0) {
                        moveFocusPrevious();
                    }
                    break;
                }
                default: {
                    String otpText = text;
                    if (otpText.length() > 1) {
                        otpText = String.valueOf(otpText.charAt(0));
                    }
                    OTPUpdateProfileActivity loginOtp = (OTPUpdateProfileActivity) host;
                    int idx = index;
                    loginOtp.otpInputs[idx].removeTextChangedListener(this);
                    loginOtp.otpInputs[idx].setText(otpText);
                    loginOtp.otpInputs[idx].setSelection(otpText.length());
                    loginOtp.otpInputs[idx].addTextChangedListener(this);
                    if (otpText.length() == 1) {
                        moveFocusNext();
                    } else if (otpText.length() == 0) {
                        moveFocusPrevious();
                    }
                    break;
                }
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // Captures just the inserted span: a box holding "5" that gets "7" typed after it
            // yields "7", which then replaces the whole box. A deletion inserts nothing and yields
            // an empty string.
            text = (s.subSequence(start, start + count).toString()).trim();
        }

    }
