/*
 * Binds category description records to cards in a RecyclerView. Each bind fills four text fields,
 * picks a background colour from the row position, and shows the description only when the
 * record's selected flag is set. As a result, a tap that flips the flag and notifies the row
 * expands or collapses it.
 */
package app.nsc.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.torviren.apdclportal.R;

public final class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    /**
     * Shared with the view holders, which read and change records through it when a card is
     * tapped.
     */
    public final List categories;

    public CategoryAdapter(ArrayList categories) {
        this.categories = categories;
    }

    @Override
    public final CategoryViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View categoryItemView = inflater.inflate(R.layout.custom_category_desc, parent, false);
        // The holder receives this adapter so that its click listener can reach the list and
        // request a rebind.
        CategoryViewHolder viewHolder = new CategoryViewHolder(this, categoryItemView);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(CategoryViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        CategoryDescModal modal = (CategoryDescModal) categories.get(position);

        viewHolder.categoryView.setText(modal.category);
        viewHolder.loadView.setText(modal.categoryLoad);
        viewHolder.nameView.setText(modal.categoryName);
        viewHolder.descView.setText(modal.categoryDesc);

        String colorHex;
        // Colour depends on position, not on the category, so reordering the list recolours the
        // cards. Positions 0 to 15 map to shades, some in pairs (13 shares 0's colour, 9 shares
        // 7's), and position 16 onward is white.
        switch (position) {
            case 0:
            case 13:
                colorHex = "#BFB5FA";
                break;

            case 1:
            case 14:
                colorHex = "#B5EEFA";
                break;

            case 2:
            case 15:
                colorHex = "#B5FAC4";
                break;

            case 3:
            case 12:
                colorHex = "#F0FAB5";
                break;

            case 4:
            case 10:
                colorHex = "#FAF3B5";
                break;

            case 5:
            case 11:
                colorHex = "#FAE3B5";
                break;

            case 6:
                colorHex = "#FACEB5";
                break;

            case 7:
            case 9:
                colorHex = "#FAB5B5";
                break;

            case 8:
                colorHex = "#FAB5DE";
                break;

            default:
                colorHex = "#FFFFFF";
                break;
        }
        int color = Color.parseColor(colorHex);
        viewHolder.card.setCardBackgroundColor(color);

        // Set on every bind, because a recycled holder keeps the visibility of the record it
        // showed before.
        viewHolder.descView.setVisibility(((CategoryDescModal) categories.get(position)).selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }
}
