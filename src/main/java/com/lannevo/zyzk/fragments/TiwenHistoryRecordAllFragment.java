/*
 * Supplies record type 10002 to the shared history-record base fragment.
 */
package com.lannevo.zyzk.fragments;

public class TiwenHistoryRecordAllFragment extends HistoryRecordBaseFragment{

	@Override
	public int getRecordType() {
		return 10002;
	}

}
