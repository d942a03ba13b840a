/*
 * Expands and collapses the detail views of a ComplaintBottomSheet stage on tap. Each listener
 * holds the sheet and a fixed kind that picks the target: 0 and 1 the registered date, 2 and 3 the
 * progress details card, and 4 or any other value the closed date together with the closed
 * remarks. onClick reads the target's current visibility and flips it.
 */
package app.complaints;

import android.view.View;

public final class ToggleClickListener
        implements View.OnClickListener {

    public final ComplaintBottomSheet sheet;
    /**
     * Pairs of kinds act the same, so a stage's label and its arrow toggle one shared state rather
     * than two separate ones.
     */
    public final int kind;

    public ToggleClickListener(ComplaintBottomSheet sheet,
                               int number) {
        this.kind = number;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {

        int visibility;

        switch (this.kind) {

            case 0:
                visibility = this.sheet.registeredDate
                        .getVisibility();

                // Only GONE counts as hidden. A view that is INVISIBLE is treated as shown and
                // becomes GONE, so it takes two taps to make it appear.
                if (visibility == View.GONE) {
                    this.sheet.registeredDate
                            .setVisibility(
                                    View.VISIBLE
                            );
                }

                else {
                    this.sheet.registeredDate
                            .setVisibility(
                                    View.GONE
                            );
                }

                break;
            case 1:
                visibility = this.sheet.registeredDate
                        .getVisibility();

                if (visibility == View.GONE) {
                    this.sheet.registeredDate
                            .setVisibility(
                                    View.VISIBLE
                            );
                }

                else {
                    this.sheet.registeredDate
                            .setVisibility(
                                    View.GONE
                            );
                }

                break;
            case 2:
                visibility = this.sheet.progressDetailsCard
                        .getVisibility();

                if (visibility == View.GONE) {
                    this.sheet.progressDetailsCard
                            .setVisibility(
                                    View.VISIBLE
                            );
                }

                else {
                    this.sheet.progressDetailsCard
                            .setVisibility(
                                    View.GONE
                            );
                }

                break;
            case 3:
                visibility = this.sheet.progressDetailsCard
                        .getVisibility();

                if (visibility == View.GONE) {
                    this.sheet.progressDetailsCard
                            .setVisibility(
                                    View.VISIBLE
                            );
                }

                else {
                    this.sheet.progressDetailsCard
                            .setVisibility(
                                    View.GONE
                            );
                }

                break;
            case 4:
                int dateVisibility;

                dateVisibility = this.sheet
                        .closedDate
                        .getVisibility();

                // The date and remarks are kept in step: if either is GONE, both are shown, and
                // they are hidden only when neither is GONE. For example, date VISIBLE with
                // remarks GONE becomes both VISIBLE, and the next tap hides both.
                if (dateVisibility == View.GONE ||
                        this.sheet.closedRemarks
                                .getVisibility() == View.GONE) {

                    visibility = View.VISIBLE;
                    this.sheet.closedDate
                            .setVisibility(visibility);

                    this.sheet.closedRemarks.setVisibility(visibility);
                }

                else {
                    visibility = View.GONE;
                    this.sheet.closedDate
                            .setVisibility(visibility);

                    this.sheet.closedRemarks.setVisibility(visibility);
                }

                break;
            // Catches kind 5 and any value not handled above, all treated like kind 4.
            default:
                dateVisibility = this.sheet.closedDate.getVisibility();

                if (dateVisibility == View.GONE ||
                        this.sheet.closedRemarks.getVisibility() ==
                                View.GONE) {

                    visibility = View.VISIBLE;
                    this.sheet.closedDate.setVisibility(visibility);
                    this.sheet.closedRemarks.setVisibility(visibility);
                }

                else {
                    visibility = View.GONE;
                    this.sheet.closedDate
                            .setVisibility(visibility);

                    this.sheet.closedRemarks.setVisibility(visibility);
                }

                break;
        }
    }
}
