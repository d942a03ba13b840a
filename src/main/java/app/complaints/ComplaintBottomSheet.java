/*
 * Shows the state timeline of a single complaint in a bottom sheet, with registered, in-progress
 * and closed stages, each made of a dot, an icon, a label and detail fields. onCreateView binds
 * those views, takes the preferences from the application and the docket ID from the fragment
 * arguments, wires six ToggleClickListeners that expand or collapse each stage's details, and then
 * calls APICall. APICall shows a progress dialog and enqueues findDocketStatesById with the docket
 * ID and stored access token, handing the response to an ApiCallback with the dialog. A
 * synchronous failure closes the dialog and swaps the host activity for an error page.
 */
package app.complaints;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import app.util.AppUtils;

import app.callback.ApiCallback;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

public class ComplaintBottomSheet extends BottomSheetDialogFragment {

    /**
     * ToggleClickListener reads and sets the visibility of several of these fields directly, so
     * they must stay reachable from it.
     */
    public View registeredDot;
    public ImageView registeredImg;
    public TextView registeredText;
    public TextView registeredDate;
    public View statusLine0;

    public View progressDot;
    public ImageView progressImg;
    public TextView progressText;
    public MaterialCardView progressDetailsCard;
    public TextView progressDate;
    public TextView progressDetailsText;
    public TextView progressRemarks;
    public View statusLine1;

    public View closedDot;
    public ImageView closedImg;
    public TextView closedText;
    public TextView closedDate;
    public TextView closedRemarks;

    public ImageView dropDown0;
    public ImageView dropDown1;
    public ImageView dropDown2;

    /**
     * Set from the arguments in onCreateView and sent by APICall, so it is null if APICall runs
     * earlier.
     */
    public String docketId;
    public SharedPreferences preferences;

    public final String baseUrl
            = "https://service.example/api/";

    public final void APICall() {

        String title = "Fetching Consumer Details...";
        String msg = "Please wait...";

        ProgressDialog pd = ProgressDialog.show(
                requireActivity(),
                title,
                msg,
                false,
                true
        );

        ArrayMap headers = AppUtils.newArrayMap(pd, 16, 16);
        // The docket ID is the only request value added here. The token travels separately as the
        // second argument of findDocketStatesById.
        Gson gson = AppUtils.putAndCreateGson(headers, "docketId", docketId);

        Retrofit.Builder retrofit = new Retrofit.Builder();
        ServiceApi apiService = (ServiceApi) AppUtils.buildService(retrofit, baseUrl, gson);

        try {

            String token
                    = preferences.getString("accessToken", null);
            apiService.findDocketStatesById(headers, token)
                    .enqueue(new ApiCallback(this, pd, 4));
        }

        catch (Exception ex) {

            // Reached only when building the service or enqueueing throws. Network failures come
            // later through the callback.
            pd.dismiss();
            ex.printStackTrace();

            Intent intent = new Intent(requireActivity(),
                    ErrorPageActivity.class);

            // The title extra names this sheet for the error page. Finishing the host activity
            // also destroys this sheet with it.
            intent.putExtra("title",
                    "complaintSheet");
            intent.putExtra("msg",
                    "server");

            startActivity(intent);
            requireActivity().finish();
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. The
     * docket ID must therefore come in through the arguments Bundle, not through a constructor.
     */
    public ComplaintBottomSheet() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(
                R.layout.fragment_complaint_bottom_sheet,
                container,
                false
        );

        this.registeredDot
                = v.findViewById(R.id.compRegisterDot);

        this.registeredImg
                = v.findViewById(R.id.compRegisterImg);

        this.registeredText
                = v.findViewById(R.id.compRegistedText);

        this.registeredDate
                = v.findViewById(R.id.compRegisterDate);

        this.statusLine0
                = v.findViewById(R.id.statusLine0);

        this.progressDot
                = v.findViewById(R.id.compProgressDot);

        this.progressImg
                = v.findViewById(R.id.compProgressImg);

        this.progressText
                = v.findViewById(R.id.compProgressText);

        this.progressDetailsCard
                = v.findViewById(R.id.compProgressDetailsCard);

        this.progressDate
                = v.findViewById(R.id.compProgessDate);

        this.progressDetailsText
                = v.findViewById(R.id.comProgressDetailsTxt);

        this.progressRemarks
                = v.findViewById(R.id.compProgessRemarks);

        this.statusLine1
                = v.findViewById(R.id.statusLine1);

        this.closedDot
                = v.findViewById(R.id.compClosedDot);

        this.closedImg
                = v.findViewById(R.id.compClosedImg);

        this.closedText
                = v.findViewById(R.id.compClosedText);

        this.closedDate
                = v.findViewById(R.id.compClosedDate);

        this.closedRemarks
                = v.findViewById(R.id.compClosedRemarks);

        this.dropDown0
                = v.findViewById(R.id.compDropDown0);

        this.dropDown1
                = v.findViewById(R.id.compDropDown1);

        this.dropDown2
                = v.findViewById(R.id.compDropDown2);

        // This must come before APICall, which reads the access token from these preferences.
        this.preferences = ((SharedEncryptedPreferences)
                requireActivity().getApplication()).prefs;

        // getArguments returns null unless a Bundle was set before the sheet was shown, and then
        // this line throws NullPointerException. A Bundle without docketId leaves docketId null.
        Bundle arguments = getArguments();
        this.docketId = arguments.getString("docketId");

        // Each stage has two tap targets, its label and its drop-down arrow. Both get listeners
        // with paired kinds (0 and 1, 2 and 3, 4 and 5) that toggle the same details.
        this.registeredText
                .setOnClickListener(
                        new ToggleClickListener(this, 0)
                );

        this.dropDown0
                .setOnClickListener(
                        new ToggleClickListener(this, 1)
                );

        this.progressText
                .setOnClickListener(
                        new ToggleClickListener(this, 2)
                );

        this.dropDown1
                .setOnClickListener(
                        new ToggleClickListener(this, 3)
                );

        this.closedText
                .setOnClickListener(
                        new ToggleClickListener(this, 4)
                );

        this.dropDown2
                .setOnClickListener(
                        new ToggleClickListener(this, 5)
                );

        // Called last, so the docket ID and preferences it needs are already set.
        APICall();
        return v;
    }
}
