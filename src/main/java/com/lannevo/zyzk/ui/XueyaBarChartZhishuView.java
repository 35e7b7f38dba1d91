/*
 * Fetches a chart payload, draws it as a line chart, then loads a detail record and an analysis
 * level list for one record uuid: the last one on load, or the one whose point is tapped. Replies
 * arrive through EventBus onEventMainThread handlers, which are registered only while the view is
 * attached to a window. Each handler drops replies posted by another class, with nonzero status,
 * or with null data. recordType, set by requestData, decides which chart reply is accepted and
 * whether a detail request is sent at all. currentUuid keeps older analysis replies from
 * overwriting the newest selection. setYinjiumingxiUrl must be called before any detail request
 * for type 10004, because that value prefixes the URL.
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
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

public class XueyaBarChartZhishuView extends LinearLayout {
    private JiexiLevelView v_jiexi_level; // 综合解析
    private BarChart barChart;
    private TextView tv_score; // 分数
    private TextView tv_total_title; // 日期

    private LineChart lineChart; // 折线图
    private LinearLayout ll_yjmx_left; // 引擎明细 1
    private TextView tv_yjmx_title;
    private TextView tv_yjmx_summary;

    private TextView tv_mingxi1; // 名称 1

    private LinearLayout ll_yjmx_right; // 引擎明细 2
    private TextView tv_yjmx_title1;
    private TextView tv_yjmx_summary1;

    private TextView tv_mingxi2; // 名称 2

    /**
     * Set by requestData; compared with the reply's recordtype and against 10004 to decide whether
     * detail requests and replies are used.
     */
    private int recordType;
    /**
     * Last ouuid sent for analysis; null until the first request, then replaced by each new
     * selection.
     */
    private String currentUuid;
    private String yinjiumingxiUrl;

    public void setYinjiumingxiUrl(String yinjiumingxiUrl) {
        this.yinjiumingxiUrl = yinjiumingxiUrl;
    }

    /**
     * Pairs with register in onAttachedToWindow; without it the EventBus would keep a reference to
     * this view and keep calling its handlers after it leaves the screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Non-sticky EventBus events are not replayed, so any reply posted before the view is
        // attached is lost.
        EventBus.getDefault().register(this);
    }

    public XueyaBarChartZhishuView(Context context) {
        super(context);
        initView();
    }

    public XueyaBarChartZhishuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XueyaBarChartZhishuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflates into this view, so the layout's widgets become its children; the bar chart stays
     * hidden and all drawing goes to the line chart.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.barchart_zhishu, this);

        tv_score = ((TextView) findViewById(R.id.tv_score));
        barChart = (BarChart) findViewById(R.id.barChart);
        barChart.setVisibility(View.GONE);

        lineChart = (LineChart) findViewById(R.id.lineChart);
        lineChart.setNoDataText("暂无数据");
        lineChart.setVisibility(View.VISIBLE);

        tv_total_title = ((TextView) findViewById(R.id.tv_total_title));

        ll_yjmx_left = (LinearLayout) findViewById(R.id.ll_yjmx_left);
        tv_yjmx_title = ((TextView) findViewById(R.id.tv_yjmx_title));
        tv_yjmx_summary = ((TextView) findViewById(R.id.tv_yjmx_summary));

        ll_yjmx_right = (LinearLayout) findViewById(R.id.ll_yjmx_right);
        tv_yjmx_title1 = ((TextView) findViewById(R.id.tv_yjmx_title1));
        tv_yjmx_summary1 = ((TextView) findViewById(R.id.tv_yjmx_summary1));

        v_jiexi_level = ((JiexiLevelView) findViewById(R.id.v_jiexi_level));

        tv_mingxi1 = ((TextView) findViewById(R.id.tv_mingxi1));
        tv_mingxi1.setText("记录明细");
        tv_mingxi2 = ((TextView) findViewById(R.id.tv_mingxi2));
        tv_mingxi2.setText("记录解析");
    }

    public void requestData(int recordType, String url) {
        // Stored before sending so the reply handler can reject chart data for another record
        // type; the type also travels in option.msg.
        this.recordType = recordType;
        ConfigOption option = new ConfigOption();
        option.showErrorTip = false;
        option.msg = recordType;
        VisitApp.getInstance().httpExecutor.executeGetRequest(url, BarchartZhishuResponseBean.class, this, option);
    }

    /**
     * 综合状况、解析级别列表 + ?recordtype=0&ouuid=222
     */
    private void postZonghezhuangkuangRequest(int recordType, String ouuid) {
        ConfigOption option = new ConfigOption();
        option.showErrorTip = false;
        option.msg = ouuid;
        // Updated at send time, so when two points are tapped quickly, the reply for the first no
        // longer matches and is not bound; msg returns the ouuid with the reply for that
        // comparison.
        currentUuid = ouuid;
        VisitApp.getInstance().httpExecutor.executeGetRequest(
                APIProtocol.L_HEALTH_DATA_JIEXI_LEVEL_LIST + "?recordtype=" + recordType + "&ouuid=" + ouuid, JiexiLevelListResponseBean.class, this, option);
    }

    public void onEventMainThread(final BarchartZhishuResponseBean event) {
        if (event == null)
            return;
        // posterClass only tells classes apart, so a second instance of this view can receive this
        // reply; the recordtype check below is what separates them, e.g. a view asking for 10004
        // drops a reply carrying 10005.
        if (event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0)
            return;
        if (event.data == null || event.data.categories == null || event.data.categories.isEmpty())
            return;
        if (recordType != event.data.recordtype)
            return;

        tv_score.setText(event.data.subtitle);

        // region 画折线图
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setDragEnabled(false);
        // Touch stays off unless a series below sets data, so an empty chart cannot fire the
        // selection listener.
        lineChart.setTouchEnabled(false);
        lineChart.setDescription(null);
        lineChart.setMarker(null);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // One label per category; IndexAxisValueFormatter maps x index to text, e.g. x=2 shows
        // categories.get(2).
        xAxis.setLabelCount(event.data.categories.size(), false);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(event.data.categories));

        lineChart.getAxisRight().setEnabled(false);
        Legend mLegend = lineChart.getLegend();
        mLegend.setEnabled(false);// 不显示图例

        // One dataset per non-empty inner list; empty or null lists are skipped, so dataset count
        // can be less than multiseries size.
        if (event.data.multiseries != null && !event.data.multiseries.isEmpty()) {
            List<ILineDataSet> lines = new ArrayList<>();
            for (List<Float> series : event.data.multiseries) {
                if (series != null && !series.isEmpty()) {
                    LineDataSet data = getLineSet(series);
                    lines.add(data);
                }
            }

            LineData lineData;
            lineData = new LineData(lines);
            lineChart.setData(lineData);
            lineChart.setTouchEnabled(true);
            lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry entry, Highlight highlight) {
                    // getLineSet uses the point index as x, so x indexes uuids directly, e.g.
                    // tapping the third point gives x=2 and uuids.get(2); uuids needs at least as
                    // many items as the longest series.
                    int xIndex = (int) entry.getX();
                    requestYjmx(event.data.uuids.get(xIndex));
                    postZonghezhuangkuangRequest(recordType, event.data.uuids.get(xIndex));
                }

                @Override
                public void onNothingSelected() {
                }
            });
            lineChart.invalidate();
        }

        // Runs after the multiseries block, so when both are present this single series replaces
        // that data and listener.
        if (event.data.series != null && !event.data.series.isEmpty()) {
            LineDataSet lineDataSet = getLineSet(event.data.series);
            LineData lineData;
            lineData = new LineData(lineDataSet);
            lineChart.setData(lineData);
            lineChart.setTouchEnabled(true);
            lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry entry, Highlight highlight) {
                    int xIndex = (int) entry.getX();
                    requestYjmx(event.data.uuids.get(xIndex));
                    postZonghezhuangkuangRequest(recordType, event.data.uuids.get(xIndex));
                }

                @Override
                public void onNothingSelected() {
                }
            });
            lineChart.invalidate();
        }

        // endregion

