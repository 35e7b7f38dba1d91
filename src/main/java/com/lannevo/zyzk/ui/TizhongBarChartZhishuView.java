/*
 * Compound view that charts one record type's values over time as a line, shows a subtitle score,
 * and fills in details for one selected point. requestData fetches the series. Its response draws
 * the chart and then, for the last point or any tapped point, fetches a detail record (only for
 * type 10006) and a level list. Responses arrive as EventBus events, so they are handled only
 * between onAttachedToWindow and onDetachedFromWindow. recordType and currentUuid are shared state
 * that let the handlers discard responses for another type or an older selection.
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

public class TizhongBarChartZhishuView extends LinearLayout {

	private TextView tv_score;
	private BarChart barChart;

	private TextView tv_total_title;
	private LinearLayout ll_yjmx_left;
	private TextView tv_yjmx_title;
	private TextView tv_yjmx_summary;
	private LinearLayout ll_yjmx_right;
	private TextView tv_yjmx_title1;
	private TextView tv_yjmx_summary1;
	private TextView tv_mingxi1;
	private TextView tv_mingxi2;
	private LineChart lineChart;
	private JiexiLevelView v_jiexi_level;
	/**
	 * Base URL for the detail request; requestYjmx appends "?uuid=" and the point's uuid, so it
	 * must be set before chart data for type 10006 arrives.
	 */
	private String yinjiumingxiUrl;
	/**
	 * Type passed to the latest requestData call; chart and detail responses for a different type
	 * are dropped by comparing against it.
	 */
	private int recordType;
	
	public void setYinjiumingxiUrl(String yinjiumingxiUrl){
		this.yinjiumingxiUrl = yinjiumingxiUrl;
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the register in onAttachedToWindow, so responses that come back after the
		// view is detached are no longer delivered here.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
	}

	public TizhongBarChartZhishuView(Context context) {
		super(context);
		initView();
	}

	public TizhongBarChartZhishuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TizhongBarChartZhishuView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.barchart_zhishu,
				this);
		tv_score = (TextView) findViewById(R.id.tv_score);
		barChart = (BarChart) findViewById(R.id.barChart);

		barChart.setNoDataText("暂无数据");
		// Only the line chart is used; the bar chart stays hidden from the start.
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
	 * Stores recordType before sending so the response handler can compare against it; msg carries
	 * the type with the request and error tips are suppressed.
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
	 * uuid of the most recent level-list request; only a response whose echoed uuid matches it is
	 * bound.
	 */
	private String currentUuid;

	private void postZonghezhuangkuangRequest(int recordType, String uuid) {

		ConfigOption configOption = new ConfigOption();
		configOption.showErrorTip = false;
		// The uuid travels in msg and is read back from the response's configOption, where it is
		// compared with currentUuid.
		configOption.msg = uuid;
		currentUuid = uuid;
		VisitApp.getInstance().httpExecutor.executeGetRequest(
				APIProtocol.L_HEALTH_DATA_JIEXI_LEVEL_LIST + "?recordtype="
						+ recordType + "&ouuid=" + uuid,
				JiexiLevelListResponseBean.class, this, configOption);
	}

	/**
	 * Ignores null, non-zero-status, empty-category or other-type responses; otherwise sets the
	 * subtitle, styles the chart, plots the series and loads details for the last point.
	 */
	public void onEventMainThread(final BarchartZhishuResponseBean event) {
		if (event == null) {
			return;
		}

		// Responses requested by other classes share this event type and are skipped.
		if (event.requestParams.posterClass != getClass()) {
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
			// 返回的数据不属于当前记录类型时忽略
			return;
		}

		tv_score.setText(event.data.subtitle);

		// -------折线图--------

		lineChart.setDrawGridBackground(false);
		lineChart.setDrawBorders(false);
		lineChart.setDragEnabled(false);
		lineChart.setTouchEnabled(false);
		lineChart.setDescription(null);
		lineChart.setMarker(null);

		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		// Asks for one label per category, and the formatter labels x value i with
		// categories.get(i), so 7 categories give labels for x 0 to 6.
		xAxis.setLabelCount(event.data.categories.size(), false);
		xAxis.setValueFormatter(new IndexAxisValueFormatter(
				event.data.categories));

		YAxis axisRight = lineChart.getAxisRight();
		axisRight.setEnabled(false);

		Legend legend = lineChart.getLegend();
		legend.setEnabled(false);

		// Touch is enabled only once there is data to select; without series the chart keeps its
		// no-data text and stays untouchable.
		if (event.data.series != null && !event.data.series.isEmpty()) {
			LineDataSet barDataSet = getLineSet(event.data.series);
			LineData data = new LineData(barDataSet);
			lineChart.setData(data);
			lineChart.setTouchEnabled(true);
			lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

				@Override
				public void onValueSelected(Entry e, Highlight h) {
					// Entry x is the point's index in series, so tapping the third point (x = 2)
					// loads uuids.get(2); series and uuids are read as parallel lists.
					int xValue = (int) e.getX();
					String uuid = event.data.uuids.get(xValue);
					requestYjmx(uuid);
					// currentUuid changes with every selection, so a level-list response for an
					// earlier tap is discarded when it arrives.
					postZonghezhuangkuangRequest(recordType, uuid);
				}

				@Override
				public void onNothingSelected() {

				}
			});
			lineChart.invalidate();
		}

		// Loads detail for the last uuid by default, e.g. 5 uuids gives index 4. An empty uuids
		// list loads no detail.
		if (event.data.uuids.isEmpty()) {
			return;
		}
		int xValue = event.data.uuids.size() - 1;
		String uuid = event.data.uuids.get(xValue);
		requestYjmx(uuid);
		postZonghezhuangkuangRequest(recordType, uuid);
	}

	/**
	 * Only record type 10006 sends a detail request; for every other type this method does
	 * nothing.
	 */
	public void requestYjmx(String uuid) {
		ConfigOption configOption = new ConfigOption();
		configOption.showErrorTip = false;
		configOption.msg = recordType;
		if (recordType == 10006) {
			VisitApp.getInstance().httpExecutor.executeGetRequest(
					yinjiumingxiUrl + "?uuid=" + uuid,
					YinjiumingxiResponseBean.class, this, configOption);
		}
	}

	public void onEventMainThread(YinjiumingxiResponseBean event) {
		if (event == null) {
			return;
		}

		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}
		if (event.data == null) {
			return;
		}
		// Matches the guard in requestYjmx: detail text is filled only for type 10006.
		if (recordType != 10006) {
			return;
		}

		// Shows the number directly followed by its unit; the summary gets the record's hour and
		// minute and the header its year, month and day.
		tv_yjmx_title.setText(event.data.tunitnumber + event.data.tunit);
		tv_yjmx_summary.setText("记录时间：" + DateUtil.getDateHm(event.data.recorddate));
		tv_total_title.setText(DateUtil.getDateYMD(event.data.recorddate));
	}

	public void onEventMainThread(JiexiLevelListResponseBean event) {
		if (event == null) {
			return;
		}

		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}
		if (event.data == null) {
			return;
		}

		// msg is read back as the uuid string that postZonghezhuangkuangRequest stored with the
		// request.
		ConfigOption configOption = event.requestParams.configOption;
		if (configOption != null) {
			String uuid = (String) configOption.msg;
			// Drops responses for an earlier selection: after tapping A then B, a late response
			// for A carries A while currentUuid is B.
			if (currentUuid.equals(uuid)) {
				v_jiexi_level.bind(event.data);
			}
		}

	}

	/**
	 * Builds one entry per value with x equal to its index, e.g. [60.5, 61.0] gives (0, 60.5) and
	 * (1, 61.0); null or empty input returns null, which the chart handler avoids by checking
	 * series first.
	 */
	private LineDataSet getLineSet(List<Float> value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		List<Entry> entries = new ArrayList<Entry>();
		for (int i = 0; i < value.size(); i++) {
			entries.add(new BarEntry(i, value.get(i)));
		}

		LineDataSet barDataSet = new LineDataSet(entries, "");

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
