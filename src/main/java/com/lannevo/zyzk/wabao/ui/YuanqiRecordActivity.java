/*
 * Lists paged records from one endpoint under a header. The header's score comes from the
 * launching intent, and its name and summary come from a separate request. onCreate reads the
 * "score" extra, builds the list and header, then sends both requests. mStart is the shared paging
 * offset: the list request sends it, and the list response clears the data when it is zero and
 * then advances it by PAGE_SIZE. Pull-to-refresh resets it to zero and reloads the header, while
 * load-more sends the current offset.
 */
package com.lannevo.zyzk.wabao.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.wabao.adapters.YuanqiRecordAdapter;
import com.lannevo.zyzk.wabao.http.response.YuanqiRecordListResponse;
import com.lannevo.zyzk.wabao.http.response.ZizuanIntroResponse;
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

public class YuanqiRecordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Used both as the size query parameter and as the step added to mStart after each successful
	 * page, which keeps the two in step.
	 */
	private static final int PAGE_SIZE = 10;
	private ListView listview;
	View headerView;
	private YuanqiRecordAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter. The response handler changes it in place and then
	 * notifies the adapter, so it must stay the same list object.
	 */
	private List<YuanqiRecordListResponse.YuanqiRecordListInternalResponse> mData = new ArrayList<YuanqiRecordListResponse.YuanqiRecordListInternalResponse>();
	private int mStart;
	private TextView header_score;
	private TextView header_name;
	private TextView header_summary;
	String score;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titlelayout.setBackgroundResource(R.color.white);
		left_iv_base.setImageResource(R.drawable.icon_back_black);
		titleTextView.setTextColor(getResources().getColor(R.color.text_title_sub));
		setContentView(R.layout.layout_wenzhang1, "元气记录");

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
				// Resetting the offset makes the next list response clear mData before appending,
				// so the list is rebuilt from the first page.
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
		// Inflated with a null parent and added as a list header, so it scrolls with the rows and
		// takes position 0 in ListView item clicks.
		headerView = LayoutInflater.from(this).inflate(R.layout.header_yuanqi_record, null);
		header_score = (TextView) headerView.findViewById(R.id.tv_score);
		header_score.setText(score);
		header_name = (TextView) headerView.findViewById(R.id.tv_name);
		header_summary = (TextView) headerView.findViewById(R.id.tv_summary);
		listview.addHeaderView(headerView);
		mAdapter = new YuanqiRecordAdapter(this, mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	private void postRequest() {
		// Example: with mStart 20 the query ends in ?start=20&size=10.
		VisitApp.getInstance().httpExecutor
				.executeGetRequest(APIProtocol.WBXQ_YUANQI_HUOQU_LOG_URL + "?start=" + mStart + "&size=" + PAGE_SIZE,
						YuanqiRecordListResponse.class, this, null);
	}

	private void postRequestHeader() {
		ConfigOption option = new ConfigOption();
		// Only the header request sets showErrorTip to false; the list request passes no option.
		option.showErrorTip = false;
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.WBXQ_YUANQI_DETAIL_URL,
				ZizuanIntroResponse.class, this, option);

	}

	@Override
	public void onClick(View view) {
	}

	public void onEventMainThread(YuanqiRecordListResponse response) {
		// Ignores responses requested by another screen. A non-zero status leaves the list and
		// mStart unchanged, so the next load-more asks for the same page again.
		if (response == null || response.requestParams.posterClass != getClass()) {
			return;
		}
		if (response.status != 0) {
			return;
		}
		// mStart is still the offset this page was requested with, so zero means a first page or a
		// refresh. Example: start=0 clears and appends rows, and mStart becomes 10; load-more then
		// sends start=10, appends, and mStart becomes 20.
		if (mStart == 0) {
			mData.clear();
		}
		mData.addAll(response.data);
		mAdapter.notifyDataSetChanged();

		mStart += PAGE_SIZE;
	}

	public void onEventMainThread(ZizuanIntroResponse response) {
		// Fills only the name and summary; the score text taken from the intent is left as it is.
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
