/*
 * Week page: record type 100071, the weekly bar-chart list URL with that type as recordtype, and
 * the each-week detail URL.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class BushuIndexWeekFragment extends BushuIndexBaseFragment {

    @Override
    public String getBarChartUrl() {
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_WEEK_LIST + "?recordtype=" + getRecordType();
    }

    @Override
    public String getYinjiumingxiUrl() {
        return APIProtocol.L_RECORD_BUSHU_EACHWEEK_DETAIL_SIGNAL;
    }

    @Override
    public int getRecordType() {
        // Distinct from the day and month types, so the history list and chart fetch weekly
        // records.
        return 100071;
    }

}
