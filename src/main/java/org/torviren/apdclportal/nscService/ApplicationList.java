/*
 * Lists application numbers passed in the launching intent. Two parallel string lists, numbers and
 * types, are zipped by index into ApplicationItem objects. Each item is also given the
 * sub-division and connection type shared by the whole list, and all items go to
 * ApplicationListAdapter in one pass in onCreate. A touch outside a focused text box closes the
 * keyboard.
 */
package org.torviren.apdclportal.nscService;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.nsc.ui.ApplicationItem;
import app.nsc.ui.ApplicationListAdapter;

import app.ui.actions.ActivityHelper;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.torviren.apdclportal.R;

import ui.WindowUtils;

public class ApplicationList extends AppCompatActivity {

    /**
     * Replaced in onCreate by the "applNo" extra, so the empty starting list is only a default.
     */
    public ArrayList applicationNumbers = new ArrayList<>();
    public ArrayList typeList = new ArrayList<>();
    /**
     * Built once in onCreate and handed to the adapter.
     */
    public final ArrayList items = new ArrayList<>();
    public String subDivision;
    public String connectionType;
    public ListView applicationListView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarApplL);
        ActivityHelper.applyTheme();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applicationListView = (ListView) findViewById(R.id.appl_list);
        applicationNumbers =getIntent().getStringArrayListExtra("applNo");
        typeList =getIntent().getStringArrayListExtra("typeList");
        subDivision = getIntent().getStringExtra("sub");
        connectionType = getIntent().getStringExtra("cType");

        // The loop runs over the application numbers, so "typeList" must have at least as many
        // entries; an empty "applNo" list gives an empty screen.
        for(int i=0;i<applicationNumbers.size();i++) {
            // Every row gets the same sub-division and connection type; only number and type vary
            // by index.
            items.add(new ApplicationItem((String) applicationNumbers.get(i), (String) typeList.get(i), subDivision, connectionType));
        }

        // The adapter is set after all items are added, so the list is drawn complete on first
        // layout.
        ApplicationListAdapter itemsAdapter = new ApplicationListAdapter(ApplicationList.this, items);
        applicationListView.setAdapter(itemsAdapter);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    // Hides the keyboard when a touch lands outside the focused text field.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a focused view nothing needs closing.
        View v = getCurrentFocus();
        if (v == null)
            return super.dispatchTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (v instanceof EditText && !WindowUtils.isFromPackage(v, "android.webkit.")) {
                int scrcoords[] = new int[2];
                v.getLocationOnScreen(scrcoords);

                // Raw screen position is moved into parent coordinates so it can be tested against
                // the focused view's bounds.
                float x = ev.getRawX() + v.getLeft() - scrcoords[0];
                float y = ev.getRawY() + v.getTop() - scrcoords[1];

                if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                    View w = getWindow() != null ? getWindow().getDecorView() : null;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && w != null) {
                        // Clearing focus after hiding the keyboard stops the same field from
                        // reopening it.
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }
}
