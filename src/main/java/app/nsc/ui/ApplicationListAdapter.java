/*
 * Adapts a list of application records to rows that show the application number and the consumer
 * number. Each row's view button is wired to a status lookup for that position. The lookup
 * listener reads this adapter's items, context, base URL and row layout, so those fields are
 * shared with it.
 */
package app.nsc.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import org.torviren.apdclportal.R;

public final class ApplicationListAdapter extends ArrayAdapter {
    /**
     * Base address that the status listener passes to the service builder.
     */
    public final String baseUrl = "https://www.power-portal.example/myBijulee/";

    public final List items;

    /**
     * Overwritten by each getView call, so it holds the layout of the most recently built row; the
     * status listener anchors its snackbars to it.
     */
    public ConstraintLayout listLayout;

    public final Context context;

    public final int layoutId;

    public ApplicationListAdapter(Context context, ArrayList items) {
        super(context, R.layout.custom_cp_application_list_view, items);
        this.items = items;
        this.context = context;
        this.layoutId = R.layout.custom_cp_application_list_view;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View listItem = LayoutInflater.from(context).inflate(layoutId, null, false);

        TextView applNoView = listItem.findViewById(R.id.appl_lis_tv);
        TextView consNoView = listItem.findViewById(R.id.cons_list_tv);
        TextView viewButton = listItem.findViewById(R.id.view_list_tv);
        listLayout = listItem.findViewById(R.id.applListLayout);

        ApplicationItem applicationItem = (ApplicationItem) items.get(position);
        applNoView.setText(applicationItem.applicationNo);
        consNoView.setText(applicationItem.consumerNo);

        // The listener captures the position and this row's number view, so it reads the same
        // record that filled the row.
        viewButton.setOnClickListener(new ApplicationStatusClickListener(this, applNoView, position));
        return listItem;
    }
}
