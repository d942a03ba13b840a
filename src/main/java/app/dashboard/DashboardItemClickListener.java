/*
 * Handles clicks on the dashboard's tiles and menu entries, picking one fixed action per item
 * index given at construction. Most actions first check network availability and, when offline,
 * show a short colored snackbar on the dashboard's main layout instead of acting. Online actions
 * either start an app screen, with extras read from the Dashboard's cached consumer fields at
 * click time, open external links or the dialer, or call back into Dashboard methods that fetch
 * and show data. Because fields are read on each click, values the Dashboard updates after the
 * listener is built are the ones sent.
 */
package app.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.changeProcessService.ChangeProcessDashboard;
import org.torviren.apdclportal.complaintService.ComplaintDashboard;
import org.torviren.apdclportal.notificationService.NotificationActivity;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.postpaidService.BillPayActivity;
import org.torviren.apdclportal.postpaidService.BillViewActivity;
import org.torviren.apdclportal.postpaidService.ReceiptActivity;
import org.torviren.apdclportal.prepaidService.PrepaidRechargeActivity;
import org.torviren.apdclportal.prepaidService.VoucherActivity;
import org.torviren.apdclportal.profileService.Dashboard;
import org.torviren.apdclportal.profileService.HoldingNoUpdateActivity;
import org.torviren.apdclportal.smartPrepaidService.ConsumptionHistoryActivity;
import org.torviren.apdclportal.smartPrepaidService.SmartPrepaidStatement;
import org.torviren.apdclportal.smartPrepaidService.SmartRechargeViewActivity;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public final class DashboardItemClickListener implements View.OnClickListener {
    /**
     * Chooses the action in onClick: 0 to 17 each have their own case, and any other value,
     * including negatives, falls through to the default prepaid recharge branch.
     */
    public final int itemIndex;
    /**
     * Host activity, used as the Context for intents and snackbars and as the source of every
     * extra value and view touched here.
     */
    public final Dashboard dashboard;

    @Override
    public final void onClick(View view) {
        // Cases 9, 11, 12 and 13 skip the connectivity check; every other branch, including the
        // default, checks GetSubDivisionActivity.isNetworkAvailable first.
        switch (itemIndex) {
            case 0:
                // Check network connectivity
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    // The offline message uses the same fixed color string and short duration in
                    // every branch, so changing it means editing each case.
                    AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    // Extra keys such as mobileNo and consNo must match the keys the target screen
                    // reads, since intents carry no type checking.
                    Intent svc = new Intent(dashboard, ChangeProcessDashboard.class);
                    svc.putExtra("mobileNo", dashboard.mobileNo);
                    svc.putExtra("consNo", dashboard.consNo);
                    dashboard.startActivity(svc);
                }
            break;

            case 1:
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    Intent complain = new Intent(dashboard, ComplaintDashboard.class);
                    complain.putExtra("consNo", dashboard.consNo);
                    // savedRemarks is sent under the key consName; the receiver sees only the key,
                    // not the field it came from.
                    complain.putExtra("consName", dashboard.savedRemarks);
                    dashboard.startActivity(complain);
                }
            break;

            case 2:
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    Intent recharge = new Intent(dashboard, VoucherActivity.class);
                    recharge.putExtra("mobileNo", dashboard.mobileNo);
                    recharge.putExtra("consNo", dashboard.consNo);
                    dashboard.startActivity(recharge);
                }
                break;

            case 3:
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    Intent smartRecharge = new Intent(dashboard, SmartRechargeViewActivity.class);
                    smartRecharge.putExtra("mobileNo", dashboard.mobileNo);
                    smartRecharge.putExtra("consNo", dashboard.consNo);
                    dashboard.startActivity(smartRecharge);
                }
                break;

            case 4:
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    Intent billCard = new Intent(dashboard, BillViewActivity.class);
                    billCard.putExtra("mobileNo", dashboard.mobileNo);
                    billCard.putExtra("consNo", dashboard.consNo);
                    dashboard.startActivity(billCard);
                }
                break;

            case 5:
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    Intent i = new Intent(dashboard, BillPayActivity.class);
                    i.putExtra("consName", dashboard.savedDueDate);
                    i.putExtra("sdName", dashboard.savedTariff);
                    // The cat extra joins two fields with " - ", so a meter serial of M1 and bill
                    // month of JAN gives "M1 - JAN"; a null field appears as the text null.
                    i.putExtra("cat", dashboard.savedMeterSerial + " - " + dashboard.savedBillMonth);
                    i.putExtra("connType", dashboard.savedBillId);
                    i.putExtra("mobileNo", dashboard.mobileNo);
                    i.putExtra("consNo", dashboard.consNo);
                    // putStringArrayListExtra needs an ArrayList<String>, so pendingList is copied
                    // into a new ArrayList; a null pendingList throws NullPointerException from
                    // the ArrayList constructor.
                    i.putStringArrayListExtra("ulbList", new ArrayList<>(dashboard.pendingList));
                    dashboard.startActivity(i);
                }
                break;

            case 6:
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    try {
                        // Setting the package to the YouTube app means startActivity throws when
                        // that app is not installed; the catch below turns that into a
                        // not-supported snackbar instead of a crash.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setPackage("com.google.android.youtube");
                        dashboard.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout),"Not supported in this device!", Snackbar.LENGTH_SHORT));
                    }
                }
                break;

            case 7:
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    // Unlike case 6, no package is set here, so the system picks any installed
                    // handler for the link.
                    Uri uri = Uri.parse("https://www.facebook.com/ExamplePage/");
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                    dashboard.startActivity(likeIng);
                }
                break;

            case 8:
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    Uri uri = Uri.parse("https://twitter.com/examplehandle");
                    Intent tweet = new Intent(Intent.ACTION_VIEW, uri);
                    dashboard.startActivity(tweet);
                }
                break;

            case 9:
                // Open the dialer with the support number
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                intent.setData(Uri.parse("tel:5550100"));
                dashboard.startActivity(intent);
                break;

            case 10:
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    // String.valueOf turns a null reference into the text "null", so this one test
                    // catches both a missing savedBillId and one stored as the literal string
                    // "null", which also keeps the equals call below from hitting null.
                    if (String.valueOf(dashboard.savedBillId).equals("null")) {
                        AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "Something went wrong. Please try again later", Snackbar.LENGTH_SHORT));
                    } else {
                        // An exact, case-sensitive match on "SMART PREPAID" picks the smart-meter
                        // fetch; any other bill id uses the ordinary consumption fetch.
                        if (dashboard.savedBillId.equals("SMART PREPAID")){
                            // Acts as a toggle: when the graph card is hidden the data is fetched,
                            // otherwise the section is collapsed.
                            if (dashboard.graphBodyCard.getVisibility() == View.GONE) {
                                dashboard.fetchSmartUnitsConsumed();
                            } else {
                                // Collapsing animates the header pieces slightly smaller, hides
                                // the card and resets the arrow icon to point down, so the next
                                // click takes the fetch path again.
                                dashboard.graphLottie.animate().scaleX(0.9f).scaleY(0.9f);
                                dashboard.graphHeaderText.animate().scaleX(0.99f).scaleY(0.99f);
                                dashboard.graphBodyCard.setVisibility(View.GONE);
                                dashboard.unitConsumptionToggle.setImageResource(R.drawable.ic_baseline_arrow_down_24);
                            }
                        } else {
                            // Same toggle as the smart branch above, differing only in which fetch
                            // method is called when the card is hidden.
                            if (dashboard.graphBodyCard.getVisibility() == View.GONE) {
                                dashboard.fetchUnitsConsumed();
                            } else {
                                dashboard.graphLottie.animate().scaleX(0.9f).scaleY(0.9f);
                                dashboard.graphHeaderText.animate().scaleX(0.99f).scaleY(0.99f);
                                dashboard.graphBodyCard.setVisibility(View.GONE);
                                dashboard.unitConsumptionToggle.setImageResource(R.drawable.ic_baseline_arrow_down_24);
                            }
                        }
                    }
                }
                break;

            case 11:
                // This screen opens without a connectivity check and gets the same extras as bill
                // pay except mobileNo.
                Intent hKyc = new Intent(dashboard, HoldingNoUpdateActivity.class);
                hKyc.putExtra("consNo", dashboard.consNo);
                hKyc.putExtra("consName", dashboard.savedDueDate);
                hKyc.putExtra("sdName", dashboard.savedTariff);
                hKyc.putExtra("cat", dashboard.savedMeterSerial + " - " + dashboard.savedBillMonth);
                hKyc.putExtra("connType", dashboard.savedBillId);
                hKyc.putStringArrayListExtra("ulbList", new ArrayList<>(dashboard.pendingList));
                dashboard.startActivity(hKyc);
                break;

            case 12:
                // Only dismisses the dialog held in eximDialog; no screen is started.
                dashboard.eximDialog.dismiss();
                break;

            case 13:
                // Starts the statement screen with only the consumer number and without a
                // connectivity check.
                Intent statementIntent = new Intent(dashboard, SmartPrepaidStatement.class);
                statementIntent.putExtra("consNo", dashboard.consNo);
                dashboard.startActivity(statementIntent);
                break;

            case 14:
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    Intent notificationIntent = new Intent(dashboard, NotificationActivity.class);
                    // Passes the Dashboard's last known notification count under nCount along with
                    // the consumer number.
                    notificationIntent.putExtra("nCount", dashboard.lastNotificationCount);
                    notificationIntent.putExtra("consNo", dashboard.consNo);
                    dashboard.startActivity(notificationIntent);
                }
                break;

            case 15:
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    Intent mIntent = new Intent(dashboard, ConsumptionHistoryActivity.class);
                    mIntent.putExtra("consNo", dashboard.consNo);
                    // savedEmail is sent under the key balance.
                    mIntent.putExtra("balance", dashboard.savedEmail);
                    dashboard.startActivity(mIntent);
                }
                break;

            case 16:
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    // No intent is built here; the Dashboard's own method fetches and shows the
                    // net meter details.
                    dashboard.fetchNetMeterDetails();
                }
                break;

            case 17:
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    // The receipt screen gets only the mobile and consumer numbers, unlike the
                    // bill pay case, which also sends account details.
                    Intent i = new Intent(dashboard, ReceiptActivity.class);
                    i.putExtra("mobileNo", dashboard.mobileNo);
                    i.putExtra("consNo", dashboard.consNo);
                    dashboard.startActivity(i);
                }
                break;

            default:
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    AppUtils.showColored("#100963", Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    Intent i = new Intent(dashboard, PrepaidRechargeActivity.class);
                    // savedBillId is sent under cons_type here, while cases 5 and 11 send the same
                    // field under connType.
                    i.putExtra("cons_type", dashboard.savedBillId);
                    i.putExtra("consName", dashboard.savedDueDate);
                    i.putExtra("sdName", dashboard.savedTariff);
                    i.putExtra("cat", dashboard.savedMeterSerial + " - " + dashboard.savedBillMonth);
                    i.putExtra("mobileNo", dashboard.mobileNo);
                    i.putExtra("consNo", dashboard.consNo);
                    i.putStringArrayListExtra("ulbList", new ArrayList<>(dashboard.pendingList));
                    dashboard.startActivity(i);
                }
                break;
        }
    }

    /**
     * One listener is built per clickable item, binding the index that onClick switches on to the
     * host Dashboard.
     */
    public DashboardItemClickListener(Dashboard dashboard, int itemIndex) {
        super();
        this.itemIndex = itemIndex;
        this.dashboard = dashboard;
    }
}
