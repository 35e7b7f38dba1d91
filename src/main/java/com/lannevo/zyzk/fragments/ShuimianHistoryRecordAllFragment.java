/*
 * Reuses HistoryRecordBaseFragment, overriding only getRecordType to return 10005.
 */
package com.lannevo.zyzk.fragments;

public class ShuimianHistoryRecordAllFragment extends HistoryRecordBaseFragment {
	@Override
	public int getRecordType() {
		return 10005;
	}
}
