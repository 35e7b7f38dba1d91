/*
 * Shows a bar chart of records for one record type and, for the selected bar, a sleep detail
 * summary and a level breakdown. requestData sends a GET through the app's HTTP executor, and each
 * response comes back as an EventBus event to an onEventMainThread method. Those methods ignore
 * events whose poster class is not this view's class. The chart response draws the bars, then
 * requests detail and level data for the last record; tapping a bar repeats those two requests for
 * that bar's uuid. recordType and currentUuid are shared between requests and handlers so that
 * responses no longer matching what is shown are dropped.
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

public class ShuimianBarChartZhishuView extends LinearLayout {
    private TextView tv_score;
    private BarChart barChart;
    private LinearLayout ll_yjmx_left, ll_yjmx_right;
    private TextView tv_yjmx_title, tv_yjmx_summary;
    private TextView tv_total_title;
    private TextView tv_yjmx_title1, tv_yjmx_summary1;
    private JiexiLevelView v_jiexi_level;
    /**
     * uuid of the most recent level-list request; only a level response carrying this uuid is
     * bound.
     */
    private String currentUuid;
    private TextView tv_mingxi1, tv_mingxi2;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration on attach, so a view that has left the window stops
        // receiving responses.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // greenrobot EventBus delivers onEventMainThread methods on the main thread, so the
        // handlers below may touch views directly.
        EventBus.getDefault().register(this);
    }

    public ShuimianBarChartZhishuView(Context context) {
        super(context);
        initView();
    }

    public ShuimianBarChartZhishuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShuimianBarChartZhishuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors end here, so the child views exist whether the view is built in code
     * or inflated from XML.
     */
    private void initView() {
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
        tv_mingxi1.setText("睡眠明细");
        tv_mingxi2 = (TextView) findViewById(R.id.tv_mingxi2);
        tv_mingxi2.setText("睡眠解析");
    }

    /**
     * Record type of the latest requestData call. It is compared with each chart response, and
     * only 10005 enables the detail request.
     */
    private int recordType;

    public void requestData(int dataType, String url) {
        recordType = dataType;
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        // The config option travels with the request and is readable again from requestParams in
        // the handlers.
        configOption.msg = dataType;
        VisitApp.getInstance().httpExecutor.executeGetRequest(url, BarchartZhishuResponseBean.class, this, configOption);
    }

    private void postZonghezhuangkuangRequest(int recordType, String uuid) {
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        // msg holds the uuid so the level-list handler can read it back and compare it with
        // currentUuid.
        configOption.msg = uuid;
        // Set before sending, so a response for an earlier uuid that arrives later fails the
        // comparison in the handler.
        currentUuid = uuid;

        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_JIEXI_LEVEL_LIST + "?recordtype=" + recordType + "&ouuid=" + uuid, JiexiLevelListResponseBean.class, this, configOption);

    }


    public void onEventMainThread(final BarchartZhishuResponseBean event) {
        // Each check below returns early and leaves the previous chart untouched when the status
        // is non-zero, data or categories are missing or empty, or the record type differs from
        // recordType.
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.status != 0) {
                return;
            }
            if (event.data == null) {
                return;
            }
            if (event.data.categories == null) {
                return;
            }
            if (event.data.categories.isEmpty()) {
                return;
            }
            // Example: requestData(10005, url) followed by a call with another type; a late 10005
            // response now fails this check and is ignored.
            if (recordType != event.data.recordtype) {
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
            // Both y axes are hidden but pinned at 0, so bars grow from zero rather than from the
            // lowest value.
            leftAxis.setAxisMinimum(0f);
            leftAxis.setEnabled(false);


            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setAxisMinimum(0f);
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
            // One x label per category without forcing the count; IndexAxisValueFormatter turns x
            // value i into categories[i], so x = 2 shows the third category.
            xAxis.setLabelCount(event.data.categories.size(), false);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(event.data.categories));

            List<BarEntry> yVals1 = new ArrayList<BarEntry>();
            List<Integer> barColors = new ArrayList<>();

            // With a non-empty multiseries each bar is stacked; otherwise series gives one value
            // per bar. Whichever list is used is read by index i, so it must have at least as many
            // entries as categories.
            boolean isMulti = event.data.multiseries != null && !event.data.multiseries.isEmpty();

            for (int i = 0; i < event.data.categories.size(); i++) {
                if (isMulti) {
                    // stacked bar: one value per segment
                    List<Float> multiSeries = event.data.multiseries.get(i);
                    // Example: multiseries.get(1) = [2.0, 3.5] gives a bar at x = 1 with segments
                    // 2.0 and 3.5, 5.5 tall in total.
                    float[] multi = new float[multiSeries.size()];
                    for (int m = 0; m < multiSeries.size(); m++) {
                        multi[m] = multiSeries.get(m);
                    }
                    yVals1.add(new BarEntry(i, multi));
                } else {
                    yVals1.add(new BarEntry(i, event.data.series.get(i)));
                }

                if ("yellow".equals(event.data.colors.get(i))) {
                    barColors.add(Color.YELLOW);
                } else if ("green".equals(event.data.colors.get(i))) {
                    barColors.add(Color.GREEN);
                } else if ("red".equals(event.data.colors.get(i))) {
                    barColors.add(Color.RED);
                } else if ("orange".equals(event.data.colors.get(i))) {
                    barColors.add(getResources().getColor(R.color.orange1));
                } else {
                    barColors.add(getResources().getColor(R.color.orange));
                }
            }

            BarDataSet set1 = new BarDataSet(yVals1, null);
            // MPAndroidChart picks colors[index % 2], so plain bars alternate the two colors bar
            // by bar, and stacked bars alternate them segment by segment.
            set1.setColors(new int[]{R.color.colorAccent, R.color.colorPrimary}, getContext());
            BarData data = new BarData(set1);
            // Width is in x units; bars sit at whole-number x values, so 0.6 leaves a 0.4 gap
            // between neighbours.
            data.setBarWidth(0.6f);
            barChart.setData(data);


            // Replaced on every accepted chart response; it closes over this event, so taps
            // resolve uuids from the data currently drawn.
            barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // Entries were created with x = i, so the x value is the bar's index into
                    // uuids, which must line up with categories.
                    int position = (int) e.getX();
                    requestYjmx(event.data.uuids.get(position));
                    postZonghezhuangkuangRequest(recordType, event.data.uuids.get(position));
                }

                @Override
                public void onNothingSelected() {

                }
            });

            // Pads the x range by half a bar so the first and last bars are not clipped at the
            // edges.
            barChart.setFitBars(true);

            barChart.invalidate();
            // show details of the latest record by default
            if (event.data.uuids != null && !event.data.uuids.isEmpty()) {
                // Example: with 7 uuids, index 6 is requested, so the details start on the
                // rightmost bar without a tap.
                requestYjmx(event.data.uuids.get(event.data.uuids.size() - 1));
                postZonghezhuangkuangRequest(recordType, event.data.uuids.get(event.data.uuids.size() - 1));
            }
        }
    }

    private String yinjiumingxiUrl;

    /**
     * Must be set before requestYjmx runs, because the detail URL is built from this value plus
     * the uuid.
     */
    public void setYinjiumingxiUrl(String yinjiumingxi) {
        this.yinjiumingxiUrl = yinjiumingxi;
    }

    public void requestYjmx(String uuid) {
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        configOption.msg = recordType;

        // Only record type 10005 has a detail request; for any other type nothing is sent and the
        // detail texts keep their previous content.
        if (recordType == 10005) {
            VisitApp.getInstance().httpExecutor.executeGetRequest(yinjiumingxiUrl + "?uuid=" + uuid, YinjiumingxiResponseBean.class, this, configOption);
        }

    }

    public void onEventMainThread(YinjiumingxiResponseBean event) {
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.status != 0) {
                return;
            }
            if (event.data == null) {
                return;
            }
            // Drops a detail response when the view has since been switched to a record type
            // without details.
            if (recordType != 10005) {
                return;
            }

            tv_yjmx_title.setText(event.data.smsc + event.data.tunit);
            tv_yjmx_summary.setText("入睡时间:" + DateUtil.getDate2(event.data.rstime) + " 起床时间:" + DateUtil.getDate2(event.data.qctime) + " " + event.data.smzlname);
            tv_total_title.setText(DateUtil.getDateYMD(event.data.recorddate));
        }
    }

    public void onEventMainThread(final JiexiLevelListResponseBean event) {
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.status != 0) {
                return;
            }
            if (event.data == null) {
                return;
            }
            if (event.requestParams.configOption != null) {
                // only bind the response for the currently selected record
                String uuid = (String) event.requestParams.configOption.msg;
                // Example: tap bar A, then bar B. currentUuid becomes B's uuid, so if A's response
                // arrives afterwards, its msg does not match and A's levels are not shown.
                if (currentUuid.equals(uuid)) {
                    v_jiexi_level.bind(event.data);
                }
            }

        }
    }
}
