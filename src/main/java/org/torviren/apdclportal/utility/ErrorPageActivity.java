package org.torviren.apdclportal.utility;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.torviren.apdclportal.R;

/**
 * The page every screen opens when the server fails: extra "title" names the screen it came from,
 * extra "msg" says what failed ("server"). Retry restarts the app from the splash; close goes back.
 */
public class ErrorPageActivity extends AppCompatActivity {

    public String title;
    public String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_page);
        title = getIntent().getStringExtra("title");
        msg = getIntent().getStringExtra("msg");
        TextView message = findViewById(R.id.errorMessage);
        message.setText("server".equals(msg) ? getString(R.string.server_error) : msg);
        findViewById(R.id.retryButton).setOnClickListener(new ErrorPageClickListener(this, 0));
        findViewById(R.id.closeButton).setOnClickListener(new ErrorPageClickListener(this, 1));
    }
}
