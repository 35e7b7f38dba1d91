/*
 * Month page: record type 100072, the monthly bar-chart list URL with that type as recordtype, and
 * the each-month detail URL.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class BushuIndexMonthFragment extends BushuIndexBaseFragment {

    @Override
    public String getBarChartUrl() {
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_MONTH_LIST + "?recordtype=" + getRecordType();
    }

    @Override
    public String getYinjiumingxiUrl() {
        return APIProtocol.L_RECORD_BUSHU_EACHMONTH_DETAIL_SIGNAL;
    }

    @Override
    public int getRecordType() {
        // Distinct from the day and week types, so the history list and chart fetch monthly
        // records.
        return 100072;
    }
}
