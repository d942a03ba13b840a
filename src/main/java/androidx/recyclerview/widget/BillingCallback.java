/*
 * Sends each Retrofit response or failure to one handler chosen by kind. That handler casts screen
 * to the matching activity or sheet, parses the JSON body, and either fills that screen's views or
 * hands it the gateway message. Every handler follows the same order. A 403 requests a new token
 * and schedules a retry runnable built around this same callback. Any other code is parsed inside
 * a try, and any exception during parsing or the view updates opens the error page. Kind and
 * screen must agree, because each handler casts screen without a check.
 */
package androidx.recyclerview.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import org.torviren.apdclportal.postpaidService.BillViewActivity;
import org.torviren.apdclportal.postpaidService.PostPaidPaymentProcessing;
import org.torviren.apdclportal.postpaidService.ReceiptActivity;
import org.torviren.apdclportal.prepaidService.PrepaidPaymentProcessing;
import org.torviren.apdclportal.prepaidService.VoucherActivity;
import org.torviren.apdclportal.smartPrepaidService.OutstandingPaymentProcessing;
import org.torviren.apdclportal.smartPrepaidService.SmartRechargeViewActivity;
import org.torviren.apdclportal.utility.AvailabilityCheck;
import org.torviren.apdclportal.utility.ErrorPageActivity;

import app.billing.SmartBalanceSheet;
import app.billing.SmartReceipt;
import app.billing.SmartReceiptAdapter;
import app.callback.DialogActionRunnable;
import app.dashboard.PendingActionRunnable;
import billing.BillItem;
import billing.BillReceiptAdapter;
import billing.ReceiptItem;
import receipts.ReceiptAdapter;
import recharge.VoucherItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's own Retrofit callback (not a RecyclerView class: the shrinker merged it into this
 * package). One kind per screen; {@code screen} is the screen that made the call.
 * Kinds 3, 4, 5, 7: prepaid area. Kinds 0, 1, 2, 6: postpaid area.
 */
public final class BillingCallback implements Callback<Object> {

    /**
     * Selects the handler in onResponse and onFailure and the title from titleOf; a value outside
     * 0–7 makes both callbacks do nothing.
     */
    public final int kind;
    /**
     * The screen that made the call. Its runtime type must match kind (kind 4 needs a
     * VoucherActivity, kind 5 a SmartBalanceSheet), or the handler's cast throws
     * ClassCastException.
     */
    public final Object screen;

    public BillingCallback(int kind, Object screen) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        switch (kind) {
            case 3: prepaidPayment(response); break;
            case 4: vouchers(response); break;
            case 5: smartBalance(response); break;
            case 7: smartRecharges(response); break;
            case 0: bills(response); break;
            case 1: postpaidPayment(response); break;
            case 2: receipts(response); break;
            case 6: outstandingPayment(response); break;
            // An unknown kind drops the response silently.
            default: break;
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        switch (kind) {
            // Kind 3 falls through to titleOf's default, so its error page is titled "Smart", the
            // same title prepaidPayment uses.
            case 3: case 4: case 7: openErrorPage((android.app.Activity) screen, titleOf(kind)); break;
            // Kind 5's screen is a sheet, not an activity, and it may have no host activity by the
            // time the call fails. The error page therefore opens only when getActivity is
            // non-null, and it is titled "Dashboard" rather than titleOf's "Smart".
            case 5: {
                android.app.Activity host = ((SmartBalanceSheet) screen).getActivity();
                if (host != null) openErrorPage(host, "Dashboard");
                break;
            }
            case 0: case 1: case 2: case 6: openErrorPage((android.app.Activity) screen, titleOf(kind)); break;
            default: break;
        }
    }

    // ---------------------------------------------------------------- shared helpers

    static String titleOf(int kind) {
        // Kinds 3 and 5 and any unknown kind get "Smart". onFailure uses this for every kind
        // except 5.
        switch (kind) {
            case 4: return "VoucherActivity";
            case 7: return "SmartRechargeViewActivity";
            case 0: return "BillViewActivity";
            case 1: return "PostPaidPaymentProcessing";
            case 2: return "ReceiptActivity";
            case 6: return "OutstandingPaymentProcessing";
            default: return "Smart";
        }
    }

