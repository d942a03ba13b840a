/*
 * Retrofit callback that fills one of two chart lists on a UnitConsumptionFragment from a JSON
 * "message" array. Type 0 fills balanceItems with amounts, and any other type fills unitEntries
 * with labelled units and sets the average card. Each branch first clears its list, so on a 403
 * the list stays empty while an access token is requested and a PendingActionRunnable is posted
 * five seconds later. On success type 0 calls updateChart and the other type calls
 * loadBalanceConsumed. Parse errors and transport failures open ErrorPageActivity with title
 * "Smart" and msg "server" and finish the host activity.
 */
package app.billing;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

import org.torviren.apdclportal.utility.AvailabilityCheck;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.recharge.AmountEntry;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.dashboard.PendingActionRunnable;

public final class ResponseCallback2 implements retrofit2.Callback {
    public final int type;
    public final UnitConsumptionFragment fragment;

    public ResponseCallback2(UnitConsumptionFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (this.type) {
            case 0:
                this.fragment.balanceItems.clear();

                // Comparing the decimal string with "403" is the same as response.code() == 403.
                // The runnable gets code 14 here and 15 in the unit branch, with this callback as
                // its second argument.
                if (String.valueOf(response.code()).equals("403")) {
                    AvailabilityCheck.getAccessToken(this.fragment.getActivity());
                    new Handler().postDelayed(new PendingActionRunnable(14, this), 5000);
                }
                else {
                    // In this branch the dialog is closed before parsing, so the error path below
                    // does not dismiss it again.
                    this.fragment.progressDialog.dismiss();
                    Object body = response.body();
                    Log.d("obbbb--", String.valueOf(body));
                    try {
                        // The body must be a Map holding a "message" array. A missing key or entry
                        // field throws JSONException, which opens the error page and finishes the
                        // host activity. A null body or a non-numeric amount is handled the same
                        // way.
                        JSONArray jsonArray = new JSONObject((Map) body).getJSONArray("message");
                        ArrayList balanceEntries = this.fragment.balanceItems;

                        // Only the parsed amount goes into each AmountHolder, but the period is
                        // still split. A year-mode period needs a hyphen and a second part of at
                        // least four characters. A day-mode period needs three hyphen-separated
                        // parts, the middle one at least three characters long.
                        if (this.fragment.smartPeriod.equals("year")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String amount = jsonArray.getJSONObject(i).getString("amount");
                                String period = jsonArray.getJSONObject(i).getString("period");
                                float value = Float.parseFloat(amount);
                                String month = period.split("-")[0];
                                month.substring(0, 3);
                                period.split("-")[1].substring(2, 4);
                                balanceEntries.add(new AmountHolder(Float.valueOf(value)));
                            }
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String amount = jsonArray.getJSONObject(i).getString("amount");
                                String period = jsonArray.getJSONObject(i).getString("period");
                                float value = Float.parseFloat(amount);
                                String day = period.split("-")[0];
                                period.split("-")[1].substring(0, 3);
                                String year = period.split("-")[2];
                                balanceEntries.add(new AmountHolder(Float.valueOf(value)));
                            }
                        }
                        // Runs only after every entry has parsed, so a bad entry halfway through
                        // leaves a partly filled list and leads to the error page instead.
                        UnitConsumptionFragment.updateChart(this.fragment);
                    }
                    catch (JSONException | NullPointerException | NumberFormatException e) {
                        e.printStackTrace();
                        Intent i = new Intent(this.fragment.requireActivity(), ErrorPageActivity.class);
                        i.putExtra("title", "Smart");
                        i.putExtra("msg", "server");
                        this.fragment.startActivity(i);
                        this.fragment.requireActivity().finish();
                    }
                }
                return;
            default:
                this.fragment.unitEntries.clear();

