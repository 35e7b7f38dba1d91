/*
 * Builds one LineChart per measurement type in code, with no layout file. x positions are the
 * indices of the recorded points, labelled by recorddates, and y values come from unitnumbers. The
 * ViewPager calls instantiateItem and destroyItem as pages come into and go out of range, and the
 * chart view is itself the page key. setCurrentPosition picks which new page animates, and
 * getItemPosition makes notifyDataSetChanged rebuild every page.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.WeiduLineChartListResponseBean.WeiduLineChartListInternalResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 每项围度一页曲线：横轴为记录日期，纵轴为每天的数值；页标题为围度名称。
 */
public class WeiduLineChartListPagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<WeiduLineChartListInternalResponseBean> mList;

	/**
	 * 当前显示的页，建页时只有这一页播放动画
	 */
	private int currentPosition;

	public WeiduLineChartListPagerAdapter(Context context, List<WeiduLineChartListInternalResponseBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the chart view itself, so a page's key and its view are the same
		// object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		WeiduLineChartListInternalResponseBean bean = mList.get(position);
		LineChart lineChart = new LineChart(mContext);
		lineChart.setNoDataText("暂无数据");
		lineChart.setDescription(null);
		lineChart.getLegend().setEnabled(false);
		// With the legend and the right axis off, the chart shows only the left y axis and the
		// line.
		lineChart.getAxisRight().setEnabled(false);

		// When recorddates or unitnumbers is null, or unitnumbers is empty, no data is set and the
		// chart draws its no-data text.
		if (bean.recorddates != null && bean.unitnumbers != null && !bean.unitnumbers.isEmpty()) {
			List<Entry> entries = new ArrayList<Entry>();
			// The shorter list bounds the points, so neither get goes out of range. 5 dates and 4
			// values plot 4 points at x 0 to 3, labelled by the first 4 dates.
			int size = Math.min(bean.recorddates.size(), bean.unitnumbers.size());
			for (int i = 0; i < size; i++) {
				Float value = bean.unitnumbers.get(i);
				// A null value is plotted as 0 rather than skipped, keeping each x aligned with
				// its date label.
				entries.add(new Entry(i, value == null ? 0f : value));
			}
			XAxis xAxis = lineChart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setDrawGridLines(false);
			// Asks for one label per point; false leaves the chart free to adjust that count.
			xAxis.setLabelCount(size, false);
			// IndexAxisValueFormatter maps x index i to the i-th label, so each entry's x must
			// equal its date index. subList limits the labels to the plotted points.
			xAxis.setValueFormatter(new IndexAxisValueFormatter(bean.recorddates.subList(0, size)));

			LineDataSet dataSet = new LineDataSet(entries, bean.recordname);
			// The line and the point circles share the orange colour resource.
			int color = mContext.getResources().getColor(R.color.orange);
			dataSet.setColor(color);
			dataSet.setCircleColor(color);
			lineChart.setData(new LineData(dataSet));
			// animateY(1000) raises the line over one second, and only on the current page.
			// Neighbours the pager builds ahead appear without animation.
			if (position == currentPosition) {
				lineChart.animateY(1000);
			}
		}
		// The pager needs the page view added to the container here; destroyItem removes that same
		// view.
		container.addView(lineChart);
		return lineChart;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Read straight from the list, since position lies within getCount.
		return mList.get(position).recordname;
	}

	/**
	 * Every live chart is destroyed and built again, with the current page animating, even when
	 * its data did not change.
	 */
	@Override
	public int getItemPosition(Object object) {
		// 数据刷新后重建各页
		return POSITION_NONE;
	}
}
