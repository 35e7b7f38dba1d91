/*
 * Returns record type 10008 to HistoryRecordBaseFragment, the same value XiyanIndexDayFragment
 * uses.
 */
package com.lannevo.zyzk.fragments;

public class XiyanHistoryRecordAllFragment extends HistoryRecordBaseFragment {
    @Override
    public int getRecordType() {
        return 10008;
    }
}
