/*
 * Runs a keyword search and shows the results as a paged list, with a separate line for the total
 * match count. doSearch stores the keyword, resets the paging offset and calls postRequest, which
 * sends two posts: one for a page of results and one for the count. Both replies come back through
 * EventBus into the two onEventMainThread handlers. Pull-to-refresh restarts at offset 0, and
 * load-more continues from mStart. Tapping a row opens the detail screen for that item's muuid.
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
import com.lannevo.zyzk.adapters.ZhongYaoSearchListAdapter;
import com.lannevo.zyzk.http.requestbean.SearchRequestBean;
import com.lannevo.zyzk.http.requestbean.SearchResultCountRequestBean;
import com.lannevo.zyzk.http.responsebean.SearchResultCountResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhongyaoResponseBean;
import com.lannevo.zyzk.model.ZhongyaoInternalResponseBean;
import com.lannevo.zyzk.ui.ZhongyaoDetailActivity;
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

public class ZhongYaoSearchFragment extends BaseFragment implements View.OnClickListener,SearchInterface{
	
	/**
	 * The keyword currently shown. doSearch compares against it to skip repeat searches, and
	 * refresh and load-more reuse it.
	 */
	private String mkeyWord;
	private ListView listview;
	private ZhongYaoSearchListAdapter mAdapter;
	/**
	 * The same list instance is handed to the adapter, so it is changed in place and then
	 * notifyDataSetChanged is called; reassigning it would disconnect the adapter.
	 */
	private List<ZhongyaoInternalResponseBean> mData = new ArrayList<ZhongyaoInternalResponseBean>();
	private static final int PAGE_SIZE = 10;
	/**
	 * Offset of the next page to request. It is reset to 0 for a new search or a refresh and grows
	 * by PAGE_SIZE after each applied page, so it runs 0, 10, 20 and so on.
	 */
	private int mStart;
	/**
	 * Only the most recent page request object is kept here. The result handler compares it by
	 * reference to drop replies to older requests.
	 */
	private SearchRequestBean mLastSearchRequest;
	private TextView tv_result_count;//搜索结果数量
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragment_search);
		EventBus.getDefault().register(this);
		initView();
	}
	
	private void initView() {
		mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl);
        //header
        final MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
        header.setColorSchemeResources(R.color.orange);
        //footer
        BallPulseFooter footer = new BallPulseFooter(VisitApp.getInstance());
        footer.setAnimatingColor(getResources().getColor(R.color.orange));
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setRefreshFooter(footer);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh must reset the offset before posting so the handler clears the old rows
                // instead of appending to them.
                mStart = 0;
                postRequest(mkeyWord);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
               // Load-more keeps mStart as it is. After the first page it is already 10, so the
               // request asks for start=10.
               postRequest(mkeyWord);
            }
        });
        
        listview = (ListView) findViewById(R.id.lv_content);
		mAdapter = new ZhongYaoSearchListAdapter(getActivity(), mData);
		listview.setAdapter(mAdapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no header rows, so the click position indexes mData directly.
				ZhongyaoInternalResponseBean bean = mData.get(position);
				Intent intent = new Intent();
				intent.setClass(getActivity(), ZhongyaoDetailActivity.class );
				intent.putExtra("muuid", bean.muuid);
				startActivity(intent);
			}
		});
		
		tv_result_count = (TextView) findViewById(R.id.tv_result_count);
	}

	/**
	 * The same ConfigOption, with error tips off, is used for both posts. The count is fetched
	 * again on every page request, including load-more.
	 */
	private void postRequest(String skey) {
        SearchRequestBean requestBean =   new SearchRequestBean();
        requestBean.skey = skey;
        requestBean.size = PAGE_SIZE;
        requestBean.start = mStart;
        // This must be assigned before the post so that a reply to any earlier page request fails
        // the reference check in the handler.
        mLastSearchRequest = requestBean;
		ConfigOption option = new ConfigOption();
		option.showErrorTip = false;
		VisitApp.getInstance().httpExecutor.executePostRequest( APIProtocol.MED_TCM_SEARCH_URL, requestBean, ZhongyaoResponseBean.class, this , option );
		
		SearchResultCountRequestBean countRequestBean = new SearchResultCountRequestBean();
		countRequestBean.skey = skey;
		VisitApp.getInstance().httpExecutor.executePostRequest( APIProtocol.MED_TCM_SEARCH_COUNT_URL, countRequestBean, SearchResultCountResponseBean.class, this , option );
		
	}

	public void onEventMainThread( ZhongyaoResponseBean bean  ) {
		// EventBus delivers every ZhongyaoResponseBean to all registered subscribers, so replies
		// posted by other classes are ignored.
		if ( bean == null || bean.requestParams.posterClass != getClass() ) {
			return;
		}
		// Only the most recently posted page request is applied; earlier ones are outdated.
		if ( bean.requestParams.requestBean != mLastSearchRequest ) {
			return;
		}
		
		if ( bean.status != 0 ) {
			return;
		}
		// A zero offset means this page starts a new search or refresh, so the previous results
		// are dropped before the new rows are added.
		if ( mStart == 0 ) {
			mData.clear();
		}
		if ( bean.data != null ) {
			mData.addAll(bean.data);
		}
		mAdapter.setKeyWords(mkeyWord);
		mAdapter.notifyDataSetChanged();
		// The offset advances by a full page even when fewer than PAGE_SIZE rows came back.
		mStart += PAGE_SIZE;
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void doSearch(String keyWord) {
		// An empty keyword, or the one already shown, sends nothing. Reloading the same keyword is
		// done through pull-to-refresh.
		if ( TextUtils.isEmpty(keyWord) ||  keyWord.equals( mkeyWord ) ) {
			return;
		}
		mkeyWord = keyWord;
		mStart = 0;
		postRequest(keyWord);
	}

	public void onEventMainThread( SearchResultCountResponseBean  bean ) {
		if ( bean == null || bean.requestParams.posterClass != getClass() ) {
			return;
		}
		
		if ( bean.status != 0 ) {
			return;
		}
		
		if ( bean.data == null ) {
			return;
		}
		
		if ( bean.data.scount > 0 ) {
			String text  = "共找到 " + bean.data.scount + " 条结果";
			SpannableString ss = new SpannableString(text);
			// Example: for a count of 12 the text is "共找到 12 条结果". indexOf(" ") is 3 and
			// lastIndexOf(" ") is 6, so the colored span covers indices 3 to 5, the leading space
			// and "12".
			ss.setSpan(new ForegroundColorSpan(0xffbd503b), text.indexOf(" "), text.lastIndexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的颜色
			tv_result_count.setText( ss );
		} else {
			// A count of zero or less replaces the summary line with a no-results message.
			tv_result_count.setText("----- 搜索无结果 -----");
		}
	}
	
	@Override
	public void onClick(View v) {
		
	
	}

	
}
