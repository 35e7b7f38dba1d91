/*
 * Sets up the dashboard's today page: record type 10009, a bar-chart request with limitnumber=7,
 * and the today detail URL.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class HeshuiIndexTodayFragment extends HeshuiIndexBaseFragment {

    @Override
    public String getBarChartUrl() {
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_LIST + "?recordtype=" + getRecordType() + "&limitnumber=" + 7;
    }

    @Override
    public String getYinjiumingxiUrl() {
        return APIProtocol.L_HESHUI_RECORD_DETAIL_SIGNAL_TODAY_URL;
    }

    @Override
    public int getRecordType() {
        return 10009;
    }

}
