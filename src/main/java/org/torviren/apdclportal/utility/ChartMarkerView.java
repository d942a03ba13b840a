/*
 * Chart marker that shows the highlighted entry's y value, prefixed by the label unless it is
 * empty, and slides itself to the entry's x over 300 ms. After setting text it measures and lays
 * itself out so getOffset sees the current width and height.
 */
package org.torviren.apdclportal.utility;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import org.torviren.apdclportal.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public final class ChartMarkerView extends MarkerView {
    public static final int DEFAULT_INDEX = 0;
    private static final String EMPTY_STRING = "";
    /**
     * Must be non-null, since refreshContent calls equals on it.
     */
    public final String label;
    public final TextView contentText;
    public ChartMarkerView(Context context, String label) {
        super(context, R.layout.custom_marker_view);
        this.label = label;
        contentText = findViewById(R.id.tvContent);
    }
    @Override
    public final void refreshContent(Entry e, Highlight highlight) {
        Log.d("Entry", "Entry: " + e);
        String content = "Invalid data";
        float value = e.getX();
        // Only the x value is checked; a NaN or infinite x leaves "Invalid data" and skips the
        // animation.
        if (!Float.isNaN(value) && !Float.isInfinite(value)) {
            float target = e.getX();
            ValueAnimator anim = ValueAnimator.ofFloat(getX(), target);
            anim.addUpdateListener(animation -> setX((float) animation.getAnimatedValue()));
            anim.setDuration(300L);
            anim.start();
            content = label.equals(EMPTY_STRING) ? String.valueOf(e.getY()) : label + " : " + e.getY();
        }
        contentText.setText(content);
        // Zero-size UNSPECIFIED specs let the text decide the size, and layout at the origin makes
        // getWidth and getHeight report it.
        measure(View.MeasureSpec.makeMeasureSpec(DEFAULT_INDEX, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(DEFAULT_INDEX, View.MeasureSpec.UNSPECIFIED));
        layout(DEFAULT_INDEX, DEFAULT_INDEX,
                getMeasuredWidth(), getMeasuredHeight());
    }
    @Override
    public MPPointF getOffset() {
        // Centered by default; shifted horizontally once the marker has been laid out
        float xOffset = -(getWidth() / 2);
        if (getWidth() > 0 && getX() > 0) {
            // With width 200, an x of 80 gives 80 - 300 = -220, while an x of 150 gives -150 - 100
            // = -250.
            if (getX() < getWidth() / 2) {
                xOffset = getX() - 300f;
            } else {
                xOffset = -getX() - getWidth() / 2;
            }
        }
        return new MPPointF(xOffset, -getHeight());
    }
}
