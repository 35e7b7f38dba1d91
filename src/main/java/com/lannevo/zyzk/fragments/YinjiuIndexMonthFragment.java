/*
 * Configures the index page with record type 1000102, the month CSDATA list for the bar chart, and
 * the each-month detail URL.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class YinjiuIndexMonthFragment extends YinjiuIndexBaseFragment {
    @Override
    public String getBarChartUrl() {
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_MONTH_LIST + "?recordtype=" + getRecordType();
    }

    @Override
    public String getYinjiumingxiUrl() {
        return  APIProtocol.L_YINJIU_DETAIL_SIGNAL_EACHMONTH_URL;
    }


    @Override
    public int getRecordType() {
        return 1000102;
    }
}
