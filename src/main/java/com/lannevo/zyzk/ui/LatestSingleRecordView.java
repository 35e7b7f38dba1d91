/*
 * Renders one record as a card with a title, a time, a tip, a number with its unit, and at most
 * one chart chosen from the record. The constructors inflate the layout and cache its views, and
 * bind() fills the texts and decides which chart, if any, to show. With no logged-in user, all
 * three charts are hidden and the extra text line opens the login screen when tapped. With a user,
 * a record without chart data shows a ring chart only for record type 10007. Record type 99 gets a
 * coloured bar chart, and any other type gets a line chart whose data sets come from getLineSet().
 */
package com.lannevo.zyzk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.ZongheRecordResponseBean;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class LatestSingleRecordView extends LinearLayout
{
    /**
     * Views from item_single_latest_record, looked up once in initView() and reused by every
     * bind() call.
     */
    private TextView tv_title;
    private TextView tv_summary0;
    private TextView tv_summary1;
    private TextView tv_summary2;
    private TextView tv_summary3;
    private TextView tv_summary4;
    private BarChart barChart;
    private LineChart lineChart;
    private PieChart pieChart;

    public LatestSingleRecordView(Context context)
    {
        super(context);
        initView();
    }

    public LatestSingleRecordView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public LatestSingleRecordView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is inflated straight into this LinearLayout, so the findViewById calls below
     * search this view's own children. Every constructor runs this, so the fields are set before
     * bind() can be called.
     */
    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.item_single_latest_record, this);
        tv_title = findViewById(R.id.tv_title);
        tv_summary0 = findViewById(R.id.tv_summary0);
        tv_summary1 = findViewById(R.id.tv_summary1);
        tv_summary2 = findViewById(R.id.tv_summary2);
        tv_summary3 = findViewById(R.id.tv_summary3);
        tv_summary4 = findViewById(R.id.tv_summary4);
        barChart = findViewById(R.id.barChart);
        lineChart = findViewById(R.id.lineChart);
        pieChart = findViewById(R.id.pieChart);
    }

    /**
     * data.sdetail is read without a null check, so it must be present. The branch depends first
     * on whether VisitApp.mUserInfo is set and then on csdata and recordtype. All three charts get
     * their visibility set on each path, which matters when a recycled view is bound to a
     * different record.
     */
    public void bind(ZongheRecordResponseBean.ZongheRecordInternalResponseBean data)
    {
        tv_title.setText(data.sdetail.title);
        // A showallflag of 1 selects allstip, and any other value selects stip.
        tv_summary1.setText(data.sdetail.showallflag == 1 ? data.sdetail.allstip : data.sdetail.stip);
        // For record type 10007 the number shown is yzbushu, the same value drawn as the done
        // slice of the ring below. Other types show snumber as given.
        tv_summary2.setText(data.recordtype == 10007 ? "" + data.sdetail.yzbushu : data.sdetail.snumber);
        tv_summary3.setText(data.sdetail.sunit);
        tv_summary0.setText(data.sdetail.stime);
        if (VisitApp.mUserInfo == null)
        {
            // The bar chart is GONE and takes no space, while the line and pie charts are
            // INVISIBLE and keep their space in the layout.
            barChart.setVisibility(GONE);
            lineChart.setVisibility(INVISIBLE);
            pieChart.setVisibility(INVISIBLE);
            // The extra text line shows only when recordname is non-empty, prefixed with "记".
            if (TextUtil.isEmpty(data.recordname))
            {
                tv_summary4.setVisibility(GONE);
            } else
            {
                tv_summary4.setVisibility(VISIBLE);
                tv_summary4.setText("记" + data.recordname);
            }
            // The listener is attached even while the text is GONE. It only fires when the text is
            // visible, and then it opens LoginActivity.
            tv_summary4.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                }
            });
        } else
        {
            tv_summary4.setVisibility(GONE);
            // A null csdata means there are no series to plot. All charts are hidden first, and
            // only record type 10007 brings the ring chart back from the sdetail fields.
            if (data.csdata == null)
            {
                lineChart.setVisibility(GONE);
                barChart.setVisibility(GONE);
                pieChart.setVisibility(GONE);
                if (data.recordtype == 10007)
                {
                    tv_summary4.setText(data.sdetail.stime);
                    pieChart.setVisibility(VISIBLE);
                    pieChart.getLegend().setEnabled(false);
                    pieChart.setDescription(null);
                    pieChart.setMarker(null);
                    pieChart.setDrawEntryLabels(false);
                    pieChart.setDrawHoleEnabled(true);
                    // The hole radius is a percentage of the pie radius, so 75 leaves a ring a
                    // quarter of the radius thick with room for the centre text.
                    pieChart.setHoleRadius(75);
                    pieChart.setDrawCenterText(true);
                    // The centre text uses sybushu as it comes from the record and does not
                    // recompute it from the two slice values.
                    pieChart.setCenterText("还差\n" + data.sdetail.sybushu + "步达标");
                    pieChart.setCenterTextColor(getResources().getColor(R.color.text_title_sub));
                    // The size is 10 dp converted to pixels for this screen, so the text keeps the
                    // same physical size across densities.
                    pieChart.setCenterTextSizePixels(DensityUtil.dip2px(getContext(), 10));

                    List<PieEntry> entries = new ArrayList<>();
                    // The first slice is the steps still left and the second is the steps done.
                    // For example, a target of 8000 with 3000 done gives slices of 5000 and 3000.
                    // If done exceeds the target, the first value is held at zero.
                    entries.add(new PieEntry(Math.max(0, data.sdetail.mbbushu - data.sdetail.yzbushu), ""));
                    entries.add(new PieEntry(data.sdetail.yzbushu, ""));
                    PieDataSet dataSet = new PieDataSet(entries, "");
                    // Colours apply to the slices in order, so the remaining slice gets
                    // select_title_text and the done slice gets the ARGB literal.
                    dataSet.setColors(new int[]
                                              {
                                                      getResources().getColor(R.color.select_title_text),
                                                      0xFFFFFF00
                                              });
                    PieData pieData = new PieData(dataSet);
                    // Returning an empty label for every slice stops the chart drawing value text
                    // on the ring.
                    pieData.setValueFormatter(new ValueFormatter()
                    {
                        @Override
                        public String getPieLabel(float value, PieEntry pieEntry)
                        {
                            return "";
                        }
                    });
                    pieChart.setData(pieData);
                }
            } else if (data.recordtype == 99)
            {
                // This branch reads csdata.categories and csdata.series without null checks, so
                // record type 99 needs both lists present.
                pieChart.setVisibility(GONE);
                lineChart.setVisibility(GONE);
                barChart.setVisibility(VISIBLE);
                barChart.setNoDataText("暂无数据");
                barChart.setDrawBarShadow(false);
                barChart.setDrawValueAboveBar(true);
                barChart.setDrawBorders(false);
                barChart.setDrawGridBackground(false);
                barChart.setDrawMarkers(false);

                //区域设置
                YAxis leftAxis = barChart.getAxisLeft();
                // A minimum of zero on both hidden axes makes every bar grow from zero instead of
                // from the smallest value.
                leftAxis.setAxisMinimum(0f);
                leftAxis.setEnabled(false);

                YAxis rightAxis = barChart.getAxisRight();
                rightAxis.setAxisMinimum(0f);
                rightAxis.setEnabled(false);

                //描述文字
                barChart.setDescription(null);
                barChart.setMarker(null);

                //图例
                barChart.getLegend().setEnabled(false);

                //轴
                leftAxis.setDrawAxisLine(false);
                rightAxis.setDrawAxisLine(false);
                XAxis xAxis = barChart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawAxisLine(false);
                xAxis.setDrawGridLines(false);
                xAxis.setEnabled(true);// 是否显示X轴
                // One label slot per category, with force false so the library may place the
                // labels where it prefers.
                xAxis.setLabelCount(data.csdata.categories.size(), false);
                // The formatter maps each bar's x index to the category at that index, so x = 2 is
                // labelled with categories.get(2).
                xAxis.setValueFormatter(new IndexAxisValueFormatter(data.csdata.categories));

                //柱状体
                List<BarEntry> entries = new ArrayList<>();
                List<Integer> colorList = new ArrayList<>();
                int[] colors = new int[]
                        {
                                Color.RED,
                                Color.YELLOW,
                                Color.BLUE,
                                Color.GREEN
                        };
                // series is read at every category index, so it needs at least as many values as
                // there are categories.
                for (int i = 0; i < data.csdata.categories.size(); i++)
                {
                    entries.add(new BarEntry(i, data.csdata.series.get(i)));
                    // Colours repeat every four bars, so five categories are coloured red, yellow,
                    // blue, green, then red again.
                    colorList.add(colors[i % colors.length]);
                }
                BarDataSet barDataSet = new BarDataSet(entries, null);
                barDataSet.setColors(colorList);
                BarData barData = new BarData(barDataSet);
                // Each bar takes 0.6 of one x unit, which leaves a 0.4 gap between neighbouring
                // bars.
                barData.setBarWidth(0.6f);
                barChart.setData(barData);
                // Redraws the chart so the new data shows at once.
                barChart.invalidate();
            } else
            {
                lineChart.setVisibility(VISIBLE);
                barChart.setVisibility(GONE);
                pieChart.setVisibility(GONE);
                lineChart.setNoDataText("暂无数据");
                lineChart.setDrawGridBackground(false);
                lineChart.setDrawBorders(false);
                // Dragging and touch are both off, so the line chart is display only.
                lineChart.setDragEnabled(false);
                lineChart.setTouchEnabled(false);
                lineChart.setDescription(null);
                lineChart.setMarker(null);

                lineChart.getXAxis().setEnabled(false);
                lineChart.getAxisLeft().setEnabled(false);
                lineChart.getAxisRight().setEnabled(false);
                lineChart.getLegend().setEnabled(false);

                if (data.csdata != null)
                {
                    // multiseries takes priority over series. If neither holds values, no new data
                    // is set on the chart.
                    if (data.csdata.multiseries != null && !data.csdata.multiseries.isEmpty())
                    {
                        List<ILineDataSet> lineDataSetList = new ArrayList<>();
                        for (List<Float> series : data.csdata.multiseries)
                        {
                            // Null or empty series are skipped here, so getLineSet() never returns
                            // null inside this loop.
                            if (series != null && !series.isEmpty())
                            {
                                LineDataSet lineDataSet = getLineSet(series);
                                lineDataSetList.add(lineDataSet);
                            }
                        }
                        LineData lineData = new LineData(lineDataSetList);
                        lineChart.setData(lineData);
                    } else if (data.csdata.series != null && !data.csdata.series.isEmpty())
                    {
                        LineDataSet lineDataSet = getLineSet(data.csdata.series);
                        LineData lineData = new LineData(lineDataSet);
                        lineChart.setData(lineData);
                    }
                }
            }
        }
    }

    /**
     * Turns a list of values into one orange line whose points sit at x = 0, 1, 2 and so on.
     * Values are hidden and each point gets a 3-pixel hollow circle. It returns null for a null or
     * empty list, so callers must check the list first.
     */
    private LineDataSet getLineSet(List<Float> data)
    {
        if (data != null && !data.isEmpty())
        {
            List<Entry> lineData = new ArrayList<>();
            for (int i = 0; i < data.size(); i++)
            {
                lineData.add(new BarEntry(i, data.get(i)));
            }
            LineDataSet set = new LineDataSet(lineData, "");
            set.setColor(getResources().getColor(R.color.orange));
            set.setCircleColor(getResources().getColor(R.color.orange));
            set.setLineWidth(1f);
            set.setCircleRadius(3f);
            set.setDrawCircleHole(true);
            set.setValueTextSize(10f);
            set.setDrawFilled(false);
            set.setDrawValues(false);
            return set;
        }
        return null;
    }
}