                if (String.valueOf(response.code()).equals("403")) {
                    org.torviren.apdclportal.utility.AvailabilityCheck.getAccessToken(this.fragment.getActivity());
                    new android.os.Handler().postDelayed(new PendingActionRunnable(15, this), 5000);
                }
                else {
                    try {
                        // The body is expected to be a Map carrying both a "message" array and an
                        // "avg" object; a missing one throws JSONException and leads to the error
                        // page.
                        org.json.JSONObject obj = new org.json.JSONObject((Map)response.body());
                        org.json.JSONArray jsonArray = obj.getJSONArray("message");
                        org.json.JSONObject avgJsonObject = obj.getJSONObject("avg");

                        String areaUnconsumedUnits = "";

                        // The average is optional. Any failure here, or the literal "null" that
                        // JSONObject.getString returns for a JSON null, hides both the average
                        // text and the detail card and leaves areaUnconsumedUnits empty.
                        try {
                            String avgUnitsUnc = avgJsonObject.getString("units");
                            areaUnconsumedUnits = avgJsonObject.getString("consumption");

                            if (!avgUnitsUnc.equals("null") && !areaUnconsumedUnits.equals("null")) {
                                // String.format without a locale uses the device default, so 12.5
                                // shows as "12.50" or "12,50".
                                this.fragment.latestUnitTextView.setText(String.format("%.2f", Float.parseFloat(avgUnitsUnc)));
                                this.fragment.latestBalanceTextView.setText(String.format("%.2f",Float.parseFloat(areaUnconsumedUnits)));
                                this.fragment.avgTextView.setVisibility(View.VISIBLE);
                                this.fragment.detailCard.setVisibility(View.VISIBLE);
                            } else {
                                this.fragment.detailCard.setVisibility(View.GONE);
                                this.fragment.avgTextView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            areaUnconsumedUnits = "";
                            this.fragment.avgTextView.setVisibility(View.GONE);
                            this.fragment.detailCard.setVisibility(View.GONE);
                        }

                        if (this.fragment.smartPeriod.equals("year")) {
                            // Year mode always hides the average text, even when the block above
                            // just showed it; the detail card keeps whatever that block set.
                            this.fragment.avgTextView.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String unit = jsonArray.getJSONObject(i).getString("units");
                                String month = jsonArray.getJSONObject(i).getString("months");
                                float value = Float.parseFloat(unit);
                                // For a months value of "March-2024" the label is "Mar'24": the
                                // first three letters of the month part, then the last two digits
                                // of the year part.
                                String monthFormat = month.split("-")[0].substring(0, 3) + "'" + month.split("-")[1].substring(2, 4);
                                this.fragment.unitEntries.add(new AmountEntry(monthFormat, value));
                            }
                        } else {
                            // The view model gets the consumption string, or "" when the average
                            // was missing, before the entries are built.
                            this.fragment.viewModel.liveData.setValue(areaUnconsumedUnits);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String unit = jsonArray.getJSONObject(i).getString("units");
                                String month = jsonArray.getJSONObject(i).getString("months");
                                float value = Float.parseFloat(unit);
                                // For "05-March-2024" the label is "05 Mar '24": day, three-letter
                                // month and two-digit year.
                                String monthFormat = month.split("-")[0] + " " + month.split("-")[1].substring(0, 3) + " '" + month.split("-")[2].substring(2, 4);
                                this.fragment.unitEntries.add(new AmountEntry(monthFormat, value));
                            }
                        }
                        // Unlike the balance branch, this branch leaves the progress dialog open
                        // on success before handing on to loadBalanceConsumed.
                        this.fragment.loadBalanceConsumed();
                    }
                    catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                        this.fragment.progressDialog.dismiss();
                        Intent i = new Intent(this.fragment.requireActivity(), ErrorPageActivity.class);
                        i.putExtra("title", "Smart");
                        i.putExtra("msg", "server");
                        this.fragment.startActivity(i);
                        this.fragment.requireActivity().finish();
                    }
                }
                return;
        }
    }

    @Override
    public void onFailure(retrofit2.Call call, java.lang.Throwable t) {
        // Retrofit calls this when the request could not be executed or its response could not be
        // converted. It does the same as the parse-error paths: it closes the dialog, opens the
        // error page and finishes the host.
        this.fragment.progressDialog.dismiss();
        android.content.Intent i = new android.content.Intent(this.fragment.requireActivity(), org.torviren.apdclportal.utility.ErrorPageActivity.class);
        i.putExtra("title", "Smart");
        i.putExtra("msg", "server");
        this.fragment.startActivity(i);
        this.fragment.requireActivity().finish();
    }
}
