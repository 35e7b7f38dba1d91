/*
 * Binds a list of record beans to item_zonghe_record rows. Each row shows a title, summary texts
 * and either a bar chart, a line chart or a login prompt. getView fills a cached ViewHolder and
 * then branches on VisitApp.mUserInfo. With no user, the charts are hidden and tapping the prompt
 * opens LoginActivity. With a user, csdata and recordtype choose the chart: bar charts get one
 * colored bar per category label, and line charts are built through getLineSet with one data set
 * per non-empty series.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.ui.LoginActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.ZongheRecordResponseBean.ZongheRecordInternalResponseBean;

import java.util.ArrayList;
import java.util.List;

public class ZongheRecordAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The backing list is held by reference, and a null list makes getCount report zero rows.
	 */
	private List<ZongheRecordInternalResponseBean> mList;

	public ZongheRecordAdapter(Context context, List<ZongheRecordInternalResponseBean> list) {
		mList = list;
		mContext = context;
	}

	@Override
	public int getCount() {

		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the
		// ViewHolder stored in its tag, so each branch below has to set the visibility of every
		// view again because the row may still show an earlier item's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zonghe_record, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_summary1 = (TextView) convertView.findViewById(R.id.tv_summary1);
			holder.tv_summary2 = (TextView) convertView.findViewById(R.id.tv_summary2);
			holder.tv_summary3 = (TextView) convertView.findViewById(R.id.tv_summary3);
			holder.tv_summary4 = (TextView) convertView.findViewById(R.id.tv_summary4);
			holder.barChart = (BarChart) convertView.findViewById(R.id.barChart);
			holder.lineChart = (LineChart) convertView.findViewById(R.id.lineChart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZongheRecordInternalResponseBean zbean = mList.get(position);
		holder.tv_title.setText(zbean.sdetail.title);
		// A showallflag of 1 selects allstip, and any other value falls back to stip.
		holder.tv_summary1.setText(zbean.sdetail.showallflag == 1 ? zbean.sdetail.allstip : zbean.sdetail.stip);
		holder.tv_summary2.setText(zbean.sdetail.snumber);
		holder.tv_summary3.setText(zbean.sdetail.sunit);
		if (VisitApp.mUserInfo == null) {
			// 没有登陆 不显示最近记录的图表和数据
			holder.barChart.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the line chart's space reserved in the layout,
			// while the bar chart is removed entirely.
			holder.lineChart.setVisibility(View.INVISIBLE);
			holder.tv_summary4.setVisibility(View.VISIBLE);
			// The prompt text is 记 followed by recordname, and tapping it starts LoginActivity
			// from the adapter's context.
			holder.tv_summary4.setText("记" + zbean.recordname);
			holder.tv_summary4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
			});
		} else {
			// 登陆了 判断图标的种类
			holder.tv_summary4.setVisibility(View.GONE);
			// When logged in, a null csdata hides both charts; recordtype 99 selects the bar chart
			// and every other type selects the line chart.
			if (zbean.csdata == null) {
				// 数据是空的 隐藏显示表的布局
				holder.lineChart.setVisibility(View.GONE);
				holder.barChart.setVisibility(View.GONE);
			} else if (zbean.recordtype == 99) {
				// 有数据 隐藏折线图 显示柱状图
				holder.lineChart.setVisibility(View.GONE);
				holder.barChart.setVisibility(View.VISIBLE);
				holder.barChart.setNoDataText("暂无数据");
				holder.barChart.setDrawBarShadow(false);
				holder.barChart.setDrawValueAboveBar(true);
				holder.barChart.setDrawBorders(false);
				holder.barChart.setDrawGridBackground(false);
				holder.barChart.setDrawMarkers(false);
				YAxis leftAxis = holder.barChart.getAxisLeft();
				// Both Y axes start at zero and are disabled, so bars rise from a zero baseline
				// with no axis drawn.
				leftAxis.setAxisMinimum(0f);
				leftAxis.setEnabled(false);
				YAxis rightAxis = holder.barChart.getAxisRight();
				rightAxis.setAxisMinimum(0f);
				rightAxis.setEnabled(false);
				holder.barChart.setDescription(null);
				holder.barChart.setMarker(null);
				holder.barChart.getLegend().setEnabled(false);
				leftAxis.setDrawAxisLine(false);
				rightAxis.setDrawAxisLine(false);
				XAxis xAxis = holder.barChart.getXAxis();
				xAxis.setPosition(XAxisPosition.BOTTOM);
				xAxis.setDrawAxisLine(false);
				xAxis.setDrawGridLines(false);
				xAxis.setEnabled(true);
				// There is one X label per category, and IndexAxisValueFormatter labels x position
				// i with categories[i], so x=2 shows the third category.
				xAxis.setLabelCount(zbean.csdata.categories.size(), false);
				xAxis.setValueFormatter(new IndexAxisValueFormatter(zbean.csdata.categories));
				List<BarEntry> yvaluessj = new ArrayList<BarEntry>();
				List<Integer> colors = new ArrayList<Integer>();
				// Colors cycle every four bars by i % 4: bars 0 to 3 get red, yellow, blue and
				// green, and bar 5 gets yellow again.
				int colorArray[] = { Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN };
				// The number of bars follows categories, and series is read at the same index, so
				// series needs at least as many entries as categories or get throws
				// IndexOutOfBoundsException.
				for (int i = 0; i < zbean.csdata.categories.size(); i++) {
					yvaluessj.add(new BarEntry(i, zbean.csdata.series.get(i)));
					// 设置数据的颜色
					colors.add(colorArray[i % 4]);
				}
				BarDataSet set1 = new BarDataSet(yvaluessj, null);
				set1.setColors(colors);
				BarData data = new BarData(set1);
				// A bar width of 0.6 of the unit spacing between x positions leaves a gap of 0.4
				// between neighbouring bars.
				data.setBarWidth(0.6f);
				holder.barChart.setData(data);
				// invalidate makes the chart redraw with the data just set on it.
				holder.barChart.invalidate();
			} else {
				// 显示折线图
				holder.lineChart.setVisibility(View.VISIBLE);
				holder.barChart.setVisibility(View.GONE);
				holder.lineChart.setNoDataText("暂无数据");
				holder.lineChart.setDrawGridBackground(false);
				holder.lineChart.setDrawBorders(false);
				holder.lineChart.setDragEnabled(false);
				// Touch and drag are disabled, so the line chart only displays data inside the
				// list row.
				holder.lineChart.setTouchEnabled(false);
				holder.lineChart.setDescription(null);
				holder.lineChart.setMarker(null);
				holder.lineChart.getXAxis().setEnabled(false);
				holder.lineChart.getAxisLeft().setEnabled(false);
				holder.lineChart.getAxisRight().setEnabled(false);
				holder.lineChart.getLegend().setEnabled(false);
				if (zbean.csdata != null) {
					// multiseries takes precedence: each non-empty inner list becomes its own line
					// and null or empty lists are skipped, while series is used only when
					// multiseries is null or empty.
					if (zbean.csdata.multiseries != null && !zbean.csdata.multiseries.isEmpty()) {
						List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
						for (List<Float> list : zbean.csdata.multiseries) {
							if (list != null && !list.isEmpty()) {
								dataSets.add(getLineSet(list));
							}
						}
						LineData data = new LineData(dataSets);
						holder.lineChart.setData(data);
					}else if (zbean.csdata.series != null && !zbean.csdata.series.isEmpty()){
						// A single series becomes one line; when both lists are null or empty,
						// setData is not called for this row.
						LineDataSet lineDataSet = getLineSet(zbean.csdata.series);
						LineData data = new LineData(lineDataSet);
						holder.lineChart.setData(data);
					}
				}
			}
		}

		return convertView;
	}

	/**
	 * Each value becomes a point whose x is its index, so [4.0, 7.5] gives (0, 4.0) and (1, 7.5);
	 * a null or empty list returns null, and the callers check for non-empty lists before calling.
	 */
	private LineDataSet getLineSet(List<Float> list) {
		if (list != null && !list.isEmpty()) {
			List<Entry> entries = new ArrayList<Entry>();
			for (int i = 0; i < list.size(); i++) {
				// BarEntry extends Entry, so it fits the Entry list that LineDataSet takes.
				entries.add(new BarEntry(i, list.get(i)));
			}
			LineDataSet lineDataSet = new LineDataSet(entries, "");
			lineDataSet.setColor(mContext.getResources().getColor(R.color.orange));
			lineDataSet.setCircleColor(mContext.getResources().getColor(R.color.orange));
			lineDataSet.setLineWidth(1f);
			lineDataSet.setCircleRadius(3f);
			lineDataSet.setDrawCircleHole(true);
			lineDataSet.setValueTextSize(10f);
			lineDataSet.setDrawFilled(false);
			// Points are drawn as orange circles with holes, and value labels are not drawn beside
			// them.
			lineDataSet.setDrawValues(false);
			return lineDataSet;
		}
		return null;
	}

	/**
	 * Caches a row's views so that findViewById runs once per inflated row.
	 */
	class ViewHolder {
		TextView tv_title;
		TextView tv_summary1;
		TextView tv_summary2;
		TextView tv_summary3;
		TextView tv_summary4;
		BarChart barChart;
		LineChart lineChart;
	}
}
