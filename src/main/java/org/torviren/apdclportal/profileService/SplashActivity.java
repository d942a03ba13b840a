/*
 * Splash screen that sets the status bar color, resets the stored logId to "0" and animates the
 * title text. After 2000 ms it runs PendingActionRunnable with 7 and this activity.
 */
package org.torviren.apdclportal.profileService;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.dashboard.PendingActionRunnable;

import app.ui.actions.ActivityHelper;

import androidx.appcompat.app.AppCompatActivity;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

public class SplashActivity extends AppCompatActivity {

    public SharedPreferences preferences;
    public TextView splashTextView ;

    @Override
    public final void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        getWindow().addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.design_default_color_primary_variant));

        preferences = (((SharedEncryptedPreferences) this.getApplication()).prefs);
        // Each launch overwrites logId with "0"; apply writes it asynchronously.
        preferences.edit().putString("logId", "0").apply();

        splashTextView = findViewById(R.id.mainText);
        ImageView imageView = findViewById(R.id.imageView012);
        Animation anime = AnimationUtils.loadAnimation(this, R.anim.top_animation);
        splashTextView.setAnimation(anime); // Main Text

        // This property animation waits 4300 ms and then moves the text 2000 px up over 1000 ms,
        // so it starts after the 2000 ms runnable has fired.
        splashTextView.animate().translationY(-2000).setDuration(1000).setStartDelay(4300);
        Animation blinkAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);

        splashTextView.startAnimation(blinkAnim);


        ActivityHelper.applyTheme();

        // The no-argument Handler posts to the looper of the calling thread, here the main thread.
        new Handler().postDelayed(new PendingActionRunnable(7, this),2000);


    }
}
