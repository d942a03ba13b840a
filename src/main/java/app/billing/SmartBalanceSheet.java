/*
 * Shows a bottom sheet with a consumer's smart prepaid balance. onCreateView binds the views,
 * takes the consumer number from the fragment arguments and the token from the application's
 * preferences, wires the close button to dismiss the sheet, and enqueues a balance request whose
 * BillingCallback receives this sheet. onViewCreated then clears the background of the sheet's
 * parent container. If building or enqueuing the request throws, an error page opens and the host
 * activity finishes.
 */
package app.billing;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.BillingCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

import android.content.SharedPreferences;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import app.util.AppUtils;

public class SmartBalanceSheet extends BottomSheetDialogFragment {
    public LottieAnimationView loaderAnimation;
    public ImageView closeButton;
    public TextView smartBalanceText;
    public MaterialCardView netMeterCard;
    public TextView consumerNameText;
    public TextView addressText;
    public String consumerNumber;
    public TextView rechargeDateText;
    public SharedPreferences preferences;
    public final String baseUrl = "https://www.utility-portal.example/myBijulee/"; 
    
    @Override
    public final void onViewCreated(View bottomSheetView, Bundle savedInstanceState) {
        // The inflated layout's parent is the sheet container, and clearing its tint and
        // background leaves only the layout's own background visible.
        View bottomSheet = (View) bottomSheetView.getParent();
        bottomSheet.setBackgroundTintMode(PorterDuff.Mode.CLEAR);
        bottomSheet.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_bottom_sheetview_smart_balance,
                container,
                false
        );

        closeButton = view.findViewById(R.id.closeSmartBalanceSheet);
        smartBalanceText = view.findViewById(R.id.smartBalanceTV);
        consumerNameText = view.findViewById(R.id.viewBalanceConsName);
        addressText = view.findViewById(R.id.viewBalanceAddress);
        rechargeDateText = view.findViewById(R.id.rechargeDateTV);
        loaderAnimation = view.findViewById(R.id.lottieLoader);
        netMeterCard = view.findViewById(R.id.regLottie);
        // The cast requires the running Application to be a SharedEncryptedPreferences, otherwise
        // it throws ClassCastException.
        SharedEncryptedPreferences sep = (SharedEncryptedPreferences) getActivity().getApplication();
        preferences = sep.prefs;
        // The creator must supply arguments containing consNo; with no arguments bundle this
        // throws NullPointerException.
        consumerNumber = getArguments().getString("consNo");
        
        // The flag defaults to "0" when absent, so only a stored "1" retints the card.
        if(preferences.getString("netMeterFlag","0").equals("1")){
            netMeterCard.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#006241")));
        }
        
        closeButton.setOnClickListener(new ActionClickListener(0,this));
        loadSmartBalance();

        return view;
    }
    
    public final void loadSmartBalance(){
        ArrayMap<String, String> param = new ArrayMap<>();
        Gson gson = AppUtils.putParamAndCreateGson(param, "consNo", consumerNumber);
        ServiceApi serviceApi = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrl, gson);
        try {
            // The token is passed as stored, or null if none was saved. The response arrives
            // asynchronously in BillingCallback with selector 5.
            serviceApi.getSmartPreBalanceStatus(param, preferences.getString("accessToken", null)).enqueue(new BillingCallback(5, this));
        }
        catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(getActivity(), ErrorPageActivity.class);
            intent.putExtra("title", "Dashboard");
            intent.putExtra("msg", "server");

            startActivity(intent);

            e.printStackTrace();
            getActivity().finish();
        }
    }
}
