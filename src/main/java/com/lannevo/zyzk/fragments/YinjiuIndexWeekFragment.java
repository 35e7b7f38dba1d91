/*
 * Configures the index page with record type 1000101, the week CSDATA list for the bar chart, and
 * the each-week detail URL.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class YinjiuIndexWeekFragment extends YinjiuIndexBaseFragment {
    @Override
    public String getBarChartUrl() {
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_WEEK_LIST + "?recordtype=" + getRecordType();
    }

    @Override
    public String getYinjiumingxiUrl() {
        return  APIProtocol.L_YINJIU_DETAIL_SIGNAL_EACHWEEK_URL;
    }

    @Override
    public int getRecordType() {
        return 1000101;
    }
}
