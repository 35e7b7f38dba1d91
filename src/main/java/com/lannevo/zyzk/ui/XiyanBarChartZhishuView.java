/*
 * A chart panel that fetches bar data over HTTP, draws it as one coloured bar per category, and
 * shows detail and level data for the selected bar. Responses come back through EventBus to the
 * onEventMainThread handlers. The view is registered on the bus only while it is attached to a
 * window. The caller sets the detail URL and calls requestData. The chart handler then draws the
 * bars and requests detail and level data for the last bar, and tapping a bar requests the same
 * for that bar. recordType, set by requestData, decides which detail response type is requested
 * and which detail handler binds it. currentUuid tells the level handler which response is
 * current.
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
import com.rennevan.visit.http.responseBean.YinjiumingxMonthResponseBean;
import com.rennevan.visit.http.responseBean.YinjiumingxWeekResponseBean;
import com.rennevan.visit.http.responseBean.YinjiumingxiResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class XiyanBarChartZhishuView extends LinearLayout {

    private BarChart barChart;
    private TextView tv_score, tv_total_title;
    private LinearLayout ll_yjmx_left, ll_yjmx_right;
    private TextView tv_yjmx_title, tv_yjmx_summary;
    private TextView tv_yjmx_title1, tv_yjmx_summary1;
    private JiexiLevelView v_jiexi_level;
    // 明细
    private TextView tv_mingxi1;
    private TextView tv_mingxi2;

    /**
     * Set by requestData. The chart handler drops responses whose recordtype differs from it, and
     * requestYjmx uses it to pick the response class. Only 10008, 100081 and 100082 lead to a
     * detail request; any other value sends none.
     */
    private int recordType;

    /**
     * Base URL for detail requests, with "?uuid=" and the bar's uuid appended. Set it before a
     * chart response arrives, because that handler calls requestYjmx straight away.
     */
    private String yinjiumingxiUrl;

    public void setYinjiumingxiUrl(String yinjiumingxiUrl) {
        this.yinjiumingxiUrl = yinjiumingxiUrl;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the register in onAttachedToWindow, so a detached view gets no more
        // responses and the bus no longer references it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    public XiyanBarChartZhishuView(Context context) {
        super(context);
        initView();
    }

    public XiyanBarChartZhishuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XiyanBarChartZhishuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors call this, so every view field is assigned once construction ends.
     * The layout is inflated with this view as its root, so findViewById finds its children
     * directly.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.barchart_zhishu, this);

        tv_score = findViewById(R.id.tv_score);
        barChart = findViewById(R.id.barChart);
        barChart.setNoDataText("暂无数据");
        tv_total_title = findViewById(R.id.tv_total_title);
        ll_yjmx_left = findViewById(R.id.ll_yjmx_left);
        tv_yjmx_title = findViewById(R.id.tv_yjmx_title);
        tv_yjmx_summary = findViewById(R.id.tv_yjmx_summary);
        ll_yjmx_right = findViewById(R.id.ll_yjmx_right);
        tv_yjmx_title1 = findViewById(R.id.tv_yjmx_title1);
        tv_yjmx_summary1 = findViewById(R.id.tv_yjmx_summary1);
        //级别等级
        v_jiexi_level = findViewById(R.id.v_jiexi_level);
        // 吸烟明细
        tv_mingxi1 = findViewById(R.id.tv_mingxi1);
        tv_mingxi1.setText("吸烟明细");
        tv_mingxi2 = findViewById(R.id.tv_mingxi2);
        tv_mingxi2.setText("吸烟解析");
    }

    /**
     * recordType is stored before sending, so the chart response can be matched against it.
     * message also goes in configOption.msg.
     */
    public void requestData(int message, String url) {
        this.recordType = message;
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        configOption.msg = message;
        VisitApp.getInstance().httpExecutor.executeGetRequest(url, BarchartZhishuResponseBean.class, this, configOption);
    }

    // 最近一次请求解析级别的uuid
    private String currentUuid;

    /**
     * The uuid is stored in currentUuid before the request goes out, so any level response for an
     * earlier uuid that arrives later is ignored. The same uuid is sent as the ouuid query
     * parameter and in configOption.msg, which the level handler reads back to compare.
     */
    private void postZonghezhuangkuangRequest(int recordtype, String msg) {
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        configOption.msg = msg;
        currentUuid = msg;
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_JIEXI_LEVEL_LIST + "?recordtype=" + recordtype + "&ouuid=" + msg, JiexiLevelListResponseBean.class, this, configOption);
    }


    public void onEventMainThread(final BarchartZhishuResponseBean event) {
        // Each handler here accepts only responses whose requestParams.posterClass is this class
        // and whose status is 0.
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.status == 0) {
                // A null or empty category list returns early and leaves the chart as it was.
                if (event.data == null || event.data.categories == null || event.data.categories.isEmpty()) {
                    return;
                }
                // Drops a response for a record type other than the one last requested, such as a
                // late reply from an earlier requestData call.
                if (recordType != event.data.recordtype) {
                    return;
                }

                tv_score.setText(event.data.subtitle);
                barChart.setDrawBarShadow(false);// 不绘制柱子阴影
                barChart.setDrawValueAboveBar(true);
                barChart.setDrawBorders(false);// 不画外边框

                barChart.setDrawGridBackground(false);// 不绘制网格背景
                barChart.setDrawMarkers(false);
                barChart.animateY(1000); //bar直方图Y轴上的动画

                //y轴左
                YAxis axisLeft = barChart.getAxisLeft();
                axisLeft.setAxisMinimum(0.0f); // this replaces setStartAtZero(true)
                axisLeft.setEnabled(false);// 隐藏坐标轴

                // y轴右
                YAxis axisRight = barChart.getAxisRight();
                axisRight.setAxisMinimum(0.0f); // this replaces setStartAtZero(true)
                axisRight.setEnabled(false);// 隐藏坐标轴

                barChart.setDescription(null); //设置描述
                barChart.setMarker(null); //点击提示窗口
                barChart.getLegend().setEnabled(false); //隐藏说明

                axisLeft.setDrawAxisLine(false);// 不绘制坐标线
                axisRight.setDrawAxisLine(false);// 不绘制坐标线

                //x轴下
                XAxis xAxis = barChart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //显示在底部
                xAxis.setDrawAxisLine(true);// 画x轴线
                xAxis.setDrawGridLines(false);// 隐藏网格线
                xAxis.setEnabled(true);
                // One label slot per category. With force set to false, the axis may still space
                // labels differently.
                xAxis.setLabelCount(event.data.categories.size(), false);

                // Bars are placed at x = 0, 1, 2 …, so the formatter gives bar i the label
                // categories[i].
                xAxis.setValueFormatter(new IndexAxisValueFormatter(event.data.categories));

                //设置显示的数据,List<BarEntry>
                List<BarEntry> entries = new ArrayList<>();
                List<Integer> colorList = new ArrayList<>();


                // series and colors are read with the same index as categories, so each must have
                // at least as many elements as categories.
                for (int i = 0; i < event.data.categories.size(); i++) {
                    entries.add(new BarEntry(i, event.data.series.get(i).floatValue()));
                    // "yellow", "green" and "red" map to the platform colour constants, and
                    // "orange" maps to R.color.orange1. Any other value, including null, falls
                    // back to R.color.orange, because equals on a constant string returns false
                    // for null.
                    if ("yellow".equals(event.data.colors.get(i))) {
                        colorList.add(Color.YELLOW);
                    } else if ("green".equals(event.data.colors.get(i))) {
                        // 绿色
                        colorList.add(Color.GREEN);
                    } else if ("red".equals(event.data.colors.get(i))) {
                        // 红色
                        colorList.add(Color.RED);
                    } else if ("orange".equals(event.data.colors.get(i))) {
                        colorList.add(getResources().getColor(R.color.orange1));
                    } else {
                        colorList.add(getResources().getColor(R.color.orange));
                    }
                }


                // 设置数据
                BarDataSet set1 = new BarDataSet(entries, null);
                // 设置柱子的颜色
                set1.setColors(colorList);

                BarData data = new BarData(set1);
                // Bars sit 1 x-unit apart, so a width of 0.6 leaves a gap of 0.4 between
                // neighbours.
                data.setBarWidth(0.6f);// 设置柱子的宽度
                barChart.setData(data);


                // 点击柱子时加载对应的明细和解析级别
                barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {
                        // The x value is the index given when the entry was built. Tapping the
                        // third bar gives x = 2.0, index 2, and uuids.get(2). uuids must therefore
                        // line up with categories.
                        int index = (int) e.getX();
                        requestYjmx(event.data.uuids.get(index));
                        postZonghezhuangkuangRequest(recordType, event.data.uuids.get(index));
                    }

                    @Override
                    public void onNothingSelected() {
                        // Do Nothing
                    }
                });

                barChart.invalidate();
                // 默认加载最后一个柱子的明细
                requestYjmx(event.data.uuids.get(event.data.uuids.size() - 1));
                postZonghezhuangkuangRequest(recordType, event.data.uuids.get(event.data.uuids.size() - 1));
            }
        }
    }

    /***
     * recordtype --参数
     * 10008 --吸烟记录
     * <p>
     * 100081 --吸烟量（周）
     * 100082 --吸烟量（月）
     *
     * @param msg
     */
    public void requestYjmx(final String msg) {
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        configOption.msg = recordType;
        switch (recordType) {
            case 10008:
                VisitApp.getInstance().httpExecutor.executeGetRequest(yinjiumingxiUrl + "?uuid=" + msg, YinjiumingxiResponseBean.class, this, configOption);
                break;
            case 100081:
                VisitApp.getInstance().httpExecutor.executeGetRequest(yinjiumingxiUrl + "?uuid=" + msg, YinjiumingxWeekResponseBean.class, this, configOption);
                break;
            case 100082:
                VisitApp.getInstance().httpExecutor.executeGetRequest(yinjiumingxiUrl + "?uuid=" + msg, YinjiumingxMonthResponseBean.class, this, configOption);
                break;
            default:
                break;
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
            // A daily detail response is bound only while the view still shows type 10008. A
            // response that arrives after a switch to week or month is dropped.
            if (recordType != 10008) {
                return;
            }
            tv_yjmx_title.setText(event.data.cysl + event.data.tunit);
            tv_yjmx_summary.setText("记录时间：" + DateUtil.getDateHm(event.data.recorddate) + " " + event.data.cylxname);

            tv_total_title.setText(DateUtil.getDateYMD(event.data.recorddate));
        }

    }

    public void onEventMainThread(YinjiumingxWeekResponseBean event) {
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.status != 0) {
                return;
            }
            if (event.data == null) {
                return;
            }
            if (recordType != 100081) {
                return;
            }
            tv_yjmx_title.setText("" + event.data.cysl);
            tv_yjmx_summary.setText("抽烟总量");
            // The right-hand panel is shown only by the week and month handlers. The daily handler
            // never hides it, so once shown it stays visible.
            ll_yjmx_right.setVisibility(VISIBLE);
            tv_yjmx_title1.setText("" + event.data.rjcysl);
            tv_yjmx_summary1.setText("平均抽烟数量");
            // The header shows the week's start and end dates, joined by "至".
            tv_total_title.setText(DateUtil.getDateMD(event.data.wsdate) + "至" + DateUtil.getDateMD(event.data.wedate));
        }
    }

    public void onEventMainThread(YinjiumingxMonthResponseBean event) {
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.status != 0) {
                return;
            }
            if (event.data == null) {
                return;
            }
            // Same guard as the week handler, so a month response is bound only while recordType
            // is 100082.
            if (recordType != 100082) {
                return;
            }
            tv_yjmx_title.setText("" + event.data.cysl);
            tv_yjmx_summary.setText("抽烟总量");
            ll_yjmx_right.setVisibility(VISIBLE);
            tv_yjmx_title1.setText("" + event.data.rjcysl);
            tv_yjmx_summary1.setText("平均抽烟数量");
            // The header shows the month's start and end dates, in the same format as the week
            // header.
            tv_total_title.setText(DateUtil.getDateMD(event.data.msdate) + "至" + DateUtil.getDateMD(event.data.medate));
        }
    }

    public void onEventMainThread(JiexiLevelListResponseBean event) {
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.status != 0) {
                return;
            }
            if (event.data == null) {
                return;
            }
            ConfigOption configOption = event.requestParams.configOption;
            if (configOption != null) {
                // The cast holds because postZonghezhuangkuangRequest puts the uuid String in msg
                // for this request.
                String msg = (String) configOption.msg;
                // If taps come quickly, responses may return out of order. Only the response for
                // the most recently tapped uuid is bound. Before this view sends a level request
                // currentUuid is null, and such a response is not bound.
                if (currentUuid != null && currentUuid.equals(msg)) {
                    // 防止移动过快，多次调用，导致绑定的错位
                    v_jiexi_level.bind(event.data);
                }
            }
        }
    }
}
