package notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.torviren.apdclportal.R;

/**
 * Rows of NotificationActivity's list, one NotificationItem each, in the given row layout.
 */
public final class NotificationAdapter extends ArrayAdapter<NotificationItem> {
    public final int layout;
    public final int kind;

    public NotificationAdapter(Context context, int layout, ArrayList items, int kind) {
        super(context, layout, items);
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        NotificationItem item = getItem(position);
        ((TextView) row.findViewById(R.id.notificationTypeTV)).setText(item.type);
        ((TextView) row.findViewById(R.id.notificationContentTV)).setText(item.content);
        ((TextView) row.findViewById(R.id.notificationDateTV)).setText(item.date);
        return row;
    }
}