    /** The error page with the screen's name; the screen finishes. */
    static void openErrorPage(android.app.Activity activity, String title) {
        // The error page gets the screen's title and the fixed reason "server". finish() then
        // removes the failed screen, so going back does not return to it.
        Intent intent = new Intent(activity, ErrorPageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("msg", "server");
        activity.startActivity(intent);
        activity.finish();
    }

    /** 403: refresh the token, then the screen's retry runs after 5 s. */
    static void retryLater(android.content.Context context, Runnable retry) {
        // The retry is not chained to the token call. It is posted to the main thread and runs
        // 5000 ms after this call, so its timing does not depend on the token call's result.
        AvailabilityCheck.getAccessToken(context);
        new Handler(Looper.getMainLooper()).postDelayed(retry, 5000);
    }

    static JSONObject bodyOf(Response<Object> response) {
        // The body must be a Map (a JSON object decoded as Object). Any other body makes the cast
        // throw ClassCastException, which each handler's catch turns into the error page.
        return new JSONObject((Map) response.body());
    }

    // ---------------------------------------------------------------- prepaid area

    /** pgrequestPrepaid: {"msg": gateway request message} → the gateway. */
    private void prepaidPayment(Response<Object> response) {
        PrepaidPaymentProcessing activity = (PrepaidPaymentProcessing) screen;
        // A 403 skips parsing entirely. The runnable built for the retry is given this callback,
        // and nothing on the screen changes until it runs.
        if (response.code() == 403) {
            retryLater(activity, new DialogActionRunnable(20, this));
            return;
        }
        try {
            // message is stored before openPaymentOptions runs, so the value is already set by
            // then. A missing "msg" key throws before either step.
            activity.message = bodyOf(response).getString("msg");
            activity.openPaymentOptions();
        } catch (Exception e) {
            openErrorPage(activity, "Smart");
        }
    }

    /** getVoucherDetails: {"data": [{voucherNo, consNo, amount, date, url}]} → the list. */
    private void vouchers(Response<Object> response) {
        VoucherActivity activity = (VoucherActivity) screen;
        if (response.code() == 403) {
            retryLater(activity, new DialogActionRunnable(21, this));
            return;
        }
        try {
            // All items are parsed before any view changes. One item missing a key therefore
            // throws here, and the shimmer is still running when the error page opens.
            JSONArray data = bodyOf(response).getJSONArray("data");
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                list.add(new VoucherItem(o.getString("voucherNo"), o.getString("consNo"), o.getString("amount"),
                        o.getString("date"), o.getString("url")));
            }
            activity.shimmerLayout.stopShimmer();
            activity.shimmerLayout.setVisibility(View.GONE);
            // An empty array, e.g. {"data": []}, shows the no-result animation and text and hides
            // the list instead of setting an empty adapter.
            if (list.isEmpty()) {
                activity.lottieView.setVisibility(View.VISIBLE);
                activity.noResultText.setVisibility(View.VISIBLE);
                activity.voucherListView.setVisibility(View.GONE);
            } else {
                activity.voucherListView.setAdapter(new ReceiptAdapter(activity, list));
            }
        } catch (Exception e) {
            openErrorPage(activity, "VoucherActivity");
        }
    }

    /** getSmartPreBalanceStatus: {"data": {balance, consName, address, rechargeDate}}. */
    private void smartBalance(Response<Object> response) {
        SmartBalanceSheet sheet = (SmartBalanceSheet) screen;
        if (response.code() == 403) {
            // The sheet's requireActivity supplies the Context here; the activity handlers pass
            // themselves instead.
            retryLater(sheet.requireActivity(), new PendingActionRunnable(11, this));
            return;
        }
        try {
            JSONObject data = bodyOf(response).getJSONObject("data");
            // The loader is hidden before the fields are read. A missing field therefore leaves it
            // hidden, with only the earlier texts filled, when the catch runs.
            sheet.loaderAnimation.setVisibility(View.GONE);
            // Prefixes the rupee sign and a space: a balance of "250" shows as "₹ 250".
            sheet.smartBalanceText.setText("\u20B9 " + data.getString("balance"));
            sheet.consumerNameText.setText(data.getString("consName"));
            sheet.addressText.setText(data.getString("address"));
            sheet.rechargeDateText.setText(data.getString("rechargeDate"));
        } catch (Exception e) {
            android.app.Activity host = sheet.getActivity();
            if (host != null) openErrorPage(host, "Dashboard");
        }
    }

