// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only: not available
// from any reachable registry). Only the members the app calls; it keeps the data given and draws it plainly.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {
    String getLabel();
    int getEntryCount();
    T getEntryForIndex(int index);
    List<T> getValues();
    float getXMax();
    int getColor();
    int getColor(int index);
    List<Integer> getColors();
    void setValueTextSize(float size);
    void setValueTextColor(int color);
    void setValueTypeface(Typeface typeface);
    void setValueFormatter(ValueFormatter formatter);
    ValueFormatter getValueFormatter();
    boolean isDrawValuesEnabled();
}
