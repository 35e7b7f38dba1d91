/*
 * Month page of XiyanIndexBaseFragment, with record type 100082 and the month chart and detail
 * URLs; unlike the day page, its chart URL has no limitnumber.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class XiyanIndexMonthFragment extends XiyanIndexBaseFragment {

    @Override
    public String getBarChartUrl() {
        // This yields ...?recordtype=100082 on the month list endpoint.
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_MONTH_LIST+"?recordtype="+getRecordType();
    }

    @Override
    public String getYinjiumingxiUrl() {
        return APIProtocol.L_XIYAN_DETAIL_SIGNAL_EACHMONTH_URL;
    }

    @Override
    public int getRecordType() {
        return 100082;
    }
}