//        显示最后一个
        if (event.data.uuids != null && !event.data.uuids.isEmpty()) {
            requestYjmx(event.data.uuids.get(event.data.uuids.size() - 1));
            postZonghezhuangkuangRequest(recordType, event.data.uuids.get(event.data.uuids.size() - 1));
        }
    }

    /**
     * Sends only when recordType is 10004; for any other type nothing is requested and the detail
     * fields keep their old text.
     */
    public void requestYjmx(String uuid) {
        ConfigOption option = new ConfigOption();
        option.showErrorTip = false;
        option.msg = recordType;
        if (recordType == 10004) {
            VisitApp.getInstance().httpExecutor.executeGetRequest(yinjiumingxiUrl + "?uuid=" + uuid, YinjiumingxiResponseBean.class, this, option);
        }
    }

    public void onEventMainThread(YinjiumingxiResponseBean event) {
        if (event == null)
            return;
        if (event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0)
            return;
        if (event.data == null)
            return;

        // Replies are dropped here too, so a detail reply cannot fill this view's fields unless
        // its own type is 10004.
        if (recordType != 10004)
            return;
        // region 引擎明细
        {
            // Joins ssy and szy with "/", then "mmHg " and sjlx, e.g. ssy 120 and szy 80 give
            // "120/80mmHg " followed by sjlx.
            tv_yjmx_title.setText(event.data.ssy + "/" + event.data.szy
                    + "mmHg " + event.data.sjlx);
            tv_yjmx_summary.setText("记录时间："
                    + DateUtil.getDateHm(event.data.recorddate));

            // The header date follows the detail record, so it changes with each tapped point.
            tv_total_title.setText(DateUtil.getDateYMD(event.data.recorddate));
        }

        // endregion
    }


    public void onEventMainThread(final JiexiLevelListResponseBean event) {
        if (event == null)
            return;
        if (event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0)
            return;
        if (event.data == null)
            return;

        ConfigOption configOption = event.requestParams.configOption;
        if (configOption != null) {
            String uuid = (String) configOption.msg;
            // currentUuid stays null until this instance sends an analysis request, and a reply
            // for another instance may arrive first. Only the reply for the latest selection is bound.
            if (currentUuid != null && currentUuid.equals(uuid)) {
                v_jiexi_level.bind(event.data);
            }
        }
    }

    /**
     * Returns null for an empty list; both callers check for this first, so LineData never
     * receives null.
     */
    private LineDataSet getLineSet(List<Float> series) {
        if (series == null || series.isEmpty())
            return null;

        List<Entry> barEntries = new ArrayList<>();
        for (int i = 0; i < series.size(); i++) {
            // x is the list index (0, 1, 2, ...), which is what the tap handlers rely on to look
            // up uuids.
            BarEntry barEntry = new BarEntry(i, series.get(i));
            barEntries.add(barEntry);
        }

        LineDataSet lineDataSet = new LineDataSet(barEntries, "");
        /***折线样式设置 **START**/
        lineDataSet.setColor(getResources().getColor(R.color.orange)); //折线的颜色
        lineDataSet.setCircleColor(getResources().getColor(R.color.orange)); //小圆圈的颜色
        lineDataSet.setLineWidth(1f); //设置线宽
        lineDataSet.setCircleRadius(3f);//设置小圆圈的大小
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setValueTextSize(10f);//折线上文字的大小
        lineDataSet.setDrawFilled(false);
        // Values are not drawn on points, so the text size above has no visible effect while this
        // stays false.
        lineDataSet.setDrawValues(false);
        /***折线样式设置 **END**/
        return lineDataSet;
    }
}
