/*
 * Binds a RecyclerView to one of two row kinds, chosen once by the viewType passed to the
 * constructor rather than per position. With viewType 0 each element is a ConsumerItem shown in a
 * consumer row. Any other value treats each element as an AmountItem shown in a recharge row with
 * its date and amount. onCreateViewHolder and onBindViewHolder both switch on the same field, so
 * the list contents must match the chosen kind.
 */
package app.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.AmountItem;
import app.billing.RechargeViewHolder;
import java.util.ArrayList;
import java.util.List;

import org.torviren.apdclportal.R;

    public final class ConsumerListAdapter extends RecyclerView.Adapter {

        /**
         * Raw list shared with the caller; its element type must match viewType or the casts in
         * onBindViewHolder throw ClassCastException.
         */
        public final List items;
        public final int viewType;


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (viewType) {
                case 0: {
                    ConsumerViewHolder consumerHolder = (ConsumerViewHolder) holder;
                    int currentPos = position;
                    String data = ((ConsumerItem) items.get(currentPos)).consNo;
                    consumerHolder.icon.setImageResource(R.drawable.consumer);
                    consumerHolder.consNoView.setText(data);
                    consumerHolder.consNoView.setSelected(true);
                    // The mobile field is always blanked, since ConsumerItem carries only the
                    // consumer number.
                    consumerHolder.mobileView.setText("");
                    break;
                }
                default: {
                    RechargeViewHolder rechargeHolder = (RechargeViewHolder) holder;
                    int currentPos = position;
                    String date = ((AmountItem) items.get(currentPos)).date;
                    String amount = ((AmountItem) items.get(currentPos)).amount;
                    rechargeHolder.dateView.setText(date);
                    rechargeHolder.amountView.setText(amount);
                    break;
                }
            }
        }

        @Override
        public final int getItemCount() {
            // Both branches return the full list size, so every element gets a row.
            switch (viewType) {
                case 0:
                    return items.size();
                default:
                    return items.size();
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Switches on the field this.viewType; the parameter of the same name is not used.
            switch (this.viewType) {
                case 0: {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    View itemView = inflater.inflate(R.layout.custom_consno_display, parent, false);
                    return new ConsumerViewHolder(this, itemView);
                }
                default: {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    View itemView = inflater.inflate(R.layout.custom_recharge_list_view, parent, false);
                    return new RechargeViewHolder(itemView);
                }
            }
        }

        public ConsumerListAdapter(int viewType, ArrayList items) {
            this.viewType = viewType;
            this.items = items;
        }

    }
