// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only: not available
// from any reachable registry). Only the members the app calls; it keeps the data given and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;

/** Charts on x/y axes: bars and lines over a visible x window that can be moved. */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean scaleXEnabled = true;
    protected boolean scaleYEnabled = true;
    protected float visibleMax = Float.MAX_VALUE;
    protected float visibleMin = 0f;
    /** Left edge of the visible window; NaN until moved. */
    protected float viewX = Float.NaN;
    private float downX;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }
    /**
     * Only redraws, with the minima neither stored nor applied, unlike MPAndroidChart's
     * setScaleMinima, which sets the viewport's minimum zoom.
     */
    public void setScaleMinima(float scaleX, float scaleY) { invalidate(); }
    public void setVisibleXRangeMaximum(float max) { visibleMax = max; }
    public void setVisibleXRangeMinimum(float min) { visibleMin = min; }

    @Override
    public void setData(T data) {
        viewX = Float.NaN;
        super.setData(data);
    }

    protected float axisMin() {
        if (xAxis.isAxisMinCustom()) return xAxis.getAxisMinimum();
        float min = Float.MAX_VALUE;
        if (mData != null) for (IDataSet<? extends Entry> set : mData.getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) min = Math.min(min, set.getEntryForIndex(i).getX());
        return min == Float.MAX_VALUE ? 0f : min;
    }

    protected float axisMax() {
        if (xAxis.isAxisMaxCustom()) return xAxis.getAxisMaximum();
        return mData == null ? 0f : mData.getXMax();
    }

    protected float visibleWidth() {
        float range = axisMax() - axisMin();
        float width = Math.min(range, visibleMax);
        return Math.max(width, Math.min(visibleMin, Math.max(range, visibleMin)));
    }

    /** Moves the left edge of the visible window to x (kept inside the axis). */
    public void moveViewToX(float xValue) {
        float max = axisMax() - visibleWidth();
        viewX = Math.max(axisMin(), Math.min(xValue, Math.max(axisMin(), max)));
        invalidate();
    }

    public float getLowestVisibleX() {
        return Float.isNaN(viewX) ? axisMin() : Math.max(axisMin(), viewX);
    }

    public float getHighestVisibleX() {
        return Math.min(axisMax(), getLowestVisibleX() + visibleWidth());
    }

    /**
     * Only a one-finger horizontal drag and a tap on release are handled: no pinch or double-tap
     * zoom, fling or vertical drag, and scaleXEnabled and scaleYEnabled are not read here, unlike
     * MPAndroidChart's touch listener. Every ACTION_UP, even one ending a drag, highlights the
     * entry nearest the finger when a marker or selection listener is set, and is reported as a
     * single tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) return false;
        float span = Math.max(visibleWidth(), 1f);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                if (gestureListener != null) gestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                if (getWidth() > 0 && dx != 0f) {
                    moveViewToX(getLowestVisibleX() - dx / getWidth() * span);
                    downX = event.getX();
                    if (gestureListener != null) gestureListener.onChartTranslate(event, dx, 0f);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                float x = getWidth() > 0 ? getLowestVisibleX() + event.getX() / getWidth() * span : getLowestVisibleX();
                if (marker != null || selectionListener != null) highlightValue(Math.round(x), 0);
                if (gestureListener != null) {
                    gestureListener.onChartSingleTapped(event);
                    gestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.SINGLE_TAP);
                }
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    protected void drawData(Canvas canvas, float left, float top, float right, float bottom) {
        float low = getLowestVisibleX();
        float span = Math.max(getHighestVisibleX() - low, 1f);
        float yMin = 0f;
        float yMax = 0f;
        for (IDataSet<? extends Entry> set : mData.getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) {
                yMin = Math.min(yMin, set.getEntryForIndex(i).getY());
                yMax = Math.max(yMax, set.getEntryForIndex(i).getY());
            }
        float yRange = yMax - yMin == 0f ? 1f : yMax - yMin;
        float slot = (right - left) / (span + 1f);
        float barWidth = mData instanceof BarData ? ((BarData) mData).getBarWidth() : 0.5f;
        if (mData instanceof com.github.mikephil.charting.data.CombinedData
                && ((com.github.mikephil.charting.data.CombinedData) mData).getBarData() != null) {
            barWidth = ((com.github.mikephil.charting.data.CombinedData) mData).getBarData().getBarWidth();
        }
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            float prevX = Float.NaN;
            float prevY = Float.NaN;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = left + (e.getX() - low + 0.5f) * slot;
                float py = bottom - (e.getY() - yMin) / yRange * (bottom - top);
                float zero = bottom - (0f - yMin) / yRange * (bottom - top);
                paint.setColor(set.getColor(i));
                if (set instanceof BarDataSet) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(px - barWidth * slot / 2f, Math.min(py, zero), px + barWidth * slot / 2f, Math.max(py, zero), paint);
                } else {
                    paint.setStrokeWidth(set instanceof LineDataSet ? ((LineDataSet) set).getLineWidth() : 2f);
                    if (!Float.isNaN(prevX)) canvas.drawLine(prevX, prevY, px, py, paint);
                    canvas.drawCircle(px, py, 4f, paint);
                    prevX = px;
                    prevY = py;
                }
                if (set.isDrawValuesEnabled()) {
                    BaseDataSet<?> base = (BaseDataSet<?>) set;
                    ValueFormatter f = set.getValueFormatter();
                    paint.setColor(base.getValueTextColor());
                    paint.setTextSize(base.getValueTextSize());
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(f == null ? String.valueOf(e.getY()) : f.getFormattedValue(e.getY()), px, py - 6f, paint);
                }
            }
        }
        paint.setColor(axisLeft.getTextColor());
        paint.setTextSize(24f);
        paint.setTextAlign(Paint.Align.CENTER);
        ValueFormatter labels = xAxis.getValueFormatter();
        if (xAxis.isDrawLabelsEnabled() && labels != null) {
            for (int x = (int) Math.ceil(low); x <= low + span; x++) {
                canvas.drawText(labels.getAxisLabel(x, xAxis), left + (x - low + 0.5f) * slot, getHeight() - 4f, paint);
            }
        }
        if (highlighted != null && marker != null) {
            marker.draw(canvas, left + (highlighted.getX() - low + 0.5f) * slot, top);
        }
    }
}
