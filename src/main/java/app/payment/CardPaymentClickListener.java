/*
 * Handles clicks on the card payment screen; the action fixed at construction decides whether a
 * click flips i0 or j0, switches which parts of the form are shown, or validates and submits the
 * card. Submission checks the number's brand, length and Luhn checksum, then CVV, expiry and name,
 * and for brand A also the contact or billing details. Each failed check shows an alert and
 * re-enables l0, which is disabled when submission starts. On success it builds the request map,
 * encrypting card fields when a public key is stored, may send a save-card request, blanks the
 * form and opens PaymentWebView with the map. All state it reads and writes lives on the
 * CreditCardView passed in.
 */
package app.payment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.billdesk.sdk.CreditCardView;
import com.billdesk.sdk.PaymentWebView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import org.torviren.apdclportal.R;

import app.cardlist.PaymentPrefs;
import app.cardlist.PaymentUtils;
import app.cardlist.QuickPayRequest;
import app.config.AppConfig;
import app.util.AppUtils;

public final class CardPaymentClickListener implements View.OnClickListener {
    /**
     * Values 0 and 1 flip i0 and j0, and 2 switches form mode by the clicked view's id. Any other
     * value falls out of the switch into the validate-and-submit path.
     */
    public final int action;
    public final CreditCardView cardView;

