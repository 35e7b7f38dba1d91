/*
 * Fills in XuetangIndexBaseFragment with record type 10001, L_XUETANG_DETAIL_SIGNAL_URL as detail
 * URL, and a chart URL that adds limitnumber=7.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class XuetangIndexDayFragment extends XuetangIndexBaseFragment {

    @Override
    public String getBarChartUrl() {
        // This yields ...?recordtype=10001&limitnumber=7.
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_LIST+"?recordtype="+getRecordType()+"&limitnumber=7";
    }

    @Override
    public String getYinjiumingxiUrl() {
        return APIProtocol.L_XUETANG_DETAIL_SIGNAL_URL;
    }

    @Override
    public int getRecordType() {
        return 10001;
    }
}
