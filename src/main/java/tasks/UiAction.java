package tasks;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.ConsNoDisplayCallback;
import app.dashboard.ConsumerListAdapter;
import app.installation.RequestCallback;

import org.torviren.apdclportal.changeProcessService.CPSelectConsumerActivity;
import org.torviren.apdclportal.profileService.ConsumerNoDisplay;
import org.torviren.apdclportal.nscService.DocumentActivity;

/**
 * A piece of UI work that an HTTP callback posts to the main thread: the callback, the value it
 * hands over, and the kind of work.
 */
public final class UiAction implements Runnable {
    public final Object source;
    public final Object value;
    public final int kind;

    public UiAction(Object source, Object value, int kind) {
        this.source = source;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                // RequestCallback kind 10: the consumers of the mobile number fill the spinner.
                RequestCallback store = (RequestCallback) source;
                ((ProgressDialog) store.state).dismiss();
                ((CPSelectConsumerActivity) store.holder).consumerSpinner.setAdapter((ArrayAdapter) value);
                return;
            }
            case 9: {
                // RequestCallback kind 13: the application upload did not reach the server.
                RequestCallback store = (RequestCallback) source;
                ((ProgressDialog) store.state).dismiss();
                Toast.makeText(((DocumentActivity) store.holder).getBaseContext(), "Unable to submit your document! Please check your internet connectivity and retry!", Toast.LENGTH_SHORT).show();
                return;
            }
            case 10:
            case 11: {
                // ConsumerNoDisplay's list: kind 10 from the "consList" extra (source is the screen),
                // kind 11 fetched (source is its ConsNoDisplayCallback). The adapter made goes in value[0].
                ConsumerNoDisplay display = kind == 10 ? (ConsumerNoDisplay) source : ((ConsNoDisplayCallback) source).display;
                RecyclerView.Adapter[] holder = (RecyclerView.Adapter[]) value;
                holder[0] = new ConsumerListAdapter(0, display.consumers);
                display.recyclerView.setAdapter(holder[0]);
                display.shimmer.stopShimmer();
                display.shimmer.setVisibility(View.GONE);
                return;
            }
            default:
                return;
        }
    }
}
