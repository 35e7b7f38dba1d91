/*
 * Reuses HistoryRecordBaseFragment, supplying only record type 10003.
 */
package com.lannevo.zyzk.fragments;

public class XinlvHistoryRecordAllFragment extends HistoryRecordBaseFragment {

	@Override
	public int getRecordType() {
		return 10003;
	}

}
