/*
 * The wait runs on a plain thread kept in a field, so destroying the activity interrupts it and
 * skips opening the next screen.
 */
package org.torviren.apdclportal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.torviren.apdclportal.profileService.MainActivity;

/**
 * Plays the splash animations, waits about 5 s on a background thread, then opens the login screen (MainActivity)
 * and closes.
 */
public class SplashScreenActivity extends Activity {

    /**
     * Kept so onDestroy can interrupt the wait loop.
     */
    Thread splashTread;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Sets the window to a 32-bit RGBA pixel format, which suits the alpha fade used below.
        window.setFormat(PixelFormat.RGBA_8888);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Animation
        StartAnimations();
    }

    @Override
    protected void onDestroy() {
        // Interrupting makes the pending sleep throw, so startActivity is skipped when the user
        // leaves early.
        if (splashTread != null) {
            splashTread.interrupt();
        }
        super.onDestroy();
    }

    private void StartAnimations() {

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        // reset() lets a reused animation start from its beginning; the same variable later holds
        // the second, separate animation.
        anim.reset();
        LinearLayout l =  findViewById(R.id.lin_lay);
        l.clearAnimation();
        l.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim.reset();
        ImageView iv2 = (ImageView) findViewById(R.id.splashscreen);
        iv2.clearAnimation();
        iv2.startAnimation(anim);

        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // Splash screen pause time
                    while (waited < 5000) {
                        sleep(100);
                        waited += 100;
                    }
                    Intent i = new Intent(SplashScreenActivity.this,
                            MainActivity.class);
                    // Suppresses the transition animation when the login screen opens.
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    startActivity(i);
                    finish();
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // Runs on both the normal and the interrupted path, so the splash always
                    // closes; after the normal path finish() has already been called once.
                    SplashScreenActivity.this.finish();
                }
            }
        };

        splashTread.start();

    }

}
