package app.ui.actions;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Message;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.z3_2;
import androidx.drawerlayout.widget.DrawerLayout;

import com.billdesk.sdk.BankList;
import com.billdesk.sdk.CreditCardView;
import com.billdesk.sdk.PaymentOptions;
import com.billdesk.sdk.PaymentWebView;
import com.billdesk.sdk.QuickPayView;
import com.billdesk.sdk.UpiActivity;
import com.billdesk.utils.URLUtilActivity;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.changeProcessService.CPSelectConsumerActivity;
import org.torviren.apdclportal.changeProcessService.CpApplicationStatusActivity;
import org.torviren.apdclportal.nscService.AddressActivity;
import org.torviren.apdclportal.nscService.ApplicationStatusActivity;
import org.torviren.apdclportal.nscService.ApplyLoadActivity;
import org.torviren.apdclportal.nscService.BasicDetailsActivity;
import org.torviren.apdclportal.nscService.CatDescriptionActivity;
import org.torviren.apdclportal.nscService.DocumentActivity;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.nscService.HelpActivity;
import org.torviren.apdclportal.nscService.NSCDashboardActivity;
import org.torviren.apdclportal.nscService.NSCOtpActivity;
import org.torviren.apdclportal.prepaidService.PrepaidPaymentProcessing;
import org.torviren.apdclportal.prepaidService.PrepaidRechargeActivity;
import org.torviren.apdclportal.profileService.AccountOTPActivity;
import org.torviren.apdclportal.profileService.ConsumerNoDisplay;
import org.torviren.apdclportal.profileService.HoldingDetails;
import org.torviren.apdclportal.profileService.MainActivity;
import org.torviren.apdclportal.profileService.OTPUpdateProfileActivity;
import org.torviren.apdclportal.profileService.UpdateRegisteredConsumer;
import org.torviren.apdclportal.profileService.UpdateRegisteredPrepaidConsumer;
import org.torviren.apdclportal.utility.AES256Encyption;
import org.torviren.apdclportal.utility.ServiceApi;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import app.util.AppUtils;
import app.widget.MessageBar;
import app.nsc.ui.ApplicationStatusCallback;
import app.dashboard.SearchNewConsumerSheet;
import app.dashboard.HoldingDetailsSheet;
import app.base.BaseFragment;
import app.tiles.NetworkTask;
import app.cardlist.PaymentUtils;
import app.cardlist.PaymentPrefs;
import app.config.AppConfig;
import app.converter.GsonConverter;
import app.ui.dialog.DialogHost;
import app.callback.ApiCallback;
import app.payment.PaymentBaseActivity;
import app.menu.MenuItemHolder;
import app.ui.drawer.NavigationMenuPresenter;
import app.ui.drawer.UpdateLock;
import app.ui.input.EndIconDelegate;
import app.ui.input.ClearTextDelegate;
import app.ui.input.DropdownDelegate;
import app.ui.input.PasswordToggleDelegate;

