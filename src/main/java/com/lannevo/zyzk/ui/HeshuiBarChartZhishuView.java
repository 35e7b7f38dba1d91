/*
 * A compound view that inflates a bar-chart layout, fetches one series per record type, draws one
 * bar per category and then loads detail and level data for one bar. Each request goes through the
 * app HTTP executor with this view as poster, and the reply comes back as an EventBus event on the
 * main thread. Every handler drops events whose poster class differs or whose status is not 0, and
 * most also drop events whose record type differs from the last requestData call. The view is
 * registered with EventBus only while attached to a window, so replies posted while detached never
 * reach it. The detail URL is built from yinjiumingxiUrl, so setYinjiumingxiUrl has to run before
 * a chart reply arrives, because the chart handler requests details at once.
 */
package com.lannevo.zyzk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.BabeiListResponseBean;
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
import com.rennevan.visit.http.responseBean.BarchartZhishuResponseBean;
import com.rennevan.visit.http.responseBean.JiexiLevelListResponseBean;
import com.rennevan.visit.http.responseBean.YinjiumingxMonthResponseBean;
import com.rennevan.visit.http.responseBean.YinjiumingxWeekResponseBean;
import com.rennevan.visit.http.responseBean.YinjiumingxiResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HeshuiBarChartZhishuView extends LinearLayout {

    private TextView tv_total_title;
    private LinearLayout ll_yjmx_left;
    private TextView tv_yjmx_title;
    private TextView tv_yjmx_summary;
    private TextView tv_score;

    /**
     * Set by requestData and read by every handler to filter replies; requestYjmx also uses it to
     * choose the detail response type.
     */
    private int recordType;
    private BarChart barChart;
    /**
     * Base for detail requests; "?uuid=" plus the bar's uuid is appended to it.
     */
    private String yinjiumingxiUrl;
    private TextView tv_yjmx_title1;
    private TextView tv_yjmx_summary1;
    private LinearLayout ll_yjmx_right;
    private JiexiLevelView v_jiexi_level;
    private TextView tv_mingxi1;
    private TextView tv_mingxi2;
    private TextView tv_heshui_fenxi_title;
    private TextView tv_heshui_fenxi_summary;
    private LinearLayout ll_heshui_fenxi;

    public void setYinjiumingxiUrl(String yinjiumingxiUrl) {
        this.yinjiumingxiUrl = yinjiumingxiUrl;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in onAttachedToWindow, so the bus holds no reference to a
        // detached view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    public HeshuiBarChartZhishuView(Context context) {
        super(context);
        // All three constructors share initView, so the layout is inflated the same way whether
        // the view is built in code or from XML.
        initView();
    }

    public HeshuiBarChartZhishuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeshuiBarChartZhishuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout's children directly to this LinearLayout,
        // so the findViewById calls below resolve ids inside that layout.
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
        tv_mingxi1.setText("喝水明细");
        tv_mingxi2 = (TextView) findViewById(R.id.tv_mingxi2);
        tv_mingxi2.setText("喝水解析");
        ll_heshui_fenxi = (LinearLayout) findViewById(R.id.ll_heshui_fenxi);
        tv_heshui_fenxi_title = (TextView) findViewById(R.id.tv_heshui_fenxi_title);
        tv_heshui_fenxi_summary = (TextView) findViewById(R.id.tv_heshui_fenxi_summary);
    }

    public void requestData(int recordType, String url) {
        // Stored before the request is sent, because the reply handler compares
        // event.data.recordtype against this field.
        this.recordType = recordType;
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        // msg carries the record type with the request; error tips are turned off for this
        // request.
        configOption.msg = recordType;
        VisitApp.getInstance().httpExecutor.executeGetRequest(url, BarchartZhishuResponseBean.class, this, configOption);
    }

    public void onEventMainThread(final BarchartZhishuResponseBean event) {
        if (event == null)
            return;
        // The class check alone does not tell two instances of this view apart; the recordType
        // check below narrows which replies are accepted.
        if (event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0)
            return;
        if (event.data == null || event.data.categories == null || event.data.categories.isEmpty())
            return;
        // A late reply for an earlier type is ignored, e.g. a 100090 reply that arrives after
        // requestData(100091, ...) was called.
        if (this.recordType != event.data.recordtype) {
            return;
        }
        tv_score.setText(event.data.subtitle);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setDrawBorders(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawMarkers(false);
        barChart.animateY(1000);
        //是否显示左侧Y轴数字
        YAxis axisLeft = barChart.getAxisLeft();
        // Both Y axes start at 0 even though they are hidden, so every bar grows from the
        // baseline.
        axisLeft.setAxisMinimum(0);
        axisLeft.setEnabled(false);
        //是否显示右侧Y轴数字
        YAxis axisRight = barChart.getAxisRight();
        axisRight.setAxisMinimum(0);
        axisRight.setEnabled(false);
        barChart.setDescription(null);
        barChart.setMarker(null);
        //是否显示左下角图例
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);


        axisLeft.setDrawAxisLine(false);
        axisRight.setDrawAxisLine(false);

        //XAxis
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(true);
        xAxis.setLabelCount(event.data.categories.size(), false);
        // Bars get x values 0..n-1, so this formatter labels x = j with categories.get(j).
        xAxis.setValueFormatter(new IndexAxisValueFormatter(event.data.categories));

        List<BarEntry> barEntries = new ArrayList<BarEntry>();
        List<Integer> colors = new ArrayList<Integer>();
        // series and colors are read with the same index j as categories, so they need at least as
        // many entries. Example: categories [Mon, Tue], series [1.5, 2], colors ["green", "blue"]
        // gives bars at x 0 and 1 with heights 1.5 and 2, colored GREEN and the fallback
        // R.color.orange.
        for (int j = 0; j < event.data.categories.size(); j++) {
            barEntries.add(new BarEntry(j, event.data.series.get(j).floatValue()));
            if ("yellow".equals(event.data.colors.get(j))) {
                colors.add(Color.YELLOW);
            } else if ("green".equals(event.data.colors.get(j))) {
                colors.add(Color.GREEN);
            } else if ("red".equals(event.data.colors.get(j))) {
                colors.add(Color.RED);
            } else if ("orange".equals(event.data.colors.get(j))) {
                // The name "orange" maps to orange1, while any unknown or null name falls back to
                // R.color.orange.
                colors.add(getResources().getColor(R.color.orange1));
            } else {
                colors.add(getResources().getColor(R.color.orange));
            }
        }

        BarDataSet barDataSet = new BarDataSet(barEntries, null);
        barDataSet.setColors(colors);
        BarData barData = new BarData(barDataSet);
        // With x spacing of 1, a width of 0.6 leaves a gap of 0.4 between bars.
        barData.setBarWidth(0.6f);
        barChart.setData(barData);
        //添加点击事件
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The x of a tapped entry is the index j assigned in the loop, so tapping the
                // third bar (x = 2.0) selects uuids.get(2).
                int index = (int) e.getX();
                requestYjmx(event.data.uuids.get(index));
                // recordType here is the view's field, read when the tap happens rather than when
                // the chart was built.
                postZonghezhuangkuangRequest(recordType, event.data.uuids.get(index));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        //刷新图表
        barChart.invalidate();
        //请求最后一次的摘要数据
        if (event.data.uuids != null && !event.data.uuids.isEmpty()) {
            // With no tap, the last uuid (the rightmost bar) is used, e.g. index 6 of 7 uuids.
            requestYjmx(event.data.uuids.get(event.data.uuids.size() - 1));
            postZonghezhuangkuangRequest(recordType, event.data.uuids.get(event.data.uuids.size() - 1));
        }
    }

    /**
     * Picks the response class from recordType: 100090 and 10009 use day, 100091 uses week and
     * 100092 uses month; any other value sends nothing. The first three hide the analysis panel,
     * while 10009 leaves it for the list reply to decide.
     */
    public void requestYjmx(String uuid) {
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        configOption.msg = recordType;

        switch (recordType) {
            case 100090:
                ll_heshui_fenxi.setVisibility(GONE);
                VisitApp.getInstance().httpExecutor.executeGetRequest(yinjiumingxiUrl + "?uuid=" + uuid, YinjiumingxiResponseBean.class, this, configOption);
                break;
            case 100091:
                ll_heshui_fenxi.setVisibility(GONE);
                VisitApp.getInstance().httpExecutor.executeGetRequest(yinjiumingxiUrl + "?uuid=" + uuid, YinjiumingxWeekResponseBean.class, this, configOption);
                break;
            case 100092:
                ll_heshui_fenxi.setVisibility(GONE);
                VisitApp.getInstance().httpExecutor.executeGetRequest(yinjiumingxiUrl + "?uuid=" + uuid, YinjiumingxMonthResponseBean.class, this, configOption);
                break;
            case 10009://喝水一天
                VisitApp.getInstance().httpExecutor.executeGetRequest(yinjiumingxiUrl + "?uuid=" + uuid, YinjiumingxiResponseBean.class, this, configOption);
                break;
            default:
                break;
        }
    }

    /**
     * 日明细
     *
     * @param event
     */
    public void onEventMainThread(YinjiumingxiResponseBean event) {
        // Handles the day detail for 100090 and 10009. For 10009 it also fetches the list that
        // fills the analysis panel.
        if (event == null)
            return;
        if (event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0)
            return;
        if (event.data == null)
            return;
        if (recordType != 100090 && recordType != 10009) {
            return;
        }
        if (recordType == 10009) {
            ConfigOption configOption = new ConfigOption();
            configOption.showErrorTip = false;
            configOption.msg = recordType;
            // This request keeps the record type in msg, and its reply is handled by the
            // BabeiListResponseBean handler.
            VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HESHUI_BABEI_DETAIL_LIST, BabeiListResponseBean.class, this, configOption);
        } else {
            ll_heshui_fenxi.setVisibility(GONE);
        }
        // Joins the amount and its unit into one string, e.g. 1500 and "ml" give "1500ml".
        tv_yjmx_title.setText(event.data.hsl + event.data.tunit);
        tv_yjmx_summary.setText("喝水日期：" + DateUtil.getDateHm(event.data.recorddate));
        tv_total_title.setText(DateUtil.getDateYMD(event.data.recorddate));
    }

    /**
     * 周明细
     *
     * @param event
     */
    public void onEventMainThread(YinjiumingxWeekResponseBean event) {
        if (event == null)
            return;
        if (event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0)
            return;
        if (event.data == null)
            return;
        if (recordType != 100091) {
            return;
        }
        // Week view shows the total on the left and, in the right column that is made visible
        // here, the daily average; the title spans the week start to the week end.
        ll_heshui_fenxi.setVisibility(GONE);
        tv_yjmx_title.setText(event.data.hsl + "");
        tv_yjmx_summary.setText("喝水总量");
        ll_yjmx_right.setVisibility(VISIBLE);
        tv_yjmx_title1.setText(event.data.rjhsl + "");
        tv_yjmx_summary1.setText("平均每日喝水量");
        tv_total_title.setText(DateUtil.getDateMD(event.data.wsdate) + "至" + DateUtil.getDateMD(event.data.wedate));
    }

    /**
     * 月明细
     *
     * @param event
     */
    public void onEventMainThread(YinjiumingxMonthResponseBean event) {
        if (event == null)
            return;
        if (event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0)
            return;
        if (event.data == null)
            return;
        if (recordType != 100092) {
            return;
        }
        // Same layout as the week view, using the month start and end dates.
        ll_heshui_fenxi.setVisibility(GONE);
        tv_yjmx_title.setText(event.data.hsl + "");
        tv_yjmx_summary.setText("喝水总量");
        ll_yjmx_right.setVisibility(VISIBLE);
        tv_yjmx_title1.setText(event.data.rjhsl + "");
        tv_yjmx_summary1.setText("平均每日喝水量");
        tv_total_title.setText(DateUtil.getDateMD(event.data.msdate) + "至" + DateUtil.getDateMD(event.data.medate));
    }

    /**
     * uuid of the latest level request; it is updated before each send, so a reply for a bar
     * tapped earlier is discarded once another bar is tapped.
     */
    private String currentUuid;

    /**
     * 综合状况
     *
     * @param event
     */
    public void onEventMainThread(JiexiLevelListResponseBean event) {
        if (event == null)
            return;
        if (event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0)
            return;
        if (event.data == null)
            return;

        // The config option sent with the request comes back here, carrying the uuid that
        // postZonghezhuangkuangRequest put into msg.
        ConfigOption configOption = event.requestParams.configOption;
        if (configOption == null)
            return;
        // For this request msg holds the uuid, not the record type as in the other requests.
        String uuid = (String) configOption.msg;
        // A view that has sent no level request yet has no currentUuid and drops the reply.
        if (currentUuid != null && currentUuid.equals(uuid)) {
            v_jiexi_level.bind(event.data);
        }
    }

    /**
     * The recordType parameter hides the field; the caller passes the value to embed as
     * recordtype, with the uuid as ouuid.
     */
    private void postZonghezhuangkuangRequest(int recordType, String uuid) {
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        configOption.msg = uuid;
        currentUuid = uuid;
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_JIEXI_LEVEL_LIST + "?recordtype=" + recordType + "&ouuid=" + uuid, JiexiLevelListResponseBean.class, this, configOption);
    }

    /**
     * Unlike the other handlers, this one does not compare recordType before updating the panel.
     */
    public void onEventMainThread(BabeiListResponseBean event) {
        if (event == null)
            return;
        if (event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0)
            return;
        if (event.data == null || event.data.isEmpty())
            return;
        for (BabeiListResponseBean.BabeiListInternalResponseBean bean : event.data) {
            // Only the first entry with finishflag 1 is shown; if none has it, the panel keeps its
            // previous visibility and text.
            if (bean.finishflag == 1) {
                ll_heshui_fenxi.setVisibility(VISIBLE);
                tv_heshui_fenxi_title.setText(bean.stime + "-" + bean.etime);
                tv_heshui_fenxi_summary.setText(bean.miaoshu);
                break;
            }
        }
    }
}
