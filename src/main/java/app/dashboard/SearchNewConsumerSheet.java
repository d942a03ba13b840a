/*
 * Bottom sheet for looking up a consumer number, with search and add buttons and a mobile number
 * field. onCreateView binds the views and attaches click listeners that receive this sheet.
 * searchConsumer sends consumerNumber as consNo through Retrofit and passes the reply to
 * OtpResponseCallback2. showAlreadyRegisteredDialog fills a Dialog created once in onCreateView
 * with a masked mobile number and an update button. The sheet's container is made transparent once
 * its view exists.
 */
package app.dashboard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import app.util.AppUtils;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

public class SearchNewConsumerSheet extends BottomSheetDialogFragment {
    /**
     * Retrofit base URL for searchConsumer; Retrofit requires a base URL ending in "/".
     */
    public final String baseUrl = "https://portal.example/service/";
    public Button addButton;
    public Button searchButton;
    public CoordinatorLayout mainLayout;
    public LottieAnimationView registerAnimation;
    public LottieAnimationView cancelAnimation;
    public EditText consumerInput;
    public EditText mobileInput;
    public TextView typeText;
    public TextView nameText;
    public String consumerNumber;
    public String pendingConnection;
    public String pendingName;
    public String pendingType;
    public SharedPreferences encryptedPrefs;
    public ImageView closeIcon;
    public static final int defaultFlag = 0;
    /**
     * Created once in onCreateView and reused; showAlreadyRegisteredDialog replaces its content
     * each time, so that method must not run before onCreateView.
     */
    public Dialog registerDialog;
    public ImageView cancelDialogIcon;
    public TextView cancelRegisterText;
    public MaterialCardView registerCard;
    public Button updateRegisterButton;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(R.layout.fragment_search_new_consumer_bottom_sheet, viewGroup, false);
        // The Application must be a SharedEncryptedPreferences instance, or this cast throws and
        // the sheet fails to open.
        this.encryptedPrefs = ((SharedEncryptedPreferences) requireActivity().getApplication()).prefs;
        this.closeIcon = (ImageView) viewGroup2.findViewById(R.id.closeBottomSheet);
        this.searchButton = (Button) viewGroup2.findViewById(R.id.searchNewConsBtn);
        this.registerAnimation = (LottieAnimationView) viewGroup2.findViewById(R.id.regLottie);
        this.cancelAnimation = (LottieAnimationView) viewGroup2.findViewById(R.id.cancelLottie);
        this.registerCard = (MaterialCardView) viewGroup2.findViewById(R.id.registerCard);
        this.consumerInput = (EditText) viewGroup2.findViewById(R.id.addNewConsETS);
        this.mainLayout = (CoordinatorLayout) viewGroup2.findViewById(R.id.mainAddConsLayout);
        this.mobileInput = (EditText) viewGroup2.findViewById(R.id.newConsMobNo);
        this.addButton = (Button) viewGroup2.findViewById(R.id.addNewConsBtn);
        this.typeText = (TextView) viewGroup2.findViewById(R.id.newConsTypeTV);
        this.nameText = (TextView) viewGroup2.findViewById(R.id.newConsNameTV);
        Dialog dialog = new Dialog(requireActivity());
        this.registerDialog = dialog;
        // The int on each listener selects its action. The values 0–3 for RegisterClickListener and
        // 0/1 for RegisterButtonListener must stay distinct.
        this.closeIcon.setOnClickListener(new RegisterClickListener(this, 0));
        this.searchButton.setOnClickListener(new RegisterButtonListener(this, viewGroup2, 0));
        this.cancelAnimation.setOnClickListener(new RegisterClickListener(this, 1));
        this.addButton.setOnClickListener(new RegisterButtonListener(this, viewGroup2, 1));
        return viewGroup2;
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public SearchNewConsumerSheet() {
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The content's parent is the bottom-sheet container; clearing its tint and colour leaves
        // only the inflated layout's own background visible.
        View view2 = (View) view.getParent();
        view2.setBackgroundTintMode(PorterDuff.Mode.CLEAR);
        view2.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        view2.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialogOnCreateDialog = super.onCreateDialog(bundle);
        // BottomSheetShowListener runs each time this dialog is shown.
        dialogOnCreateDialog.setOnShowListener(new BottomSheetShowListener(this));
        return dialogOnCreateDialog;
    }

    /**
     * The four strings after the mobile number go unchanged to UpdateConsumerClickListener in mode
     * 1.
     */
    public final void showAlreadyRegisteredDialog(String str, String str2, String str3, String str4, String str5) {
        Dialog dialog = this.registerDialog;
        int i = R.layout.custom_register_dialog;
        dialog.setContentView(i);
        this.registerDialog.setContentView(i);
        this.registerDialog.getWindow().setBackgroundDrawable(requireActivity().getDrawable(R.drawable.custom_reg_dialog_bg));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
        // content.
        this.registerDialog.getWindow().setLayout(-1, -2);
        // Not cancelable, so back presses and outside taps do not dismiss it.
        this.registerDialog.setCancelable(false);
        this.registerDialog.getWindow().getAttributes().windowAnimations = R.style.animation;
        this.registerDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView textView = (TextView) this.registerDialog.findViewById(R.id.registeredMobNoView);
        this.cancelDialogIcon = (ImageView) this.registerDialog.findViewById(R.id.cancelDialog);
        this.updateRegisterButton = (Button) this.registerDialog.findViewById(R.id.updateRegsiterBtn);
        this.cancelRegisterText = (TextView) this.registerDialog.findViewById(R.id.cancelRegisterBtn);
        this.cancelRegisterText.setText(Html.fromHtml(getResources().getString(R.string.click)));
        // str must have at least ten characters: "9876543210" shows as "98*****210". Shorter input
        // throws StringIndexOutOfBoundsException, which nothing here catches.
        textView.setText("This Consumer number is already registered with mobile number " + str.substring(0, 2) + "*****" + str.substring(7, 10));
        this.cancelDialogIcon.setOnClickListener(new RegisterClickListener(this, 2));
        this.cancelRegisterText.setOnClickListener(new RegisterClickListener(this, 3));
        this.registerDialog.show();
        this.updateRegisterButton.setOnClickListener(new UpdateConsumerClickListener(this, str2, str3, str4, str5, 1));
    }

    public final void searchConsumer() {
        // Indeterminate false and cancelable true: the user can dismiss the wait, but nothing here
        // cancels the request.
        ProgressDialog progressDialogShow = ProgressDialog.show(requireActivity(), "Connecting to Server......", "Please wait...", false, true);
        ArrayMap map = AppUtils.newRequestMap(progressDialogShow, 16, 16);
        // consumerNumber must already hold the searched number; it goes into the map as consNo.
        Gson gson = AppUtils.putAndCreateGson(map, "consNo", this.consumerNumber);
        ServiceApi apiService = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), this.baseUrl, gson);
        try {
            // Only errors thrown while building or enqueuing the call reach the catch; network
            // failures arrive later through the callback.
            apiService.regConsDetailsV2(map).enqueue(new OtpResponseCallback2(this, progressDialogShow, 0));
        } catch (Exception e) {
            progressDialogShow.dismiss();
            e.printStackTrace();
            // Opens the error page with title "loginPage" but, unlike the dashboard paths, does
            // not finish the host activity.
            Intent intent = new Intent(requireActivity(), ErrorPageActivity.class);
            intent.putExtra("title", "loginPage");
            intent.putExtra("msg", "server");
            startActivity(intent);
        }
    }
}
