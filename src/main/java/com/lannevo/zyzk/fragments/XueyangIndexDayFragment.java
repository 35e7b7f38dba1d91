/*
 * Gives the base record type 100060, a bar-chart URL limited to seven records, and the detail URL
 * constant.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class XueyangIndexDayFragment extends XueyangIndexBaseFragment {
    
    @Override
    public String getBarChartUrl() {
        // With type 100060, the query becomes ?recordtype=100060&limitnumber=7.
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_LIST + "?recordtype=" + getRecordType() + "&limitnumber=7";
    }

    @Override
    public String getYinjiumingxiUrl() {
        return APIProtocol.L_XUEYANG_DETAIL_SIGNAL_URL;
    }

    @Override
    public int getRecordType() {
        return 100060;
    }
}
