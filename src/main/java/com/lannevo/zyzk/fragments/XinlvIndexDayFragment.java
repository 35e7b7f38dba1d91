/*
 * Fills in XinlvIndexBaseFragment with record type 10003, L_XINLV_DETAIL_SIGNAL_URL as detail URL,
 * and a chart URL that adds limitnumber=7.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class XinlvIndexDayFragment extends XinlvIndexBaseFragment {

    @Override
    public String getBarChartUrl() {
        // This yields ...?recordtype=10003&limitnumber=7.
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_LIST+"?recordtype="+getRecordType()+"&limitnumber=7";
    }

    @Override
    public String getYinjiumingxiUrl() {
        return APIProtocol.L_XINLV_DETAIL_SIGNAL_URL;
    }

    @Override
    public int getRecordType() {
        return 10003;
    }
}
