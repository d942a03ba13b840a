// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only: not available
// from any reachable registry). Only the members the app calls; it keeps the data given and draws it plainly.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> dataSets;

    public ChartData() {
        dataSets = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<T> getDataSets() { return dataSets; }
    public int getDataSetCount() { return dataSets.size(); }
    /**
     * Throws on an out-of-range index, where MPAndroidChart returns null.
     */
    public T getDataSetByIndex(int index) { return dataSets.get(index); }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : getDataSets()) if (set.getEntryCount() > 0) max = Math.max(max, set.getXMax());
        // Gives 0 when no set has entries, where MPAndroidChart gives -Float.MAX_VALUE.
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : getDataSets()) count += set.getEntryCount();
        return count;
    }

    public void setValueTextSize(float size) { for (T set : getDataSets()) set.setValueTextSize(size); }
    public void setValueTextColor(int color) { for (T set : getDataSets()) set.setValueTextColor(color); }
    public void setValueTypeface(Typeface tf) { for (T set : getDataSets()) set.setValueTypeface(tf); }
    public void setValueFormatter(ValueFormatter f) { for (T set : getDataSets()) set.setValueFormatter(f); }
}
