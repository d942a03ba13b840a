/*
 * Handles the buttons on the change-process details screen. Tag 0 validates and submits. For a
 * category change it checks the entered load against the selected category's bounds and calls
 * submitCategoryChange directly. For a load change it sets appliedCategory and categoryChanged,
 * checks the load, and asks for confirmation through ConfirmDialogListener. Tag 1 opens a document
 * picker, and the other tags open CategoryActivity; every validation failure ends in a snackbar on
 * cpConsDetailsCL.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.changeProcessService.CategoryActivity;
import org.torviren.apdclportal.changeProcessService.ChangeProcessConsDetailsActivity;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;

public final class ChangeProcessClickListener implements View.OnClickListener {
    public final int tag;
    public final ChangeProcessConsDetailsActivity activity;

    public ChangeProcessClickListener(ChangeProcessConsDetailsActivity activity, int tag) {
        this.tag = tag;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (tag) {
            case 0: {
                // Holds the message shown at the end, for the offline case and for failures that
                // fall through; branches that return early show their own snackbar.
                Snackbar snack;
                if (!GetSubDivisionActivity.isNetworkAvailable(activity)) {
                    snack = Snackbar.make(activity.findViewById(R.id.cpConsDetailsCL), "No internet connection available", Snackbar.LENGTH_SHORT);
                } else {
                    String message;
                    // Any type other than exactly "Load" takes the category-change path.
                    if (!activity.type.equals("Load")) {
                        // Category change: the applied load has to lie within the selected category's range
                        if (activity.categorySpinnerChange.getSelectedItem().toString().equals(activity.currCat)) {
                            // Choosing the current category keeps the current load and asks for
                            // another category without submitting.
                            activity.appliedLoad = activity.currLoad;
                            AppUtils.showWithBackground("#100963", Snackbar.make(activity.findViewById(R.id.cpConsDetailsCL), "Please select a category other than the current one", Snackbar.LENGTH_SHORT));
                            return;
                        }
                        // An empty load field stops here with both a snackbar and an inline error
                        // on the field.
                        if (AppUtils.textEquals(activity.appliedLoadInputC, "")) {
                            AppUtils.showWithBackground("#100963", Snackbar.make(activity.findViewById(R.id.cpConsDetailsCL), "Please enter the load", Snackbar.LENGTH_SHORT));
                            activity.appliedLoadInputC.setError("Please enter your applied load");
                            return;
                        }
                        // Bounds are looked up by the spinner text before its first "-", trimmed;
                        // an item reading "A - B" looks up "A" in entryMap for the minimum and
                        // valueMap for the maximum.
                        final Double setMin = (Double) activity.entryMap.get(activity.categorySpinnerChange.getSelectedItem().toString().split("-")[0].trim());
                        final Double setMax = (Double) activity.valueMap.get(activity.categorySpinnerChange.getSelectedItem().toString().split("-")[0].trim());
                        double enteredLoad;
                        try {
                            // Text that is not a number, such as "abc", is caught here and shown
                            // as an inline error.
                            enteredLoad = Double.parseDouble(activity.appliedLoadInputC.getText().toString());
                        } catch (NumberFormatException e) {
                            AppUtils.showWithBackground("#100963", Snackbar.make(activity.findViewById(R.id.cpConsDetailsCL), "Please enter the correct load first", Snackbar.LENGTH_SHORT));
                            activity.appliedLoadInputC.setError("Please enter your applied load");
                            return;
                        }
                        // Both bounds are inclusive: with a minimum of 0.5 and a maximum of 5.0,
                        // an entry of 5.0 passes and 5.01 is rejected.
                        if (enteredLoad < setMin || enteredLoad > setMax) {
                            AppUtils.showWithBackground("#100963", Snackbar.make(activity.findViewById(R.id.cpConsDetailsCL), "Your Applied load in not in the range of selected category", Snackbar.LENGTH_SHORT));
                            activity.appliedLoadInputC.setError("Please select Correct load or Category!");
                            return;
                        }
                        // The raw text is stored rather than the parsed double, so "5" and "5.0"
                        // go on exactly as typed.
                        activity.appliedLoad = activity.appliedLoadInputC.getText().toString();
                        // Any exception from the submission falls through to the generic message
                        // shown through snack.
                        try {
                            activity.submitCategoryChange();
                            return;
                        } catch (Exception e) {
                            message = "Something went wrong, Please try again later";
                        }
                    } else {
                        // Load change: the category only counts as changed when it differs from the current one
                        if (activity.categoryLayout.getVisibility() == View.VISIBLE) {
                            // The spinner is read only while its layout is visible; otherwise
                            // selectedCategory keeps the value it already had.
                            activity.selectedCategory = activity.categorySpinner.getSelectedItem().toString();
                        }
                        String category;
                        // Categories are compared by their text before the first "-". For example,
                        // "B-x" selected against a current "B-y" gives "B" both times, so
                        // categoryChanged is "No" and appliedCategory is "B".
                        if (activity.selectedCategory.equals("")) {
                            activity.categoryChanged = "No";
                            category = activity.currCat.split("-")[0];
                        } else if (activity.selectedCategory.split("-")[0].equals(activity.currCat.split("-")[0])) {
                            activity.categoryChanged = "No";
                            category = activity.currCat.split("-")[0];
                        } else {
                            activity.categoryChanged = "Yes";
                            category = activity.selectedCategory.split("-")[0];
                        }
                        activity.appliedCategory = category;
                        // A blank field, or text starting with "." such as ".5", gets the "correct
                        // load" message without being parsed.
                        if (!AppUtils.textEquals(activity.appliedLoadInput, "") && !activity.appliedLoadInput.getText().toString().startsWith(".")) {
                            // Loads above 25.0 are rejected; exactly 25.0 goes on to the
                            // confirmation.
                            if (!(Double.parseDouble(activity.appliedLoadInput.getText().toString()) > 25.0)) {
                                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(activity, R.style.AlertDialog);
                                confirmBuilder.setTitle("Confirm?");
                                confirmBuilder.setMessage("Want to proceed?");
                                // Yes carries tag 1, which submits the load change; No carries tag
                                // 0, which only closes the dialog.
                                confirmBuilder.setPositiveButton(android.R.string.yes, new ConfirmDialogListener(this, 1));
                                confirmBuilder.setNegativeButton(android.R.string.no, new ConfirmDialogListener(this, 0));
                                confirmBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                                confirmBuilder.show();
                                return;
                            }
                            message = "Invalid load amount. Please verify it with the provided category list";
                        } else {
                            message = "Please enter the correct load first";
                        }
                    }
                    snack = Snackbar.make(activity.findViewById(R.id.cpConsDetailsCL), message, Snackbar.LENGTH_SHORT);
                }
                AppUtils.showWithBackground("#100963", snack);
                return;
            }
            case 1:
                if (!GetSubDivisionActivity.isNetworkAvailable(activity)) {
                    AppUtils.showWithBackground("#100963", Snackbar.make(activity.findViewById(R.id.cpConsDetailsCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    String[] mimeTypes = {"application/pdf", "image/*"};
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("*/*");
                    intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes);
                    // The chosen file comes back to the activity's onActivityResult under request
                    // code 16.
                    activity.startActivityForResult(Intent.createChooser(intent, "Choose your document"), 16);
                }
                return;
            case 2:
                // Tag 2 and every other tag open CategoryActivity in the same way.
                activity.startActivity(new Intent(activity, CategoryActivity.class));
                return;
            default:
                Intent subDivisionActivity = new Intent(activity, CategoryActivity.class);
                activity.startActivity(subDivisionActivity);
                return;
        }
    }
}
