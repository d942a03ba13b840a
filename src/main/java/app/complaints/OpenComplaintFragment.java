/*
 * Shows the signed-in user's open complaint dockets. onCreateView takes the shared preferences
 * from the application and the stored mobile number from them, binds the list, animation and
 * empty-result views, and then calls fetchOpenDockets. That method posts the mobile number through
 * a Retrofit ServiceApi with the stored access token. The response goes to an ApiCallback created
 * with this fragment, the progress dialog and code 6. If the request cannot be set up, the user is
 * sent to an error page.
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

import app.util.AppUtils;

import app.callback.ApiCallback;
import app.installation.DocketOpener;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

public class OpenComplaintFragment extends Fragment {
    public TextView noResultText;
    public DocketOpener docketAdapter;
    public String mobileNo;
    public LottieAnimationView loadingAnimation;
    public RecyclerView docketList;
    public final String baseUrl = "https://www.service-portal.example/app/";
    public SharedPreferences preferences;

    public final void fetchOpenDockets() {
        // Shows a dialog that the user can cancel, and passes it to both the request map helper
        // and the callback.
        final ProgressDialog consSearchProgress = ProgressDialog.show(requireActivity(), "Fetching Consumer Details...", "Please wait...", false, true);
        ArrayMap requestMap = AppUtils.newArrayMap(consSearchProgress, 16, 16);
        Gson gson = AppUtils.putAndCreateGson(requestMap, "mobNo", this.mobileNo);
        ServiceApi service = (ServiceApi) AppUtils.buildService(
                new Retrofit.Builder(),
                this.baseUrl,
                gson
        );
        try {
            // If "accessToken" is missing from the preferences, getString returns null and that
            // null is sent as the token. The request is queued asynchronously, so network errors
            // reach the callback rather than this catch.
            service.findLatestDockets(requestMap, preferences.getString("accessToken", null)).enqueue(new ApiCallback(this, consSearchProgress, 6));
        } catch (Exception e) {
            // This only catches exceptions thrown while building or queueing the request. It
            // dismisses the dialog, opens ErrorPageActivity with title "openComplaint" and msg
            // "server", and finishes the host activity.
            consSearchProgress.dismiss();
            e.printStackTrace();
            Intent intent = new Intent(requireActivity(), ErrorPageActivity.class);
            intent.putExtra("title", "openComplaint");
            intent.putExtra("msg", "server");
            startActivity(intent);
            requireActivity().finish();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup openCompFragment = (ViewGroup) inflater.inflate(R.layout.fragment_open_complaint, container, false);
        // The host application must be a SharedEncryptedPreferences, or this cast throws.
        preferences = ((SharedEncryptedPreferences) requireActivity().getApplication()).prefs;
        this.mobileNo = preferences.getString("mobileNo", null);
        this.docketList = openCompFragment.findViewById(R.id.rcvOpenDocket);
        this.loadingAnimation = openCompFragment.findViewById(R.id.lottieAnimationView2);
        this.noResultText = openCompFragment.findViewById(R.id.noResultTxt);
        // The fetch runs last, after the preferences, mobile number and view fields have all been
        // assigned.
        fetchOpenDockets();
        return openCompFragment;
    }
}
