/*
 * Sets up the per-day sleep metrics chart by giving the shared base fragment its record type 10005
 * and its two URLs.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

/**
* 睡眠指标（按天）
*/
public class ZhuimianIndexDayFragment extends ShuimianIndexBaseFragment {
	
	@Override
	public String getBarChartUrl(){
		// The chart query is built from getRecordType and asks for a limit of 7 records.
		return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_LIST+"?recordtype="+ getRecordType() +"&limitnumber=7";
	}
	
	@Override
	public String getYinjiumingxiUrl(){
		return APIProtocol.L_SHUIMIAN_DETAIL_SIGNAL_EACHDAY_URL;
	}

	@Override
	public int getRecordType() {
		return 10005;
	}
}