    public CardPaymentClickListener(CreditCardView creditCardView, int action) {
        this.action = action;
        this.cardView = creditCardView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // XOR with true flips the current checked state.
                this.cardView.i0.setChecked(this.cardView.i0.isChecked() ^ true);
                return;
            }
            case 1: {
                this.cardView.j0.setChecked(this.cardView.j0.isChecked() ^ true);
                return;
            }
            case 2: {
                // View id 0 hides o0[7] and shows o0[8] and o0[9] (setVisibility 8 is View.GONE, 0
                // is View.VISIBLE). X and W are cleared in both modes.
                if (view.getId() == 0) {
                    this.cardView.X.setText("");
                    this.cardView.W.setText("");
                    this.cardView.o0[7].setVisibility(8);
                    this.cardView.o0[8].setVisibility(0);
                    this.cardView.o0[9].setVisibility(0);
                    // When e0 equals CCPSI in any case and the SI check is not disabled, j0 and k0
                    // become usable again, and l0 follows j0's checked state, so l0 stays off
                    // until j0 is ticked.
                    if ("CCPSI".equalsIgnoreCase(this.cardView.e0) && !AppConfig.siCheckDisabled) {
                        this.cardView.j0.setEnabled(true);
                        this.cardView.k0.setEnabled(true);
                        this.cardView.k0.setTextColor(this.cardView.getResources().getColor(R.color.black_text));
                        this.cardView.l0.setEnabled(this.cardView.j0.isChecked());
                        return;
                    }
                    return;
                }
                // Ids other than 0 and 1 do nothing. Every case-2 path returns, so only actions
                // outside 0 to 2 reach the submit code.
                if (view.getId() != 1) return;
                {
                    this.cardView.X.setText("");
                    this.cardView.W.setText("");
                    this.cardView.o0[7].setVisibility(0);
                    this.cardView.o0[8].setVisibility(0);
                    this.cardView.o0[9].setVisibility(0);
                    // Id 1 shows o0[7] to o0[9]. With e0 CCPSI it greys out j0 and k0 and enables
                    // l0 without requiring j0.
                    if (!"CCPSI".equalsIgnoreCase(this.cardView.e0)) return;
                    {
                        this.cardView.j0.setEnabled(false);
                        this.cardView.k0.setEnabled(false);
                        this.cardView.k0.setTextColor(this.cardView.getResources().getColor(R.color.black_text_disable));
                        this.cardView.l0.setEnabled(true);
                        return;
                    }
                }
            }
        }
        CreditCardView cardView = this.cardView;
        // l0 stays off for the whole check. Every failing branch below turns it back on so the
        // user can retry; on success it is left off while the web view starts.
        cardView.l0.setEnabled(false);
        cardView.Y.getSelectedItemPosition();
        Objects.toString(cardView.Z.getSelectedItem());
        // Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
        // It is used later to reject a month already past when the year spinner is at position 1.
        int month = Calendar.getInstance().get(2) + 1;
        // Dashes typed as separators are removed before the pattern, length and checksum checks.
        final String cardNumber = cardView.L.getText().toString().replaceAll("-", "");
        final Pattern dinersPattern = Pattern.compile("(30[0-9]{12})|(36[0-9]{12})|(38[0-9]{12})");
        final Pattern rupayPattern = Pattern.compile("(508[5-9][0-9]{12})|(65[2-3][0-9]{13})|(60[6-8][0-9]{13})|(353[0-9]{13})");
        final Pattern maestro16Pattern = Pattern.compile("(50812[5-6][0-9]{10})|(508159[0-9]{10})|(508192[0-9]{10})|(508227[0-9]{10})");
        final Pattern maestro19Pattern = Pattern.compile("(50[0-9]{17})|(63[0-9]{17})|(66[0-9]{17})|(5[6-8][0-9]{17})|(6[8-9][0-9]{17})|(600[0-9]{16})|(6010[0-9]{15})|(601[2-9][0-9]{15})|(60[2-9][0-9]{16})|(61[0-9]{17})|(620[0-9]{16})|(621[0-9]{16})|(6220[0-9]{15})|(6221[0-1][0-9]{14})");
        final Pattern masterCardPattern = Pattern.compile("(5[1-5][0-9]{14})");
        boolean cardValid;
        // Labeled blocks decide the outcome: break invalid drops to cardValid = false, and break
        // validation skips that after a passing checksum. An empty number also lands on false.
        validation:
        {
            invalid:
            {
                // The number is examined only when orNA does not return NA.
                if (!PaymentUtils.orNA(cardNumber).equals("NA")) {
                    int length = cardNumber.length();
                    // The first branch whose prefix or pattern matches and whose CreditCardView
                    // flag (u0, y0, z0, A0, w0, x0, v0) is set decides b0 and the required length.
                    // For example, a 4 prefix needs 16 digits, and a 34 or 37 prefix under y0
                    // needs 15.
                    if (cardNumber.startsWith("4") && cardView.u0) {
                        cardView.b0 = "V";
                        if (length != 16) {
                            break invalid;
                        }
                    } else if (!cardNumber.startsWith("34") && !cardNumber.startsWith("37") || !cardView.y0) {
                        if (dinersPattern.matcher(cardNumber).matches() && cardView.z0) {
                            cardView.b0 = "D";
                            if (length != 14) {
                                break invalid;
                            }
                        } else {
                            String cardType;
                            // For R, MA and M, b0 is written only after the length check passes,
                            // whereas V, D and A set b0 before checking length.
                            if (rupayPattern.matcher(cardNumber).matches() && cardView.A0) {
                                if (length != 16) {
                                    break invalid;
                                }
                                cardType = "R";
                            } else if (maestro16Pattern.matcher(cardNumber).matches() && cardView.w0) {
                                if (length != 16) {
                                    break invalid;
                                }
                                cardType = "MA";
                            } else if (!maestro19Pattern.matcher(cardNumber).matches() || !cardView.x0) {
                                if (!masterCardPattern.matcher(cardNumber).matches() || !cardView.v0 || length != 16) {
                                    break invalid;
                                }
                                cardType = "M";
                            } else {
                                if (length != 19) {
                                    break invalid;
                                }
                                cardType = "MA";
                            }
                            cardView.b0 = cardType;
                        }
                    } else {
                        cardView.b0 = "A";
                        if (length != 15) {
                            break invalid;
                        }
                    }
                    // Luhn checksum over the reversed digits
                    String reversed = new StringBuffer(cardNumber).reverse().toString();
                    int oddSum = 0;
                    int evenSum = 0;
                    // Example 4111111111111111: reversed, even positions 0 to 14 hold eight 1s, so
                    // oddSum is 8. Odd positions 1 to 13 double to 2 each (14), and position 15
                    // doubles the 4 to 8, so evenSum is 22. The total of 30 passes.
                    for (int i = 0; i < reversed.length(); i++) {
                        int digit = Character.digit(reversed.charAt(i), 10);
                        if (i % 2 == 0) {
                            oddSum += digit;
                        } else {
                            // Doubling a digit of 5 or more gives a two-digit number, and
                            // subtracting 9 equals adding its digits; for example, 7 doubles to
                            // 14, and 14 - 9 = 5 = 1 + 4.
                            evenSum = digit * 2 + evenSum;
                            if (digit >= 5) {
                                evenSum -= 9;
                            }
                        }
                    }
                    if ((oddSum + evenSum) % 10 == 0) {
                        cardValid = true;
                        break validation;
                    }
                }
            }
            cardValid = false;
        }
        // After ERR20 for a bad number, the chain below leaves detailsValid false without further
        // alerts.
        if (!cardValid) {
            PaymentUtils.showAlert(cardView, cardView.getResources().getString(R.string.ERR20), false);
        } else if (!cardView.s0) {
            String msg = cardView.m0.get("msg").toString();
            if (cardView.E0.equalsIgnoreCase("true")) {
                if (PaymentUtils.orNA(msg.split("\\|")[4]).equals("NA")) {
                    cardView.c0 = PaymentUtils.orNA((String) cardView.n0.get(cardView.b0 + "_bankID"));
                }
            } else {
                cardView.c0 = PaymentUtils.orNA((String) cardView.n0.get(cardView.b0 + "_bankID"));
            }
            // The same rule for d0, read from brand + _itemCode, with F0 and the ninth
            // pipe-separated field of msg.
            if (cardView.F0.equalsIgnoreCase("true")) {
                if (PaymentUtils.orNA(msg.split("\\|")[8]).equals("NA")) {
                    cardView.d0 = PaymentUtils.orNA((String) cardView.n0.get(cardView.b0 + "_itemCode"));
                }
            } else {
                cardView.d0 = PaymentUtils.orNA((String) cardView.n0.get(cardView.b0 + "_itemCode"));
            }
        }
        boolean detailsValid;
        if (cardValid) {
            boolean cvvValid;
            // Numbers starting with 34 or 37 under y0 need a 4-character O, else ERR40. Other
            // numbers need M to be non-NA and exactly 3 characters, else ERR21. Numbers starting
            // with 50 under w0 or 6 under x0 skip the CVV check entirely.
            if (!cardView.L.getText().toString().startsWith("34") && !cardView.L.getText().toString().startsWith("37")
                    || !cardView.y0) {
                if (cardView.L.getText().toString().startsWith("50") && cardView.w0
                        || cardView.L.getText().toString().startsWith("6") && cardView.x0) {
                    cvvValid = true;
                } else if (PaymentUtils.orNA(cardView.M.getText().toString()).equals("NA")) {
                    cardView.L.getText().toString();
                    PaymentUtils.showAlert(cardView, cardView.getResources().getString(R.string.ERR21), false);
                    cvvValid = false;
                } else if (cardView.M.getText().length() != 3) {
                    cardView.L.getText().toString();
                    PaymentUtils.showAlert(cardView, cardView.getResources().getString(R.string.ERR21), false);
                    cvvValid = false;
                } else {
                    cvvValid = true;
                }
            } else if (cardView.O.getText().length() == 4) {
                cvvValid = true;
            } else {
                PaymentUtils.showAlert(cardView, cardView.getResources().getString(R.string.ERR40), false);
                cvvValid = false;
            }
            if (cvvValid) {
                // Spinner position 0 means nothing chosen. A month is required unless the card is
                // exempt (50 with w0, 6 with x0), and the same exemption covers the year.
                String number = cardView.L.getText().toString().replaceAll("-", "");
                if (cardView.Y.getSelectedItemPosition() != 0 || cardView.w0 && number.startsWith("50")
                        || cardView.x0 && number.startsWith("6")) {
                    if (cardView.Z.getSelectedItemPosition() == 0 && (!cardView.w0 || !number.startsWith("50"))
                            && (!cardView.x0 || !number.startsWith("6"))) {
                        PaymentUtils.showAlert(cardView, cardView.getResources().getString(R.string.ERR22), false);
                        detailsValid = false;
                    } else if (cardView.Z.getSelectedItemPosition() == 1 && cardView.Y.getSelectedItemPosition() < month) {
                        PaymentUtils.showAlert(cardView, cardView.getResources().getString(R.string.ERR22), false);
                        detailsValid = false;
                    } else if (!PaymentUtils.orNA(cardView.N.getText().toString()).equals("NA")) {
                        detailsValid = true;
                    } else {
                        PaymentUtils.showAlert(cardView, cardView.getResources().getString(R.string.ERR24), false);
                        detailsValid = false;
                    }
                } else {
                    PaymentUtils.showAlert(cardView, cardView.getResources().getString(R.string.ERR22), false);
                    detailsValid = false;
                }
            } else {
                detailsValid = false;
            }
        } else {
            detailsValid = false;
        }
        // Any failure so far re-enables l0 and ends here before anything is sent.
        if (!detailsValid) {
            cardView.l0.setEnabled(true);
            return;
        }
        // paymentDone is cleared before the network check, so it is false even when that check
        // fails.
        AppConfig.paymentDone = false;
        if (!PaymentUtils.isNetworkAvailable(cardView)) {
            PaymentUtils.showAlert(cardView, cardView.getResources().getString(R.string.ERR11), false);
            cardView.l0.setEnabled(true);
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // cardName defaults to N's text. Brand A replaces it with an 11-field tilde-joined record
        // or stops before the request is built.
        String cardName = cardView.N.getText().toString();
        if (cardView.b0.equals("A")) {
            final Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}$");
            final Pattern mobilePattern = Pattern.compile("^[0-9]{10}$");
            amexDetails:
            {
                // Brand A has three routes. With q0[0] checked, only email and mobile are needed,
                // and with q0[1] checked the full name and address set is needed. With neither,
                // the short record is allowed only when e0 is CCPSI or CCPSI-C, else ERR25.
                if (!cardView.q0[0].isChecked()) {
                    int errorId;
                    if (cardView.q0[1].isChecked()) {
                        final Pattern namePattern = Pattern.compile("^[a-zA-Z ]{3,30}$");
                        final Pattern addressPattern = Pattern.compile("^[a-zA-Z\\s\\d\\/\\-\\_,  ]{3,30}$");
                        final Pattern pinCodePattern = Pattern.compile("^[0-9]{5,6}$");
                        final Pattern cityPattern = Pattern.compile("^[a-zA-Z ]{3,40}$");
                        // The non-short-circuit | evaluates both sides, so a value that fails its
                        // pattern or is blank after trimming gives the error. Checks run P, Q, R,
                        // S, T, U, V, g0, W, X, and the first failure picks errorId. Q alone may
                        // be empty; only a non-empty Q must match namePattern.
                        if (!namePattern.matcher(cardView.P.getText().toString()).matches()
                                | cardView.P.getText().toString().trim().equals("")) {
                            errorId = R.string.ERR28;
                        } else if (!AppUtils.textEquals(cardView.Q, "")
                                && !namePattern.matcher(cardView.Q.getText().toString()).matches()) {
                            errorId = R.string.ERR45;
                        } else if (!namePattern.matcher(cardView.R.getText().toString()).matches()
                                | cardView.R.getText().toString().trim().equals("")) {
                            errorId = R.string.ERR29;
                        } else if (!addressPattern.matcher(cardView.S.getText().toString()).matches()
                                | cardView.S.getText().toString().trim().equals("")) {
                            errorId = R.string.ERR30;
                        } else if (!cityPattern.matcher(cardView.T.getText().toString()).matches()
                                | cardView.T.getText().toString().trim().equals("")) {
                            errorId = R.string.ERR31;
                        } else if (!cityPattern.matcher(cardView.U.getText().toString()).matches()
                                | cardView.U.getText().toString().trim().equals("")) {
                            errorId = R.string.ERR32;
                        } else if (!pinCodePattern.matcher(cardView.V.getText().toString()).matches()
                                | cardView.V.getText().toString().trim().equals("")) {
                            errorId = R.string.ERR33;
                        } else if (PaymentUtils.orNA(cardView.g0).equals("NA")) {
                            errorId = R.string.ERR34;
                        } else if (!(!emailPattern.matcher(cardView.W.getText().toString()).matches()
                                | cardView.W.getText().toString().trim().equals(""))) {
                            if (!(!mobilePattern.matcher(cardView.X.getText().toString()).matches()
                                    | cardView.X.getText().toString().trim().equals(""))) {
                                // Record order: P, Q (through orNA), R, S, T, U, V, g0, W, X, then
                                // a trailing NA.
                                cardName = cardView.P.getText() + "~"
                                        + PaymentUtils.orNA(cardView.Q.getText().toString()) + "~"
                                        + cardView.R.getText() + "~"
                                        + cardView.S.getText() + "~"
                                        + cardView.T.getText() + "~"
                                        + cardView.U.getText() + "~"
                                        + cardView.V.getText() + "~"
                                        + cardView.g0 + "~"
                                        + cardView.W.getText() + "~"
                                        + cardView.X.getText() + "~NA";
                                break amexDetails;
                            }
                            errorId = R.string.ERR27;
                        } else {
                            errorId = R.string.ERR26;
                        }
                    } else if (!"CCPSI".equalsIgnoreCase(cardView.e0) && !"CCPSI-C".equalsIgnoreCase(cardView.e0)) {
                        errorId = R.string.ERR25;
                    } else if (emailPattern.matcher(cardView.W.getText().toString()).matches()) {
                        if (mobilePattern.matcher(cardView.X.getText().toString()).matches()) {
                            // Short record: N's name, six NA placeholders, IN, email, mobile and a
                            // trailing NA, the same layout as the q0[0] route.
                            cardName = cardView.N.getText().toString() + "~NA~NA~NA~NA~NA~NA~IN~"
                                    + cardView.W.getText() + "~" + cardView.X.getText() + "~NA";
                            break amexDetails;
                        }
                        errorId = R.string.ERR27;
                    } else {
                        errorId = R.string.ERR26;
                    }
                    // Each failing route in this block shows one alert and then reaches cardName =
                    // null.
                    PaymentUtils.showAlert(cardView, cardView.getResources().getString(errorId), false);
                } else {
                    String message;
                    if (!emailPattern.matcher(cardView.W.getText().toString()).matches()) {
                        message = cardView.getResources().getString(R.string.ERR26);
                    } else {
                        if (mobilePattern.matcher(cardView.X.getText().toString()).matches()) {
                            String name = cardView.N.getText().toString();
                            String email = String.valueOf(cardView.W.getText());
                            String mobile = String.valueOf(cardView.X.getText());
                            cardName = name + "~NA~NA~NA~NA~NA~NA~IN~" + email + "~" + mobile + "~NA";
                            break amexDetails;
                        }
                        message = cardView.getResources().getString(R.string.ERR27);
                    }
                    PaymentUtils.showAlert(cardView, message, false);
                }
                // Reached only when no route broke out of amexDetails.
                cardName = null;
            }
            // When orNA maps cardName to NA, as after a failed route, l0 is re-enabled and nothing
            // is submitted.
            if (PaymentUtils.orNA(cardName).equals("NA")) {
                cardView.l0.setEnabled(true);
                return;
            }
        }
        // With nothing chosen, the month becomes 12 and the year 2080, which only exempt cards
        // reach. Other month positions are zero-padded (position 3 gives 03), and the year is the
        // spinner item's text.
        String expMonth = cardView.Y.getSelectedItemPosition() == 0 ? "12" : String.format("%02d", Integer.valueOf(cardView.Y.getSelectedItemPosition()));
        String expYear = cardView.Z.getSelectedItemPosition() == 0 ? "2080" : "" + cardView.Z.getSelectedItem();
        String number = cardView.L.getText().toString().replaceAll("-", "");
        hashMap.put("cardType", cardView.b0);
        String cvv;
        // Brand A sends O. Otherwise an M shorter than 3 characters, which only exempt cards
        // reach, is sent as 123.
        if (cardView.b0.equals("A")) {
            cvv = cardView.O.getText().toString();
        } else if (cardView.M.getText().length() < 3) {
            cvv = "123";
        } else {
            cvv = cardView.M.getText().toString();
        }
        cardView.G0 = new PaymentPrefs(cardView.getApplicationContext());
        // The key is read from PaymentPrefs under keyPrefix + _txtPubkey, defaulting to NA. G0
        // stays on cardView for the save-card URL lookup below.
        String publicKey = (cardView.G0 = new PaymentPrefs(cardView.getApplicationContext()))
                .getString(AppConfig.keyPrefix + "_txtPubkey", "NA");
        encrypted:
        {
            // With a key, the five card fields go under bdrsak1.-prefixed names, each encrypted
            // separately. With no key, or if an encrypt call throws, they go under the plain names
            // instead.
            if (!PaymentUtils.orNA(publicKey).equals("NA")) {
                try {
                    hashMap.put("bdrsak1.expmon", PaymentUtils.encrypt(publicKey, expMonth));
                    hashMap.put("bdrsak1.expyr", PaymentUtils.encrypt(publicKey, expYear));
                    hashMap.put("bdrsak1.cnumber", PaymentUtils.encrypt(publicKey, number));
                    hashMap.put("bdrsak1.cvv2", PaymentUtils.encrypt(publicKey, cvv));
                    hashMap.put("bdrsak1.cname2", PaymentUtils.encrypt(publicKey, cardName));
                    break encrypted;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            hashMap.put("expmon", expMonth);
            hashMap.put("expyr", expYear);
            hashMap.put("cnumber", number);
            hashMap.put("cvv2", cvv);
            hashMap.put("cname2", cardName);
        }
        // These fields are added in both cases: m0's msg, fixed request and operation ids, and the
        // c0 and d0 values set earlier.
        hashMap.put("msg", cardView.m0.get("msg").toString());
        hashMap.put("reqid", "cc_processall");
        hashMap.put("txtBankID", cardView.c0);
        hashMap.put("txtItemCode", cardView.d0);
        hashMap.put("hidOperation", "ME100");
        hashMap.put("hidRequestId", "PGIME1000");
        // The card is saved only when saveCardEnabled is on, e0 is neither CCPSI nor CCPSI-C, and
        // i0 is checked. The save request carries m0's token and the plain expiry, number and
        // name, but no CVV.
        if (AppConfig.saveCardEnabled && !"CCPSI".equalsIgnoreCase(cardView.e0) && !"CCPSI-C".equalsIgnoreCase(cardView.e0) && cardView.i0.isChecked()) {
            HashMap<String, String> cardDetail = new HashMap<>();
            cardDetail.put("msg", cardView.m0.get("token").toString());
            cardDetail.put("expmon", expMonth);
            cardDetail.put("expyr", expYear);
            cardDetail.put("cnumber", number);
            cardDetail.put("cname2", cardName);
            cardDetail.put("cardType", "CC");
            cardDetail.put("itemCode", cardView.d0);
            cardDetail.put("reqid", "CS1007");
            cardDetail.put("txtBankID", "NA");
            String addCardUrl = cardView.G0.getString(AppConfig.keyPrefix + "addQPCard", "");
            cardDetail.toString();
            // The URL comes from prefs under keyPrefix + addQPCard. A not found value, or one orNA
            // maps to NA, shows ERR16 as a long Toast (duration 1) instead of sending.
            if (!addCardUrl.equalsIgnoreCase("not found") && !PaymentUtils.orNA(addCardUrl).equals("NA")) {
                new QuickPayRequest(cardView.getApplicationContext(), addCardUrl, cardDetail);
            } else {
                Toast.makeText(cardView, cardView.getResources().getString(R.string.ERR16), 1).show();
            }
        }
        // The number, CVV and name inputs are overwritten with X and both spinners reset before
        // the web view opens, so the typed card data no longer sits in the form.
        cardView.L.setText("XXXXXXXXXXXXXXXXXXXXXXXXX");
        cardView.Y.setSelection(0);
        cardView.Z.setSelection(0);
        cardView.M.setText("XXXXXXXXXXXXXXXXXXXXXXXXX");
        cardView.N.setText("XXXXXXXXXXXXXXXXXXXXXXXXX");
        // PaymentWebView gets the request map as paymentDetail, the target URL f0 and a fixed
        // heading.
        Intent intent = new Intent(cardView, PaymentWebView.class);
        intent.putExtra("heading", "Credit Card");
        intent.putExtra("paymentDetail", hashMap);
        intent.putExtra("url", cardView.f0);
        cardView.startActivity(intent);
    }
}
