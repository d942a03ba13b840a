package app.tiles;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * The background lookups that the screens start over plain HTTPS: the screen it is built for, and
 * its kind, say which lookup it makes and where the answer goes.
 */
public final class NetworkTask extends AsyncTask<String, Void, String> {

    public final Activity activity;
    public final int kind;
    /** the progress dialog shown while the lookup runs */
    public Object ref;

    public NetworkTask(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Complaint form (kind 61): loads the district list into ComplaintDetails' district field. */
    public NetworkTask(org.torviren.apdclportal.complaintService.ComplaintDetails activity) {
        this(activity, 61);
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(activity);
        dialog.setMessage("......Fetching all districts......");
        dialog.setCancelable(false);
        dialog.show();
        this.ref = dialog;
    }

    /** kind 61: GET the district names (a JSON array of strings); null when the lookup fails */
    private String fetchComplaintDistricts() {
        try {
            return app.nsc.ui.NscLookups.request("https://service.example/api/getComplaintDistricts", null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** kind 61: fills the district drop-down; an unreadable answer opens the error page */
    private void showComplaintDistricts(String result) {
        ((android.app.ProgressDialog) ref).dismiss();
        org.torviren.apdclportal.complaintService.ComplaintDetails details =
                (org.torviren.apdclportal.complaintService.ComplaintDetails) activity;
        try {
            org.json.JSONArray jsonArray = new org.json.JSONArray(result);
            java.util.ArrayList<String> districts = new java.util.ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                districts.add(jsonArray.getString(i));
            }
            details.districtInput.setAdapter(new android.widget.ArrayAdapter<>(details,
                    android.R.layout.simple_dropdown_item_1line, districts));
        } catch (Exception e) {
            android.content.Intent intent = new android.content.Intent(details,
                    org.torviren.apdclportal.utility.ErrorPageActivity.class);
            intent.putExtra("title", "ComplaintDetails");
            intent.putExtra("msg", "server");
            details.startActivity(intent);
            details.finish();
        }
    }

    /** ULB holding lookup (kind 31) of HoldingNoUpdateActivity; its 0 names this lookup. */
    public NetworkTask(org.torviren.apdclportal.profileService.HoldingNoUpdateActivity activity, int kind) {
        this((Activity) activity, 31);
        this.ref = activity.holdingNoInput.getText().toString();
    }

    /** kind 31: GET the ULB holding record of the typed holding number; null when the lookup fails */
    private String fetchUlbHolding() {
        activity.runOnUiThread(new app.dashboard.PendingActionRunnable(2, this));
        try {
            org.torviren.apdclportal.profileService.HoldingNoUpdateActivity holding =
                    (org.torviren.apdclportal.profileService.HoldingNoUpdateActivity) activity;
            return app.nsc.ui.NscLookups.request("https://records.power-portal.example/app/getUlbHoldingDetails?consNo="
                    + java.net.URLEncoder.encode(holding.consumerNo, "UTF-8") + "&holdingNo="
                    + java.net.URLEncoder.encode((String) ref, "UTF-8"), null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** kind 31: a found holding opens HoldingDetailsSheet; "Not found" says so; else the error page */
    private void showUlbHolding(String result) {
        org.torviren.apdclportal.profileService.HoldingNoUpdateActivity holding =
                (org.torviren.apdclportal.profileService.HoldingNoUpdateActivity) activity;
        holding.verifyButton.setEnabled(true);
        try {
            org.json.JSONObject answer = new org.json.JSONObject(result);
            if (answer.getString("status").equals("success")) {
                org.json.JSONObject data = answer.getJSONObject("data");
                android.os.Bundle args = new android.os.Bundle();
                String[] keys = {"holdingNo", "assessmentKey", "zone", "houseNo", "locationName", "ownerName",
                        "buildingUsage", "qtaxPaidUpto", "dateOfAssessment", "roadNo", "roadName", "ward"};
                for (String key : keys) {
                    args.putString(key, data.optString(key, ""));
                }
                app.dashboard.HoldingDetailsSheet sheet = new app.dashboard.HoldingDetailsSheet();
                sheet.setArguments(args);
                sheet.show(holding.getSupportFragmentManager(), sheet.getTag());
            } else {
                com.google.android.material.snackbar.Snackbar bar = com.google.android.material.snackbar.Snackbar.make(
                        holding.findViewById(org.torviren.apdclportal.R.id.holdingNoCL), "Invalid Assessment ID", com.google.android.material.snackbar.Snackbar.LENGTH_SHORT);
                bar.setBackgroundTint(android.graphics.Color.parseColor("#100963"));
                bar.show();
            }
        } catch (Exception e) {
            android.content.Intent intent = new android.content.Intent(holding,
                    org.torviren.apdclportal.utility.ErrorPageActivity.class);
            intent.putExtra("title", "HoldingNoUpdateActivity");
            intent.putExtra("msg", "server");
            holding.startActivity(intent);
            holding.finish();
        }
    }

    /** Tariff categories of ApplyLoadActivity (kind 71), see app.nsc.ui.NscLookups. */
    public NetworkTask(org.torviren.apdclportal.nscService.ApplyLoadActivity activity) {
        this(activity, 71);
        app.nsc.ui.NscLookups.showProgress(this, "......Fetching Categories......");
    }

    /** Tariff categories of ChangeProcessConsDetailsActivity (kind 72). */
    public NetworkTask(org.torviren.apdclportal.changeProcessService.ChangeProcessConsDetailsActivity activity) {
        this(activity, 72);
        app.nsc.ui.NscLookups.showProgress(this, "......Fetching Categories......");
    }

    /** Change applications of a mobile number for CPSelectConsumerActivity (kind 73). */
    public NetworkTask(org.torviren.apdclportal.changeProcessService.CPSelectConsumerActivity activity) {
        this(activity, 73);
        app.nsc.ui.NscLookups.showProgress(this, "Getting Application Details...");
    }

    /** Payment message of NSCPaymentProcessing (kind 74); its 0 names this lookup. */
    public NetworkTask(org.torviren.apdclportal.nscService.NSCPaymentProcessing activity, int kind) {
        this((Activity) activity, 74);
    }

    @Override
    protected String doInBackground(String... args) {
        switch (kind) {
            case 71:
            case 72:
            case 73:
            case 74:
                return app.nsc.ui.NscLookups.fetch(this, args);
            case 31:
                return fetchUlbHolding();
            case 61:
                return fetchComplaintDistricts();
            default:
                return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        switch (kind) {
            case 71:
            case 72:
            case 73:
            case 74:
                app.nsc.ui.NscLookups.show(this, result);
                break;
            case 31:
                showUlbHolding(result);
                break;
            case 61:
                showComplaintDistricts(result);
                break;
            default:
                break;
        }
    }
}
