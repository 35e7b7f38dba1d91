// Stand-in for MPAndroidChart v3 (not served): entries with a label, colours and value-text settings.
package com.github.mikephil.charting.data;

import android.content.Context;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet {

    private final List<T> mEntries;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private float mValueTextSize = 9f;
    private boolean mDrawValues = true;

    public DataSet(List<T> entries, String label) {
        mEntries = entries == null ? new ArrayList<T>() : entries;
        mLabel = label;
        mColors.add(0xFF8CEAFF);
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public void setColors(int... colors) {
        mColors = new ArrayList<>();
        for (int color : colors) {
            mColors.add(color);
        }
    }

    /** The colours given as colour resources. */
    public void setColors(int[] colorIds, Context context) {
        mColors = new ArrayList<>();
        for (int id : colorIds) {
            mColors.add(context.getResources().getColor(id));
        }
    }

    /**
     * Stored in dp as given, while MPAndroidChart converts the size to pixels, so its getter
     * returns pixels.
     */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public int getColor(int index) {
        // An empty colour list gives the default colour here, whereas MPAndroidChart divides by
        // the list size and fails.
        return mColors.isEmpty() ? 0xFF8CEAFF : mColors.get(index % mColors.size());
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }
}
