/*
 * Gives the base record type 10004, a bar-chart URL limited to seven records, and the detail URL
 * constant.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class XueyaIndexDayFragment extends XueyaIndexBaseFragment {
    
    @Override
    public String getBarChartUrl() {
        // With type 10004, the query becomes ?recordtype=10004&limitnumber=7.
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_LIST + "?recordtype=" + getRecordType() + "&limitnumber=7";
    }

    @Override
    public String getYinjiumingxiUrl() {
        return APIProtocol.L_XUEYA_DETAIL_SIGNAL_URL;
    }

    @Override
    public int getRecordType() {
        return 10004;
    }
}
