/*
 * Shows a step-count bar chart with detail panels below it, and fetches all of its data through
 * the app's HTTP executor. Responses come back as EventBus events to the onEventMainThread
 * overloads, and only while the view is attached. The chart handler draws the bars. It then
 * requests the detail and the level list for the last bar, and tapping a bar does the same for
 * that bar's uuid. recordType and currentUuid are the shared state that drops responses no longer
 * wanted. setYinjiumingxiUrl must be called before any detail request is made.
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

public class BushuBarChartZhishuView extends LinearLayout {

	private BarChart barChart;
	private LinearLayout ll_yjmx_left;
	private TextView tv_yjmx_title;
	private TextView tv_yjmx_summary;
	private LinearLayout ll_yjmx_right;
	private TextView tv_yjmx_title1;
	private TextView tv_yjmx_summary1;

	/**
	 * Set by requestData. It is compared with the chart response's recordtype, picks the detail
	 * bean class in requestYjmx, and gates which detail handler may update the panels.
	 */
	private int recordType;
	private TextView tv_score;
	private TextView tv_total_title;
	private JiexiLevelView v_jiexi_level;
	private TextView tv_mingxi1;
	private TextView tv_mingxi2;

	private View ll_bushu_container;
	private TextView tv_yjmx3_title1;
	private TextView tv_yjmx3_title2;
	private TextView tv_yjmx3_title3;
	private TextView tv_yjmx3_title4;
	private TextView tv_yjmx3_summary1;
	private TextView tv_yjmx3_summary2;
	private TextView tv_yjmx3_summary3;
	private TextView tv_yjmx3_summary4;

	/**
	 * Base URL for detail requests; requestYjmx appends "?uuid=" and the bar's uuid to it.
	 */
	private String yinjiumingxiUrl;
	/**
	 * Uuid of the most recent level-list request. The JiexiLevelListResponseBean handler binds
	 * only a response whose echoed msg equals it, so an older selection's reply cannot overwrite a
	 * newer one.
	 */
	private String currentUuid;

	public void setYinjiumingxiUrl(String yinjiumingxiUrl) {
		this.yinjiumingxiUrl = yinjiumingxiUrl;
	}

	/**
	 * Paired with the registration in onAttachedToWindow, so this view stops receiving response
	 * events once it leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Response events are delivered only after this registration, so a reply that arrives before
	 * attach is not seen by this view.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
	}

	public BushuBarChartZhishuView(Context context) {
		super(context);
		initView();
	}

	public BushuBarChartZhishuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BushuBarChartZhishuView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * Every constructor calls this. It inflates the layout into this view, caches the child views,
	 * sets the fixed step labels and makes the step container visible.
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.barchart_zhishu,
				this);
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
		tv_mingxi1.setText("步数明细");
		tv_mingxi2 = (TextView) findViewById(R.id.tv_mingxi2);
		tv_mingxi2.setText("步数解析");

		ll_bushu_container = findViewById(R.id.ll_bushu_container);
		ll_bushu_container.setVisibility(VISIBLE);
		tv_yjmx3_title1 = (TextView) findViewById(R.id.tv_yjmx3_title1);
		tv_yjmx3_title2 = (TextView) findViewById(R.id.tv_yjmx3_title2);
		tv_yjmx3_title3 = (TextView) findViewById(R.id.tv_yjmx3_title3);
		tv_yjmx3_title4 = (TextView) findViewById(R.id.tv_yjmx3_title4);
		tv_yjmx3_summary1 = (TextView) findViewById(R.id.tv_yjmx3_summary1);
		tv_yjmx3_summary2 = (TextView) findViewById(R.id.tv_yjmx3_summary2);
		tv_yjmx3_summary3 = (TextView) findViewById(R.id.tv_yjmx3_summary3);
		tv_yjmx3_summary4 = (TextView) findViewById(R.id.tv_yjmx3_summary4);
	}

	/**
	 * recordType is stored before sending, so the response handler can reject a reply for a
	 * different type. It also travels back in configOption.msg.
	 */
	public void requestData(int recordType, String url) {
		this.recordType = recordType;
		ConfigOption configOption = new ConfigOption();
		configOption.showErrorTip = false;
		configOption.msg = recordType;
		VisitApp.getInstance().httpExecutor.executeGetRequest(url,
				BarchartZhishuResponseBean.class, this, configOption);
	}

	/**
	 * 综合状况
	 */
	private void postZonghezhuangkuangRequest(int recordType, String recorduuid) {
		// currentUuid is updated together with sending, and the uuid is echoed in cfg.msg. The
		// level-list handler compares the two.
		ConfigOption cfg = new ConfigOption();
		cfg.showErrorTip = false;
		cfg.msg = recorduuid;
		currentUuid = recorduuid;
		VisitApp.getInstance().httpExecutor.executeGetRequest(
				APIProtocol.L_HEALTH_DATA_JIEXI_LEVEL_LIST + "?recordtype="
						+ recordType + "&ouuid=" + recorduuid,
				JiexiLevelListResponseBean.class, this, cfg);
	}

	/**
	 * Fills and styles the chart. It returns early for another poster class, a non-zero status,
	 * missing or empty categories, or a recordtype that differs from the last requestData call.
	 */
	public void onEventMainThread(final BarchartZhishuResponseBean event) {

		if (event == null || event.requestParams.posterClass != getClass()) {
			return;
		}

		if (event.status != 0) {
			return;
		}
		if (event.data == null || event.data.categories == null
				|| event.data.categories.isEmpty()) {
			return;
		}

		if (recordType != event.data.recordtype) {
			return;
		}
		tv_score.setText(event.data.subtitle);

		barChart.setDrawBarShadow(false);
		barChart.setDrawValueAboveBar(true);

		barChart.setDrawBorders(false);
		barChart.setDrawGridBackground(false);

		barChart.setDrawMarkers(false);

		// Bars grow upward over 1000 ms each time data arrives.
		barChart.animateY(1000);

		YAxis leftAxis = barChart.getAxisLeft();
		// Both y axes start at 0 and are hidden, so bars rise from a zero baseline and show no y
		// labels.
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
		// One label per category, without forcing the count. For example, seven categories give
		// seven labels.
		xAxis.setLabelCount(event.data.categories.size(), false);

		// The formatter maps x index i to categories[i], so the bar at x = 2 is labelled with the
		// third category.
		xAxis.setValueFormatter(new IndexAxisValueFormatter(
				event.data.categories));

		List<BarEntry> values = new ArrayList<BarEntry>();
		List<Integer> colors = new ArrayList<Integer>();
		// Bar i sits at x = i with height series[i], and its colour comes from colors[i]. series
		// and colors must hold at least as many items as categories. "orange" maps to
		// R.color.orange1, and any string not matched falls back to R.color.orange.
		for (int i = 0; i < event.data.categories.size(); i++) {
			values.add(new BarEntry(i, event.data.series.get(i).floatValue()));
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

		BarDataSet barDataSet = new BarDataSet(values, null);
		barDataSet.setColors(colors);
		BarData barData = new BarData( barDataSet);
		// Bars are spaced 1 unit apart on x, so a width of 0.6 leaves a 0.4 gap between
		// neighbours.
		barData.setBarWidth(0.6f);

		barChart.setData(barData);
		barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

			@Override
			public void onValueSelected(Entry e, Highlight h) {
				// x was set to the loop index, so casting it back gives the position in uuids.
				// uuids must line up with categories.
				int index = (int) e.getX();
				requestYjmx(event.data.uuids.get(index));
				postZonghezhuangkuangRequest(recordType,
						event.data.uuids.get(index));
			}

			@Override
			public void onNothingSelected() {
			}
		});
		barChart.invalidate();

		// 默认请求最后一项的明细
		if (event.data.uuids != null && !event.data.uuids.isEmpty()) {
			requestYjmx(event.data.uuids.get(event.data.uuids.size()-1));
			postZonghezhuangkuangRequest(recordType,
					event.data.uuids.get(event.data.uuids.size()-1));
		}
	}

	/**
	 * All three record types use the same URL. Only the bean class differs, and that decides which
	 * onEventMainThread overload receives the reply. Any other recordType sends nothing.
	 */
	public void requestYjmx(String uuid) {
		ConfigOption configOption = new ConfigOption();
		configOption.showErrorTip = false;
		configOption.msg = recordType;
		switch (recordType) {
		case 10007:
			VisitApp.getInstance().httpExecutor.executeGetRequest(
					yinjiumingxiUrl + "?uuid=" + uuid,
					YinjiumingxiResponseBean.class, this, configOption);
			break;
		case 100071:
			VisitApp.getInstance().httpExecutor.executeGetRequest(
					yinjiumingxiUrl + "?uuid=" + uuid,
					YinjiumingxWeekResponseBean.class, this, configOption);
			break;
		case 100072:
			VisitApp.getInstance().httpExecutor.executeGetRequest(
					yinjiumingxiUrl + "?uuid=" + uuid,
					YinjiumingxMonthResponseBean.class, this, configOption);
			break;
		}

	}

	/**
	 * Detail for record type 10007. bushu fills the left panel and zgbushu the right. Four further
	 * values fill the grid, and recorddate becomes the title through getDateYMD.
	 */
	public void onEventMainThread(YinjiumingxiResponseBean event) {
		if (event == null || event.requestParams.posterClass != getClass()) {
			return;
		}

		if (event.status != 0) {
			return;
		}
		if (event.data == null) {
			return;
		}

		// Each detail handler checks its own recordType, so a reply for a type no longer selected
		// does not change the panels.
		if (recordType != 10007) {
			return;
		}

		tv_yjmx_title.setText(event.data.bushu + "");
		tv_yjmx_summary.setText(event.data.msbushu);
		ll_yjmx_right.setVisibility(VISIBLE);
		tv_yjmx_title1.setText(event.data.zgbushu + "");
		tv_yjmx_summary1.setText(event.data.mszgbushu);

		tv_yjmx3_title1.setText(event.data.theat + "");
		tv_yjmx3_summary1.setText(event.data.mstheat);
		tv_yjmx3_title2.setText(event.data.xhzf + "");
		tv_yjmx3_summary2.setText(event.data.msxhzf);
		tv_yjmx3_title3.setText(event.data.jsqy + "");
		tv_yjmx3_summary3.setText(event.data.msjsqy);
		tv_yjmx3_title4.setText(event.data.juli + "");
		tv_yjmx3_summary4.setText(event.data.msjuli);

		tv_total_title.setText(DateUtil.getDateYMD(event.data.recorddate));
	}

	/**
	 * Detail for record type 100071. It uses rjbushu on the right, and the title is the range from
	 * wsdate to wedate, each formatted by getDateMD and joined by "至".
	 */
	public void onEventMainThread(YinjiumingxWeekResponseBean event) {
		if (event == null || event.requestParams.posterClass != getClass()) {
			return;
		}

		if (event.status != 0) {
			return;
		}
		if (event.data == null) {
			return;
		}

		if (recordType != 100071) {
			return;
		}

		tv_yjmx_title.setText(event.data.bushu + "");
		tv_yjmx_summary.setText(event.data.msbushu);
		ll_yjmx_right.setVisibility(VISIBLE);
		tv_yjmx_title1.setText(event.data.rjbushu + "");
		tv_yjmx_summary1.setText(event.data.msrjbushu);

		tv_yjmx3_title1.setText(event.data.theat + "");
		tv_yjmx3_summary1.setText(event.data.mstheat);
		tv_yjmx3_title2.setText(event.data.xhzf + "");
		tv_yjmx3_summary2.setText(event.data.msxhzf);
		tv_yjmx3_title3.setText(event.data.jsqy + "");
		tv_yjmx3_summary3.setText(event.data.msjsqy);
		tv_yjmx3_title4.setText(event.data.juli + "");
		tv_yjmx3_summary4.setText(event.data.msjuli);
		tv_total_title.setText(DateUtil.getDateMD(event.data.wsdate) + "至"
				+ DateUtil.getDateMD(event.data.wedate));

	}

	/**
	 * Detail for record type 100072. It is laid out like the 100071 handler, but the title range
	 * comes from msdate and medate.
	 */
	public void onEventMainThread(YinjiumingxMonthResponseBean event) {
		if (event == null || event.requestParams.posterClass != getClass()) {
			return;
		}

		if (event.status != 0) {
			return;
		}
		if (event.data == null) {
			return;
		}

		if (recordType != 100072) {
			return;
		}

		tv_yjmx_title.setText(event.data.bushu + "");
		tv_yjmx_summary.setText(event.data.msbushu);
		ll_yjmx_right.setVisibility(VISIBLE);
		tv_yjmx_title1.setText(event.data.rjbushu + "");
		tv_yjmx_summary1.setText(event.data.msrjbushu);

		tv_yjmx3_title1.setText(event.data.theat + "");
		tv_yjmx3_summary1.setText(event.data.mstheat);
		tv_yjmx3_title2.setText(event.data.xhzf + "");
		tv_yjmx3_summary2.setText(event.data.msxhzf);
		tv_yjmx3_title3.setText(event.data.jsqy + "");
		tv_yjmx3_summary3.setText(event.data.msjsqy);
		tv_yjmx3_title4.setText(event.data.juli + "");
		tv_yjmx3_summary4.setText(event.data.msjuli);
		tv_total_title.setText(DateUtil.getDateMD(event.data.msdate) + "至"
				+ DateUtil.getDateMD(event.data.medate));

	}

	public void onEventMainThread(JiexiLevelListResponseBean event) {
		if (event == null || event.requestParams.posterClass != getClass()) {
			return;
		}

		if (event.status != 0) {
			return;
		}
		if (event.data == null) {
			return;
		}

		// The configOption is required because its msg carries the uuid used to match this reply
		// with the current selection.
		if (event.requestParams.configOption == null) {
			return;
		}
		// The cast holds because postZonghezhuangkuangRequest always stores the uuid String in
		// msg.
		String comp = (String) event.requestParams.configOption.msg;
		// currentUuid is only set by postZonghezhuangkuangRequest; a response arriving before that
		// finds currentUuid null and is dropped.
		if (currentUuid == null || !currentUuid.equals(comp)) {
			return;
		}
		v_jiexi_level.bind(event.data);
	}

}
