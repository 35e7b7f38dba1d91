/*
 * Day page: record type 10007, a bar chart capped at seven entries through limitnumber=7, and the
 * each-day detail URL.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class BushuIndexDayFragment extends BushuIndexBaseFragment {

    @Override
    public String getBarChartUrl() {
        // With base path P this gives P?recordtype=10007&limitnumber=7.
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_LIST + "?recordtype=" + getRecordType() + "&limitnumber=7";
    }

    @Override
    public String getYinjiumingxiUrl() {
        return APIProtocol.L_RECORD_BUSHU_EACHDAY_DETAIL_SIGNAL;
    }

    @Override
    public int getRecordType() {
        return 10007;
    }
}
