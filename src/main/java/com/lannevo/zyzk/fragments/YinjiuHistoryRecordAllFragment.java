/*
 * Supplies record type 100010, the same value YinjiuIndexDayFragment returns, to
 * HistoryRecordBaseFragment.
 */
package com.lannevo.zyzk.fragments;

public class YinjiuHistoryRecordAllFragment extends HistoryRecordBaseFragment {
    @Override
    public int getRecordType() {
        return 100010;
    }
}
