/*
 * Sets up the dashboard's day page: record type 100090, a bar-chart request with limitnumber=7,
 * and the each-day detail URL.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class HeshuiIndexDayFragment extends HeshuiIndexBaseFragment {

    @Override
    public String getBarChartUrl() {
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_LIST + "?recordtype=" + getRecordType() + "&limitnumber=" + 7;
    }

    @Override
    public String getYinjiumingxiUrl() {
        return APIProtocol.L_HESHUI_RECORD_DETAIL_SIGNAL_EACHDAY_URL;
    }

    @Override
    public int getRecordType() {
        return 100090;
    }

}
