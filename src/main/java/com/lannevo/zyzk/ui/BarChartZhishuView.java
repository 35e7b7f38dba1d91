/*
 * Draws a bar chart of one health-record series and fills in detail text for one selected bar.
 * requestData stores recordType and fetches the chart; the chart reply builds single or stacked
 * bars, then selects the last bar automatically. Selecting a bar, by tap or automatically, sends
 * two requests keyed by that bar's uuid: a detail request whose reply type depends on recordType,
 * and a level-list request whose reply is bound to JiexiLevelView. The view receives replies on
 * the default EventBus only while it is attached, and it uses recordType and currentUuid to drop
 * replies that no longer match.
 */
package com.lannevo.zyzk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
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

public class BarChartZhishuView extends LinearLayout {
    private JiexiLevelView v_jiexi_level;
    private TextView tv_score;
    private BarChart barChart;
    private TextView tv_total_title;
    private LinearLayout ll_yjmx_left;
    private TextView tv_yjmx_title;
    private TextView tv_yjmx_summary;
    private LinearLayout ll_yjmx_right;
    private TextView tv_yjmx_title1;
    private TextView tv_yjmx_summary1;
    /**
     * Set by requestData and compared against the chart and detail replies, so it must be set
     * before those replies arrive. It also chooses the detail reply type in requestYjmx.
     */
    private int recordType;
    /**
     * Uuid of the latest level-list request; level replies carrying any other uuid are dropped.
     */
    private String currentUuid;
    private LinearLayout ll_mingxi1;
    private LinearLayout ll_mingxi2;
    private RelativeLayout  ll_mingxi_line;

    /**
     * Pairs with the registration in onAttachedToWindow, so a detached view stops receiving
     * event-bus replies, including replies to requests it sent earlier.
     */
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
     * Base address for detail requests. It must be set before a bar is selected, because
     * requestYjmx appends "?uuid=" to it.
     */
    private String yinjiumingxiUrl;

    public void setYinjiumingxiUrl(String yinjiumingxiUrl) {
        this.yinjiumingxiUrl = yinjiumingxiUrl;
    }

    public BarChartZhishuView(Context context) {
        super(context);
        initView();
    }

