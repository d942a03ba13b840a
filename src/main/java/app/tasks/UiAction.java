package app.tasks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.ConsNoDisplayCallback;
import app.dashboard.ConsumerListAdapter;

import org.torviren.apdclportal.profileService.ConsumerNoDisplay;

/**
 * Shows the consumer-number list of ConsumerNoDisplay on the UI thread. Kind 10: owner is the
 * screen itself (list from the "consList" extra); kind 11: owner is its ConsNoDisplayCallback
 * (list fetched). The adapter made is kept in payload[0].
 */
public final class UiAction implements Runnable {
    public final Object owner;
    public final Object payload;
    public final int kind;

    public UiAction(Object owner, Object payload, int kind) {
        this.owner = owner;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ConsumerNoDisplay display = kind == 10 ? (ConsumerNoDisplay) owner : ((ConsNoDisplayCallback) owner).display;
        RecyclerView.Adapter[] holder = (RecyclerView.Adapter[]) payload;
        holder[0] = new ConsumerListAdapter(0, display.consumers);
        display.recyclerView.setAdapter(holder[0]);
        display.shimmer.stopShimmer();
        display.shimmer.setVisibility(View.GONE);
    }
}
