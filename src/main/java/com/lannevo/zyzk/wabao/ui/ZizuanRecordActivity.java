/*
 * Lists paged records under a header. The "score" extra fills the header score, one request pages
 * the records by mStart and PAGE_SIZE, and a second request fills the header name and summary. The
 * header also holds a clickable area that routes the user by login and mobile-binding state. A
 * ZizuanCashOutRefreshEvent reloads only the header, while pull-to-refresh resets mStart to zero
 * and reloads both. Load-more requests the next offset.
 */
package com.lannevo.zyzk.wabao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.ZizuanCashOutRefreshEvent;
import com.lannevo.zyzk.ui.LoginActivity;
import com.lannevo.zyzk.ui.MobileBdActivity;
import com.lannevo.zyzk.ui.ZizuanCashOutActivity;
import com.lannevo.zyzk.wabao.adapters.ZizuanRecordAdapter;
import com.lannevo.zyzk.wabao.http.response.ZizuanIntroResponse;
import com.lannevo.zyzk.wabao.http.response.ZizuanRecordListResponse;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ZizuanRecordActivity extends BaseActivity implements View.OnClickListener {
	private static final int PAGE_SIZE = 10;
	private ListView listview;
	View headerView;
	private ZizuanRecordAdapter mAdapter;

	/**
	 * Backing list shared with mAdapter and changed in place by the list response handler, which
	 * then notifies the adapter; it must stay the same list object.
	 */
	private List<ZizuanRecordListResponse.ZizuanRecordListInternalResponse> mData = new ArrayList<ZizuanRecordListResponse.ZizuanRecordListInternalResponse>();
	private int mStart;
	private TextView header_score;
	private TextView header_name;
	private TextView header_summary;
	String score;

	private LinearLayout header_ll_zzhb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titlelayout.setBackgroundResource(R.color.white);
		left_iv_base.setImageResource(R.drawable.icon_back_black);
		titleTextView.setTextColor(getResources().getColor(R.color.text_title_sub));
		setContentView(R.layout.layout_wenzhang1, "紫钻记录");

		// Read before initView because initView writes it into header_score.
		score = getIntent().getStringExtra("score");
		initView();

		postRequest();
		postRequestHeader();
	}

	private void initView() {
		mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl_wenzhang);
		MaterialHeader materialHeader = new MaterialHeader(VisitApp.getInstance());
		materialHeader.setColorSchemeResources(R.color.orange);
		BallPulseFooter footer = new BallPulseFooter(VisitApp.getInstance());
		footer.setAnimatingColor(getResources().getColor(R.color.orange));
		mRefreshLayout.setRefreshHeader(materialHeader);
		mRefreshLayout.setRefreshFooter(footer);
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// A zero offset makes the next list response clear mData before appending,
				// rebuilding the list from the first page.
				mStart = 0;
				postRequest();
				postRequestHeader();
			}
		});
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				postRequest();
			}
		});
		listview = (ListView) findViewById(R.id.lv_weizhang);
		headerView = LayoutInflater.from(this).inflate(R.layout.header_zizuan_record, null);
		header_score = (TextView) headerView.findViewById(R.id.tv_score);
		header_score.setText(score);
		header_name = (TextView) headerView.findViewById(R.id.tv_name);
		header_summary = (TextView) headerView.findViewById(R.id.tv_summary);
		// Routes by user state: with no user info it opens LoginActivity, a user whose
		// isIsbdmobile() is true gets ZizuanCashOutActivity, and any other user is sent to
		// MobileBdActivity first.
		header_ll_zzhb = (LinearLayout) headerView.findViewById(R.id.ll_zzhb);
		header_ll_zzhb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (VisitApp.mUserInfo == null){
					intent.setClass(ZizuanRecordActivity.this, LoginActivity.class);
				}else{
					if(VisitApp.mUserInfo.isIsbdmobile()){
						intent.setClass(ZizuanRecordActivity.this, ZizuanCashOutActivity.class);
					}else{
						intent.setClass(ZizuanRecordActivity.this, MobileBdActivity.class);
					}
				}
				startActivity(intent);
			}
		});
		// Added as a list header, so it scrolls with the rows and takes position 0 in ListView
		// item clicks.
		listview.addHeaderView(headerView);
		mAdapter = new ZizuanRecordAdapter(this, mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	private void postRequest() {
		// Example: after two successful pages mStart is 20, so this sends ?start=20&size=10.
		VisitApp.getInstance().httpExecutor
				.executeGetRequest(APIProtocol.WBXQ_YUANBAO_SHOUQU_LOG_URL + "?start=" + mStart + "&size=" + PAGE_SIZE,
						ZizuanRecordListResponse.class, this, null);
	}

	private void postRequestHeader() {
		ConfigOption option = new ConfigOption();
		// Only the header request sets showErrorTip to false; the list request passes no option.
		option.showErrorTip = false;
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.WBXQ_YUANBAO_DETAIL_URL,
				ZizuanIntroResponse.class, this, option);

	}
	/**
	 * Reloads only the header name and summary. The record list and mStart are untouched, so the
	 * rows stay as they were until a pull-to-refresh.
	 */
	public void onEventMainThread(ZizuanCashOutRefreshEvent event){
		postRequestHeader();
	}
	@Override
	public void onClick(View view) {
	}

	public void onEventMainThread(ZizuanRecordListResponse response) {
		// Ignores responses requested by another screen. A non-zero status leaves the list and
		// mStart unchanged, so the next load-more asks for the same page again.
		if (response == null || response.requestParams.posterClass != getClass()) {
			return;
		}
		if (response.status != 0) {
			return;
		}
		// Zero means a first page or a refresh. Example: start=0 clears and appends rows, and
		// mStart becomes 10; load-more then sends start=10, appends, and mStart becomes 20
		// whatever number of rows came back.
		if (mStart == 0) {
			mData.clear();
		}
		mData.addAll(response.data);
		mAdapter.notifyDataSetChanged();

		mStart += PAGE_SIZE;
	}
	public void onEventMainThread(ZizuanIntroResponse response) {
		// The record screens share this response type, so the posterClass check keeps each
		// screen's header request apart. Only the name and summary change here; the score from the
		// intent stays.
		if (response == null || response.requestParams.posterClass != getClass()) {
			return;
		}
		if (response.status != 0) {
			return;
		}
		if (response.data == null) {
			return;
		}
		header_name.setText(response.data.name);
		header_summary.setText(response.data.summary);
	}
}
