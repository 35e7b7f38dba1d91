/*
 * Supplies record type 10006 to the shared history-record base fragment.
 */
package com.lannevo.zyzk.fragments;

public class TizhongHistoryRecordAllFragment extends HistoryRecordBaseFragment{

	@Override
	public int getRecordType() {
		return 10006;
	}

}
