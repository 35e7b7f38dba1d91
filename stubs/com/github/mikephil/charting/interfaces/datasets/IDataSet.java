// Stand-in for MPAndroidChart v3 (not served): what a chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** The colour for the index-th entry (or stack part); the colours repeat. */
    int getColor(int index);

    String getLabel();

    boolean isDrawValuesEnabled();

    /** Value text size in dp. */
    float getValueTextSize();
}
