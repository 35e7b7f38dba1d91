/*
 * Shows a tongue-image report for the uuid passed in the intent. onCreate reads the uuid, binds
 * the views and sends a GET with it as mduuid. The response handler accepts only replies posted by
 * this class. It sets the status line, builds one table row per znfxlist entry, colouring cells
 * from the matching znfxcolorlist entries, and hands zyjxlist to a list adapter.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ShexiangAdapter;
import com.lannevo.zyzk.http.responsebean.ShexiangbianshiResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.ListViewForListView;

import java.util.List;

/**
 * 舌象辨识报告单页面
 */
public class ShexiangbianshiReportActivity extends BaseActivity{

	private ScrollView scrollview;
	private TextView tv_status;
	private ListViewForListView lv_content;
	private TableLayout tl_data;
	private String uuid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shezhen_report3, "舌象辨识");
		uuid = getIntent().getStringExtra("uuid");
		initView();
		postRequest();
	}

	private void initView() {
		scrollview=(ScrollView) findViewById(R.id.scrollview);
		tv_status=(TextView) findViewById(R.id.tv_status);
		lv_content=(ListViewForListView) findViewById(R.id.lv_content);
		tl_data=(TableLayout) findViewById(R.id.tl_data);
	}

	private void postRequest() {
		String url = APIProtocol.SHEZHEN_RESULT_REPORT_SXBS_URL + "?mduuid="
				+ uuid;
		mHttpExecutor.executeGetRequest(url, ShexiangbianshiResponseBean.class, this, null);
	}

	public void onEventMainThread(final ShexiangbianshiResponseBean data) {
		if (data == null) {
			return;
		}
		Class<?> cls = data.requestParams.posterClass;
		if (cls != getClass()) {
			return;
		}
		// Only status 0 with non-null data is drawn. Any other response leaves the screen empty.
		if (data != null && data.status == 0 && data.data != null) {

			tv_status.setText("您的健康状态辨识结果："+data.data.result);

			//智能分析，表格数据
			for(int l=0;l<data.data.znfxlist.size();l++){
				
				// znfxlist and znfxcolorlist are read in parallel: cell m of row l takes its
				// colour flag from colorlist.get(m). The colour list needs at least as many rows
				// and cells as the text list.
				List<String> mlist = data.data.znfxlist.get(l);
				List<String> colorlist = data.data.znfxcolorlist.get(l);
				TableRow row = new TableRow(this);
				row.setDividerDrawable(getDrawable(R.drawable.line_h));
				row.setLayoutParams(new TableLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT,
						TableLayout.LayoutParams.WRAP_CONTENT));
				// Dividers are drawn before, between and after the cells.
				row.setShowDividers(TableRow.SHOW_DIVIDER_BEGINNING | TableRow.SHOW_DIVIDER_MIDDLE | TableRow.SHOW_DIVIDER_END);
				for(int m=0;m<mlist.size();m++){
					String str = mlist.get(m);
					String str1 = colorlist.get(m);
					TextView mTextview = new TextView(this);
					mTextview.setPadding(0,DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10));
					TableRow.LayoutParams params = new TableRow.LayoutParams(
							TableRow.LayoutParams.MATCH_PARENT,
							TableRow.LayoutParams.MATCH_PARENT);
					// Weight 1 on every cell splits the row width equally; for example, four cells
					// each get a quarter.
					params.weight=1;
					mTextview.setLayoutParams(params);
					mTextview.setTextSize(13);
					mTextview.setGravity(Gravity.CENTER);
					// Only the flag "1" turns a cell red. Any other value, including null, uses
					// text_title_sub.
					if ("1".equals(str1)) {
						mTextview.setTextColor(getResources().getColor(R.color.red));	
					} else {
						mTextview.setTextColor(getResources().getColor(R.color.text_title_sub));
					}
					mTextview.setText(str);
					row.addView(mTextview);
				}
				
				// Rows are appended without clearing tl_data, so a second response for this class
				// adds its rows after the first.
				tl_data.addView(row);
				
			}

			//中药剂型表格数据
			lv_content.setAdapter(new ShexiangAdapter(mContext, data.data.zyjxlist));
			lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});
			
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
