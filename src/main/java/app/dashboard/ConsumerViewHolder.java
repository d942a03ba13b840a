/*
 * Holds the icon and the two text views of one consumer row and sends taps on the row to a
 * CardClickListener, which receives this holder, the owning adapter and the row view.
 */
package app.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.nsc.ui.CardClickListener;
import org.torviren.apdclportal.R;

    public final class ConsumerViewHolder extends RecyclerView.ViewHolder {

        public final ConsumerListAdapter adapter;
        public final ImageView icon;
        public final TextView consNoView;
        public final TextView mobileView;

        public ConsumerViewHolder(ConsumerListAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // These IDs must exist in the custom_consno_display layout that ConsumerListAdapter
            // inflates for these holders, or findViewById returns null.
            this.icon = itemView.findViewById(R.id.imageView);
            this.consNoView = itemView.findViewById(R.id.consNorcvTV);
            this.consNoView.setSelected(true);
            this.mobileView = itemView.findViewById(R.id.consMobNorcvTV);
            itemView.setOnClickListener(new CardClickListener(this, adapter, itemView, 4));
        }

    }
