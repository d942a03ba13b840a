/*
 * Feeds a RecyclerView with ComplaintModel rows in one of two layouts, chosen once by kind: closed
 * rows use ClosedComplaintViewHolder and open rows use ComplaintViewHolder. onCreateViewHolder
 * inflates the matching layout. onBindViewHolder casts the holder and the item to match, writes
 * the four model fields and tints the card by position. The holders call back into the listener
 * stored here when a row is tapped.
 */
package app.complaints;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.installation.DocketOpener;

import java.util.ArrayList;
import java.util.List;

import org.torviren.apdclportal.R;

public final class ComplaintAdapter extends RecyclerView.Adapter {

    /**
     * The list is stored by reference, so changes the caller makes to it show up after a notify
     * call. Every element must be a ComplaintModel, or binding fails with a ClassCastException.
     */
    public final List items;
    /**
     * Typed Object, but only ever set from the constructor's DocketOpener, which the holders cast
     * back.
     */
    public final Object listener;
    // 0 shows closed complaints, anything else open complaints
    public final int kind;

    public ComplaintAdapter(ArrayList complaints, DocketOpener listener, int number) {
        this.kind = number;
        this.items = complaints;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // kind is fixed for each adapter, so every holder made here has the same class and
        // viewType is not consulted.
        switch (this.kind) {
            case 0: {
                View v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.custom_closed_complaint, parent, false);
                parent.getContext();
                return new ClosedComplaintViewHolder(this, v);
            }

            default: {
                View v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.custom_open_complaint, parent, false);
                parent.getContext();
                return new ComplaintViewHolder(this, v);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        String cardColor;
        int color;

        switch (this.kind) {
            case 0: {
                // This cast holds because onCreateViewHolder built the holders under the same kind
                // value.
                ClosedComplaintViewHolder vh = (ClosedComplaintViewHolder) holder;
                ComplaintModel model = (ComplaintModel) this.items.get(position);

                // Closed rows put the complaint type in statusText. Open rows below put the
                // current state there and the type in its own field.
                vh.statusText.setText(model.complaintType);
                vh.currentStateText.setText(model.currentState);
                vh.docketIdText.setText(model.docketId);
                vh.lastModifiedText.setText(model.lastModifiedAt);

                // Positions 0 to 6 each get their own ARGB tint string, and every later position
                // shares the default one. For example, position 3 gets #97F0FAB5 and position 9
                // falls to #97FFFFFF.
                switch (position) {
                    case 0:
                        cardColor = "#97BFB5FA";
                        break;
                    case 1:
                        cardColor = "#97B5EEFA";
                        break;
                    case 2:
                        cardColor = "#97B5FAC4";
                        break;
                    case 3:
                        cardColor = "#97F0FAB5";
                        break;
                    case 4:
                        cardColor = "#97FAF3B5";
                        break;
                    case 5:
                        cardColor = "#97FAE3B5";
                        break;
                    case 6:
                        cardColor = "#97FACEB5";
                        break;
                    default:
                        cardColor = "#97FFFFFF";
                }

                color = Color.parseColor(cardColor);
                vh.card.setCardBackgroundColor(color);

                break;
            }

            default: {
                ComplaintViewHolder vh = (ComplaintViewHolder) holder;
                ComplaintModel model = (ComplaintModel) this.items.get(position);

                vh.docketIdText.setText(model.docketId);
                vh.statusText.setText(model.currentState);
                vh.lastModifiedText.setText(model.lastModifiedAt);
                vh.compTypeText.setText(model.complaintType);

                // Uses the same position-to-tint table as the closed branch, applied to the open
                // card.
                switch (position) {
                    case 0:
                        cardColor = "#97BFB5FA";
                        break;
                    case 1:
                        cardColor = "#97B5EEFA";
                        break;
                    case 2:
                        cardColor = "#97B5FAC4";
                        break;
                    case 3:
                        cardColor = "#97F0FAB5";
                        break;
                    case 4:
                        cardColor = "#97FAF3B5";
                        break;
                    case 5:
                        cardColor = "#97FAE3B5";
                        break;
                    case 6:
                        cardColor = "#97FACEB5";
                        break;
                    default:
                        cardColor = "#97FFFFFF";
                }

                color = Color.parseColor(cardColor);
                vh.complaintCard.setCardBackgroundColor(color);

                break;
            }
        }
    }

    @Override
    public int getItemCount() {

        // Both kinds count the same list, so the item count is simply its size.
        switch (this.kind) {
            case 0:
                return this.items.size();

            default:
                return this.items.size();
        }
    }
}
