/*
 * Day page of XiyanIndexBaseFragment: record type 10008, L_XIYAN_DETAIL_SIGNAL_EACHDAY_URL for
 * details, and a chart URL with limitnumber=7, which the week and month pages lack.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class XiyanIndexDayFragment extends XiyanIndexBaseFragment {

    @Override
    public String getBarChartUrl() {
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_LIST+"?recordtype="+getRecordType()+"&limitnumber=7";
    }

    @Override
    public String getYinjiumingxiUrl() {
        return APIProtocol.L_XIYAN_DETAIL_SIGNAL_EACHDAY_URL;
    }

    @Override
    public int getRecordType() {
        return 10008;
    }
}
