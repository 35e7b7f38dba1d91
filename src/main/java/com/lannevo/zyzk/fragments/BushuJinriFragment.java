/*
 * Shows today's walking summary: it GETs today's detail and fills four summary lines, two title
 * lines and a ring chart of remaining versus walked steps. Tapping the setting text fetches a
 * dictionary list (dictkind=mrmbbs) and shows its names as dialog choices. Picking one parses a
 * number from the name and POSTs it as the new goal. A successful reply to that POST triggers
 * postRequest again, so the texts and ring redraw with the new goal. Every response reaches this
 * fragment through EventBus and is accepted only when posterClass is this class.
 */
package com.lannevo.zyzk.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.requestbean.BushuChangeRequestBean;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.UserBaseInfoSelectDetailListResponseBean;
import com.rennevan.visit.http.responseBean.YinjiumingxiResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.CustomListAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BushuJinriFragment extends BaseFragment {
    private TextView tv_summary1;
    private TextView tv_summary2;
    private TextView tv_summary3;
    private TextView tv_summary4;
    private TextView tv_title1;
    private TextView tv_title2;
    private TextView tv_title;
    private TextView tv_title3;
    private TextView tv_title4;
    private TextView tv_setting;
    private PieChart pieChart;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bushu_jinri);
        EventBus.getDefault().register(this);
        initView();
        postRequest();
    }

    /**
     * Caches the views and wires the setting click; onCreate calls it after setContentView and
     * before postRequest, so the fields are set before any response can use them.
     */
    public void initView() {
        tv_summary1 = (TextView) findViewById(R.id.tv_summary1);
        tv_summary2 = (TextView) findViewById(R.id.tv_summary2);
        tv_summary3 = (TextView) findViewById(R.id.tv_summary3);
        tv_summary4 = (TextView) findViewById(R.id.tv_summary4);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_title3 = (TextView) findViewById(R.id.tv_title3);
        tv_title4 = (TextView) findViewById(R.id.tv_title4);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reply is handled by
                // onEventMainThread(UserBaseInfoSelectDetailListResponseBean), which builds the
                // choice dialog.
                VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.USER_BASE_INFO_DICT_LIST_URL + "?dictkind=mrmbbs", UserBaseInfoSelectDetailListResponseBean.class, BushuJinriFragment.this, null);
            }
        });
        pieChart = (PieChart) findViewById(R.id.pieChart);

    }

    private void postRequest() {
        // The reply is handled by onEventMainThread(YinjiumingxiResponseBean); this request runs
        // again after each successful goal change.
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_RECORD_BUSHU_TODAY_DETAIL_SIGNAL, YinjiumingxiResponseBean.class, this, null);
    }

    /**
     * Each accepted response overwrites all texts and replaces the chart data, so reloading after
     * a goal change fully refreshes the screen.
     */
    public void onEventMainThread(YinjiumingxiResponseBean event) {
        if (event == null ||
                event.requestParams.posterClass != this.getClass()) {
            return;
        }

        if (event.data == null) {
            return;

        }
        tv_title1.setText("今天走了" + event.data.juli + "公里");
        tv_title2.setText("消耗了" + event.data.theat + "千卡");
        tv_summary1.setText("相当于节省了" + event.data.jsqy + "升汽油");
        tv_summary2.setText("相当于燃烧了" + event.data.xhzf + "克脂肪");
        // tv_summary3 shows the goal (mbbushu), not today's count, which appears only in the
        // ring's center text.
        tv_summary3.setText(event.data.mbbushu + "步");
        tv_summary4.setText(event.data.dataorigin);


        //pieChart设置
        pieChart.getLegend().setEnabled(false);//不显示图例
        pieChart.setDescription(null);//不显示描述
        pieChart.setMarker(null);
        pieChart.setDrawEntryLabels(false);//不显示lable
        pieChart.setDrawHoleEnabled(true);//画中间的圆
        // MPAndroidChart takes the hole radius as a percentage of the chart radius, so 85 leaves a
        // thin ring.
        pieChart.setHoleRadius(85f);//圆的半径
        pieChart.setDrawCenterText(true);//显示中间的文字
        pieChart.setCenterText("今日步数：" + event.data.bushu + "\n目标步数：" + event.data.mbbushu);
        pieChart.setCenterTextColor(getResources().getColor(R.color.text_title_sub));
        // setCenterTextSizePixels expects pixels, so 14dp is converted for the device density
        // first.
        pieChart.setCenterTextSizePixels(DensityUtil.dip2px(getContext(), 14));


        List<PieEntry> entries = new ArrayList<>();
        // The first slice is the remaining steps. For example, a goal of 8000 and 5000 walked
        // gives slices of 3000 and 5000. Once the goal is exceeded this value is held at zero.
        entries.add(new PieEntry(Math.max(0, event.data.mbbushu - event.data.bushu), ""));
        // Walked steps form the second slice; for a goal of 8000 and 10000 walked the slices are 0
        // and 10000, so the whole ring takes the walked color.
        entries.add(new PieEntry(event.data.bushu, ""));
        PieDataSet dataSet = new PieDataSet(entries, "");
        // Colors apply in entry order: the remaining slice gets select_title_text and the walked
        // slice yellow.
        dataSet.setColors(new int[]{getResources().getColor(R.color.select_title_text), Color.YELLOW});
        PieData data = new PieData(dataSet);
        // Returning an empty label stops value text from being drawn on the slices.
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPieLabel(float value, PieEntry pieEntry) {
                return "";
            }
        });
        pieChart.setData(data);
        // invalidate redraws the chart with the new data.
        pieChart.invalidate(); // refresh
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only a status-0 reply posted by this class counts. The prefix match on the request URL picks
     * out the goal-setting POST, and then today's detail is fetched again.
     */
    public void onEventMainThread(NewBaseResponseBean event) {
        if (event.requestParams.posterClass != this.getClass()) {
            return;
        }

        if (event.status != 0) {
            return;
        }

        if (event.requestParams.url.startsWith(APIProtocol.L_RECORD_BUSHU_MBBUSHU_SETTING)) {
            postRequest();
        }
    }

    /**
     * Null, foreign, empty-data or failed responses are ignored. The names are collected in
     * event.data order, so the dialog index which maps straight back to event.data.get(which).
     */
    public void onEventMainThread(UserBaseInfoSelectDetailListResponseBean event) {
        if (event == null || event.requestParams.posterClass != this.getClass() || event.data == null || event.status != 0) {
            return;
        }
        List<String> sets = new ArrayList<>();
        for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean bean : event.data) {
            sets.add(bean.name);
        }
        String[] strings = sets.toArray(new String[sets.size()]);
        // Any exception while building or showing the dialog is caught and dropped; no dialog
        // appears then.
        try {
            final CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(getActivity());
            builder.setItems(strings, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // event is read from the enclosing handler; the listener can capture it
                    // because the parameter is never reassigned.
                    String s = event.data.get(which).name;
                    BushuChangeRequestBean requestBean = new BushuChangeRequestBean();
                    try {
                        // The last character is dropped and the rest is parsed, so a name like
                        // "8000步" gives 8000. A name that fails to parse, or an empty one where
                        // substring throws, is caught and no POST is sent.
                        requestBean.mbbushu = Integer.parseInt(s.substring(0, s.length() - 1));
                        VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.L_RECORD_BUSHU_MBBUSHU_SETTING, requestBean, NewBaseResponseBean.class, BushuJinriFragment.this, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setTitle("选择数据筛选时间段");
            final CustomListAlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
        }


    }
}
