/*
 * Sets record type 100060 for the shared history-record base fragment.
 */
package com.lannevo.zyzk.fragments;

public class XueyangHistoryRecordAllFragment extends HistoryRecordBaseFragment {

    @Override
    public int getRecordType() {
        return 100060;
    }
}
