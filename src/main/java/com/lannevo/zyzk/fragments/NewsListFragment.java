/*
 * Shows a paged news list for one topic key, kuuid, taken from the arguments, and opens an entry
 * by its type when tapped. Pages of ten are fetched by GET through the app's HTTP executor. The
 * results come back as EventBus events to onEventMainThread, which keeps only those from this
 * class whose ConfigOption.msg matches kuuid. mStart is shared state: refresh and topic events
 * reset it to 0 so the next accepted response replaces mData, and each accepted response advances
 * it by PAGE_SIZE for the next load-more.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.NewsListAdapter;
import com.lannevo.zyzk.eventbus.RefreshTopicListEvent;
import com.lannevo.zyzk.http.responsebean.NewsListResponseBean;
import com.lannevo.zyzk.ui.NewsDetailActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.AddTopicEvent;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.WebViewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class NewsListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private NewsListAdapter mAdapter;
	private ListView mListView;

	private FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();

	private List<NewsListResponseBean.NewsListInternalResponseBean> mData;
	/**
	 * Offset of the next page to request; it advances only when a non-empty, matching response is
	 * applied.
	 */
	private int mStart = 0;
	private final int PAGE_SIZE = 10;

	private static final String KEY_UUID = "KEY_UUID";
	private String kuuid;

	public NewsListFragment() {
		this.mData = new ArrayList<NewsListResponseBean.NewsListInternalResponseBean>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list1);

		EventBus.getDefault().register(this);

		// kuuid must be set before initView and postRequest run, because both the query string and
		// the response filter use it; the arguments are expected to come from newIns.
		kuuid = getArguments().getString(KEY_UUID);
		initView();
		postRequest(false);
	}

	public static NewsListFragment newIns(String uuid) {
		Bundle args = new Bundle();
		args.putString(KEY_UUID, uuid);

		NewsListFragment fragment = new NewsListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void initView() {
		mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl_content);
		MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
		header.setColorSchemeResources(R.color.orange);
		mRefreshLayout.setRefreshHeader(header);
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Resetting to 0 makes the response handler clear mData instead of appending to
				// it.
				mStart = 0;
				postRequest(false);
			}
		});
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// mStart is left as it is, so the request asks for the page after those already
				// shown.
				postRequest(false);
			}
		});

		mListView = (ListView) findViewById(R.id.lv_content);
		mAdapter = new NewsListAdapter(getActivity(), mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewsListResponseBean.NewsListInternalResponseBean resBean = mData.get(position);
		int type = resBean.detail.optype;
		// Only optype 100 and 102 open a screen; any other type does nothing on tap.
		switch (type) {
		case 100: // 文章
		{
			Intent i = new Intent(getActivity(), NewsDetailActivity.class);
			i.putExtra("uuid", resBean.detail.uuid);
			i.putExtra("title", resBean.detail.title);
			i.putExtra("puuid", kuuid);
			startActivity(i);
		}
			break;
		case 102: {
			Intent i = new Intent(getActivity(), WebViewActivity.class);
			i.putExtra("url", resBean.detail.wburl);
			startActivity(i);
		}
			break;

		default:
			break;
		}

	}

	/**
	 * NewsListResponseBean
	 * 
	 * @param response
	 */
	public void onEventMainThread(NewsListResponseBean response) {
		if (response == null)
			return;

		Class<?> posterClass = response.requestParams.posterClass;
		if (posterClass != getClass())
			return;

		int returnCode = response.status;
		if (returnCode != 0) {
			return;
		}

		List<NewsListResponseBean.NewsListInternalResponseBean> list = response.data;
		if (list == null || list.isEmpty())
			return;

		ConfigOption configOption = response.requestParams.configOption;
		String msg = (String) configOption.msg;
		// The class check alone cannot tell apart instances for different topics, so the kuuid
		// sent out in ConfigOption.msg must match this fragment's.
		if (!kuuid.equals(msg))
			return;

		// drop entries without detail
		Iterator<NewsListResponseBean.NewsListInternalResponseBean> it = list.iterator();
		// Entries are removed through the iterator so the list can change while it is walked;
		// onItemClick reads detail from every item, so none may stay null.
		while (it.hasNext()) {
			if (it.next().detail == null)
				it.remove();
		}

		if (mStart == 0) {
			mData.clear();
		}
		mData.addAll(list);
		mAdapter.notifyDataSetChanged();
		// The offset grows by the page size, not by the number of entries kept. After the first
		// page mStart is 10, so the next load-more asks for start=10 even if some entries were
		// dropped.
		mStart += PAGE_SIZE;
	}

	private void postRequest(boolean showErrorTip) {
		ConfigOption configOption = new ConfigOption();
		// Only a false value is written; passing true leaves the ConfigOption default untouched.
		if (!showErrorTip) {
			configOption.showErrorTip = showErrorTip;
		}
		configOption.msg = kuuid;

		// Example with mStart 20: the query becomes ?kuuid=<kuuid>&start=20&size=10.
		StringBuilder paramBuilder = new StringBuilder();
		paramBuilder.append("?");
		paramBuilder.append("kuuid=").append(kuuid);
		paramBuilder.append("&");
		paramBuilder.append("start=").append(mStart);
		paramBuilder.append("&");
		paramBuilder.append("size=").append(PAGE_SIZE);

		VisitApp
				.getInstance()
				.httpExecutor
				.executeGetRequest(
						APIProtocol.L_ARTICLE_DETAIL_LIST_URL
								+ paramBuilder.toString(),
						NewsListResponseBean.class, this, configOption);
	}

	/**
	 * RefreshTopicListEvent
	 * 
	 * @param event
	 */
	public void onEventMainThread(RefreshTopicListEvent event) {
		// Both topic events reload from the first page and replace the current list.
		mStart = 0;
		postRequest(false);
	}

	/**
	 * AddTopicEvent
	 * 
	 * @param event
	 */
	public void onEventMainThread(AddTopicEvent event) {
		mStart = 0;
		postRequest(false);
	}

	@Override
	public void onDestroy() {
		// Pairs with the register in onCreate so response events stop reaching a destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
