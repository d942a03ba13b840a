package handlers;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import app.billing.UnitConsumptionFragment;

/**
 * Kind 16: gestures on the units chart; after a drag or zoom the scroll arrows are brought up to
 * date.
 */
public final class IndexedListener implements OnChartGestureListener {
    public final int kind;
    public final UnitConsumptionFragment fragment;

    public IndexedListener(int kind, UnitConsumptionFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        fragment.updateArrowVisibility();
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        fragment.updateArrowVisibility();
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        fragment.updateArrowVisibility();
    }
}
