/*
 * Fills the dashboard once DashboardCallback has stored the consumer's details, reading every
 * value from callback.dashboard, so those fields must be set before run. It picks one of three
 * connection types from savedBillId and shows only the drawer items and cards of that type. It
 * copies the stored values into the detail texts, decides whether the outstanding-amount card
 * appears, and attaches the click listeners. The shimmers stop and pull-to-refresh ends last,
 * after the content is in place.
 */
package app.common;

import android.view.MenuItem;
import android.view.View;

import app.dashboard.DashboardCallback;
import app.dashboard.DashboardClickListener;

import org.torviren.apdclportal.profileService.Dashboard;

/**
 * Shows the consumer details that DashboardCallback 3 stored on the dashboard (field names per the
 * callback: savedRemarks = name, savedBillId = connection type, savedAmount = meter number,
 * savedStatus = load, savedBillMonth = category, savedEmail = balance, savedReceiptNo = outstanding,
 * savedLastPayment = connection status), shows the drawer items and cards of the connection type,
 * stops the shimmers, and wires the smart-balance, clear-dues and bill-due cards.
 */
public final class HostRef implements Runnable {
    public final DashboardCallback callback;
    public final MenuItem navPrepaid, navGetVoucher, rechargeHistory, navBillPay, navGetReceipt, navBillView;
    public final String initial;

    public HostRef(DashboardCallback callback, MenuItem navPrepaid, MenuItem navGetVoucher, MenuItem rechargeHistory,
                   MenuItem navBillPay, MenuItem navGetReceipt, MenuItem navBillView, String initial) {
        this.callback = callback;
        this.navPrepaid = navPrepaid;
        this.navGetVoucher = navGetVoucher;
        this.rechargeHistory = rechargeHistory;
        this.navBillPay = navBillPay;
        this.navGetReceipt = navGetReceipt;
        this.navBillView = navBillView;
        this.initial = initial;
    }

    @Override
    public void run() {
        Dashboard dashboard = callback.dashboard;
        boolean smart = dashboard.savedBillId.equals("SMART PREPAID");
        boolean prepaid = dashboard.savedBillId.equals("PREPAID");
        // Anything other than the two exact prepaid labels counts as postpaid, so an unexpected
        // type shows the bill cards.
        boolean postpaid = !smart && !prepaid;

        navBillPay.setVisible(postpaid);
        navBillView.setVisible(postpaid);
        navGetReceipt.setVisible(postpaid);
        navPrepaid.setVisible(prepaid);
        navGetVoucher.setVisible(prepaid);
        rechargeHistory.setVisible(smart);

        show(dashboard.billPayCard, postpaid);
        show(dashboard.billViewCard, postpaid);
        show(dashboard.receiptButton, postpaid);
        show(dashboard.prepaidRechargeButton, prepaid);
        show(dashboard.voucherCard, prepaid);
        show(dashboard.rechargeCard, smart);
        show(dashboard.viewSmartBalanceCard, smart);
        show(dashboard.clearDueCard, smart);
        show(dashboard.smartPrepaidStatementCard, smart);
        show(dashboard.smartConsumptionHistoryCard, smart);

        dashboard.consNoText.setText(dashboard.consNo);
        dashboard.consTypeText.setText(dashboard.savedBillId);
        dashboard.meterNoText.setText(dashboard.savedAmount);
        dashboard.loadText.setText(dashboard.savedStatus + " kW");
        dashboard.categoryNameText.setText(dashboard.savedBillMonth);
        dashboard.statusText.setText(dashboard.savedLastPayment);
        dashboard.balanceText.setText("₹ " + dashboard.savedEmail);
        dashboard.navConsNumberText.setText(initial);
        dashboard.navConsNameText.setText(dashboard.savedRemarks);

        // The due card needs a postpaid consumer and an outstanding amount above zero. The text
        // "null" is tested before parsing, so it never reaches parseDouble. For example, "0" hides
        // the card and "250.75" shows it. A smart or prepaid consumer never gets the card, because
        // the && stops before the parse.
        boolean due = postpaid && !dashboard.savedReceiptNo.equals("null") && Double.parseDouble(dashboard.savedReceiptNo) > 0;
        dashboard.billDueNotifyText.setText("Outstanding amount ₹ " + dashboard.savedReceiptNo);
        show(dashboard.billDueNotifyCard, due);

        // Each listener gets this runnable and an index that tells DashboardClickListener which
        // card was tapped.
        dashboard.viewSmartBalanceCard.setOnClickListener(new DashboardClickListener(this, 0));
        dashboard.clearDueCard.setOnClickListener(new DashboardClickListener(this, 1));
        dashboard.billDueCancelImage.setOnClickListener(new DashboardClickListener(this, 2));

        dashboard.menuShimmer.stopShimmer();
        dashboard.menuShimmer.setVisibility(View.GONE);
        dashboard.contentCardShimmer.stopShimmer();
        dashboard.contentCardShimmer.setVisibility(View.GONE);
        dashboard.detailsCard.setVisibility(View.VISIBLE);
        dashboard.pullToRefresh.setRefreshing(false);
    }

    /**
     * GONE, unlike INVISIBLE, also frees the view's space in the layout.
     */
    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
