/*
 * Wraps an MPAndroidChart BarChart that shows weekly chart data fetched from the server. The view
 * registers with the default EventBus when attached and unregisters when detached, so a reply only
 * reaches it while it is on screen. A caller triggers loading with postRequest; the
 * TaishiWeekChartResponseBean handler then styles the chart, builds one entry per category,
 * stacked when several series arrive and single otherwise, applies colours and legend labels, and
 * redraws.
 */
package com.lannevo.zyzk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.TaishiWeekChartResponseBean;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WeekBarChartView extends LinearLayout {

    private BarChart barChart;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    public WeekBarChartView(Context context) {
        super(context);
        initView();
    }

    public WeekBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WeekBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates the chart layout into this LinearLayout and keeps the chart; until data arrives
        // the chart shows its no-data text.
        LayoutInflater.from(getContext()).inflate(R.layout.week_barchart, this);
        barChart = (BarChart) this.findViewById(R.id.barChart);
        barChart.setNoDataText("暂无数据");
    }

    /**
     * Error tips are turned off, and this view is passed as poster so the handler can match the
     * reply by class.
     */
    public void postRequest() {
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_TAISHI_WEEK_CHART_LIST,
                TaishiWeekChartResponseBean.class,this,configOption);
    }

    /**
     * Replies for another poster class, failed replies, and replies without categories leave the
     * chart untouched.
     */
    public void onEventMainThread(TaishiWeekChartResponseBean responseBean) {
        if (responseBean == null
                || responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        if (responseBean.data == null) {
            return;
        }
        if (responseBean.data.categories == null) {
            return;
        }
        if (responseBean.data.categories.isEmpty()) {
            return;
        }

        // Styling strips shadows, borders, grid background and markers, and animateY makes the
        // bars grow in over 1000 ms.
        barChart.setDrawValueAboveBar(false);
        barChart.setExtraBottomOffset(10);
        barChart.setDrawBarShadow(false);
        barChart.setDrawBorders(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawMarkers(false);
        barChart.animateY(1000);

        YAxis leftAxis = barChart.getAxisLeft();
        // Both value axes start at zero and are hidden, so bars rise from a common baseline
        // without visible scales.
        leftAxis.setAxisMinimum(0);
        leftAxis.setEnabled(false);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setAxisMinimum(0);
        rightAxis.setEnabled(false);

        barChart.setDescription(null);
        barChart.setMarker(null);

        leftAxis.setDrawAxisLine(false);
        rightAxis.setDrawAxisLine(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(true);
        // One x label per category, without forcing exact placement; IndexAxisValueFormatter turns
        // x value 0 into the first category, 1 into the second, and so on.
        xAxis.setLabelCount(responseBean.data.categories.size(), false);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(responseBean.data.categories));

        List<BarEntry> dataSet1 = new ArrayList<>();
        // stacked bars when several series are delivered, single bars otherwise
        boolean isMultiSeries = responseBean.data.multidateset != null
                && !responseBean.data.multidateset.isEmpty();
        // In the stacked case each multidateset list is one series indexed by category, and entry
        // i gathers value i of every series; two series [3,5] and [1,2] give entries (0,[3,1]) and
        // (1,[5,2]). Each series, or series in the single case, must hold at least as many values
        // as there are categories, or get throws.
        for (int i = 0; i < responseBean.data.categories.size(); i++) {
            if (isMultiSeries) {
                float[] values = new float[responseBean.data.multidateset.size()];
                for (int j = 0; j < values.length; j++) {
                    values[j] = responseBean.data.multidateset.get(j).get(i).floatValue();
                }
                dataSet1.add(new BarEntry(i, values));
            } else {
                dataSet1.add(new BarEntry(i, responseBean.data.series.get(i).floatValue()));
            }
        }
        // The data set has no label; legend text, when shown, comes from the stack labels set
        // below.
        BarDataSet set1 = new BarDataSet(dataSet1, null);
        // Server colours are applied only when given; otherwise the data set keeps the library's
        // default colour. Each string must be parseable by Color.parseColor.
        if (responseBean.data.colors != null && !responseBean.data.colors.isEmpty()) {
            set1.setColors(getColors(responseBean.data.colors));
        }
        // Names become stack labels in a centred horizontal legend; without names the legend is
        // hidden.
        if (responseBean.data.names != null
                && !responseBean.data.names.isEmpty()) {
            barChart.getLegend().setOrientation(
                    Legend.LegendOrientation.HORIZONTAL);
            barChart.getLegend().setHorizontalAlignment(
                    Legend.LegendHorizontalAlignment.CENTER);
            set1.setStackLabels(responseBean.data.names
                    .toArray(new String[responseBean.data.names.size()]));
        } else {
            barChart.getLegend().setEnabled(false);
        }
        BarData data = new BarData(set1);
        // Bars take 0.6 of the one-unit spacing between categories, leaving a 0.4 gap, and
        // setFitBars widens the x range so the first and last bars are fully visible.
        data.setBarWidth(0.6f);
        barChart.setData(data);
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });

        List<Integer> mPieColors = getColors(responseBean.data.colors);
        int[] array = new int[mPieColors.size()];
        for (int i = 0; i < mPieColors.size(); i++) {
            array[i] = mPieColors.get(i);
        }
        barChart.setFitBars(true);
        barChart.invalidate();
    }

    /**
     * Converts colour strings to colour ints in order; null or empty input yields an empty list
     * rather than null.
     */
    private List<Integer> getColors(List<String> colors) {
        List<Integer> result = new ArrayList<Integer>();
        if (colors != null && !colors.isEmpty()) {
            for (int i = 0; i < colors.size(); i++) {
                result.add(Color.parseColor(colors.get(i)));
            }
        }
        return result;
    }
}
