/*
 * Sets up the dashboard's week page: record type 100091, the weekly bar-chart list URL with that
 * record type, and the each-week detail URL.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class HeshuiIndexWeekFragment extends HeshuiIndexBaseFragment {

    @Override
    public String getBarChartUrl() {
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_WEEK_LIST + "?recordtype=" + getRecordType();
    }

    @Override
    public String getYinjiumingxiUrl() {
        return APIProtocol.L_HESHUI_RECORD_DETAIL_SIGNAL_EACHWEEK_URL;
    }

    @Override
    public int getRecordType() {
        return 100091;
    }

}
