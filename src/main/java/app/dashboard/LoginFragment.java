/*
 * Login tab fragment: onCreateView inflates login_fragment, binds the mobile-number field, buttons
 * and bulb animation, slides the animation into place, and attaches click handlers. The login
 * button gets a LoginClickListener with this fragment and the inflated root view; the guest-login
 * text goes to ClickDispatcher with code 26.
 */
package app.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.fragment.app.Fragment;
import app.ui.actions.ClickDispatcher;
import org.torviren.apdclportal.R;

public class LoginFragment extends Fragment {

    public final String baseUrl = "https://portal.example/service/";

    public TextView guestLoginView;
    public EditText mobileNumberField;
    public Button loginButton;

    public LottieAnimationView lottieBulbsView;

    public ConstraintLayout loginTabLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup v, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system attaches the returned view itself.
        View view = inflater.inflate(R.layout.login_fragment, v, false);
        // Initialize UI components
        loginTabLayout = (ConstraintLayout) view.findViewById(R.id.loginTab);
        TextView justTextView = (TextView) view.findViewById(R.id.justText);
        mobileNumberField = (EditText) view.findViewById(R.id.mobNoET);
        guestLoginView = (TextView) view.findViewById(R.id.guestLogin);
        loginButton = (Button) view.findViewById(R.id.loginButton);
        View viewLine2 = (View) view.findViewById(R.id.line_12);
        TextView orTextView = (TextView) view.findViewById(R.id.orTV);
        lottieBulbsView = (LottieAnimationView) view.findViewById(R.id.lottieBulbs);
        // The bulb animation starts 800 pixels above its laid-out position and, after a 700 ms
        // delay, slides back to 0 and to full opacity over 800 ms.
        lottieBulbsView.setTranslationY(-800f);
        lottieBulbsView
                .animate()
                .translationY(0f)
                .alpha(1f)
                .setDuration(800)
                .setStartDelay(700)
                .start();
        loginButton.setOnClickListener(new LoginClickListener(this, view));
        guestLoginView.setOnClickListener(new ClickDispatcher(26, this));
        return view;
    }
}
