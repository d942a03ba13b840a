/*
 * Holds one closed-complaint row. The constructor looks up the four text views and the card in the
 * row layout. A click anywhere on the row forwards the row's current adapter position to the
 * adapter's DocketOpener through showDocket.
 */
package app.complaints;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.installation.DocketOpener;

import org.torviren.apdclportal.R;

public final class ClosedComplaintViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public final TextView statusText;
    public final TextView currentStateText;
    public final TextView docketIdText;
    public final TextView lastModifiedText;
    public final MaterialCardView card;

    public final ComplaintAdapter adapter;

    public ClosedComplaintViewHolder(ComplaintAdapter adapter,
                                     @NonNull View itemView) {
        super(itemView);

        this.adapter = adapter;

        this.statusText = itemView.findViewById(R.id.complaintStatusTV);
        this.currentStateText = itemView.findViewById(R.id.currentStateTV);
        this.docketIdText = itemView.findViewById(R.id.docketIDTV);
        this.lastModifiedText = itemView.findViewById(R.id.lastModifiedAtTV);
        this.card = itemView.findViewById(R.id.openComplaintCard);

        // The holder itself is the row's click listener, so every tap goes through onClick below.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The adapter constructor only accepts a DocketOpener, so this cast holds unless the
        // listener passed in was null.
        DocketOpener listener = (DocketOpener) adapter.listener;
        // getAdapterPosition reads the position at click time, so it stays correct after items
        // move. It returns RecyclerView.NO_POSITION (-1) while the row is being removed or laid
        // out again.
        listener.showDocket(getAdapterPosition());
    }
}
