// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only: not available
// from any reachable registry). Only the members the app calls; it keeps the data given and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/** Slices drawn as arcs; a slice's highlight x is its index, as in the library. */
public class PieChart extends Chart<PieData> {
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean rotationEnabled = true;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setHoleRadius(float percent) { holeRadius = percent; }
    public float getHoleRadius() { return holeRadius; }
    /**
     * The transparent circle radius is stored but never drawn here, while the library draws that
     * ring around the hole.
     */
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    /**
     * The flag is only stored: this stub never rotates the pie on a drag, unlike the library.
     */
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public boolean isRotationEnabled() { return rotationEnabled; }

    @Override
    public void highlightValue(float x, int dataSetIndex) {
        if (mData == null) return;
        IPieDataSet set = mData.getDataSet();
        int index = (int) x;
        if (index < 0 || index >= set.getEntryCount()) {
            highlightValue(null, true);
            return;
        }
        highlightValue(new Highlight(index, set.getEntryForIndex(index).getY(), dataSetIndex), true);
    }

    @Override
    protected com.github.mikephil.charting.data.Entry entryFor(Highlight h) {
        IPieDataSet set = mData.getDataSet();
        int index = (int) h.getX();
        return index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }

    private float total() {
        float total = 0f;
        IPieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getValue();
        return total == 0f ? 1f : total;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap picks the slice by angle alone, so a tap outside the circle or inside the hole
        // still selects a slice, while the library highlights nothing past the radius.
        if (mData == null || event.getAction() != MotionEvent.ACTION_UP) return mData != null;
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        float at = (float) ((angle + 360.0 + 90.0) % 360.0);
        float start = 0f;
        IPieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getValue() / total() * 360f;
            if (at >= start && at < start + sweep) {
                highlightValue(i, 0);
                return true;
            }
            start += sweep;
        }
        return true;
    }

    @Override
    protected void drawData(Canvas canvas, float left, float top, float right, float bottom) {
        float size = Math.min(right - left, bottom - top);
        RectF box = new RectF(left + (right - left - size) / 2f, top + (bottom - top - size) / 2f,
                left + (right - left + size) / 2f, top + (bottom - top + size) / 2f);
        float start = -90f;
        IPieDataSet set = mData.getDataSet();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getValue() / total() * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(box, start, sweep, true, paint);
            start += sweep;
        }
        if (holeRadius > 0f) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(box.centerX(), box.centerY(), size / 2f * holeRadius / 100f, paint);
        }
        if (highlighted != null && marker != null) marker.draw(canvas, box.centerX(), box.centerY());
    }
}
