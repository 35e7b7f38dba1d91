/*
 * Fills the base fragment's hooks: record type 10006, a chart URL limited to 7 records of that
 * type, and a fixed detail URL.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class TizhongIndexDayFragment extends TizhongIndexBaseFragment{

	@Override
	public String getBarChartUrl() {
		return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_LIST+"?recordtype="+getRecordType()+"&limitnumber=7";
	}

	@Override
	public String getYinjiumingxiUrl() {
		return APIProtocol.L_TIZHONG_DETAIL_SIGNAL_URL;
	}

	@Override
	public int getRecordType() {
		return 10006;
	}

}
