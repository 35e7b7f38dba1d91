/*
 * Sets record type 10004 for the shared history-record base fragment.
 */
package com.lannevo.zyzk.fragments;

public class XueyaHistoryRecordAllFragment extends HistoryRecordBaseFragment {

    @Override
    public int getRecordType() {
        return 10004;
    }
}
