/*
 * Looks up the text views and card of one category row, and makes the row's inner layout toggle
 * that category when tapped.
 */
package app.nsc.ui;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import org.torviren.apdclportal.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final CategoryAdapter adapter;

    public final TextView categoryView;
    public final TextView loadView;
    public final TextView nameView;
    public final TextView descView;
    public final MaterialCardView card;

    public CategoryViewHolder(CategoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        categoryView = itemView.findViewById(R.id.categoryTV);
        loadView = itemView.findViewById(R.id.catLoadTV);
        nameView = itemView.findViewById(R.id.catNameTV);
        descView = itemView.findViewById(R.id.catDescTV);

        ConstraintLayout constraintLayout = itemView.findViewById(R.id.constraintLayout3);
        card = itemView.findViewById(R.id.catCard);
        // The listener is attached once per holder and reads the adapter position at tap time, so
        // it stays correct after the holder is rebound to another row.
        constraintLayout.setOnClickListener(new CardClickListener(this, adapter, itemView, 0));
    }
}
