/*
 * A compound view that inflates a chart layout and plots readings as a line chart, with the bar
 * chart hidden. A caller invokes requestData with a record type and URL. The reply supplies x-axis
 * labels from categories and points from series, and then the view loads the detail and the
 * interpretation level for the last uuid. Tapping a point sends the same two requests for that
 * point's uuid. The view receives EventBus events only while attached to a window. Each handler
 * checks poster class, status and either recordType or currentUuid, so stale or mismatched replies
 * are dropped.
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
import com.github.mikephil.charting.components.YAxis;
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

/* 条形图指数（体温） */

public class TiwenBarChartZhishuView extends LinearLayout{
    private TextView tv_score;
    private BarChart barChart;
    private JiexiLevelView v_jiexi_level;
    private TextView tv_total_title;
    private TextView tv_yjmx_title, tv_yjmx_summary;
    private LinearLayout ll_yjmx_left, ll_yjmx_right;
    private TextView tv_yjmx_title1, tv_yjmx_summary1;
    private TextView tv_mingxi1, tv_mingxi2;
    private LineChart lineChart;
    /**
     * Record type of the last requestData call. Replies are compared against it, and detail
     * requests are sent only when it is 10002.
     */
    private int recordType;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Registration is tied to attach/detach, so replies that arrive while the view is detached
        // are not handled.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    public TiwenBarChartZhishuView(Context context) {
        super(context);
        initView();
    }
    
    public TiwenBarChartZhishuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public TiwenBarChartZhishuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.barchart_zhishu, this);
        tv_score = (TextView) findViewById(R.id.tv_score);
        barChart = (BarChart) findViewById(R.id.barChart);
        barChart.setNoDataText("暂无数据");
        barChart.setVisibility(View.GONE);
        
        lineChart = (LineChart) findViewById(R.id.lineChart);
        lineChart.setVisibility(View.VISIBLE);
        lineChart.setNoDataText("暂无数据");
        
        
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
     * recordType is stored before the request goes out, so the reply handler can compare it with
     * the recordtype echoed in the response data. Error tips are suppressed.
     */
    public  void requestData(int recordType, String url){
        this.recordType = recordType;
        ConfigOption co = new ConfigOption();
        co.showErrorTip = false;
        co.msg = recordType;
        VisitApp.getInstance().httpExecutor.executeGetRequest(url, BarchartZhishuResponseBean.class, this, co);
    }
    
    /**
     * Uuid of the most recent interpretation request. The JiexiLevelListResponseBean handler binds
     * only a reply whose echoed uuid equals this one.
     */
    private String currentUuid;
    private String yinjiumingxiUrl;
    
    /**
     * Must be set before requestYjmx runs for type 10002; otherwise the request URL begins with
     * the text "null".
     */
    public void setYinjiumingxiUrl(String url){
        this.yinjiumingxiUrl = url;
    }
    
    private void postZonghezhuangkuangRequest(int recordtype, String uuid){
        ConfigOption co = new ConfigOption();
        co.showErrorTip = false;
        // The uuid travels in co.msg and comes back as requestParams.configOption.msg, where it is
        // matched against currentUuid.
        co.msg = uuid;
        currentUuid = uuid;
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_JIEXI_LEVEL_LIST + "?recordtype=" + recordtype + "&ouuid=" + uuid, JiexiLevelListResponseBean.class, this, co);
    }
    
    @SuppressWarnings("unchecked")
    public void onEventMainThread(BarchartZhishuResponseBean event){
        if(event == null || event.requestParams.posterClass != getClass()){
            return;
        }
        
        if(event.status != 0){
            return;
        }
        // An empty category list stops here, before any chart setup, so the chart keeps showing
        // its no-data text.
        if(event.data == null || event.data.categories == null || event.data.categories.isEmpty()){
            return;
        }
        // Drops a reply for another record type, for example an earlier request's reply arriving
        // after requestData was called again with a different type.
        if(recordType != event.data.recordtype){
            return;
        }
        
        tv_score.setText(event.data.subtitle);

        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setDragEnabled(false);//不可拖动
        lineChart.setTouchEnabled(false);//不可触摸
        lineChart.setDescription(null);//没描述
        lineChart.setMarker(null);//选择点不做标记
        
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴显示在底部
        xAxis.setDrawGridLines(false);
        // One label per category; passing false does not force that count.
        xAxis.setLabelCount(event.data.categories.size(), false);
        // The formatter maps x value i to categories.get(i), which lines up with getLineSet using
        // the series index as x.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(event.data.categories));
        
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);//不显示图例
        
        // With no series the axes are configured but no data is set, and touch stays disabled from
        // the earlier setTouchEnabled(false).
        if(event.data.series == null || event.data.series.isEmpty()){
            
        }else{
            LineDataSet lineDataSet = getLineSet(event.data.series);//定义图表数据列(线条)
            LineData lineDataList = new LineData(lineDataSet);
            lineChart.setData(lineDataList);
            lineChart.setTouchEnabled(true);
            lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // The entry's x is its series index, so tapping the third point (x = 2) uses
                    // uuids.get(2). This relies on uuids being in the same order as series.
                    int selectedIdx = (int) e.getX();
                    requestYjmx(event.data.uuids.get(selectedIdx));
                    
                    
                    postZonghezhuangkuangRequest(recordType, event.data.uuids.get(selectedIdx));
                }
                @Override
                public void onNothingSelected() {
                    
                }
            });
            lineChart.invalidate();
        }
        
        // With no uuids nothing further is loaded. Otherwise the last uuid is the default
        // selection; with 5 uuids that is index 4.
        if(event.data.uuids == null || event.data.uuids.isEmpty()){
            return;
        }
        requestYjmx(event.data.uuids.get(event.data.uuids.size()-1));
        
        postZonghezhuangkuangRequest(recordType, event.data.uuids.get(event.data.uuids.size()-1));
    }
    
    public void requestYjmx(String uuid){
        ConfigOption co = new ConfigOption();
        co.showErrorTip = false;
        co.msg = recordType;
        // For any other record type this method sends nothing.
        if(recordType == 10002){
            VisitApp.getInstance().httpExecutor.executeGetRequest(yinjiumingxiUrl + "?uuid=" + uuid, YinjiumingxiResponseBean.class, this, co);
        }
    }
    public void onEventMainThread(YinjiumingxiResponseBean event){
        if(event == null || event.requestParams.posterClass != getClass()){
            return;
        }
        
        if(event.status != 0){
            return;
        }
        if(event.data == null){
            return;
        }
        if(recordType != 10002){//只处理体温记录
            return;
        }
        // Value and unit strings are joined directly, with no separator.
        tv_yjmx_title.setText(event.data.twz + event.data.tunit);
        tv_yjmx_summary.setText("记录时间：" + DateUtil.getDateHm(event.data.recorddate));
        
        tv_total_title.setText(DateUtil.getDateYMD(event.data.recorddate));
    }

    public void onEventMainThread(JiexiLevelListResponseBean event){
        if(event == null || event.requestParams.posterClass != getClass()){
            return;
        }
        
        if(event.status != 0){
            return;
        }
        if(event.data == null){
            return;
        }
        ConfigOption co = event.requestParams.configOption;
        // A reply without a configOption carries no uuid to match, so it is never bound.
        if(co != null){
            String uuid = (String) co.msg;
            if(!currentUuid.equals(uuid)){
                return;
            }
            
            v_jiexi_level.bind(event.data);
        }
    }
    

    /**
     * Returns null for null or empty input, but the only caller passes a non-empty series. Each
     * value becomes a BarEntry (an Entry subclass) with x = index and y = value; for example,
     * [36.5, 37.1] gives points (0, 36.5) and (1, 37.1).
     */
    private LineDataSet getLineSet(List<Float> values) {
        if(values == null || values.isEmpty()){
            return null;
        }
        List<Entry> list = new ArrayList<Entry>();
        for (int i = 0; i < values.size(); i++) {
            list.add(new BarEntry(i, values.get(i)));
        }
        LineDataSet lineDataSet = new LineDataSet(list, "");

        lineDataSet.setColor(getResources().getColor(R.color.orange));
        lineDataSet.setCircleColor(getResources().getColor(R.color.orange));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(false);//线下填充色
        lineDataSet.setDrawValues(false);//数值
        
        return lineDataSet;
    }

}
