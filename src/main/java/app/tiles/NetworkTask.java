package app.tiles;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * The background lookups that the screens start over plain HTTPS: the screen it is built for, and
 * its kind, say which lookup it makes and where the answer goes.
 */
public final class NetworkTask extends AsyncTask<String, Void, String> {

    public final Activity activity;
    public final int kind;
    /** the progress dialog shown while the lookup runs */
    public Object ref;

    public NetworkTask(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected String doInBackground(String... args) {
        switch (kind) {
            default:
                return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        switch (kind) {
            default:
                break;
        }
    }
}