/**
 * Each instance runs one behaviour chosen by actionId, and target is cast to the type that branch
 * expects. Pairing an id with the wrong target throws ClassCastException on the first click. Any
 * id not listed, including negatives and values above 28, falls to the default branch, which casts
 * target to UpdateRegisteredPrepaidConsumer.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int actionId;
    public final Object target;

    public ClickDispatcher(int actionId, final Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        final int n = this.actionId;
        switch (n) {
            case 0: {
                final DrawerHost drawerHost = (DrawerHost) this.target;
                final DrawerLayout drawerLayout = drawerHost.drawerLayout;
                final int lockMode = drawerLayout.h(8388611);
                final View drawerView = drawerLayout.e(8388611);
                // Closing happens only when a drawer view exists, the static check passes and the
                // lock value is not 2. Otherwise the branch opens unless the lock value is 1.
                if ((drawerView != null && DrawerLayout.o(drawerView)) && lockMode != 2) {
                    drawerLayout.c();
                    return;
                }
                if (lockMode != 1) {
                    final View startDrawer = drawerLayout.e(8388611);
                    if (startDrawer != null) {
                        drawerLayout.p(startDrawer);
                        return;
                    }
                    // Reached only when the lock value is not 1 and no view exists for that
                    // gravity. The exception is not caught here and leaves onClick.
                    final StringBuilder sb = new StringBuilder();
                    sb.append("No drawer view found with gravity ");
                    sb.append(DrawerLayout.k(8388611));
                    throw new IllegalArgumentException(sb.toString());
                }
                return;
            }
            case 1: {
                final DialogButtons dialogButtons = (DialogButtons) this.target;
                final Message obtain;
                // Only the message paired with the clicked button is sent, and only if one was
                // set. Message.obtain sends a copy, so the stored message stays reusable on later
                // clicks.
                if (view == dialogButtons.positiveButton && dialogButtons.positiveMessage != null) {
                    obtain = Message.obtain(dialogButtons.positiveMessage);
                } else if (view == dialogButtons.negativeButton && dialogButtons.negativeMessage != null) {
                    obtain = Message.obtain(dialogButtons.negativeMessage);
                } else if (view == dialogButtons.neutralButton && dialogButtons.neutralMessage != null) {
                    obtain = Message.obtain(dialogButtons.neutralMessage);
                } else {
                    obtain = null;
                }
                if (obtain != null) {
                    obtain.sendToTarget();
                }
                // This follow-up message with what 1 and the dialog is sent on every click, even
                // when no button message went out.
                dialogButtons.handler.obtainMessage(1, dialogButtons.dialog).sendToTarget();
                return;
            }
            case 2: {
                final z3_2 expandedMenuPresenter = ((Toolbar) this.target).e0_3;
                final MenuItemHolder expandedItem;
                // The presenter and its item may both be absent. The null checks make a click with
                // nothing expanded a no-op.
                if (expandedMenuPresenter == null) {
                    expandedItem = null;
                } else {
                    expandedItem = expandedMenuPresenter.q;
                }
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                }
                return;
            }
            case 3: {
                // All three static flags are reset before finish. Any later reader then sees an
                // ended transaction that the user cancelled.
                AppConfig.transactionStarted = false;
                AppConfig.transactionPending = false;
                AppConfig.cancelledByUser = true;
                ((PaymentBaseActivity) this.target).finish();
                return;
            }
            case 4: {
                // Cleared before any option runs, so every pick, even one that later fails, marks
                // the flow as not cancelled.
                AppConfig.cancelledByUser = false;
                final PaymentOptions paymentOptions = (PaymentOptions) this.target;
                final PaymentPrefs paymentPrefs = new PaymentPrefs(paymentOptions);
                String alertMessage;
                // View ids 10, 13, 14 and 15 start the card, quick pay, bank list and other-config
                // flows. Any other id shows the fixed alert after the switch.
                switch (view.getId()) {
                    case 10: {
                        try {
                            final Intent cardIntent = new Intent(paymentOptions, CreditCardView.class);
                            // The "{}" default parses without error but has no
                            // "makePaymentCreditUrl", so getString throws and the ERR13 alert is
                            // shown.
                            final String cardConfigText = paymentPrefs.getString(AppConfig.prefKeyPrefix + "CreditCardType", "{}");
                            final JSONObject cardConfig = new JSONObject(cardConfigText);
                            final String paymentUrl = cardConfig.getString("makePaymentCreditUrl");
                            // "card-type" holds an array encoded as a string, so it is parsed a
                            // second time.
                            final JSONArray cardTypes = new JSONArray(cardConfig.getString("card-type"));
                            cardTypes.length();
                            // Each recognised name sets a has-flag plus a bank id and item code
                            // under its own prefix. A later entry with the same name overwrites
                            // the earlier extras. Names other than these five are skipped.
                            for (int i = 0; i < cardTypes.length(); ++i) {
                                final JSONObject cardType = (JSONObject) cardTypes.get(i);
                                final String cardName = cardType.getString("name");
                                final String bankId = cardType.getString("bank_id");
                                final String itemCode = cardType.getString("item-code");
                                if (cardName.equalsIgnoreCase("American Express")) {
                                    cardIntent.putExtra("hasamex", "1");
                                    cardIntent.putExtra("A_bankID", bankId);
                                    cardIntent.putExtra("A_itemCode", itemCode);
                                }
                                else if (cardName.equalsIgnoreCase("MasterCard")) {
                                    cardIntent.putExtra("hasmaster", "1");
                                    cardIntent.putExtra("M_bankID", bankId);
                                    cardIntent.putExtra("M_itemCode", itemCode);
                                }
                                else if (cardName.equalsIgnoreCase("Visa")) {
                                    cardIntent.putExtra("hasvisa", "1");
                                    cardIntent.putExtra("V_bankID", bankId);
                                    cardIntent.putExtra("V_itemCode", itemCode);
                                }
                                else if (cardName.contains("Diners")) {
                                    cardIntent.putExtra("hasdiners", "1");
                                    cardIntent.putExtra("D_bankID", bankId);
                                    cardIntent.putExtra("D_itemCode", itemCode);
                                }
                                else {
                                    if (!cardName.equalsIgnoreCase("RuPay")) {
                                        continue;
                                    }
                                    cardIntent.putExtra("hasRuPay16", "1");
                                    cardIntent.putExtra("R_bankID", bankId);
                                    cardIntent.putExtra("R_itemCode", itemCode);
                                }
                            }
                            // These keys are read after the loop. If either is absent, no activity
                            // starts and ERR13 is shown even though the card types parsed.
                            cardIntent.putExtra("override_bank_id", cardConfig.getString("override_bank_id"));
                            cardIntent.putExtra("override_item_code", cardConfig.getString("override_item_code"));
                            cardIntent.putExtra("url", paymentUrl);
                            cardIntent.putExtra("paymentDetail", paymentOptions.L);
                            paymentOptions.startActivity(cardIntent);
                            return;
                        }
                        catch (JSONException ex) {
                            ex.printStackTrace();
                            // Re-reads the same preference so the raw text that failed to parse is
                            // logged.
                            final String logText = AppUtils.buildString(new StringBuilder("String ["),
                                    paymentPrefs.getString(AppConfig.prefKeyPrefix + "CreditCardType", "{}"), "]");
                            Log.e(paymentOptions.K, logText);
                            alertMessage = paymentOptions.getResources().getString(R.string.ERR13);
                        }
                        break;
                    }
                    case 13: {
                        final Intent quickPayIntent = new Intent(paymentOptions, QuickPayView.class);
                        quickPayIntent.putExtra("paymentDetail", paymentOptions.L);
                        paymentOptions.startActivity(quickPayIntent);
                        return;
                    }
                    case 14: {
                        // The tag becomes part of the preference key. For example, tag "NB" reads
                        // prefix + "NBBankList". A view without a tag throws NullPointerException.
                        final String clickedTag = view.getTag().toString();
                        final Intent bankListIntent = new Intent(paymentOptions, BankList.class);
                        bankListIntent.putExtra("paymentDetail", paymentOptions.L);
                        // "msg" must be present in L, or toString throws NullPointerException.
                        bankListIntent.putExtra("msg", paymentOptions.L.get("msg").toString());
                        Objects.toString(paymentOptions.L.get("msg"));
                        bankListIntent.putExtra("bankList", paymentPrefs.getString(AppConfig.prefKeyPrefix + clickedTag + "BankList", "0"));
                        paymentOptions.startActivity(bankListIntent);
                        return;
                    }
                    case 15: {
                        final String clickedTag = view.getTag().toString();
                        JSONObject otherConfig;
                        HashMap<String, String> paymentDetail;
                        try {
                            // The key is the prefix, then "Other", then the view tag. The "{}"
                            // default has no "options", so the getString calls below throw
                            // JSONException. That ends the click with only a stack trace and no
                            // alert.
                            final String otherConfigText = paymentPrefs.getString(AppConfig.prefKeyPrefix + "Other" + clickedTag, "{}");
                            otherConfig = new JSONObject(otherConfigText);
                            otherConfig.toString();
                            // When "options" is present, the whole config text is handed to
                            // BankList as its bank list.
                            if (otherConfig.has("options")) {
                                final Intent bankListIntent = new Intent(paymentOptions, BankList.class);
                                bankListIntent.putExtra("paymentDetail", paymentOptions.L);
                                bankListIntent.putExtra("msg", paymentOptions.L.get("msg").toString());
                                bankListIntent.putExtra("bankList", paymentPrefs.getString(AppConfig.prefKeyPrefix + "Other" + clickedTag, "0"));
                                paymentOptions.startActivity(bankListIntent);
                                return;
                            }
                            paymentDetail = new HashMap<String, String>();
                            paymentDetail.put("msg", paymentOptions.L.get("msg").toString());
                            final String paymentMessage = paymentOptions.L.get("msg").toString();
                            String itemCode;
                            // The msg entry is split on a literal pipe, since split takes a regex.
                            // Field 8 replaces the configured item code, and field 4 the bank id,
                            // only when the matching override flag is the exact string "true" and
                            // the field does not read as "NA". For example,
                            // "a|b|c|d|BNK|e|f|g|ITM" gives bank "BNK" and item "ITM". split drops
                            // trailing empty fields, so a msg with fewer than nine fields throws
                            // ArrayIndexOutOfBoundsException, which the JSONException handler does
                            // not catch.
                            if (otherConfig.getString("override_item_code").equals("true") && !PaymentUtils.valueOrNa(paymentMessage.split("\\|")[8]).equals("NA")) {
                                itemCode = paymentMessage.split("\\|")[8];
                            }
                            else {
                                itemCode = otherConfig.getString("item-code");
                            }
                            paymentDetail.put("txtItemCode", itemCode);
                            String bankId;
                            if (otherConfig.getString("override_bank_id").equals("true") && !PaymentUtils.valueOrNa(paymentMessage.split("\\|")[4]).equals("NA")) {
                                bankId = paymentMessage.split("\\|")[4];
                            }
                            else {
                                bankId = otherConfig.getString("bank-id");
                            }
                            paymentDetail.put("txtBankID", bankId);
                            paymentDetail.put("hidOperation", otherConfig.getString("hid-operation"));
                            paymentDetail.put("hidRequestId", otherConfig.getString("hid-requestid"));
                            // A redirect of "redirect" opens the web view, and "UPI_APP" falls
                            // through to the UPI block below. Any other value shows ERR43. Both
                            // comparisons ignore case.
                            if (otherConfig.getString("redirect").equalsIgnoreCase("redirect")) {
                                final Intent webViewIntent = new Intent(paymentOptions, PaymentWebView.class);
                                webViewIntent.putExtra("paymentDetail", paymentDetail);
                                webViewIntent.putExtra("url", otherConfig.getString("redirect-url"));
                                paymentOptions.startActivity(webViewIntent);
                                return;
                            }
                            if (!otherConfig.getString("redirect").equalsIgnoreCase("UPI_APP")) {
                                PaymentUtils.showAlert(paymentOptions, paymentOptions.getResources().getString(R.string.ERR43), false);
                                return;
                            }
                        }
                        catch (JSONException ex) {
                            ex.printStackTrace();
                            return;
                        }
                        // This point is reached only when redirect is "UPI_APP". Every other path
                        // has returned, so otherConfig and paymentDetail are assigned here.
                        try {
                            final Intent upiIntent = new Intent(paymentOptions, UpiActivity.class);
                            paymentDetail.put("msg", paymentOptions.L.get("msg").toString());
                            upiIntent.putExtra("paymentDetail", paymentDetail);
                            upiIntent.putExtra("config", otherConfig.toString());
                            upiIntent.putExtra("clickedOn", clickedTag);
                            paymentOptions.startActivity(upiIntent);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return;
                    }
                    default: {
                        alertMessage = "Functionallity not implemented yet";
                        break;
                    }
                }
                PaymentUtils.showAlert(paymentOptions, alertMessage, false);
                return;
            }
            case 5: {
                AppConfig.cancelledByUser = false;
                String cardNetwork;
                try {
                    // V indexes quick_pay_list. If the lookup fails, ERR36 is shown and the
                    // network stays empty, so the length check below still runs under the non-amex
                    // rule.
                    cardNetwork = ((JSONObject) AppConfig.quickPayConfig.getJSONArray("quick_pay_list").get(((QuickPayView) this.target).V)).get("cardnetwork").toString();
                }
                catch (JSONException ex) {
                    final Context context = (QuickPayView) this.target;
                    PaymentUtils.showAlert(context, context.getResources().getString(R.string.ERR36), false);
                    ex.printStackTrace();
                    cardNetwork = "";
                }
                final QuickPayView quickPayView = (QuickPayView) this.target;
                // Amex needs at least 4 characters and every other network needs at least 3. For
                // example, "12" gives ERR21, "123" passes, and "123" on amex gives ERR40. Empty
                // input gets the error for its network.
                final boolean inputEmpty = AppUtils.textEquals(quickPayView.U, "");
                final boolean isAmex = "amex".equalsIgnoreCase(cardNetwork);
                final int errorId;
                if (!inputEmpty) {
                    if (isAmex) {
                        if (quickPayView.U.getText().length() >= 4) {
                            // The dialog is dismissed before y runs on each accepted path.
                            quickPayView.P.dismiss();
                            quickPayView.y();
                            return;
                        }
                        errorId = R.string.ERR40;
                    }
                    else {
                        if (quickPayView.U.getText().length() >= 3) {
                            quickPayView.P.dismiss();
                            quickPayView.y();
                            return;
                        }
                        errorId = R.string.ERR21;
                    }
                }
                else if (!isAmex) {
                    errorId = R.string.ERR21;
                }
                else {
                    errorId = R.string.ERR40;
                }
                PaymentUtils.showAlert(quickPayView, quickPayView.getResources().getString(errorId), false);
                return;
            }
            case 6: {
                final UpiActivity upiActivity = (UpiActivity) this.target;
                // With "VPA-type", the user types only the handle and picks a bank suffix from the
                // spinner. Without it, the full id including "@" is typed.
                if (upiActivity.M.has("VPA-type")) {
                    if (upiActivity.d0 != null && AppUtils.textEquals(upiActivity.d0, "")) {
                        upiActivity.d0.setError("Can't be blank");
                        return;
                    }
                    // Pattern.matches needs the whole string to match, so the missing "$" changes
                    // nothing. The handle must be 3 to 40 letters, digits, dots or hyphens: "abc"
                    // passes and "ab" fails.
                    if (!Pattern.matches("^[a-zA-Z0-9.-]{3,40}", upiActivity.d0.getText().toString())) {
                        upiActivity.d0.setError(AppUtils.buildString(new StringBuilder("Invalid "), upiActivity.P, "."));
                        return;
                    }
                    // Position 0 counts as no bank chosen, so f0[0] is never used as a suffix.
                    if (upiActivity.e0 != null && upiActivity.e0.getSelectedItemPosition() == 0) {
                        Toast.makeText(upiActivity, "Please select Bank UPI", 1).show();
                        return;
                    }
                    // For example, handle "name" with the entry "bank" gives o0 "@bank" and txtVPA
                    // "name@bank".
                    upiActivity.o0 = "@" + upiActivity.f0[upiActivity.e0.getSelectedItemPosition()];
                    final Intent vpaIntent = new Intent(upiActivity, URLUtilActivity.class);
                    vpaIntent.putExtra("req_type", 111);
                    vpaIntent.putExtra("url", upiActivity.L.optString("redirect-url"));
                    upiActivity.K.put("txtVPA", upiActivity.d0.getText().toString() + upiActivity.o0);
                    vpaIntent.putExtra("paymentDetail", upiActivity.K);
                    // The result comes back to the activity under request code 8544. Both UPI
                    // paths use the same code.
                    upiActivity.startActivityForResult(vpaIntent, 8544);
                    return;
                }
                else {
                    final String upiId = upiActivity.d0.getText().toString();
                    if (upiActivity.d0 != null && AppUtils.textEquals(upiActivity.d0, "")) {
                        upiActivity.d0.setError("Can't be blank");
                        return;
                    }
                    // A full id needs 3 to 40 handle characters, one "@", then 2 to 20 letters,
                    // digits or dots. For example, "user.1@okbank" passes, while "user@b" and
                    // "user@ok-bank" fail.
                    if (Pattern.matches("^[a-zA-Z0-9.-]{3,40}\\@[a-zA-Z0-9.]{2,20}$", upiId)) {
                        // The pattern allows exactly one "@", so index 1 is everything after it.
                        upiActivity.o0 = "@" + upiId.split("@")[1];
                        final Intent upiIntent = new Intent(upiActivity, URLUtilActivity.class);
                        upiIntent.putExtra("req_type", 111);
                        upiIntent.putExtra("url", upiActivity.L.optString("redirect-url"));
                        upiActivity.K.put("txtVPA", upiId);
                        upiIntent.putExtra("paymentDetail", upiActivity.K);
                        upiActivity.startActivityForResult(upiIntent, 8544);
                        return;
                    }
                    upiActivity.d0.setError("Invalid UPI ID.");
                    return;
                }
            }
            case 7: {
                final DialogHost dialogHost = (DialogHost) this.target;
                if (dialogHost.cancelable && dialogHost.isShowing()) {
                    // The window attribute is read only once, with true as the default when it is
                    // unset. The set flag marks the cached value as valid for later clicks.
                    if (!dialogHost.canceledOnTouchOutsideSet) {
                        final TypedArray obtainStyledAttributes = dialogHost.getContext().obtainStyledAttributes(new int[] { android.R.attr.windowCloseOnTouchOutside });
                        dialogHost.canceledOnTouchOutside = obtainStyledAttributes.getBoolean(0, true);
                        // Recycled straight after the single read, because the TypedArray must not
                        // be used afterwards.
                        obtainStyledAttributes.recycle();
                        dialogHost.canceledOnTouchOutsideSet = true;
                    }
                    if (dialogHost.canceledOnTouchOutside) {
                        dialogHost.cancel();
                    }
                }
                return;
            }
            case 8: {
                final com.google.android.material.datepicker.k_2 calendar = (com.google.android.material.datepicker.k_2) this.target;
                final int selector = calendar.o0;
                // Values 1 and 2 are swapped through W. Any other value makes the click a no-op.
                if (selector == 2) {
                    calendar.W(1);
                }
                else if (selector == 1) {
                    calendar.W(2);
                }
                return;
            }
            case 9: {
                final NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) view;
                final NavigationMenuPresenter navigationMenuPresenter = (NavigationMenuPresenter) this.target;
                final UpdateLock adapter = navigationMenuPresenter.adapter;
                if (adapter != null) {
                    // Updates are suspended while the item action runs. The adapter is fetched
                    // again afterwards so the flag is cleared on whatever adapter the presenter
                    // holds at that point.
                    adapter.updateSuspended = true;
                }
                final MenuItemHolder itemData = navigationMenuItemView.getItemData();
                final boolean performed = navigationMenuPresenter.menu.performItemAction(itemData, navigationMenuPresenter, 0);
                boolean checkedChanged = false;
                if (itemData != null && itemData.isCheckable() && performed) {
                    navigationMenuPresenter.adapter.setCheckedItem(itemData);
                    checkedChanged = true;
                }
                final UpdateLock adapterAfter = navigationMenuPresenter.adapter;
                if (adapterAfter != null) {
                    adapterAfter.updateSuspended = false;
                }
                // The menu view is refreshed only after updates resume, and only when a checkable
                // item's action reported success.
                if (checkedChanged) {
                    navigationMenuPresenter.updateMenuView();
                }
                return;
            }
            case 10: {
                final EndIconDelegate endIconDelegate = (ClearTextDelegate) this.target;
                final Editable text = endIconDelegate.textInputLayout.getEditText().getText();
                if (text != null) {
                    text.clear();
                }
                final TextInputLayout textInputLayout = endIconDelegate.textInputLayout;
                textInputLayout.k(textInputLayout.w0, textInputLayout.y0);
                return;
            }
            case 11: {
                final DropdownDelegate dropdownDelegate = (DropdownDelegate) this.target;
                DropdownDelegate.toggleDropdown(dropdownDelegate, (AutoCompleteTextView) dropdownDelegate.textInputLayout.getEditText());
                return;
            }
            case 12: {
                final PasswordToggleDelegate passwordToggleDelegate = (PasswordToggleDelegate) this.target;
                final EditText editText = passwordToggleDelegate.textInputLayout.getEditText();
                if (editText != null) {
                    // Changing the transformation method resets the cursor, so its end is saved
                    // first. It is restored only when it is 0 or more, because a negative value
                    // means there is no selection.
                    final int selectionEnd = editText.getSelectionEnd();
                    // Toggles: the transformation is removed when one is present and set
                    // otherwise.
                    editText.setTransformationMethod(PasswordToggleDelegate.hasPasswordTransformation(passwordToggleDelegate) ? null
                            : PasswordTransformationMethod.getInstance());
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd);
                    }
                    final TextInputLayout textInputLayout = passwordToggleDelegate.textInputLayout;
                    textInputLayout.k(textInputLayout.w0, textInputLayout.y0);
                }
                return;
            }
            case 13: {
                try {
                    if (GetSubDivisionActivity.isNetworkAvailable((CPSelectConsumerActivity) this.target)) {
                        final CPSelectConsumerActivity cpSelectConsumerActivity = (CPSelectConsumerActivity) this.target;
                        final String mobileNo = ((CPSelectConsumerActivity) this.target).mobileNo;
                        // The first three characters of the selected item are sent. For example,
                        // "123-Name" gives "123". An item shorter than three characters throws,
                        // and the broad catch turns that into the generic toast.
                        final String substring = ((CPSelectConsumerActivity) this.target).consumerSpinner.getSelectedItem().toString().substring(0, 3);
                        new NetworkTask(cpSelectConsumerActivity).execute(new String[] { mobileNo, "CPS", substring });
                    }
                    else {
                        // Toast duration 1 is long, while the error toast below uses 0, which is
                        // short.
                        Toast.makeText(((CPSelectConsumerActivity) this.target).getBaseContext(), "No internet connection available!", 1).show();
                    }
                }
                catch (Exception ex) {
                    Toast.makeText(((CPSelectConsumerActivity) this.target).getBaseContext(), "Oops! Something went wrong! Please check your internet connectivity and retry!", 0).show();
                }
                return;
            }
            case 14: {
                final CpApplicationStatusActivity cpApplicationStatusActivity = (CpApplicationStatusActivity) this.target;
                if (GetSubDivisionActivity.isNetworkAvailable(cpApplicationStatusActivity)) {
                    // Exactly 10 characters is taken as a mobile number and opens consumer
                    // selection. Any other length is queried as a "CPS" application number.
                    if (cpApplicationStatusActivity.mobileEdit.getText().toString().length() == 10) {
                        final Intent selectConsumerIntent = new Intent(cpApplicationStatusActivity, CPSelectConsumerActivity.class);
                        selectConsumerIntent.putExtra("mobileNo", cpApplicationStatusActivity.mobileEdit.getText().toString());
                        cpApplicationStatusActivity.startActivity(selectConsumerIntent);
                    }
                    else {
                        final String applicationNo = cpApplicationStatusActivity.mobileEdit.getText().toString();
                        final String subDivision = cpApplicationStatusActivity.subDivision;
                        // Shown with cancelable true, so the user can dismiss it while the request
                        // is pending.
                        final ProgressDialog progressDialog = ProgressDialog.show(cpApplicationStatusActivity, "Getting Application Details...", "Please wait...", false, true);
                        // Flag and mask are equal, so this sets that window bit rather than
                        // clearing it. The same pair is used before every request in this class.
                        progressDialog.getWindow().setFlags(16, 16);
                        progressDialog.show();
                        final ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
                        arrayMap.put("applNo", applicationNo);
                        arrayMap.put("applType", "CPS");
                        arrayMap.put("subDivision", subDivision);
                        final GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.setLenient();
                        final ServiceApi serviceApi = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), cpApplicationStatusActivity.baseUrl, gsonBuilder.create());
                        try {
                            serviceApi.getCrmApplicationStatus(arrayMap).s(new ApiCallback(cpApplicationStatusActivity, progressDialog, 2));
                        }
                        catch (Exception ex) {
                            // The dialog belongs to the callback. If enqueuing throws, no callback
                            // will run, so it is dismissed here.
                            progressDialog.dismiss();
                            ex.printStackTrace();
                            AppUtils.showColoredBar("#100963", MessageBar.make(cpApplicationStatusActivity.findViewById(R.id.cpApplicationCL), "Something went wrong, Please try again later", -1));
                        }
                    }
                }
                else {
                    AppUtils.showColoredBar("#100963", MessageBar.make(cpApplicationStatusActivity.findViewById(R.id.cpApplicationCL), "No internet connection available", -1));
                }
                return;
            }
            case 15: {
                final AddressActivity addressActivity = (AddressActivity) this.target;
                if (!GetSubDivisionActivity.isNetworkAvailable(addressActivity)) {
                    AppUtils.showColoredBar("#100963", MessageBar.make(addressActivity.findViewById(R.id.addressLayout), "No internet connection available", -1));
                    return;
                }
                // Checks run in field order and stop at the first failure, so each click shows one
                // error.
                if (AppUtils.textEquals(addressActivity.areaEdit, "")) {
                    addressActivity.areaEdit.setError("Please enter name of the area");
                    AppUtils.showColoredBar("#100963", MessageBar.make(addressActivity.findViewById(R.id.addressLayout), "Please enter the name of your area", -1));
                    return;
                }
                if (addressActivity.villEdit.getText().toString().equals("")) {
                    addressActivity.villEdit.setError("Please enter name of the village or town");
                    AppUtils.showColoredBar("#100963", MessageBar.make(addressActivity.findViewById(R.id.addressLayout), "Please enter name of the village or town", -1));
                    return;
                }
                if (AppUtils.textEquals(addressActivity.postEdit, "")) {
                    addressActivity.postEdit.setError("Please enter post office name");
                    AppUtils.showColoredBar("#100963", MessageBar.make(addressActivity.findViewById(R.id.addressLayout), "Please enter post office name", -1));
                    return;
                }
                if (AppUtils.textEquals(addressActivity.policeEdit, "")) {
                    addressActivity.policeEdit.setError("Please enter police station");
                    AppUtils.showColoredBar("#100963", MessageBar.make(addressActivity.findViewById(R.id.addressLayout), "Please enter police station", -1));
                    return;
                }
                if (AppUtils.textEquals(addressActivity.pinEdit, "")) {
                    addressActivity.pinEdit.setError("Please enter the pin code");
                    AppUtils.showColoredBar("#100963", MessageBar.make(addressActivity.findViewById(R.id.addressLayout), "Please enter the pin code", -1));
                    return;
                }
                // Only a minimum length of 6 is enforced here. Longer input passes this check.
                if (addressActivity.pinEdit.getText().toString().length() < 6) {
                    addressActivity.pinEdit.setError("Invalid Pin Code");
                    AppUtils.showColoredBar("#100963", MessageBar.make(addressActivity.findViewById(R.id.addressLayout), "Invalid Pin Code", -1));
                    return;
                }
                if (AppUtils.textEquals(addressActivity.mobileEdit, "")) {
                    addressActivity.mobileEdit.setError("Please enter the Mobile No");
                    AppUtils.showColoredBar("#100963", MessageBar.make(addressActivity.findViewById(R.id.addressLayout), "Please enter the Mobile No", -1));
                    return;
                }
                // Only categories "54", "55" and "69" check the days field: 90 passes and 91 is
                // rejected. An empty or non-numeric value throws NumberFormatException, which is
                // not caught. This rejection sets a field error but shows no message bar.
                if (((addressActivity.category.equals("54") || addressActivity.category.equals("55")) || addressActivity.category.equals("69")) && Integer.valueOf(addressActivity.noOfDaysEdit.getText().toString()) > 90) {
                    addressActivity.noOfDaysEdit.setError("No of days cannot be greater than 90 Days");
                    return;
                }
                if (!addressActivity.mobileEdit.getText().toString().matches(addressActivity.mobilePattern)) {
                    addressActivity.mobileEdit.setError("Invalid Mobile No");
                    AppUtils.showColoredBar("#100963", MessageBar.make(addressActivity.findViewById(R.id.addressLayout), "Invalid Mobile No", -1));
                    return;
                }
                // Email, Aadhar and PAN are optional, because empty input skips their format
                // checks.
                if (!addressActivity.emailEdit.getText().toString().matches(addressActivity.emailPattern) && addressActivity.emailEdit.getText().toString().length() != 0) {
                    addressActivity.emailEdit.setError("Invalid Email Id");
                    AppUtils.showColoredBar("#100963", MessageBar.make(addressActivity.findViewById(R.id.addressLayout), "Invalid Email Id", -1));
                    return;
                }
                if (addressActivity.aadharEdit.getText().toString().length() < 12 && addressActivity.aadharEdit.getText().toString().length() != 0) {
                    addressActivity.aadharEdit.setError("Invalid Aadhar Number");
                    AppUtils.showColoredBar("#100963", MessageBar.make(addressActivity.findViewById(R.id.addressLayout), "Invalid Aadhar Number", -1));
                    return;
                }
                // Runs before the PAN check, even when the Aadhar field is empty. A later PAN
                // failure leaves pendingText already updated.
                addressActivity.pendingText = AES256Encyption.encrypt(addressActivity.aadharEdit.getText().toString());
                if (addressActivity.panEdit.getText().toString().length() < 10 && addressActivity.panEdit.getText().toString().length() != 0) {
                    addressActivity.panEdit.setError("Invalid PAN Number");
                    AppUtils.showColoredBar("#100963", MessageBar.make(addressActivity.findViewById(R.id.addressLayout), "Invalid PAN Number", -1));
                    return;
                }
                final String mobileNo = addressActivity.mobileEdit.getText().toString();
                final ProgressDialog progressDialog = ProgressDialog.show(addressActivity, "Validating Mobile No...", "Please wait...", false, true);
                progressDialog.getWindow().setFlags(16, 16);
                progressDialog.show();
                final ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
                arrayMap.put("mobNo", mobileNo);
                // The same arrayMap object is the one passed to sendOtp below.
                final Gson gson = AppUtils.putAndCreateGson(arrayMap, "otpType", "new");
                final ServiceApi serviceApi = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), addressActivity.baseUrl, gson);
                try {
                    serviceApi.sendOtp(arrayMap).s(new ApiCallback(addressActivity, progressDialog, 8));
                }
                catch (Exception ex) {
                    progressDialog.dismiss();
                    ex.printStackTrace();
                    AppUtils.showColoredBar("#100963", MessageBar.make(addressActivity.findViewById(R.id.addressLayout), "Something went wrong, Please try again later", -1));
                }
                return;
            }
            case 16: {
                final ApplicationStatusActivity applicationStatusActivity = (ApplicationStatusActivity) this.target;
                if (!GetSubDivisionActivity.isNetworkAvailable(applicationStatusActivity)) {
                    AppUtils.showColoredBar("#100963", MessageBar.make(applicationStatusActivity.statusLayout, "No internet connection available", -1));
                    return;
                }
                if (AppUtils.textEquals(applicationStatusActivity.applicationNoEdit, "")) {
                    AppUtils.showColoredBar("#100963", MessageBar.make(applicationStatusActivity.statusLayout, "Please enter a valid mobile or application no.", -1));
                    return;
                }
                final String baseUrl = applicationStatusActivity.baseUrl;
                // A 10 digit entry and any other entry differ only in the callback mode
                final int callbackMode = applicationStatusActivity.applicationNoEdit.getText().toString().length() == 10 ? 1 : 0;
                final String applicationNo = applicationStatusActivity.applicationNoEdit.getText().toString();
                final String subDivision = applicationStatusActivity.subDivision;
                final ProgressDialog progressDialog = ProgressDialog.show(applicationStatusActivity, "Getting Application Details...", "Please wait...", false, true);
                progressDialog.getWindow().setFlags(16, 16);
                progressDialog.show();
                final ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
                arrayMap.put("applNo", applicationNo);
                arrayMap.put("applType", "NSC");
                arrayMap.put("subDivision", subDivision);
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setLenient();
                final Gson gson = gsonBuilder.create();
                final Retrofit.Builder builder = new Retrofit.Builder();
                builder.b(baseUrl);
                builder.a(GsonConverter.create(gson));
                final ServiceApi serviceApi = (ServiceApi) builder.c().b();
                try {
                    // The mode follows the entered length. For example, "9876543210" gives 1 and
                    // "AB123" gives 0.
                    serviceApi.getCrmApplicationStatus(arrayMap).s(new ApplicationStatusCallback(applicationStatusActivity, progressDialog, callbackMode));
                }
                catch (Exception ex) {
                    progressDialog.dismiss();
                    ex.printStackTrace();
                    AppUtils.showColoredBar("#100963", MessageBar.make(applicationStatusActivity.findViewById(R.id.appStatusLayout), "Something went wrong, Please try again later", -1));
                }
                return;
            }
            case 17: {
                final BasicDetailsActivity basicDetailsActivity = (BasicDetailsActivity) this.target;
                if (!GetSubDivisionActivity.isNetworkAvailable(basicDetailsActivity)) {
                    AppUtils.showColoredBar("#100963", MessageBar.make(basicDetailsActivity.findViewById(R.id.basicDetailsCL), "No internet connection available", -1));
                    return;
                }
                // If any of the four selections still holds "M", the click is blocked with the
                // select-all message.
                if (basicDetailsActivity.ownerSex.equals("M") || basicDetailsActivity.distanceSex.equals("M") || basicDetailsActivity.dueSex.equals("M") || basicDetailsActivity.existingSex.equals("M")) {
                    AppUtils.showColoredBar("#100963", MessageBar.make(basicDetailsActivity.findViewById(R.id.basicDetailsCL), "Please select all the options first", -1));
                    return;
                }
                // 0 is View.VISIBLE, so a hidden consumer-number or load field is not required.
                if (basicDetailsActivity.consNoEdit.getVisibility() == 0 && AppUtils.textEquals(basicDetailsActivity.consNoEdit, "")) {
                    basicDetailsActivity.consNoEdit.setError("Enter the Consumer No.");
                    AppUtils.showColoredBar("#100963", MessageBar.make(basicDetailsActivity.findViewById(R.id.basicDetailsCL), "Please enter the consumer Number", -1));
                    return;
                }
                if (basicDetailsActivity.consLoadEditText.getVisibility() == 0 && AppUtils.textEquals(basicDetailsActivity.consLoadEditText, "")) {
                    basicDetailsActivity.consLoadEditText.setError("Enter the connected load");
                    AppUtils.showColoredBar("#100963", MessageBar.make(basicDetailsActivity.findViewById(R.id.basicDetailsCL), "Please enter the connected load", -1));
                    return;
                }
                final Intent documentIntent = new Intent(basicDetailsActivity, DocumentActivity.class);
                documentIntent.putExtra("sub", basicDetailsActivity.sub);
                // ownerSex is sent under both "owner" and "premise_owner".
                documentIntent.putExtra("owner", basicDetailsActivity.ownerSex);
                documentIntent.putExtra("appl_category", basicDetailsActivity.cat);
                documentIntent.putExtra("appl_load", basicDetailsActivity.load);
                documentIntent.putExtra("applicant_name", basicDetailsActivity.name);
                documentIntent.putExtra("applicant_fname", basicDetailsActivity.father);
                documentIntent.putExtra("applicant_add1", basicDetailsActivity.shortAddress);
                documentIntent.putExtra("applicant_add2", basicDetailsActivity.fullAddress);
                documentIntent.putExtra("mobile_no", basicDetailsActivity.mobile);
                documentIntent.putExtra("email_id", basicDetailsActivity.email);
                documentIntent.putExtra("adhar_no", basicDetailsActivity.aadhar);
                documentIntent.putExtra("pin", basicDetailsActivity.pin);
                documentIntent.putExtra("pan_no", basicDetailsActivity.pan);
                documentIntent.putExtra("gstn", basicDetailsActivity.gstn);
                documentIntent.putExtra("no_of_days", basicDetailsActivity.temp);
                documentIntent.putExtra("applicant_type", basicDetailsActivity.type);
                documentIntent.putExtra("premise_owner", basicDetailsActivity.ownerSex);
                documentIntent.putExtra("distance_pole_30", basicDetailsActivity.distanceSex);
                documentIntent.putExtra("electricity_due", basicDetailsActivity.dueSex);
                documentIntent.putExtra("existing_connection", basicDetailsActivity.existingSex);
                // The texts of hidden fields are still sent, whatever they contain.
                documentIntent.putExtra("existing_cons_no", basicDetailsActivity.consNoEdit.getText().toString());
                documentIntent.putExtra("existing_connected_load", basicDetailsActivity.consLoadEditText.getText().toString());
                documentIntent.putExtra("holdingNo", basicDetailsActivity.holdingNo);
                documentIntent.putExtra("isUnderGmc", basicDetailsActivity.isUnderGmc);
                documentIntent.putExtra("holdingNoULB", basicDetailsActivity.holdingNoUlb);
                documentIntent.putExtra("isUnderULB", basicDetailsActivity.isUnderUlb);
                basicDetailsActivity.startActivity(documentIntent);
                return;
            }
            case 18: {
                final GetSubDivisionActivity getSubDivisionActivity = (GetSubDivisionActivity) this.target;
                if (!GetSubDivisionActivity.isNetworkAvailable(getSubDivisionActivity)) {
                    AppUtils.showColoredBar("#100963", MessageBar.make(getSubDivisionActivity.findViewById(R.id.getSDCL), "No internet connection available", -1));
                    return;
                }
                Intent nextIntent;
                // consumerNo "1" leads to ApplyLoadActivity. Any other value leads to
                // ApplicationStatusActivity.
                if (getSubDivisionActivity.consumerNo.equals("1")) {
                    nextIntent = new Intent(getSubDivisionActivity, ApplyLoadActivity.class);
                }
                else {
                    nextIntent = new Intent(getSubDivisionActivity, ApplicationStatusActivity.class);
                }
                nextIntent.putExtra("dist", getSubDivisionActivity.divisionSpinner.getSelectedItem().toString());
                // Only the part before the first "-" is passed. For example, "123-Name" gives
                // "123".
                nextIntent.putExtra("sub", getSubDivisionActivity.subDivisionSpinner.getSelectedItem().toString().split("-")[0]);
                getSubDivisionActivity.startActivity(nextIntent);
                return;
            }
            case 19: {
                final HelpActivity helpActivity = (HelpActivity) this.target;
                helpActivity.startActivity(new Intent(helpActivity, CatDescriptionActivity.class));
                return;
            }
            case 20: {
                ((NSCOtpActivity) this.target).finish();
                return;
            }
            case 21: {
                final PrepaidRechargeActivity prepaidRechargeActivity = (PrepaidRechargeActivity) this.target;
                if (!GetSubDivisionActivity.isNetworkAvailable(prepaidRechargeActivity)) {
                    AppUtils.showColoredBar("#100963", MessageBar.make(prepaidRechargeActivity.findViewById(R.id.prepaidRechargeCL), "No internet connection available", -1));
                    return;
                }
                if (AppUtils.textEquals(prepaidRechargeActivity.amountEdit, "")) {
                    AppUtils.showColoredBar("#100963", MessageBar.make(prepaidRechargeActivity.findViewById(R.id.prepaidRechargeCL), "Please enter recharge amount", -1));
                    return;
                }
                if (AppUtils.textEquals(prepaidRechargeActivity.amountConfirmEdit, "")) {
                    AppUtils.showColoredBar("#100963", MessageBar.make(prepaidRechargeActivity.findViewById(R.id.prepaidRechargeCL), "Please re-enter recharge amount", -1));
                    return;
                }
                // An empty email is stored as "NA" in amountValue, which is later sent as
                // "emailId".
                final Editable text = prepaidRechargeActivity.emailEdit.getText();
                Objects.requireNonNull(text);
                if (text.toString().equals("")) {
                    prepaidRechargeActivity.amountValue = "NA";
                }
                else {
                    if (!prepaidRechargeActivity.emailPattern.matcher(prepaidRechargeActivity.emailEdit.getText().toString()).matches()) {
                        AppUtils.showColoredBar("#100963", MessageBar.make(prepaidRechargeActivity.findViewById(R.id.prepaidRechargeCL), "Please enter a valid email id", -1));
                        return;
                    }
                    prepaidRechargeActivity.amountValue = prepaidRechargeActivity.emailEdit.getText().toString();
                }
                // The two amounts are compared as text, so "0100" and "100" do not match.
                if (!prepaidRechargeActivity.amountEdit.getText().toString().equals(prepaidRechargeActivity.amountConfirmEdit.getText().toString())) {
                    AppUtils.showColoredBar("#100963", MessageBar.make(prepaidRechargeActivity.findViewById(R.id.prepaidRechargeCL), "Please enter same recharge amount", -1));
                    return;
                }
                // Non-digit or out-of-range text throws NumberFormatException, which is not caught
                // here.
                final Integer value = Integer.parseInt(prepaidRechargeActivity.amountEdit.getText().toString());
                // Accounts other than "SMART PREPAID" need 100 to 5000 inclusive. "SMART PREPAID"
                // accounts have only the minimum of 100.
                if (!prepaidRechargeActivity.consType.equals("SMART PREPAID")) {
                    if (Integer.parseInt(prepaidRechargeActivity.amountEdit.getText().toString()) < 100 || Integer.parseInt(prepaidRechargeActivity.amountEdit.getText().toString()) > 5000) {
                        AppUtils.showColoredBar("#100963", MessageBar.make(prepaidRechargeActivity.findViewById(R.id.prepaidRechargeCL), "Please enter an amount in the range between Rs. 100.00-5000.00", -1));
                        return;
                    }
                }
                else if (Integer.parseInt(prepaidRechargeActivity.amountEdit.getText().toString()) < 100) {
                    AppUtils.showColoredBar("#100963", MessageBar.make(prepaidRechargeActivity.findViewById(R.id.prepaidRechargeCL), "Please enter a minimum amount of Rs. 100.00", -1));
                    return;
                }
                // For example, 250 is rejected and 300 is accepted.
                if (value % 100 == 0) {
                    // holdingNumber holds the amount text, which is sent as "amountPaid".
                    prepaidRechargeActivity.holdingNumber = prepaidRechargeActivity.amountEdit.getText().toString();
                    // The first three characters of consNumber form the sdCode. When they are in
                    // ulbList, holding details are fetched instead of going to payment. A
                    // consNumber shorter than three characters throws.
                    if (prepaidRechargeActivity.ulbList != null && prepaidRechargeActivity.ulbList.contains(prepaidRechargeActivity.consNumber.substring(0, 3))) {
                        prepaidRechargeActivity.fetchHoldingDetails();
                        return;
                    }
                    final Intent paymentIntent = new Intent(prepaidRechargeActivity, PrepaidPaymentProcessing.class);
                    paymentIntent.putExtra("mobileNo", prepaidRechargeActivity.mobileNumber);
                    paymentIntent.putExtra("emailId", prepaidRechargeActivity.amountValue);
                    paymentIntent.putExtra("consNo", prepaidRechargeActivity.consNumber);
                    paymentIntent.putExtra("sdCode", prepaidRechargeActivity.consNumber.substring(0, 3));
                    paymentIntent.putExtra("amountPaid", prepaidRechargeActivity.holdingNumber);
                    prepaidRechargeActivity.startActivity(paymentIntent);
                    // Finishing here means Back does not return to the filled-in form.
                    prepaidRechargeActivity.finishAfterTransition();
                }
                else {
                    AppUtils.showColoredBar("#100963", MessageBar.make(prepaidRechargeActivity.findViewById(R.id.prepaidRechargeCL), "Please enter a amount in multiple of 100", -1));
                }
                return;
            }
            case 22: {
                final AccountOTPActivity accountOTPActivity = (AccountOTPActivity) this.target;
                accountOTPActivity.startActivity(new Intent(accountOTPActivity, MainActivity.class));
                accountOTPActivity.finish();
                return;
            }
            case 23: {
                final SearchNewConsumerSheet bottomSheetLogin = new SearchNewConsumerSheet();
                bottomSheetLogin.show(((ConsumerNoDisplay) this.target).getSupportFragmentManager(), bottomSheetLogin.tag);
                // Both the sheet flag and, when it exists, its dialog are made non-cancelable
                // after show.
                bottomSheetLogin.isCancelable = false;
                final Dialog dialog = bottomSheetLogin.dialog;
                if (dialog != null) {
                    dialog.setCancelable(false);
                }
                return;
            }
            case 24: {
                final HoldingDetails holdingDetails = (HoldingDetails) this.target;
                if (!GetSubDivisionActivity.isNetworkAvailable(holdingDetails)) {
                    AppUtils.showColoredBar("#100963", MessageBar.make(holdingDetails.findViewById(R.id.holdingDetailsCL), "No internet connection available", -1));
                    return;
                }
                holdingDetails.submitDetails();
                return;
            }
            case 25: {
                ((HoldingDetailsSheet) this.target).dismissSheet();
                return;
            }
            case 26: {
                final BaseFragment requireHost = (BaseFragment) this.target;
                final Intent dashboardIntent = new Intent(requireHost.requireHost(), NSCDashboardActivity.class);
                requireHost.startActivityIntent(dashboardIntent);
                return;
            }
            case 27: {
                ((OTPUpdateProfileActivity) this.target).finish();
                return;
            }
            case 28: {
                final UpdateRegisteredConsumer updateRegisteredConsumer = (UpdateRegisteredConsumer) this.target;
                if (!GetSubDivisionActivity.isNetworkAvailable(updateRegisteredConsumer)) {
                    AppUtils.showColoredBar("#100963", MessageBar.make(updateRegisteredConsumer.findViewById(R.id.updateMobRegistered), "No internet connection available", -1));
                    return;
                }
                final Editable text2 = updateRegisteredConsumer.mobileNoEdit.getText();
                Objects.requireNonNull(text2);
                // Only a minimum of 10 characters is checked.
                if (text2.toString().length() >= 10) {
                    final ProgressDialog progressDialog = ProgressDialog.show(updateRegisteredConsumer, "Sending OTP...", "Please wait...", false, true);
                    final ArrayMap requestMap = AppUtils.prepareRequestMap(progressDialog, 16, 16);
                    final Editable text3 = updateRegisteredConsumer.mobileNoEdit.getText();
                    Objects.requireNonNull(text3);
                    requestMap.put("mobNo", text3.toString());
                    requestMap.put("otpType", "new");
                    final GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setLenient();
                    final ServiceApi serviceApi = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), updateRegisteredConsumer.baseUrl, gsonBuilder.create());
                    try {
                        serviceApi.sendOtp(requestMap).s(new ApiCallback(updateRegisteredConsumer, progressDialog, 16));
                    }
                    catch (Exception ex) {
                        // Enqueue failed, so no callback will dismiss the dialog.
                        progressDialog.dismiss();
                        ex.printStackTrace();
                        AppUtils.showColoredBar("#100963", MessageBar.make(updateRegisteredConsumer.findViewById(R.id.updateMobRegistered), "Something went wrong, Please try again later", -1));
                    }
                }
                else {
                    AppUtils.showColoredBar("#100963", MessageBar.make(updateRegisteredConsumer.findViewById(R.id.updateMobRegistered), "Please enter a valid mobile no", -1));
                }
                return;
            }
            default: {
                final UpdateRegisteredPrepaidConsumer updateRegisteredPrepaidConsumer = (UpdateRegisteredPrepaidConsumer) this.target;
                if (!GetSubDivisionActivity.isNetworkAvailable(updateRegisteredPrepaidConsumer)) {
                    AppUtils.showColoredBar("#100963", MessageBar.make(updateRegisteredPrepaidConsumer.findViewById(R.id.updateMobRegistered), "No internet connection available", -1));
                    return;
                }
                final Editable text4 = updateRegisteredPrepaidConsumer.mobileNoInput.getText();
                Objects.requireNonNull(text4);
                // With 10 or more characters the click does nothing further. Only a shorter number
                // shows a message.
                if (text4.toString().length() >= 10) {
                    return;
                }
                AppUtils.showColoredBar("#100963", MessageBar.make(updateRegisteredPrepaidConsumer.findViewById(R.id.updateMobRegistered), "Please enter a valid mobile no", -1));
                return;
            }
        }
    }
}
