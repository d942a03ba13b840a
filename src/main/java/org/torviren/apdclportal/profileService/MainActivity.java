/*
 * Links a TabLayout and a ViewPager whose PositionedPage adapter gets the fragment manager, the
 * layout's tab count and 1. Selecting a tab moves the pager, and swiping the pager selects the
 * tab. The tab strip slides and fades in when the screen is created. Pressing back ends the whole
 * task and the process.
 */
package org.torviren.apdclportal.profileService;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import app.complaints.PositionedPage;

import app.ui.actions.ActivityHelper;

import androidx.appcompat.app.AppCompatActivity;

import org.torviren.apdclportal.R;

import ui.WindowUtils;

public class MainActivity extends AppCompatActivity{
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public PositionedPage pagerAdapter;


    // Hides the soft keyboard when a touch lands outside the focused text field
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();

        // Same outside-touch test as the other screens: only a focused EditText outside webkit
        // views is considered, on release or move.
        if (view!=null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !WindowUtils.classNameStartsWith(view, "android.webkit.")) {
            int scrCoords[] = new int[2];
            view.getLocationOnScreen(scrCoords);
            // Converts raw screen coordinates into the parent's frame; a touch left of getLeft,
            // right of getRight, above getTop or below getBottom counts as outside.
            float x = ev.getRawX() + view.getLeft() - scrCoords[0];
            float y = ev.getRawY() + view.getTop() - scrCoords[1];

            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom())
                if (getWindow() != null && getWindow().getDecorView() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow((getWindow().getDecorView().getWindowToken()), 0);
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // finishAffinity closes every activity in this task, and System.exit(0) then ends the
        // process, so nothing resumes afterwards.
        finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityHelper.applyTheme();
        tabLayout =  findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        TabItem tabUpdate =  findViewById(R.id.tab1);
        TabItem tabLogin =  findViewById(R.id.tab2);
        // The tab count comes from the tabs declared in the layout, so the adapter's count follows
        // the XML.
        pagerAdapter = new PositionedPage(getSupportFragmentManager(), tabLayout.getTabCount(),1);
        viewPager.setAdapter(pagerAdapter);
        // Lets the content root itself hold focus in touch mode.
        findViewById(android.R.id.content).setFocusableInTouchMode(true);
        // These two listeners keep the selected tab and the visible page in step, in both
        // directions.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Set the tab gravity to fill
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The strip starts 300 px to the right and fully transparent; the animation below brings
        // it to 0 and full opacity over 1000 ms after a 100 ms delay.
        tabLayout.setTranslationX(300);
        tabLayout.setAlpha(0f);

        // Apply the translation animation to move it into view
        tabLayout.animate()
                .translationX(0)
                .alpha(1f)
                .setDuration(1000)
                .setStartDelay(100)
                .start();

    }
}
