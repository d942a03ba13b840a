/*
 * Handles two server replies for a balance screen, chosen by kind: kind 0 reads a balance list and
 * an adjustment record, and any other kind reads a recharge list. Both paths clear
 * owner.usageEntries first. On HTTP 403 they request a fresh token and post a
 * PendingActionRunnable after five seconds, and an empty body falls back to onFailure. Otherwise
 * they dismiss the progress dialog and write parsed values straight into the owner's views and
 * lists. A failed call, an empty body or unreadable JSON opens ErrorPageActivity with title and
 * msg extras and finishes the host activity, while a missing or non-object adjustment only hides a
 * card.
 */
package app.billing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import app.dashboard.ConsumerListAdapter;
import app.dashboard.PendingActionRunnable;
import app.dashboard.UsageEntry;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.torviren.apdclportal.utility.AvailabilityCheck;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallback implements Callback {
    /**
     * Selects the reply handling: 0 parses balance and adjustment data, any other value the
     * recharge list; onFailure treats every kind alike.
     */
    public final int kind;
    public final BalanceGraphFragment owner;
    /**
     * Dismissed on a non-403 reply with a body, or in onFailure; a 403 leaves it showing.
     */
    public final ProgressDialog dialog;

    public ResponseCallback(BalanceGraphFragment owner, ProgressDialog dialog, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        switch (this.kind) {
            case 0:
            default:
                this.dialog.dismiss();
                BalanceGraphFragment fragment = this.owner;
                Intent intent = new Intent(fragment.requireActivity(), ErrorPageActivity.class);
                intent.putExtra("title", "Smart");
                intent.putExtra("msg", "server");
                fragment.startActivity(intent);
                // Finishing the host activity after starting the error page removes the balance
                // screen from the back stack.
                fragment.requireActivity().finish();
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        JSONArray parcel1;
        switch (this.kind) {
            case 0:
                BalanceGraphFragment obj = this.owner;
                // Cleared before the status check, so a 403 or an empty body leaves the list empty
                // until a later reply refills it.
                obj.usageEntries.clear();
                // The status code is compared as text; only exactly 403 triggers the token refresh
                // and delayed retry.
                if (String.valueOf(response.code()).equals("403")) {
                    AvailabilityCheck.getAccessToken(obj.getContext());
                    // The runnable receives this callback and a kind of 9; this reply is otherwise
                    // dropped.
                    new Handler().postDelayed(new PendingActionRunnable(9, this), 5000L);
                    return;
                }
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                this.dialog.dismiss();
                // The body is cast to a Map and wrapped in a JSONObject so org.json lookups can be
                // used on it.
                JSONObject jSONObject = new JSONObject((Map) response.body());
                try {
                    parcel1 = jSONObject.getJSONArray("message");
                    int i = 0;
                    while (true) {
                        if (i >= parcel1.length()) {
                            break;
                        }
                        JSONObject jSONObject2 = parcel1.getJSONObject(i);
                        // A missing balance defaults to "0.0", so an entry with no balance plots
                        // as zero.
                        Float valueOf = Float.valueOf(Float.parseFloat(jSONObject2.optString("balance", "0.0")));
                        // The period is expected to split on dashes into day, month name and year;
                        // the label keeps the day, the first three letters of the month and the
                        // year after an apostrophe, so parts "d", "Month", "y" give "d Mon 'y".
                        String[] split = jSONObject2.optString("period", "").split("-");
                        StringBuilder sb = new StringBuilder();
                        sb.append(split[0]).append(" ");
                        sb.append(split[1].substring(0, 3));
                        sb.append(" '");
                        sb.append(split[2]);
                        String label = sb.toString();
                        obj.usageEntries.add(new UsageEntry(label, valueOf));
                        i = i + 1;
                    }
                    // Called once after the whole array is read, so the chart is drawn only from a
                    // fully parsed message list.
                    BalanceGraphFragment.populateLineChart(obj);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    Intent intent2 = new Intent(obj.requireActivity(), ErrorPageActivity.class);
                    intent2.putExtra("title", "Smart");
                    intent2.putExtra("msg", "server");
                    obj.startActivity(intent2);
                    obj.requireActivity().finish();
                }
                try {
                    JSONObject jSONObject3 = jSONObject.getJSONObject("adjustment");
                    // Cleared only after the adjustment object is found; if it is missing, earlier
                    // entries remain.
                    obj.rechargeEntries.clear();
                    // Each field is read as text with a default, so absent keys look like zero;
                    // the os fields feed the debit wording and the cr fields the credit wording.
                    String optString2 = jSONObject3.optString("osFreezeAmt", "0.0");
                    String optString3 = jSONObject3.optString("osRemAmt", "0.0");
                    String optString4 = jSONObject3.optString("crRemAmt", "0.0");
                    String optString5 = jSONObject3.optString("osInstNo", "0");
                    String optString6 = jSONObject3.optString("osInstAmt", "0.0");
                    String optString7 = jSONObject3.optString("crFreezeAmt", "0.0");
                    String optString8 = jSONObject3.optString("crInstNo", "0");
                    String optString9 = jSONObject3.optString("crInstAmt", "0.0");
                    ArrayList arrayList = new ArrayList();
                    String str = "Installment amount";
                    String str2 = "";
                    // Zero is detected by exact text match, so only "0.0" or a missing key counts
                    // as zero; "0" or "0.00" would be treated as an open balance.
                    if ("0.0".equals(optString3) && "0.0".equals(optString4)) {
                        obj.fullyPaidChip.setVisibility(View.VISIBLE);
                        obj.outstandDetailsCard.setVisibility(View.VISIBLE);
                        obj.viewSwitch.setVisibility(View.INVISIBLE);
                        obj.pieChart.setVisibility(View.GONE);
                        // A nonzero debit freeze still fills the detail card: deducted is freeze
                        // minus remainder, and paid installments are freeze over the daily amount,
                        // rounded, shown as that count out of itself, e.g. freeze 300 at 10 per
                        // day gives "30 of 30".
                        if (!optString2.equals("0.0")) {
                            Float freeze = Float.parseFloat(optString2);
                            Float remaining = Float.parseFloat(optString3);
                            Math.round(remaining / Float.parseFloat(optString6));
                            int paid = Math.round(freeze / Float.parseFloat(optString6));
                            obj.textView9.setText("Outstanding amount:");
                            obj.textView10.setText("\u20b9 " + String.format(Locale.getDefault(), "%.2f", freeze));
                            obj.textView11.setText("Amount deducted till date");
                            obj.amountDeductedText.setText("\u20b9 " + String.format(Locale.getDefault(), "%.2f", (freeze - remaining)));
                            obj.textView12.setText("Amount to be deducted: ");
                            obj.textView14.setText("\u20b9 " + String.format(Locale.getDefault(), "%.2f", remaining));
                            obj.textView13.setText(str);
                            obj.textView49.setText("\u20b9 " + optString6 + "/day");
                            obj.textView15.setText("Installments paid");
                            obj.installmentLeftText.setText(paid + " of " + paid);
                            str2 = "debit";
                        }
                        // Runs after the debit block, so when both freezes are nonzero the credit
                        // texts overwrite the debit ones and str2 ends as credit.
                        if (!optString7.equals("0.0")) {
                            Float freeze = Float.parseFloat(optString7);
                            Float remaining = Float.parseFloat(optString4);
                            Math.round(remaining / Float.parseFloat(optString9));
                            int paid = Math.round(freeze / Float.parseFloat(optString9));
                            obj.textView9.setText("Credit amount:");
                            obj.textView10.setText("\u20b9 " + String.format(Locale.getDefault(), "%.2f", freeze));
                            obj.textView11.setText("Amount credited till date");
                            obj.amountDeductedText.setText("\u20b9 " + String.format(Locale.getDefault(), "%.2f", (freeze - remaining)));
                            obj.textView12.setText("Amount to be credited: ");
                            obj.textView14.setText("\u20b9 " + String.format(Locale.getDefault(), "%.2f", remaining));
                            obj.textView13.setText(str);
                            str2 = "credit";
                            obj.textView49.setText("\u20b9 " + optString9 + "/day");
                            obj.textView15.setText("Installments paid");
                            obj.installmentLeftText.setText(paid + " of " + paid);
                        }
                    } else {
                        // At least one remainder is nonzero here; debit is checked first, so a
                        // nonzero osRemAmt wins over any credit values.
                        obj.viewSwitch.setVisibility(View.VISIBLE);
                        obj.fullyPaidChip.setVisibility(View.GONE);
                        if (!"0.0".equals(optString3)) {
                            Float osFullFreeze = Float.parseFloat(optString2);
                            Float outRem = Float.parseFloat(optString3);
                            // rechargeEntries gets remainder then amount already adjusted;
                            // arrayList gets adjusted, remainder, installment count, remaining
                            // periods and daily amount, in that order, for populatePieChart.
                            obj.rechargeEntries.add(outRem);
                            Float osAdjAmount = Float.valueOf(osFullFreeze - outRem);
                            obj.rechargeEntries.add(osAdjAmount);
                            // Example: osFreezeAmt 300, osRemAmt 120, osInstAmt 10 gives adjusted
                            // 180, osPeriod round(120/10)=12 and outPeriod round(300/10)=30, so
                            // the card shows 180 deducted, 120 to go and "osInstNo of 30".
                            int osPeriod = Math.round(outRem / Float.parseFloat(optString6));
                            int outPeriod = Math.round(osFullFreeze / Float.parseFloat(optString6));
                            arrayList.add(osAdjAmount);
                            arrayList.add(outRem);
                            arrayList.add(Float.valueOf(Float.parseFloat(optString5)));
                            arrayList.add(Float.valueOf(osPeriod));
                            arrayList.add(Float.valueOf(Float.parseFloat(optString6)));
                            obj.textView9.setText("Outstanding amount:");
                            obj.textView10.setText("\u20b9 " + String.format(Locale.getDefault(), "%.2f", osFullFreeze));
                            obj.textView11.setText("Amount deducted till date");
                            obj.amountDeductedText.setText("\u20b9 " + String.format(Locale.getDefault(), "%.2f", osAdjAmount));
                            obj.textView12.setText("Amount to be deducted: ");
                            obj.textView14.setText("\u20b9 " + String.format(Locale.getDefault(), "%.2f", outRem));
                            obj.textView13.setText(str);
                            obj.textView49.setText("\u20b9 " + optString6 + "/day");
                            obj.textView15.setText("Installments paid");
                            obj.installmentLeftText.setText(Math.round(Float.parseFloat(optString5)) + " of " + outPeriod);
                            str2 = "debit";
                        } else if (!"0.0".equals(optString4)) {
                            // Mirrors the debit branch using the cr fields and credit wording, in
                            // the same list order.
                            Float crFullFreeze = Float.parseFloat(optString7);
                            Float outRem = Float.parseFloat(optString4);
                            obj.rechargeEntries.add(outRem);
                            Float crAdjAmount = Float.valueOf((crFullFreeze - outRem));
                            obj.rechargeEntries.add(crAdjAmount);
                            int crPeriod = Math.round(outRem / Float.parseFloat(optString9));
                            int credPeriod = Math.round(crFullFreeze / Float.parseFloat(optString9));
                            arrayList.add(Float.valueOf((crFullFreeze - outRem)));
                            arrayList.add(outRem);
                            arrayList.add(Float.valueOf(Float.parseFloat(optString8)));
                            arrayList.add(Float.valueOf(crPeriod));
                            arrayList.add(Float.valueOf(Float.parseFloat(optString9)));
                            obj.textView9.setText("Credit amount:");
                            obj.textView10.setText("\u20b9 " + String.format(Locale.getDefault(), "%.2f", crFullFreeze));
                            obj.textView11.setText("Amount credited till date");
                            obj.amountDeductedText.setText("\u20b9 " + String.format(Locale.getDefault(), "%.2f", crAdjAmount));
                            obj.textView12.setText("Amount to be credited: ");
                            obj.textView14.setText("\u20b9 " + String.format(Locale.getDefault(), "%.2f", outRem));
                            obj.textView13.setText(str);
                            obj.textView49.setText("\u20b9 " + optString9 + "/day");
                            str2 = "credit";
                            obj.textView15.setText("Installments paid");
                            obj.installmentLeftText.setText(Math.round(Float.parseFloat(optString8)) + " of " + credPeriod);
                        } else {
                            str2 = "";
                        }
                    }
                    // Reached on every branch of the adjustment block, including the fully paid
                    // one, where rechargeEntries and arrayList are both empty.
                    BalanceGraphFragment.populatePieChart(obj, obj.rechargeEntries, arrayList, str2);
                } catch (JSONException e3) {
                    // Only getJSONObject can throw a JSONException in this block, so this covers a
                    // missing or non-object adjustment.
                    obj.showGraphCard1.setVisibility(View.GONE);
                }
                return;
            case 1:
            default:
                // Kind 1 and any other value: the recharge history list.
                BalanceGraphFragment obj2 = this.owner;
                obj2.usageEntries.clear();
                if (String.valueOf(response.code()).equals("403")) {
                    AvailabilityCheck.getAccessToken(obj2.getContext());
                    // Same token refresh and five-second retry as kind 0, with runnable kind 10.
                    new Handler().postDelayed(new PendingActionRunnable(10, this), 5000);
                    return;
                }
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                this.dialog.dismiss();
                try {
                    JSONArray parcel2 = new JSONObject((Map) response.body()).getJSONArray("message");
                        ArrayList<AmountItem> arrayList3 = new ArrayList();
                    // The list becomes visible only if at least one item was added.
                    int i3 = View.GONE;
                    if (parcel2.length() != 0) {
                        for (int i2 = 0; i2 < parcel2.length(); i2++) {
                            // amount and dateToShow are required; a missing key throws into the
                            // catch that opens the error page, discarding items already read.
                            String amount = "\u20b9 " + parcel2.getJSONObject(i2).getString("amount");
                            arrayList3.add(new AmountItem(parcel2.getJSONObject(i2).getString("dateToShow"), amount));
                            i3 = View.VISIBLE;
                        }
                        obj2.noRechargeView.setVisibility(View.GONE);

                    } else{
                        obj2.noRechargeView.setVisibility(View.VISIBLE);
                    }
                    obj2.rechargeListView.setVisibility(i3);
                    // Each reply builds a new adapter with 1 and the list, replacing any previous
                    // one; with no items it gets an empty list.
                    RecyclerView.Adapter adapter = new ConsumerListAdapter(1,arrayList3);
                    obj2.rechargeHistoryRecycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    BalanceGraphFragment fragment2 = this.owner;
                    Intent intent2 = new Intent(fragment2.requireActivity(), ErrorPageActivity.class);
                    intent2.putExtra("title", "Smart");
                    intent2.putExtra("msg", "server");
                    fragment2.startActivity(intent2);
                    fragment2.requireActivity().finish();
                    return;
                }
        }
    }
}
