/*
 * Shows a user's closed complaints. onCreateView gets the shared preferences from the application,
 * reads the stored mobile number, binds the list, animation and empty-result views, and then calls
 * APICall. APICall opens a progress dialog, builds a Retrofit service around the mobile number and
 * enqueues findLatestDockets with the stored access token. The response goes to an ApiCallback
 * together with the dialog. If building or enqueueing throws, the dialog is closed and an error
 * page replaces the host activity.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;

import app.ui.actions.ActivityHelper;
import app.callback.ApiCallback;
import app.installation.DocketOpener;

import app.util.AppUtils;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

public class ClosedComplaintFragment extends Fragment {

    public RecyclerView recyclerView;
    public DocketOpener listener;
    public SharedPreferences preferences;
    public LottieAnimationView lottieView;
    public TextView noResultText;

    public final String baseUrl
            = "https://service.example/api/";

    public final void APICall() {

        String title = "Fetching Consumer Details...";
        String msg = "Please wait...";

        // Cancelable is true, so back dismisses the dialog. The dialog is also passed to AppUtils
        // and to the callback, so the normal path does not close it here.
        ProgressDialog pd = ProgressDialog.show(
                requireActivity(),
                title,
                msg,
                false,
                true
        );

        ArrayMap headers = AppUtils.newArrayMap(pd, 16, 16);
        Gson gson = AppUtils.putAndCreateGson(headers, "mobNo", mobileNo);

        Retrofit.Builder retrofit = new Retrofit.Builder();
        ServiceApi apiService = (ServiceApi) AppUtils.buildService(retrofit, baseUrl, gson);

        try {

            // A missing token gives null, which is passed to findLatestDockets without any check
            // here.
            String token
                    = preferences.getString("accessToken", null);
            apiService.findLatestDockets(headers, token)
                    .enqueue(new ApiCallback(this, pd, 3));
        }

        catch (Exception ex) {

            // Only failures thrown while building or enqueueing the request land here. Network
            // errors from enqueue arrive later, asynchronously, through the callback.
            pd.dismiss();
            ex.printStackTrace();

            // The title and msg extras tell the error page which screen failed and why. The host
            // activity is then finished, so back does not return to it.
            Intent intent = new Intent(requireActivity(),
                    ErrorPageActivity.class);

            intent.putExtra("title",
                    "openComplaint");
            intent.putExtra("msg",
                    "server");
            startActivity(intent);

            ex.printStackTrace();
            requireActivity().finish();
        }
    }

    public String mobileNo;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(
                R.layout.fragment_closed_complaint,
                container,
                false
        );

        ActivityHelper.init();

        // This must run before APICall, which reads the token from these preferences. mobileNo
        // must likewise be set first because APICall sends it.
        this.preferences = ((SharedEncryptedPreferences)
                requireActivity().getApplication()).prefs;
        this.mobileNo = preferences
                .getString("mobileNo", null);

        // These three views are only looked up here; this class never writes to them.
        this.recyclerView
                = v.findViewById(R.id.rcvClosedDocket);

        this.lottieView
                = v.findViewById(R.id.lottieAnimationView2);

        this.noResultText
                = v.findViewById(R.id.noresultTxt1);

        APICall();
        return v;
    }
}
