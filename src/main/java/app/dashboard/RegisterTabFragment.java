/*
 * Fragment for the register tab. It inflates the layout, stores its views in public fields, and
 * attaches ConsumerSubmitListener to the create-account (mode 0) and search (mode 1) buttons and
 * FormResetClickListener to the cancel animation. showAlreadyRegisteredDialog fills a
 * bottom-anchored, non-cancelable registerDialog with a masked mobile number and wires its cancel
 * controls and update button. The listeners get the fragment itself, so the public fields are the
 * state shared with them.
 */
package app.dashboard;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import org.torviren.apdclportal.R;

import app.ui.actions.ActivityHelper;

public class RegisterTabFragment extends Fragment {
    /**
     * Created once in onCreateView and reused. showAlreadyRegisteredDialog sets its content on
     * each call, so it needs onCreateView to have run first.
     */
    public Dialog registerDialog;
    public final String baseUrl = "https://www.service-portal.example/app/";
    public MaterialCardView cardView;
    public Button createAccountButton, searchButton, updateButton;
    public LottieAnimationView cancelAnimation;
    public ImageView cancelIcon;
    public EditText consNoInput, emailInput, mobileInput;
    public TextView consNameText, consTypeText, cancelText;
    public String consNo, email, consName, connType;
    public NestedScrollView scrollView;

    public RegisterTabFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup viewgroup = (ViewGroup) layoutInflater.inflate(R.layout.register_tab_fragment, viewGroup, false);
        ActivityHelper.applyTheme();
        searchButton = viewgroup.findViewById(R.id.searchBtn);
        scrollView = viewgroup.findViewById(R.id.registerTab);
        createAccountButton = viewgroup.findViewById(R.id.createActBtn);
        consNoInput = viewgroup.findViewById(R.id.consNoETS);
        consNameText = viewgroup.findViewById(R.id.consNameTV);
        consTypeText = viewgroup.findViewById(R.id.consTypeTV);
        emailInput = viewgroup.findViewById(R.id.emailETS);
        mobileInput = viewgroup.findViewById(R.id.mobNoETS);
        cardView = viewgroup.findViewById(R.id.regCard);
        cancelAnimation = viewgroup.findViewById(R.id.cancelLottie);
        // requireActivity throws IllegalStateException if the fragment is not attached, which
        // cannot happen during onCreateView.
        registerDialog = new Dialog(requireActivity());
        createAccountButton.setOnClickListener(new ConsumerSubmitListener(this, viewgroup, 0));
        searchButton.setOnClickListener(new ConsumerSubmitListener(this, viewgroup, 1));
        cancelAnimation.setOnClickListener(new FormResetClickListener(this, 0));
        return viewgroup;
    }

    /**
     * Fills and shows registerDialog for a consumer number that is already registered. mobileNo
     * must have at least 10 characters, or the masking below throws
     * StringIndexOutOfBoundsException.
     */
    public final void showAlreadyRegisteredDialog(String mobileNo, String consumerNo, String consumerName, String consumerType, String email) {
        registerDialog.setContentView(R.layout.custom_register_dialog);
        registerDialog.setContentView(R.layout.custom_register_dialog);
        registerDialog.getWindow().setBackgroundDrawable(requireActivity().getDrawable(R.drawable.custom_reg_dialog_bg));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width and fits
        // its content's height.
        registerDialog.getWindow().setLayout(-1, -2);
        registerDialog.setCancelable(false);
        registerDialog.getWindow().getAttributes().windowAnimations = R.style.animation;
        registerDialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView dialogMsg = registerDialog.findViewById(R.id.registeredMobNoView);
        cancelIcon = registerDialog.findViewById(R.id.cancelDialog);
        updateButton = registerDialog.findViewById(R.id.updateRegsiterBtn);
        cancelText = registerDialog.findViewById(R.id.cancelRegisterBtn);
        // The string resource is parsed as HTML, so its markup renders as styled text.
        cancelText.setText(Html.fromHtml(getResources().getString(R.string.click)));

        // Keeps the first two characters and characters 7 to 9: "0123456789" shows as
        // "01*****789".
        dialogMsg.setText("This Consumer number is already registered with mobile number " + mobileNo.substring(0, 2) + "*****" + mobileNo.substring(7, 10));

        // Both cancel controls use FormResetClickListener, with modes 1 and 2.
        cancelIcon.setOnClickListener(new FormResetClickListener(this, 1));
        cancelText.setOnClickListener(new FormResetClickListener(this, 2));

        registerDialog.show();

        // The update listener gets the consumer details passed in, in mode 0.
        updateButton.setOnClickListener(new UpdateConsumerClickListener(this, consumerNo, consumerName, consumerType, email, 0));
    }
}
