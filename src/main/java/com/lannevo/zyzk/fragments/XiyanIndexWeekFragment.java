/*
 * Week page of XiyanIndexBaseFragment, with record type 100081 and the week chart and detail URLs;
 * unlike the day page, its chart URL has no limitnumber.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class XiyanIndexWeekFragment extends XiyanIndexBaseFragment {

    @Override
    public String getBarChartUrl() {
        // This yields ...?recordtype=100081 on the week list endpoint.
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_WEEK_LIST+"?recordtype="+getRecordType();
    }

    @Override
    public String getYinjiumingxiUrl() {
        return APIProtocol.L_XIYAN_DETAIL_SIGNAL_EACHWEEK_URL;
    }

    @Override
    public int getRecordType() {
        return 100081;
    }
}
