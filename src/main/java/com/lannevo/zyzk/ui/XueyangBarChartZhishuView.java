/*
 * Displays one health module's history as a line chart, plus detail and level panels for one
 * chosen record. requestData stores the module type and fetches the chart summary. EventBus
 * delivers responses to the onEventMainThread handlers only while the view is attached. The chart
 * handler draws the points and asks for details of the newest record. A tapped point asks for
 * details of its own record. Detail and level responses are matched back by recordType and by the
 * uuid last requested, so stale replies are ignored.
 */
package com.lannevo.zyzk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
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

/**
 * The inflated layout holds a bar chart and a line chart, but only the line chart is ever filled.
 */
public class XueyangBarChartZhishuView extends LinearLayout {
    private BarChart barChart;
    private LineChart lineChart;
    private LinearLayout ll_yjmx_left;
    private LinearLayout ll_yjmx_right;
    /** 模块类型 */
    private int recordType;
    /**
     * Base address for the record-detail request; requestYjmx appends "?uuid=" and the record
     * uuid, so it must be set before a chart response arrives for module 100060.
     */
    private String yinjiumingxiUrl;

    public void setYinjiumingxiUrl(String yinjiumingxiUrl){
        this.yinjiumingxiUrl = yinjiumingxiUrl;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here pairs with the registration in onAttachedToWindow, so responses that
        // arrive after detach are no longer delivered to this view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }


    private TextView tv_score;
    private TextView tv_total_title;

    private TextView tv_yjmx_title;
    private TextView tv_yjmx_summary;
    private TextView tv_yjmx_title1;
    private TextView tv_yjmx_summary1;

    public XueyangBarChartZhishuView(Context context) {
        super(context);
        initView();
    }

    public XueyangBarChartZhishuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public XueyangBarChartZhishuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private TextView tv_mingxi1;
    private TextView tv_mingxi2;

    private void initView(){
        // Passing this as the root attaches the layout's children to this view, so every
        // findViewById below looks up ids from that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.barchart_zhishu, this);
        tv_score = (TextView) findViewById(R.id.tv_score);
        barChart = (BarChart) findViewById(R.id.barChart);
        barChart.setNoDataText("暂无数据");
        barChart.setVisibility(View.GONE);

        lineChart = (LineChart) findViewById(R.id.lineChart);
        lineChart.setNoDataText("暂无数据");
        lineChart.setVisibility(View.VISIBLE);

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


    /**
     * recordType is stored before the request goes out because the chart response handler drops
     * any reply whose recordtype differs from it.
     */
    public void requestData(int recordType, String url){
        this.recordType = recordType;
        ConfigOption configOption = new ConfigOption();
        //不显示小窗
        configOption.showErrorTip = false;
        configOption.msg = recordType;
        VisitApp.getInstance().httpExecutor.executeGetRequest(url, BarchartZhishuResponseBean.class, this, configOption);
    }


    private JiexiLevelView v_jiexi_level;

    /**
     * currentUuid is overwritten on every send, so only the level reply for the latest uuid is
     * bound; after tapping record A and then record B, a late reply for A fails the equals check
     * and is ignored.
     */
    private void postZonghezhuangkuangRequest(int recordtype, String ouuid){
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        configOption.msg = ouuid;
        this.currentUuid = ouuid;
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_JIEXI_LEVEL_LIST + "?recordtype=" + recordtype + "&ouuid=" + ouuid, JiexiLevelListResponseBean.class, this, configOption);
    }

    private String currentUuid;

    /**
     * Builds the chart from a summary response and then loads details for one record. A response
     * is dropped if it is null, has a non-zero status, has no categories, or has a recordtype
     * other than the one given to requestData.
     */
    public void onEventMainThread(final BarchartZhishuResponseBean event){
        // This compares classes, so every attached instance of this view passes it; the recordType
        // check further down is what separates instances showing different modules.
        if (event == null || event.requestParams.posterClass != this.getClass()){
            return;
        }
        if (event.status != 0){
            return;
        }
        if (event.data == null || event.data.categories == null || event.data.categories.isEmpty()){
            return;
        }
        if (recordType != event.data.recordtype){
            return;
        }

        tv_score.setText(event.data.subtitle);

        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setDragEnabled(false);
        // Touch starts disabled and is turned back on only when there is a series to plot, so an
        // empty chart ignores taps.
        lineChart.setTouchEnabled(false);
        //顶部说明
        lineChart.setDescription(null);
        //隐藏点击时显示的内容
        lineChart.setMarker(null);

        //X值
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(event.data.categories.size(), false);
        // Entries are placed at x = 0, 1, 2, so the formatter labels point i with categories[i];
        // for categories ["a","b","c"], the third point reads "c".
        xAxis.setValueFormatter(new IndexAxisValueFormatter(event.data.categories));


        lineChart.getAxisRight().setEnabled(false);

        Legend l = lineChart.getLegend();
        l.setEnabled(false);

        if (event.data.series != null && !event.data.series.isEmpty()){
            LineDataSet lineSet = getLineSet(event.data.series);

            LineData lineData = new LineData(lineSet);

            lineChart.setData(lineData);
            lineChart.setTouchEnabled(true);
            // The entry's x is the list index given to it in getLineSet, so tapping the third
            // point gives 2.0 and loads uuids.get(2). This needs uuids to have at least as many
            // items as series.
            lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry entry, Highlight highlight) {
                    int index = (int) entry.getX();
                    requestYjmx(event.data.uuids.get(index));
                    postZonghezhuangkuangRequest(recordType, event.data.uuids.get(index));
                }

                @Override
                public void onNothingSelected() {

                }
            });
            lineChart.invalidate();
        }

        // With no point selected, the newest point is shown, the last uuid; this runs even when
        // series is empty, and is skipped when uuids is missing or empty.
        if (event.data.uuids != null && !event.data.uuids.isEmpty()){
            requestYjmx(event.data.uuids.get(event.data.uuids.size()-1));
            postZonghezhuangkuangRequest(recordType, event.data.uuids.get(event.data.uuids.size()-1));
        }
    }


    /**
     * Only module type 100060 has a detail request; for any other recordType this sends nothing,
     * and the detail panel keeps its layout text.
     */
    public void requestYjmx(String uuid){
        ConfigOption configOption = new ConfigOption();
        //不显示小窗
        configOption.showErrorTip = false;
        configOption.msg = recordType;

        if (recordType == 100060){
            VisitApp.getInstance().httpExecutor.executeGetRequest(yinjiumingxiUrl + "?uuid=" + uuid, YinjiumingxiResponseBean.class, this, configOption);
        }
    }


    /**
     * Fills the detail panel and the date header from one record. It runs only for module 100060,
     * matching the only case in which requestYjmx sends a request.
     */
    public void onEventMainThread(YinjiumingxiResponseBean event){
        if (event == null || event.requestParams.posterClass != this.getClass()){
            return;
        }
        if (event.status != 0){
            return;
        }
        if (event.data == null){
            return;
        }
        if (recordType != 100060){
            return;
        }

        // Appending "" converts the spo2 value to text, so setText is not handed a number that it
        // could treat as a resource id.
        tv_yjmx_title.setText(event.data.spo2 + "");
        tv_yjmx_summary.setText("记录时间：" + DateUtil.getDateHm(event.data.recorddate));

        tv_total_title.setText(DateUtil.getDateYMD(event.data.recorddate));
    }


    /**
     * Binds the level list only when its uuid, carried back in configOption.msg, still equals the
     * uuid most recently requested.
     */
    public void onEventMainThread(JiexiLevelListResponseBean event){
        if (event == null || event.requestParams.posterClass != this.getClass()){
            return;
        }
        if (event.status != 0){
            return;
        }
        if (event.data == null){
            return;
        }

        // msg is cast to String because postZonghezhuangkuangRequest puts the uuid there;
        // currentUuid stays null until this instance sends such a request.
        if (event.requestParams.configOption != null){
            String msg = (String) event.requestParams.configOption.msg;
            if (currentUuid != null && currentUuid.equals(msg)){
                v_jiexi_level.bind(event.data);
            }

        }
    }

    /**
     * Turns the series into one orange line data set with one entry per value, using x = list
     * index and y = value, so [95.0, 97.0] becomes points (0, 95) and (1, 97). It returns null for
     * null or empty input.
     */
    private LineDataSet getLineSet(List<Float> data){
        if (data == null || data.isEmpty()){
            return null;
        }
        List<Entry> barEntries = new ArrayList<>();
        for (int i = 0; i < data.size(); i ++){
            // BarEntry is a subclass of Entry, so it serves here as an ordinary line point.
            barEntries.add(new BarEntry(i, data.get(i)));
        }

        LineDataSet barDataSet = new LineDataSet(barEntries, "");
        barDataSet.setColor(getResources().getColor(R.color.orange));
        barDataSet.setCircleColor(getResources().getColor(R.color.orange));
        barDataSet.setLineWidth(1f);
        barDataSet.setCircleRadius(3f);
        barDataSet.setDrawCircleHole(true);
        barDataSet.setValueTextSize(10f);
        barDataSet.setDrawFilled(false);

        barDataSet.setDrawValues(false);

        return barDataSet;
    }
}
