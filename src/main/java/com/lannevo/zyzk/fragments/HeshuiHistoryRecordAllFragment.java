/*
 * Returns record type 100090 to the shared history-record base fragment.
 */
package com.lannevo.zyzk.fragments;

public class HeshuiHistoryRecordAllFragment extends HistoryRecordBaseFragment {
    @Override
    public int getRecordType() {
        return 100090;
    }
}