    public BarChartZhishuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BarChartZhishuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this. It inflates barchart_zhishu into this layout and caches its
     * child views, so the fields are ready before any request is made.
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
        ll_mingxi1 =(LinearLayout) findViewById(R.id.ll_mingxi1);
        ll_mingxi2 =(LinearLayout) findViewById(R.id.ll_mingxi2);
        ll_mingxi_line =(RelativeLayout)findViewById(R.id.ll_mingxi_line);

    }


    /**
     * The switch hides the two detail rows and their divider only for types 1000101 to 1000103;
     * other types leave them as inflated. option.msg carries the record type along with the
     * request.
     */
    public void requestData(int recordType, String healthDataZhibiaoUrl) {
        this.recordType = recordType;
        switch (recordType) {
            case 1000101://饮酒量
            case 1000102:
            case 1000103:
                ll_mingxi1.setVisibility(GONE);
                ll_mingxi2.setVisibility(GONE);
                ll_mingxi_line.setVisibility(GONE);
                break;
        }
        ConfigOption option = new ConfigOption();
        option.showErrorTip = false;
        option.msg = recordType;
        VisitApp.getInstance().httpExecutor.executeGetRequest(healthDataZhibiaoUrl,
                BarchartZhishuResponseBean.class, this, option);
    }

    //综合状况
    private void postZonghezhuangkuangRequest(int recordType, String ouuid) {
        ConfigOption option = new ConfigOption();
        option.showErrorTip = false;
        option.msg = ouuid;
        // currentUuid is updated when the request is sent, so if bars are tapped in quick
        // succession, only the reply for the last tapped uuid is bound.
        currentUuid = ouuid;
        VisitApp.getInstance().httpExecutor
                .executeGetRequest(
                        APIProtocol.L_HEALTH_DATA_JIEXI_LEVEL_LIST + "?recordtype="
                                + recordType + "&ouuid=" + ouuid, JiexiLevelListResponseBean.class,
                        this, option);
    }

    public void onEventMainThread(final BarchartZhishuResponseBean event) {
        // Each early return leaves the previous chart untouched. That happens for replies posted
        // by other classes, a non-zero status, missing or empty categories, or a recordtype that
        // differs from the one last requested.
        if (event == null || event.requestParams.posterClass != getClass()) {
            return;
        }

        if (event.status != 0)
            return;

        if (event.data == null || event.data.categories == null) {
            return;
        }

        if (event.data.categories.isEmpty()) {
            return;
        }

        if (recordType != event.data.recordtype) {
            return;
        }

        tv_score.setText(event.data.subtitle);

        barChart.setExtraBottomOffset(10);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setDrawBorders(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawMarkers(false);
        barChart.animateY(1000);

        YAxis leftAxis = barChart.getAxisLeft();
        // Both Y axes start at zero and are hidden, so bars rise from zero without a visible
        // scale.
        leftAxis.setAxisMinimum(0);
        leftAxis.setEnabled(false);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setAxisMinimum(0);
        rightAxis.setEnabled(false);

        barChart.setDescription(null);
        barChart.setMarker(null);

        leftAxis.setDrawAxisLine(false);
        rightAxis.setDrawAxisLine(false);
        XAxis xLabels = barChart.getXAxis();

        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawAxisLine(true);
        xLabels.setDrawGridLines(false);
        xLabels.setEnabled(true);// 对应的x轴显示
        // One label per category. IndexAxisValueFormatter maps x value i to categories[i], which
        // matches the x positions 0..n-1 given to the entries below.
        xLabels.setLabelCount(event.data.categories.size(), false);
        xLabels.setValueFormatter(new IndexAxisValueFormatter(event.data.categories));

        float barWidth = 0.6f;
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // size works as a flag: 0 when multiseries has data, giving stacked bars, and 1 when
        // multiseries is null or empty, giving one plain bar per category taken from series.
        int size = 0;
        if (event.data.multiseries == null || event.data.multiseries.isEmpty()) {
            size = 1;
        }
        for (int i = 0; i < event.data.categories.size(); i++) {
            // For the stacked bar at category i, segment j comes from multiseries[j][i]. For
            // example, with 3 categories and multiseries [[1,2,3],[4,5,6]], the entries are x=0
            // {1,4}, x=1 {2,5} and x=2 {3,6}. Each inner list, or series in the plain case, needs
            // at least as many values as there are categories.
            if (size == 0) {//组合图
                float[] floats = new float[event.data.multiseries.size()];
                for (int j = 0; j < floats.length; j++) {
                    List<Float> doubles = event.data.multiseries.get(j);
                    floats[j] = doubles.get(i).floatValue();
                }
                yVals1.add(new BarEntry(i, floats));
            } else {
                yVals1.add(new BarEntry(i, event.data.series.get(i).floatValue()));
            }
        }
        BarDataSet set1 = new BarDataSet(yVals1, null);
        // Colour names from data.colors are turned into colour ints by getColors and set on the
        // data set in the same order.
        List<Integer> colors = getColors(event.data.colors);
        set1.setColors(colors);
        // With no names the legend is hidden. With names, they become the stack labels, so the
        // legend shows one centred horizontal entry per name.
        if (event.data.names == null || event.data.names.isEmpty()) {//单柱显示
            barChart.getLegend().setEnabled(false);
        } else {
            barChart.getLegend().setOrientation(Legend.LegendOrientation.HORIZONTAL);
            barChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            set1.setStackLabels(event.data.names.toArray(new String[event.data.names.size()]));
        }
        BarData barData = new BarData(set1);
        // Each bar fills 0.6 of its x slot and the rest is gap. setFitBars below pads the x range
        // so the first and last bars are not cut in half.
        barData.setBarWidth(barWidth);

        barChart.setData(barData);

        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                int xIndex = (int) e.getX();
                // getX() returns the category index given when the entry was built, so it indexes
                // uuids directly. Both requests for that bar are sent on every selection.
                requestYjmx(event.data.uuids.get(xIndex));
                postZonghezhuangkuangRequest(recordType, event.data.uuids.get(xIndex));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        List<Integer> colorList = getColors(event.data.colors);
        int[] colorArray = new int[colorList.size()];
        for (int i = 0; i < colorList.size(); i++) {
            colorArray[i] = colorList.get(i);
        }
        barChart.setFitBars(true);
        barChart.invalidate();
        // After drawing, the last bar's uuid is requested as if that bar had been tapped, so the
        // details open on the most recent category. With no uuids, nothing more is requested.
        if (event.data.uuids != null && !event.data.uuids.isEmpty()) {
            requestYjmx(event.data.uuids.get(event.data.uuids.size() - 1));
            postZonghezhuangkuangRequest(recordType, event.data.uuids.get(event.data.uuids.size()
                    - 1));
        }

    }

    /**
     * Maps each colour name to a colour int, one output per input in the same order. Any unknown
     * name, including null, becomes R.color.orange, while "orange" itself uses R.color.orange1. A
     * null or empty list gives an empty list.
     */
    private List<Integer> getColors(List<String> event) {
        List<Integer> colors = new ArrayList<>();
        if (event == null || event.isEmpty()) {
            return colors;
        }
        for (int i = 0; i < event.size(); i++) {
            if ("yellow".equals(event.get(i))) {
                colors.add(Color.YELLOW);
            } else if ("green".equals(event.get(i))) {
                colors.add(Color.GREEN);
            } else if ("red".equals(event.get(i))) {
                colors.add(Color.RED);
            } else if ("orange".equals(event.get(i))) {
                colors.add(getResources().getColor(R.color.orange1));
            } else if ("blue".equals(event.get(i))) {
                colors.add(Color.BLUE);
            } else if ("black".equals(event.get(i))) {
                colors.add(Color.BLACK);
            } else {
                colors.add(getResources().getColor(R.color.orange));
            }
        }
        return colors;
    }

    /**
     * Sends a detail request for one uuid. recordType picks the reply class, and so decides which
     * onEventMainThread handler fills in the text. Types 100010 and 1000103 share
     * YinjiumingxiResponseBean, and any other type sends nothing.
     */
    public void requestYjmx(String ouuid) {
        ConfigOption option = new ConfigOption();
        option.showErrorTip = false;
        option.msg = recordType;
        switch (recordType) {
            case 100010://饮酒量
                VisitApp.getInstance().httpExecutor.executeGetRequest(
                        yinjiumingxiUrl + "?uuid=" + ouuid,
                        YinjiumingxiResponseBean.class, this, option);
                break;
            case 1000101://饮酒量
                VisitApp.getInstance().httpExecutor.executeGetRequest(
                        yinjiumingxiUrl + "?uuid=" + ouuid,
                        YinjiumingxWeekResponseBean.class, this, option);
                break;
            case 1000102:
                VisitApp.getInstance().httpExecutor.executeGetRequest(
                        yinjiumingxiUrl + "?uuid=" + ouuid,
                        YinjiumingxMonthResponseBean.class, this, option);

                break;
            case 1000103:
                VisitApp.getInstance().httpExecutor.executeGetRequest(
                        yinjiumingxiUrl + "?uuid=" + ouuid,
                        YinjiumingxiResponseBean.class, this, option);
                break;
            default:
                break;
        }

    }

    public void onEventMainThread(final YinjiumingxiResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0)
            return;
        if (event.data == null)
            return;
        // The record type sent with the request is boxed in option.msg, so it is compared as an
        // Integer. A reply to a request made under an earlier recordType is ignored.
        if (!Integer.valueOf(recordType).equals(event.requestParams.configOption.msg))
            return;
        // Shows the amount with its unit, the record time and yjlx of a single record, and uses
        // its date as the section title.
        tv_yjmx_title.setText(event.data.yjl + event.data.tunit);
        tv_yjmx_summary.setText("记录时间：" + DateUtil.getDateHm(event.data.recorddate) + " "
                + event.data.yjlx);
        tv_total_title.setText(DateUtil.getDateYMD(event.data.recorddate));
    }

    public void onEventMainThread(final YinjiumingxWeekResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0)
            return;
        if (event.data == null)
            return;
        // Week replies are shown only while recordType is 1000101. The right-hand panel is made
        // visible to show the daily average next to the total, and the title shows the week's
        // start and end dates.
        if (recordType != 1000101)
            return;
        tv_yjmx_title.setText(event.data.yjl + "");
        tv_yjmx_summary.setText("饮酒总量");
        ll_yjmx_right.setVisibility(View.VISIBLE);
        tv_yjmx_title1.setText(event.data.rjyjl + "");
        tv_yjmx_summary1.setText("平均每日饮酒量");
        tv_total_title.setText(DateUtil.getDateMD(event.data.wsdate) + "至" +
                DateUtil.getDateMD(event.data.wedate));
    }

    public void onEventMainThread(final YinjiumingxMonthResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0)
            return;
        if (event.data == null)
            return;
        // Same layout as the week case, for type 1000102, with the month's start and end dates in
        // the title.
        if (recordType != 1000102)
            return;
        tv_yjmx_title.setText(event.data.yjl + "");
        tv_yjmx_summary.setText("饮酒总量");
        ll_yjmx_right.setVisibility(View.VISIBLE);
        tv_yjmx_title1.setText(event.data.rjyjl + "");
        tv_yjmx_summary1.setText("平均每日饮酒量");
        tv_total_title.setText(DateUtil.getDateMD(event.data.msdate) + "至" +
                DateUtil.getDateMD(event.data.medate));
    }

    public void onEventMainThread(final JiexiLevelListResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0)
            return;
        if (event.data == null)
            return;
        ConfigOption option = event.requestParams.configOption;
        if (option != null) {
            String ouuid = (String) option.msg;
            // option.msg holds the uuid sent by postZonghezhuangkuangRequest. Comparing it with
            // currentUuid keeps only the reply to the most recent selection.
            if (currentUuid != null && currentUuid.equals(ouuid)) {//取最后一次请求的结果
                v_jiexi_level.bind(event.data);
            }
        }
    }
}
