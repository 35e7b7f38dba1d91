/*
 * Sets up the dashboard's month page: record type 100092, the monthly bar-chart list URL with that
 * record type, and the each-month detail URL.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class HeshuiIndexMonthFragment extends HeshuiIndexBaseFragment {

    @Override
    public String getBarChartUrl() {
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_MONTH_LIST + "?recordtype=" + getRecordType();
    }

    @Override
    public String getYinjiumingxiUrl() {
        return APIProtocol.L_HESHUI_RECORD_DETAIL_SIGNAL_EACHMONTH_URL;
    }

    @Override
    public int getRecordType() {
        return 100092;
    }

}
