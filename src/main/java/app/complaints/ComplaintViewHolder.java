/*
 * Holds one complaint row's card and text views, looked up once when the holder is built, and
 * forwards taps on the row's track control to the adapter's listener.
 */
package app.complaints;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.installation.DocketOpener;

import com.google.android.material.card.MaterialCardView;

import org.torviren.apdclportal.R;

public final class ComplaintViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ComplaintAdapter adapter;
    public final MaterialCardView complaintCard;
    public final TextView compTypeText;
    public final TextView statusText;
    public final TextView docketIdText;
    public final TextView lastModifiedText;

    @Override
    public final void onClick(View v) {
        ((DocketOpener) this.adapter.listener).showDocket(getAdapterPosition());
    }

    public ComplaintViewHolder(ComplaintAdapter complaintAdapter, View view) {
        super(view);
        this.adapter = complaintAdapter;
        this.statusText = view.findViewById(R.id.complaintStatusTV);
        this.docketIdText = view.findViewById(R.id.docketIDTV);
        this.lastModifiedText = view.findViewById(R.id.lastModifiedAtTV);
        TextView view2 = view.findViewById(R.id.trackComplaint);
        this.compTypeText = view.findViewById(R.id.openCompTypeTV);
        this.complaintCard = view.findViewById(R.id.openComplaintCard);
        // Only the trackComplaint view gets this listener, so tapping elsewhere on the card does
        // nothing here.
        view2.setOnClickListener(this);
    }
}
