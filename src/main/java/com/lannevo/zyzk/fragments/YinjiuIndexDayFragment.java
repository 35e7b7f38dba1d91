/*
 * Configures the index page with record type 100010, a bar chart from the CSDATA list limited by
 * limitnumber=7, and the each-day detail URL.
 */
package com.lannevo.zyzk.fragments;

import com.rennevan.visit.protocol.APIProtocol;

public class YinjiuIndexDayFragment extends YinjiuIndexBaseFragment {
    @Override
    public String getBarChartUrl() {
        return APIProtocol.L_HEALTH_DATA_RECORD_CSDATA_LIST + "?recordtype=" + getRecordType() + "&limitnumber=7";
    }



    @Override
    public String getYinjiumingxiUrl() {
        return  APIProtocol.L_YINJIU_DETAIL_SIGNAL_EACHDAY_URL;
    }

    @Override
    public int getRecordType() {
        return 100010;
    }
}
