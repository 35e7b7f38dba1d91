/*
 * Shows a bar chart and a row of tab labels for a set of request codes, and loads data for
 * whichever tab is selected. Clicking a tab turns that tab orange, turns the others grey and calls
 * postRequest with the tab's fixed code. postRequest sends two GET requests with the same code,
 * one for the chart and one for a level list. The response beans come back through EventBus to the
 * two onEventMainThread handlers, which run only while the view is attached to a window. The chart
 * handler rebuilds the bar chart, and the level-list handler passes its data on to the
 * JiexiLevelView set through setJiexiLevelView.
 */
package com.lannevo.zyzk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.IndexZhishuChartResponseBean;
import com.rennevan.visit.http.responseBean.JiexiLevelListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IndexZhishuView extends LinearLayout {

    private TextView tv_total;

    private TextView tv_ganzang;

    private TextView tv_shenzang;

    private TextView tv_pizang;

    private TextView tv_feizang;

    private TextView tv_xinzang;

    /**
     * Shows the bars from the latest successful chart response; its no-data text is shown until
     * then and whenever a response has no categories.
     */
    private BarChart barChart;

    /**
     * Call this before any level-list response arrives; while the field is null, those responses
     * are dropped without error.
     */
    public void setJiexiLevelView(JiexiLevelView jiexiLevelView) {
        this.jiexiLevelView = jiexiLevelView;
    }

    private JiexiLevelView jiexiLevelView;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in onAttachedToWindow, so a detached view stops receiving
        // response events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events posted while the view is detached never reach it, so a request made before
        // attachment loses its response.
        EventBus.getDefault().register(this);
    }

    public IndexZhishuView(Context context) {
        super(context);
        initView();
    }

    public IndexZhishuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IndexZhishuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Every constructor calls this. Passing this as the root attaches the inflated children to the
     * view, so the findViewById calls below find them.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.index_zhishu_chart,this);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_ganzang = (TextView) findViewById(R.id.tv_ganzang);
        // Each tab listener repeats one pattern: every label is set to the normal text colour, its
        // own tab is set to orange, and then its code is requested.
        tv_ganzang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //肝脏
                tv_total.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_ganzang.setTextColor(getContext().getResources().getColor(R.color.orange));
                tv_shenzang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_pizang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_feizang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_xinzang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                postRequest("1000509");
            }
        });
        tv_shenzang = (TextView) findViewById(R.id.tv_shenzang);
        tv_shenzang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //肾脏
                tv_total.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_ganzang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_shenzang.setTextColor(getContext().getResources().getColor(R.color.orange));
                tv_pizang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_feizang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_xinzang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                postRequest("1000512");
            }
        });
        tv_pizang = (TextView) findViewById(R.id.tv_pizang);
        tv_pizang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //脾脏
                tv_total.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_ganzang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_shenzang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_pizang.setTextColor(getContext().getResources().getColor(R.color.orange));
                tv_feizang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_xinzang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                postRequest("1000510");
            }
        });
        tv_feizang = (TextView) findViewById(R.id.tv_feizang);
        tv_feizang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //肺脏
                tv_total.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_ganzang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_shenzang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_pizang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_feizang.setTextColor(getContext().getResources().getColor(R.color.orange));
                tv_xinzang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                postRequest("1000511");
            }
        });
        tv_xinzang = (TextView) findViewById(R.id.tv_xinzang);
        // This tab starts highlighted because refreshData requests the same code, 1000508, that
        // this tab's listener sends.
        tv_xinzang.setTextColor(getContext().getResources().getColor(R.color.orange));
        tv_xinzang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //心脏
                tv_total.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_ganzang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_shenzang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_pizang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_feizang.setTextColor(getContext().getResources().getColor(R.color.set_text_color));
                tv_xinzang.setTextColor(getContext().getResources().getColor(R.color.orange));
                postRequest("1000508");
            }
        });

        barChart = (BarChart) findViewById(R.id.barChart);
        // MPAndroidChart draws this text whenever the chart has no data, including after the
        // empty-response branch clears the chart.
        barChart.setNoDataText("暂无数据");
    }

    /**
     * This call does not change the tab highlight, so the orange tab may no longer match the code
     * that was loaded.
     */
    public void refreshData() {
        postRequest("1000508");
    }

    /**
     * The same code goes out as the chart's code parameter and as the level list's recordtype
     * parameter, so both panels describe the same selection.
     */
    private void postRequest(String msg) {
        ConfigOption option = new ConfigOption();
        // Failed requests show no error tip, so on failure the view keeps whatever it was showing
        // before.
        option.showErrorTip = false;
        option.msg = msg;
        VisitApp.getInstance().httpExecutor.
                executeGetRequest(APIProtocol.L_JSRESULT_WZJK_CHART_URL + "?code=" + msg,
                        IndexZhishuChartResponseBean.class, IndexZhishuView.this, option);
        postZonghezhuangkuangRequest(msg);
    }

    private void postZonghezhuangkuangRequest(String msg) {
        ConfigOption option = new ConfigOption();
        option.showErrorTip = false;
        option.msg = msg;
        VisitApp.getInstance().httpExecutor.
                executeGetRequest(APIProtocol.L_HEALTH_DATA_JIEXI_LEVEL_LIST + "?recordtype=" + msg,
                        JiexiLevelListResponseBean.class, IndexZhishuView.this, option);
    }

    /**
     * EventBus calls this on the main thread for each IndexZhishuChartResponseBean, so it may
     * safely touch the chart.
     */
    public void onEventMainThread(IndexZhishuChartResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        // This drops responses whose posting class is not this view's class, such as beans
        // requested by other screens.
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if(responseBean.status != 0){
            return;
        }
        if (responseBean.data == null) {
            return;
        }
        // With no categories, the old bars are cleared and the no-data text is shown, instead of a
        // stale chart staying on screen.
        if (responseBean.data.categories == null || responseBean.data.categories.isEmpty()) {
            barChart.setData(null);
            barChart.invalidate();
            return;
        }
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setDrawBorders(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawMarkers(false);
        // Bars rise from zero to their values over 1000 ms each time new data is set.
        barChart.animateY(1000);

        YAxis leftAxis = barChart.getAxisLeft();
        // A zero minimum makes every bar start at zero, even though both Y axes are hidden.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        rightAxis.setEnabled(false);

        barChart.setDescription(null);
        barChart.setMarker(null);

        Legend l = barChart.getLegend();
        l.setEnabled(false);

        leftAxis.setDrawAxisLine(false);
        rightAxis.setDrawAxisLine(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);//设置X轴线
        xAxis.setDrawGridLines(false);//不绘制竖线

        xAxis.setEnabled(true);
        // This asks for one label per category, and the formatter maps each x index to that
        // category's text.
        xAxis.setLabelCount(responseBean.data.categories.size(), false);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(responseBean.data.categories));

        List<BarEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // The loop runs over categories.size(), so dataset and colors are read at the same
        // indices. Example: categories [A,B,C], dataset [3,5,1] and colors [red,blue,green] give
        // bars (0,3), (1,5) and (2,1) coloured RED, orange and GREEN.
        for (int i = 0; i < responseBean.data.categories.size(); i++) {
            entries.add(new BarEntry(i, responseBean.data.dataset.get(i).floatValue()));
            if ("yellow".equals(responseBean.data.colors.get(i))) {
                colors.add(Color.YELLOW);
            } else if ("green".equals(responseBean.data.colors.get(i))) {
                colors.add(Color.GREEN);
            } else if ("red".equals(responseBean.data.colors.get(i))) {
                colors.add(Color.RED);
            } else {
                colors.add(getResources().getColor(R.color.orange));
            }
        }

        // A null label suits the chart because the legend was turned off above.
        BarDataSet set = new BarDataSet(entries, null);
        set.setColors(colors);
        BarData data = new BarData(set);
        // Bars sit one unit apart on x, so a width of 0.6 leaves a gap of 0.4 between neighbouring
        // bars.
        data.setBarWidth(0.6f); // set custom bar width
        // The new data replaces whatever the chart held, and invalidate makes it redraw at once.
        barChart.setData(data);
        barChart.invalidate();

    }

    /**
     * This handler uses the same null, poster-class, status and data checks as the chart handler,
     * then gives the level data to the bound JiexiLevelView.
     */
    public void onEventMainThread(JiexiLevelListResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if(responseBean.status != 0){
            return;
        }
        if (responseBean.data == null) {
            return;
        }
        // Until setJiexiLevelView has been called, level-list results are simply ignored.
        if(jiexiLevelView != null){
            jiexiLevelView.bind(responseBean.data);
        }

    }
}
