/*
 * Shows a bar chart of records and, for the selected bar, a detail panel and a level list. The
 * view registers with EventBus while attached. requestData sends a GET whose
 * BarchartZhishuResponseBean reply arrives in onEventMainThread. That handler draws one colored
 * bar per category and then loads the newest record's uuid. Loading a record, either that way or
 * by tapping a bar, fires two requests: the detail request, which is sent only when recordType is
 * 10001, and the level list, whose reply is bound only while its uuid still equals currentUuid.
 */
package com.lannevo.zyzk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.github.mikephil.charting.charts.BarChart;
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
import com.rennevan.visit.http.responseBean.BarchartZhishuResponseBean;
import com.rennevan.visit.http.responseBean.JiexiLevelListResponseBean;
import com.rennevan.visit.http.responseBean.YinjiumingxiResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class XuetangBarChartZhishuView extends LinearLayout {
    private BarChart barChart;
    private TextView tv_score;
    private TextView tv_total_title;
    private LinearLayout ll_yjmx_left;
    private TextView tv_yjmx_title;
    private TextView tv_yjmx_summary;
    private LinearLayout ll_yjmx_right;
    private TextView tv_yjmx_title1;
    private TextView tv_yjmx_summary1;
    private JiexiLevelView v_jiexi_level;
    /**
     * The uuid of the record last sent to the level-list request. Level-list replies for any other
     * uuid are dropped, so a slow reply for an earlier tap cannot overwrite the panel.
     */
    private String currentUuid;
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

    /**
     * The record type of the latest requestData call. Chart replies with a different recordtype
     * are ignored, and requestYjmx only sends for 10001.
     */
    private  int recordType;
    public  XuetangBarChartZhishuView(Context context){
        super(context);
        initView();
    }
    public  XuetangBarChartZhishuView(Context context,AttributeSet attrs){
        super(context,attrs);
        initView();
    }

    public XuetangBarChartZhishuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view and caches its children. Every constructor calls it, so
     * the fields are set before any reply can be handled.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.barchart_zhishu, this);
        tv_score = (TextView) findViewById(R.id.tv_score);
        barChart = (BarChart) findViewById(R.id.barChart);
        barChart.setNoDataText("暂无数据");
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
     * Stores rType before sending so the reply filter in onEventMainThread compares against it.
     * Errors are not shown to the user because showErrorTip is false.
     */
    public void requestData(int rType, String tjUrl) {
        recordType = rType;
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        configOption.msg = rType;
        VisitApp.getInstance().httpExecutor.executeGetRequest(tjUrl, BarchartZhishuResponseBean.class, this, configOption);
    }

    /**
     * Stores ouuid both as currentUuid and in configOption.msg. The reply handler reads msg back
     * as a String and binds only when it still equals currentUuid. Example: tapping bar 1 and then
     * bar 2 quickly sets currentUuid to the second uuid, so a late reply for the first is
     * discarded.
     */
    private void postZonghezhuangkuangRequest(int recordType,String ouuid) {
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        configOption.msg = ouuid;
        currentUuid = ouuid;
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_JIEXI_LEVEL_LIST + "?recordtype=" + recordType + "&ouuid=" + ouuid, JiexiLevelListResponseBean.class, this, configOption);
    }

    private String yinjiumingxiUrl;

    public void setYinjiumingxiUrl(String yinjiumingxiUrl) {
        this.yinjiumingxiUrl = yinjiumingxiUrl;
    }

    /**
     * Ignores replies posted by another class, failed replies, replies with no categories, and
     * replies for a recordtype other than the current one. The recordtype check is needed because
     * every instance of this view class passes the posterClass check.
     */
    public void onEventMainThread(final BarchartZhishuResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass() || event.status != 0 || event.data == null || event.data.categories == null || event.data.categories.isEmpty() || recordType != event.data.recordtype) {
            return;
        }
        tv_score.setText(event.data.subtitle);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setDrawBorders(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawMarkers(false);
        barChart.animateY(1000);
        YAxis leftAxis = barChart.getAxisLeft();
        // Both Y axes start at zero and are hidden, so bar heights are measured from zero and no
        // scale is drawn.
        leftAxis.setAxisMinimum(0);
        leftAxis.setEnabled(false);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setAxisMinimum(0);
        rightAxis.setEnabled(false);
        barChart.setDescription(null);
        barChart.setMarker(null);
        barChart.getLegend().setEnabled(false);
        leftAxis.setDrawAxisLine(false);
        rightAxis.setDrawAxisLine(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(true);
        // Asks for one label per category without forcing the count. IndexAxisValueFormatter maps
        // x value i to categories.get(i), which matches the x positions given to the entries
        // below.
        xAxis.setLabelCount(event.data.categories.size(), false);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(event.data.categories));
        List<BarEntry> barEntryList = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // Bar i takes its height from series[i] and its color from colors[i], with all three lists
        // read at the same index. Example: colors ["green", "blue"] gives Color.GREEN and then the
        // R.color.orange resource, because unmatched names fall to the last branch.
        for (int i = 0; i < event.data.categories.size(); i++) {
            BarEntry barEntry = new BarEntry(i, event.data.series.get(i).floatValue());
            barEntryList.add(barEntry);
            if ("yellow".equals(event.data.colors.get(i))) {
                colors.add(Color.YELLOW);
            } else if ("green".equals(event.data.colors.get(i))) {
                colors.add(Color.GREEN);
            } else if ("red".equals(event.data.colors.get(i))) {
                colors.add(Color.RED);
            } else if ("orange".equals(event.data.colors.get(i))) {
                colors.add(getResources().getColor(R.color.orange1));
            } else {
                colors.add(getResources().getColor(R.color.orange));
            }
        }
        BarDataSet set1 = new BarDataSet(barEntryList, null);
        set1.setColors(colors);
        BarData barData = new BarData(set1);
        // Each bar fills 0.6 of the unit spacing between x positions.
        barData.setBarWidth(0.6f);
        barChart.setData(barData);
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Entries were placed at integer x, so the cast recovers the index. Tapping the
                // third bar gives x 2.0, which is index 2, and loads uuids.get(2).
                int xIndex = (int) e.getX();
                requestYjmx(event.data.uuids.get(xIndex));
                postZonghezhuangkuangRequest(recordType, event.data.uuids.get(xIndex));
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // Forces a redraw so the new data set replaces any earlier chart.
        barChart.invalidate();
        // Shows the newest record first: with 7 uuids this loads index 6. Without uuids nothing
        // is loaded.
        if (event.data.uuids != null && !event.data.uuids.isEmpty()) {
            requestYjmx(event.data.uuids.get(event.data.uuids.size() - 1));
            postZonghezhuangkuangRequest(recordType, event.data.uuids.get(event.data.uuids.size() - 1));
        }

    }

    /**
     * Loads the detail for one record. Only recordType 10001 sends a request, and
     * setYinjiumingxiUrl must have been called first because the URL is built from that field.
     */
    public void requestYjmx(String uuid) {
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        configOption.msg = recordType;
        if (recordType == 10001) {
            VisitApp.getInstance().httpExecutor.executeGetRequest(yinjiumingxiUrl + "?uuid=" + uuid, YinjiumingxiResponseBean.class, this, configOption);
        }
    }

    /**
     * Fills the detail panel with the xtz value and a mmol/L unit, the record's hour and minute,
     * and its date in the total title. Replies that arrive while recordType is not 10001 are
     * ignored.
     */
    public void onEventMainThread(YinjiumingxiResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass() || event.status != 0 || event.data == null) {
            return;
        }
        if (recordType != 10001) {
            return;
        } else {
            tv_yjmx_title.setText(event.data.xtz + "mmol/L");
            tv_yjmx_summary.setText("记录时间：" + DateUtil.getDateHm(event.data.recorddate));
            tv_total_title.setText(DateUtil.getDateYMD(event.data.recorddate));
        }
    }

    public void onEventMainThread(JiexiLevelListResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass() || event.status != 0 || event.data == null) {
            return;
        }
        // The request's option carries the uuid set in postZonghezhuangkuangRequest. Comparing it
        // with currentUuid keeps only the reply for the latest selected record.
        ConfigOption configOption = event.requestParams.configOption;
        if (configOption != null) {
            String ouuid = (String) configOption.msg;
            if (currentUuid.equals(ouuid)) {
                v_jiexi_level.bind(event.data);
            }
        }
    }
}
