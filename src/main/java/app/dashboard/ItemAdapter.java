package app.dashboard;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.recycler.RecyclerAdapter;

public final class ItemAdapter extends RecyclerAdapter {

    public final Context context;
    public final List<String> items;

    /**
     * The list is stored by reference, not copied, so later changes to it change getItemCount().
     */
    public ItemAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
