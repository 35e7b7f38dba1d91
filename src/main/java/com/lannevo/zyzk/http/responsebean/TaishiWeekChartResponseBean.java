/*
 * Holds a response whose data is one chart object built from string lists and a float series, with
 * multidateset nesting one float list per inner entry.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class TaishiWeekChartResponseBean extends NewBaseResponseBean {
    public TaishiWeekChartInternalResponseBean data;

    public class TaishiWeekChartInternalResponseBean {

        public List<String> colors;

        public List<String> names;

        public List<Float> series;

        public List<List<Float>> multidateset;

        public List<String> categories;


    }
}
