/*
 * Runs a keyword search with paging and shows a result count above the list. doSearch, refresh and
 * load-more all go through postRequest, which POSTs a page request and a separate count request;
 * the results arrive through EventBus. The page request object is kept in mLastSearchRequest so
 * that only the answer to the newest request is applied. mStart decides whether that answer
 * replaces or extends mData, and it then advances by PAGE_SIZE. The keyword is stored in mkeyWord
 * for later pages and is handed to the adapter with each applied page.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.PianfangSearchListAdapter;
import com.lannevo.zyzk.http.requestbean.SearchRequestBean;
import com.lannevo.zyzk.http.requestbean.SearchResultCountRequestBean;
import com.lannevo.zyzk.http.responsebean.PianfangSearchResultResponseBean;
import com.lannevo.zyzk.http.responsebean.SearchResultCountResponseBean;
import com.lannevo.zyzk.ui.PianfangDetailActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PianfangSearchFragment extends BaseFragment implements
		SearchInterface {
	private PianfangSearchListAdapter mAdapter;
	private ListView listview;
	private List<PianfangSearchResultResponseBean.PianfangSearchResultInternalResponseBean> mData = new ArrayList<PianfangSearchResultResponseBean.PianfangSearchResultInternalResponseBean>();
	/**
	 * Offset for the next page request; 0 means the next applied page replaces the list.
	 */
	private int mStart;
	/**
	 * Identity of the newest page request, compared by reference in the result handler.
	 */
	private SearchRequestBean mLastSearchRequest;
	private static final int PAGE_SIZE = 10;
	private String mkeyWord;
	private TextView tv_result_count;
	private TextView tv_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_search);

		EventBus.getDefault().register(this);

		initView();
	}

	private void initView() {
		mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl);
		MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
		header.setColorSchemeResources(R.color.orange);
		BallPulseFooter footer = new BallPulseFooter(VisitApp.getInstance());
		footer.setAnimatingColor(getResources().getColor(R.color.orange));
		mRefreshLayout.setRefreshHeader(header);
		mRefreshLayout.setRefreshFooter(footer);
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				mStart = 0;
				// Reuses the current keyword, starting again from the first page.
				postRequest(mkeyWord);
			}
		});
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				postRequest(mkeyWord);
			}
		});

		listview = (ListView) findViewById(R.id.lv_content);
		mAdapter = new PianfangSearchListAdapter(getActivity(), mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PianfangSearchResultResponseBean.PianfangSearchResultInternalResponseBean resBean = mData
						.get(position );
				Intent intent = new Intent();
				intent.setClass(getActivity(), PianfangDetailActivity.class);
				intent.putExtra("pmuuid", resBean.uuid);
				startActivity(intent);
			}
		});
		tv_result_count = (TextView) this.findViewById(R.id.tv_result_count);
	}

	public void onEventMainThread(PianfangSearchResultResponseBean res) {
		if (res == null)
			return;
		Class<?> posterClass = res.requestParams.posterClass;
		if (posterClass != getClass())
			return;
		// Only the most recently posted page request is applied; earlier ones are outdated.
		if (res.requestParams.requestBean != mLastSearchRequest)
			return;
		int returnCode = res.status;
		if (returnCode != 0) {
			return;
		}
		// The caller sets mStart before posting, so 0 here means this answers a new search or a
		// refresh.
		if (mStart == 0) {
			mData.clear();
		}
		// Pages are appended without checking for empty data; null data appends nothing.
		if (res.data != null) {
			mData.addAll(res.data);
		}
		mAdapter.setKeyWords(mkeyWord);
		mAdapter.notifyDataSetChanged();
		// Example: a fresh search has mStart 0, so its page replaces mData and mStart becomes 10;
		// load-more then asks for start=10.
		mStart += PAGE_SIZE;
	}

	public void onEventMainThread(SearchResultCountResponseBean res) {
		if (res == null) {
			return;
		}
		Class<?> posterClass = res.requestParams.posterClass;
		if (posterClass != getClass())
			return;
		int returnCode = res.status;
		if (returnCode != 0) {
			return;
		}
		if (res.data == null) {
			return;
		}
		// Example: scount 12 gives 共找到 12 条结果, with the first space at index 3 and the last at 6,
		// so the span [3,6) colours the leading space and the two digits.
		if (res.data.scount > 0) {
			String text = "共找到 " + res.data.scount + " 条结果";
			SpannableString ss = new SpannableString(text);
			// highlight the count between the two spaces
			ss.setSpan(new ForegroundColorSpan(0xffbd503b), text.indexOf(" "),
					text.lastIndexOf(" "),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_result_count.setText(ss);
		} else {
			tv_result_count.setText("----- 搜索无结果 -----");
		}
	}

	private void postRequest(String skey) {
		SearchRequestBean body = new SearchRequestBean();
		body.skey = skey;
		body.size = PAGE_SIZE;
		body.start = mStart;
		// Stored before sending, so any earlier page response still in flight no longer matches
		// and is ignored.
		mLastSearchRequest = body;

		ConfigOption configOption = new ConfigOption();
		// Error tips are off for both requests, because this one option object is shared by the
		// two calls.
		configOption.showErrorTip = false;
		VisitApp
				.getInstance()
				.httpExecutor
				.executePostRequest(APIProtocol.L_SEARCH_PFMF_LIST, body,
						PianfangSearchResultResponseBean.class, this,
						configOption);

		// The count depends only on the keyword, so it carries no paging fields; it is still
		// requested again with every page.
		SearchResultCountRequestBean bodyCount = new SearchResultCountRequestBean();
		bodyCount.skey = skey;
		VisitApp
				.getInstance()
				.httpExecutor
				.executePostRequest(APIProtocol.L_SEARCH_PFMF_COUNT, bodyCount,
						SearchResultCountResponseBean.class, this,
						configOption);
	}

	@Override
	public void doSearch(String keyWord) {
		// Empty input and a repeat of the current keyword are both ignored, so searching the same
		// word twice does not reload.
		if (TextUtils.isEmpty(keyWord)) {
			return;
		}
		if (keyWord.equals(mkeyWord)) {
			return;
		}
		mkeyWord = keyWord;
		// A new keyword always starts from the first page.
		mStart = 0;
		postRequest(mkeyWord);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
