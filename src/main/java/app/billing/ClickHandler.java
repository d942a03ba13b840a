/*
 * Forwards each click to the owning fragment, which does the actual show-or-hide work; the handler
 * keeps no state beyond its two final fields.
 */
package app.billing;

import android.view.View;

/**
 * One listener class serves three sections; kind selects which view and arrow
 * owner.toggleGroupVisibility shows or hides.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final BalanceGraphFragment owner;

    public ClickHandler(BalanceGraphFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        BalanceGraphFragment owner = this.owner;
        switch (this.kind) {
            case 0: {
                owner.toggleGroupVisibility(owner.bottomSheetCard, owner.imageView202);
                return;
            }
            case 1: {
                // Kind 1 toggles two views, the graph body and the filter chips, passing the same
                // arrow both times.
                owner.toggleGroupVisibility(owner.graphBodyCard, owner.toggleGraphArrow);
                owner.toggleGroupVisibility(owner.filterChipGroup, owner.toggleGraphArrow);
                return;
            }
            default: {
                // Any kind other than 0 or 1 lands here, so an unexpected kind toggles the
                // deduction card.
                owner.toggleGroupVisibility(owner.deductionCard, owner.imageView1);
            }
        }
    }
}
