/*
 * Stand-in for com.smarteist:autoimageslider (not served): holds its adapter's pages and shows them,
 * one at a time; auto-cycling turns to the next page after each delay. No animation.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes and binds a view for every page at once, both when the adapter is set and on each
 * notifyDataSetChanged, and switches pages only by showing one view and hiding the rest; the
 * library's slider pages through a ViewPager, which creates pages only as they come near the
 * screen.
 */
public class SliderView extends FrameLayout implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> pages = new ArrayList<>();
    private SliderViewAdapter<?> adapter;
    private SliderAnimations animation;
    private int current;
    private int scrollTimeInMillis = 2500;

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.slider = this;
        showPages();
    }

    public SliderViewAdapter<?> getSliderAdapter() {
        return adapter;
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        this.animation = animation;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInMillis = seconds * 1000;
    }

    public void startAutoCycle() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, scrollTimeInMillis);
    }

    public void stopAutoCycle() {
        handler.removeCallbacks(this);
    }

    public int getCurrentPagePosition() {
        return current;
    }

    public void setCurrentPagePosition(int position) {
        current = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }

    /** the page views made from the adapter, in order */
    public List<View> getPages() {
        return pages;
    }

    @Override
    public void run() {
        if (!pages.isEmpty()) {
            setCurrentPagePosition((current + 1) % pages.size());
        }
        handler.postDelayed(this, scrollTimeInMillis);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void showPages() {
        removeAllViews();
        pages.clear();
        SliderViewAdapter raw = adapter;
        for (int i = 0; i < raw.getCount(); i++) {
            SliderViewAdapter.ViewHolder holder = raw.onCreateViewHolder(this);
            raw.onBindViewHolder(holder, i);
            pages.add(holder.itemView);
            addView(holder.itemView);
        }
        setCurrentPagePosition(current < pages.size() ? current : 0);
    }
}
