/*
 * Bottom sheet that shows a consumer's outstanding due from its argument bundle. onCreateView
 * binds the views and reads the preferences held by the application object. It then picks one of
 * three displays: a nonzero amount with the clear button, a zero-due notice, or the server
 * message, hiding the button in the last two. A failure while filling the amount shows a short
 * Snackbar and dismisses the sheet. onViewCreated then clears the background of the container that
 * holds the sheet.
 */
package app.billing;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import android.content.SharedPreferences;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ClearDueSheet extends BottomSheetDialogFragment {
    public ImageView closeButton;
    public TextView dueAmountView, dueLabelView;
    public Button clearDueButton;
    public String status,remainingAmount,message,consumerNo,mobileNo;
    public SharedPreferences prefs;
    public MaterialCardView lottieCard;

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState) {
        View v = (ViewGroup) layoutinflater.inflate(R.layout.fragment_clear_due_bottom_sheet, viewgroup, false);

        closeButton = v.findViewById(R.id.closeDueSheet);
        dueAmountView = v.findViewById(R.id.dueAmtTV);
        clearDueButton = v.findViewById(R.id.clearDueBtn);
        dueLabelView = v.findViewById(R.id.dueTV);
        lottieCard = v.findViewById(R.id.regLottie);

        // The Application must be a SharedEncryptedPreferences, otherwise this cast throws
        // ClassCastException before any view is filled.
        SharedEncryptedPreferences sharedPreference = (SharedEncryptedPreferences) requireActivity().getApplication();

        prefs = sharedPreference.prefs;

        // These reads sit outside the try below, so a sheet created without a bundle fails here;
        // an absent key just yields a null string.
        BaseBundle args = getArguments();
        status = args.getString("status");
        message = args.getString("message");
        remainingAmount = args.getString("rem_AMT");
        consumerNo = args.getString("consNo");
        mobileNo = args.getString("mobNo");

        // The flag defaults to "0" when unset, so only a stored "1" switches the card and the
        // button to the alternate tint.
        if(prefs.getString("netMeterFlag","0").equals("1")) {
            lottieCard.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#006241")));
            clearDueButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#006241")));
        }

        try {
            if (status.equals("success")) {
                // The whole amount, paise included, is compared, so "0.75" counts as a due. For
                // example, "1234.56" shows "₹ 1234.56", and the amount is shown with two decimals.
                BigDecimal remainingValue = new BigDecimal(remainingAmount.trim());
                // signum is used instead of equals because BigDecimal.equals counts scale, so
                // "0.00" and "0" both land in the zero branch. A negative amount such as "-50" is
                // nonzero and shows "₹ -50.00". HALF_UP turns "10.005" into "10.01".
                if(remainingValue.signum() != 0) {
                    dueLabelView.setVisibility(View.VISIBLE);
                    String remainingAmountCul = "\u20B9 " + remainingValue.setScale(2, RoundingMode.HALF_UP).toPlainString();
                    dueAmountView.setText(remainingAmountCul);
                } else {
                    dueAmountView.setText("No outstanding amount found");
                    clearDueButton.setVisibility(View.GONE);
                }
            } else {
                dueAmountView.setText(message);
                clearDueButton.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Snackbar errorBar = Snackbar.make(v.findViewById(R.id.remBalanceCL),
                    "Something went wrong, Please try again later1", Snackbar.LENGTH_SHORT);
            errorBar.setBackgroundTint(Color.parseColor("#100963"));
            errorBar.show();
            dismiss();
        }

        clearDueButton.setOnClickListener(new ClearDueClickListener(this, v));

        closeButton.setOnClickListener(new ActionClickListener(1, this));

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The sheet's view sits in a container with its own background; clearing its tint and
        // colour leaves only the inflated layout's background visible.
        View parent = (View) view.getParent();
        parent.setBackgroundTintMode(PorterDuff.Mode.CLEAR);
        parent.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        parent.setBackgroundColor(Color.TRANSPARENT);
    }
}
