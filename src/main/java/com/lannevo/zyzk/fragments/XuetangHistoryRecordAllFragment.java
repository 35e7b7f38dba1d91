/*
 * Returns record type 10001 to HistoryRecordBaseFragment, the same value XuetangIndexDayFragment
 * uses.
 */
package com.lannevo.zyzk.fragments;

public class XuetangHistoryRecordAllFragment extends HistoryRecordBaseFragment {
    @Override
    public int getRecordType() {
        return 10001;
    }
}
