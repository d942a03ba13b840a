/*
 * Marker for a two-slice pie chart that fills three label and value rows from a five-item list.
 * Highlight x 1 shows the paid side from items 0 and 2, x 0 the remaining side from items 1 and 3,
 * both with item 4 as installment. chartType "debit" prints amounts as they are and "credit" with
 * two decimals, and each slice sets its own card color.
 */
package org.torviren.apdclportal.utility;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import android.content.Context;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.torviren.apdclportal.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public final class PieChartMarkerView extends MarkerView {
    public final MaterialCardView cardView;
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final TextView value1;
    public final TextView value2;
    public final TextView value3;
    /**
     * Needs at least five items; items 2 and 3 must be Float, and for credit items 0, 1 and 4 must
     * be numbers that %.2f accepts.
     */
    public final List values;
    public final String chartType;
    public PieChartMarkerView(Context context, ArrayList values, String chartType) {
        super(context, R.layout.pie_chart_marker);
        this.values = values;
        this.chartType = chartType;
        cardView = findViewById(R.id.parent_layout);
        label1 = findViewById(R.id.label1);
        label2 = findViewById(R.id.label2);
        label3 = findViewById(R.id.label3);
        value1 = findViewById(R.id.value1);
        value2 = findViewById(R.id.value2);
        value3 = findViewById(R.id.value3);
    }
    @Override
    public final void refreshContent(Entry e, Highlight highlight) {
        // With fewer than five items nothing is rewritten, so text and color from the previous
        // highlight remain.
        if (values.size() >= 5) {
            // The cast truncates, so an x of 1.7 counts as 1; any value other than 0 or 1 leaves
            // the rows unchanged.
            if ((int) highlight.getX() == 1) {
                if ("debit".equals(chartType)) {
                    label1.setText("Outstanding Amount Paid");
                    label2.setText("Amount Deduction Days:");
                    label3.setText("Installment Amount:");
                    value1.setText(String.valueOf(values.get(0)));
                    // Math.round on the unboxed float gives an int, so 12.5 days shows as 13.
                    value2.setText(String.valueOf(Math.round((Float) values.get(2))));
                    value3.setText(String.valueOf(values.get(4)));
                } else if ("credit".equals(chartType)) {
                    label1.setText("Outstanding Credit Paid");
                    label2.setText("Amount Credit Days:");
                    label3.setText("Installment Amount:");
                    // Formatted in the device's default locale, so the decimal separator can be a
                    // comma.
                    value1.setText(String.format(Locale.getDefault(), "%.2f", values.get(0)));
                    value2.setText(String.valueOf(Math.round((Float) values.get(2))));
                    value3.setText(String.format(Locale.getDefault(), "%.2f", values.get(4)));
                }
                // Set for any chartType, even one matching neither branch, whose labels then keep
                // their old text.
                cardView.setCardBackgroundColor(Color.parseColor("#6200EE"));
            } else if ((int) highlight.getX() == 0) {
                if ("debit".equals(chartType)) {
                    label1.setText("Outstanding Amount Left");
                    label2.setText("Remaining Deduction Days:");
                    label3.setText("Installment Amount:");
                    value1.setText(String.valueOf(values.get(1)));
                    value2.setText(String.valueOf(Math.round((Float) values.get(3))));
                    value3.setText(String.valueOf(values.get(4)));
                } else if ("credit".equals(chartType)) {
                    label1.setText("Outstanding Credit Left");
                    label2.setText("Remaining Credit Days:");
                    label3.setText("Installment Amount:");
                    value1.setText(String.format(Locale.getDefault(), "%.2f", values.get(1)));
                    value2.setText(String.valueOf(Math.round((Float) values.get(3))));
                    value3.setText(String.format(Locale.getDefault(), "%.2f", values.get(4)));
                }
                cardView.setCardBackgroundColor(Color.parseColor("#FF5722"));
            }
        }
        // Measuring and laying out after every refresh keeps getWidth and getHeight in step with
        // the new text, which getOffset relies on.
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0,
                getMeasuredWidth(), getMeasuredHeight());
    }
    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height, so a 240 by 80 marker gets
        // (-120, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