    /** getSmartRechargeHistory: {"data": [{consumerNo, paidOn, amount, receiptNo, paidFor}]}. */
    private void smartRecharges(Response<Object> response) {
        SmartRechargeViewActivity activity = (SmartRechargeViewActivity) screen;
        if (response.code() == 403) {
            retryLater(activity, new PendingActionRunnable(13, this));
            return;
        }
        try {
            JSONArray data = bodyOf(response).getJSONArray("data");
            ArrayList<SmartReceipt> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                // amount is read with get(), so it keeps whatever JSON type the server sent; the
                // other four fields go through getString.
                list.add(new SmartReceipt(o.getString("consumerNo"), o.getString("paidOn"), o.get("amount"),
                        o.getString("receiptNo"), o.getString("paidFor")));
            }
            activity.shimmerLayout.stopShimmer();
            activity.shimmerLayout.setVisibility(View.GONE);
            if (list.isEmpty()) {
                activity.messageAnimation.setVisibility(View.VISIBLE);
                activity.noResultText.setVisibility(View.VISIBLE);
                activity.receiptListView.setVisibility(View.GONE);
            } else {
                activity.receiptListView.setAdapter(new SmartReceiptAdapter(activity, list));
            }
        } catch (Exception e) {
            openErrorPage(activity, "SmartRechargeViewActivity");
        }
    }

    // ---------------------------------------------------------------- postpaid area

    /** getBillData: {"data": [{consNo, billDate, amount, rcdcDate, status, url}]} → the bill list. */
    private void bills(Response<Object> response) {
        BillViewActivity activity = (BillViewActivity) screen;
        if (response.code() == 403) {
            retryLater(activity, new DialogActionRunnable(17, this));
            return;
        }
        try {
            JSONArray data = bodyOf(response).getJSONArray("data");
            ArrayList<BillItem> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                BillItem bill = new BillItem();
                bill.consNo = o.getString("consNo");
                // billDate, amount and rcdcDate keep their raw JSON types via get(). consNo,
                // status and url must be readable as strings.
                bill.billDate = o.get("billDate");
                bill.amount = o.get("amount");
                bill.rcdcDate = o.get("rcdcDate");
                bill.status = o.getString("status");
                bill.url = o.getString("url");
                list.add(bill);
            }
            activity.loadingShimmer.stopShimmer();
            activity.loadingShimmer.setVisibility(View.GONE);
            if (list.isEmpty()) {
                activity.emptyAnimation.setVisibility(View.VISIBLE);
                activity.noResultText.setVisibility(View.VISIBLE);
                activity.billListView.setVisibility(View.GONE);
            } else {
                activity.billListView.setAdapter(new BillReceiptAdapter(activity, list));
            }
        } catch (Exception e) {
            openErrorPage(activity, "BillViewActivity");
        }
    }

    /** pgrequestPostpaid: {"msg": gateway request message} → the gateway. */
    private void postpaidPayment(Response<Object> response) {
        PostPaidPaymentProcessing activity = (PostPaidPaymentProcessing) screen;
        if (response.code() == 403) {
            retryLater(activity, new DialogActionRunnable(18, this));
            return;
        }
        try {
            activity.paymentMsg = bodyOf(response).getString("msg");
            // paymentMsg is set before startPaymentOptions, the same order the prepaid handler
            // uses.
            activity.startPaymentOptions();
        } catch (Exception e) {
            openErrorPage(activity, "PostPaidPaymentProcessing");
        }
    }

    /** getPaymentReceipt: {"data": [{consNo, amountPaid, paidOn, mode, url}]} → the receipt list. */
    private void receipts(Response<Object> response) {
        ReceiptActivity activity = (ReceiptActivity) screen;
        if (response.code() == 403) {
            retryLater(activity, new DialogActionRunnable(19, this));
            return;
        }
        try {
            JSONArray data = bodyOf(response).getJSONArray("data");
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                ReceiptItem receipt = new ReceiptItem();
                receipt.consNo = o.getString("consNo");
                receipt.amountPaid = o.get("amountPaid");
                receipt.paidOn = o.getString("paidOn");
                receipt.mode = o.getString("mode");
                receipt.url = o.getString("url");
                list.add(receipt);
            }
            activity.shimmerLayout.stopShimmer();
            activity.shimmerLayout.setVisibility(View.GONE);
            // Unlike the voucher, recharge and bill lists, an empty result has no special state:
            // the adapter is set with the empty list.
            activity.listView.setAdapter(new ReceiptAdapter(activity, list));
        } catch (Exception e) {
            openErrorPage(activity, "ReceiptActivity");
        }
    }

    /** getPgrequestOutstanding: {"msg": gateway request message} → the gateway. */
    private void outstandingPayment(Response<Object> response) {
        OutstandingPaymentProcessing activity = (OutstandingPaymentProcessing) screen;
        if (response.code() == 403) {
            // Kind 6 retries through a PendingActionRunnable, as kinds 5 and 7 do; the other kinds
            // use DialogActionRunnable.
            retryLater(activity, new PendingActionRunnable(12, this));
            return;
        }
        try {
            activity.message = bodyOf(response).getString("msg");
            activity.openPaymentOptions();
        } catch (Exception e) {
            openErrorPage(activity, "OutstandingPaymentProcessing");
        }
    }
}
