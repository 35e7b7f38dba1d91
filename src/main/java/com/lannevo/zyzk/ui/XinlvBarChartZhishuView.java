/*
 * Shows a line chart of values over time and, for one chosen point, a detail record and a level
 * list fetched by that point's uuid. requestData fetches the chart, and its reply fills the chart
 * and then requests detail and level data for the newest uuid. Tapping a point requests both again
 * for that point. Replies come back as EventBus events handled by the onEventMainThread overloads,
 * which only receive them while the view is attached and registered. recordType and currentUuid
 * are shared between the request methods and the handlers so that replies which no longer match
 * what is shown are dropped.
 */
package com.lannevo.zyzk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.BarchartZhishuResponseBean;
import com.rennevan.visit.http.responseBean.JiexiLevelListResponseBean;
import com.rennevan.visit.http.responseBean.YinjiumingxiResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class XinlvBarChartZhishuView extends LinearLayout {

    /**
     * Hidden in initView and never given data here; the line chart is the one that gets filled.
     */
    private BarChart barChart;
    private LineChart lineChart;

    /**
     * Base URL for the detail request; requestYjmx appends "?uuid=" to it, so it must be set
     * before that runs, or a null value is joined in as the text "null".
     */
    private String yinjiumingxiUrl;
    public void setYinjiumingxiUrl(String yinjiumingxiUrl) {
        this.yinjiumingxiUrl = yinjiumingxiUrl;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the register in onAttachedToWindow, so the handlers stop getting events once
        // the view leaves the window.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    public XinlvBarChartZhishuView(Context context) {
        super(context);
        initView();
    }

    public XinlvBarChartZhishuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XinlvBarChartZhishuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private TextView tv_score;
    private TextView tv_yjmx_summary;
    private LinearLayout ll_yjmx_left;
    private TextView tv_yjmx_title1;
    private TextView tv_yjmx_summary1;
    private LinearLayout ll_yjmx_right;
    private TextView tv_yjmx_title;
    private JiexiLevelView v_jiexi_level;
    private TextView tv_total_title;

    /**
     * Inflates the layout into this view and caches its children; every constructor calls it, so
     * these fields are set before any request or handler can run.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.barchart_zhishu, this);
        tv_score = (TextView) findViewById(R.id.tv_score);
        barChart = (BarChart) findViewById(R.id.barChart );
        barChart.setNoDataText("暂无数据");
        barChart.setVisibility(GONE);
        lineChart = (LineChart) findViewById(R.id.lineChart);
        lineChart.setNoDataText("暂无数据");
        lineChart.setVisibility(VISIBLE);

        tv_total_title = (TextView) findViewById(R.id.tv_total_title);

        ll_yjmx_left = (LinearLayout) findViewById(R.id.ll_yjmx_left);
        tv_yjmx_title = (TextView) findViewById(R.id.tv_yjmx_title);
        tv_yjmx_summary = (TextView) findViewById(R.id.tv_yjmx_summary);

        ll_yjmx_right = (LinearLayout) findViewById(R.id.ll_yjmx_right);
        tv_yjmx_title1 = (TextView) findViewById(R.id.tv_yjmx_title1);
        tv_yjmx_summary1 = (TextView) findViewById(R.id.tv_yjmx_summary1);

        v_jiexi_level = (JiexiLevelView) findViewById(R.id.v_jiexi_level);

        tv_mingxi1 = (TextView) findViewById(R.id.tv_mingxi1);
        tv_mingxi1.setText("记录明细");

        tv_mingxi2 = (TextView) findViewById(R.id.tv_mingxi2);
        tv_mingxi2.setText("记录解析");


    }

    private TextView tv_mingxi1;
    private TextView tv_mingxi2;

    /**
     * Type of the latest chart request; the chart handler ignores replies for any other type, and
     * the detail request and handler act only when it is 10003.
     */
    private int recordType;

    public void requestData(int recordType, String url) {
        // Stored before sending so the reply's data.recordtype can be checked against the latest
        // call; a late reply for an earlier type is dropped.
        this.recordType = recordType;
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        configOption.msg = recordType;
        VisitApp.getInstance().httpExecutor.executeGetRequest(
                url,
                BarchartZhishuResponseBean.class,
                this, configOption);
    }

    /**
     * Records uuid as currentUuid before sending and also passes it in configOption.msg. The level
     * handler binds only the reply whose msg equals the latest currentUuid. For example, tapping
     * point 2 and then point 3 makes currentUuid point 3's uuid, so a late reply for point 2 is
     * ignored.
     */
    private void postZonghezhuangkuangRequest(int recordType, String uuid) {
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        configOption.msg = uuid;
        currentUuid = uuid;
        VisitApp.getInstance().httpExecutor.executeGetRequest(
                APIProtocol.L_HEALTH_DATA_JIEXI_LEVEL_LIST + "?recordtype=" + recordType + "&ouuid=" + uuid,
                JiexiLevelListResponseBean.class,
                this, configOption);
    }

    private String currentUuid;

    /**
     * Uses categories as x labels, series as y values and uuids as one id per point. Replies from
     * another poster, with nonzero status, without categories, or for a recordType other than the
     * current one leave the view unchanged.
     */
    public void onEventMainThread(final BarchartZhishuResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass()) { //不是自己的消息不进行处理
            return;
        }
        if (event.status != 0) {
            return;
        }
        if (event.data == null || event.data.categories == null || event.data.categories.isEmpty()) {
            return;
        }
        if (recordType != event.data.recordtype) {
            return;
        }
        tv_score.setText(event.data.subtitle);

            lineChart.setDrawGridBackground(false);
            lineChart.setDrawBorders(false);
            lineChart.setDragEnabled(false);
            lineChart.setTouchEnabled(false);
            lineChart.setDescription(null);
            lineChart.setMarker(null);
            XAxis xAxis = lineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);

            // One label per category; false lets the axis show fewer labels than that instead of
            // forcing the exact count.
            xAxis.setLabelCount(event.data.categories.size(), false);
            // Maps x index i to categories.get(i), which matches the x values that getLineSet
            // assigns.
            xAxis.setValueFormatter(new IndexAxisValueFormatter(event.data.categories));

            lineChart.getAxisRight().setEnabled(false); //设置右Y轴样式
            lineChart.getLegend().setEnabled(false);

            if (event.data.series != null && !event.data.series.isEmpty()) {
                LineDataSet lineDataSet = getLineSet(event.data.series);
                LineData lineData = new LineData(lineDataSet);
                lineChart.setData(lineData);
                // Touch is turned back on only when there is data, so a chart without series stays
                // untouchable.
                lineChart.setTouchEnabled(true);
                lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {
                        // Entries are built at x = 0, 1, 2, ..., so x is the point's index in both
                        // series and uuids; uuids needs at least as many elements as series.
                        int x = (int) e.getX();
                        //重新请求摘要呀
                        requestYjmx(event.data.uuids.get(x));
                        postZonghezhuangkuangRequest(recordType, event.data.uuids.get(x));//uuid
                    }

                    @Override
                    public void onNothingSelected() {

                    }
                });

                lineChart.invalidate();
            }

        // The detail and level views start on the last uuid. Without uuids they are left as they
        // are.
        if (event.data.uuids != null && !event.data.uuids.isEmpty()) {
            requestYjmx(event.data.uuids.get(event.data.uuids.size() - 1));
            postZonghezhuangkuangRequest(recordType, event.data.uuids.get(event.data.uuids.size() - 1));
        }

    }

    /**
     * Sends the detail request only when recordType is 10003; for any other type nothing is
     * requested and the detail texts keep their old values.
     */
    public void requestYjmx(String uuid) {
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        configOption.msg = recordType;
        if (recordType == 10003) {
            VisitApp.getInstance().httpExecutor.executeGetRequest(
                    yinjiumingxiUrl + "?uuid=" + uuid,
                    YinjiumingxiResponseBean.class,
                    this, configOption);
        }
    }

    public void onEventMainThread(YinjiumingxiResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass()) { //不是自己的消息不进行处理
            return;
        }
        if (event.status != 0) {
            return;
        }
        if (event.data == null) {
            return;
        }
        if (recordType != 10003) {
            return;
        }
        // The value and unit are joined with no separator, the time line shows date with hour and
        // minute, and tv_total_title shows the date alone.
        tv_yjmx_title.setText(event.data.xlz + event.data.tunit);
        tv_yjmx_summary.setText("记录时间：" + DateUtil.getDateHm(event.data.recorddate));
        tv_total_title.setText(DateUtil.getDateYMD(event.data.recorddate));

    }

    /**
     * Binds the level list only when the reply's configOption.msg equals currentUuid, as set by
     * the latest postZonghezhuangkuangRequest.
     */
    public void onEventMainThread(JiexiLevelListResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass()) { //不是自己的消息不进行处理
            return;
        }
        if (event.status != 0) {
            return;
        }
        if (event.data == null) {
            return;
        }
        ConfigOption configOption = event.requestParams.configOption;
        String msg = null;
        if (configOption != null) {
            msg = (String) configOption.msg;
        }
        if (currentUuid.equals(msg)) {
            v_jiexi_level.bind(event.data);
        }

    }

    /**
     * Builds one entry per value at x equal to its index, so [72, 80, 65] gives (0,72), (1,80),
     * (2,65). Returns null for a null or empty list, which is why the caller checks that series is
     * non-empty first. Circles are drawn at each point, but value labels are not.
     */
    private LineDataSet getLineSet(List<Float> floatList) {
        if (floatList == null || floatList.isEmpty()) {
            return null;
        }
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < floatList.size(); i++) {
            entries.add(new BarEntry(i, floatList.get(i)));
        }
        LineDataSet lineDataSet = new LineDataSet(entries, "");

        lineDataSet.setColor(getResources().getColor(R.color.orange));
        lineDataSet.setCircleColor(getResources().getColor(R.color.orange));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }
}
