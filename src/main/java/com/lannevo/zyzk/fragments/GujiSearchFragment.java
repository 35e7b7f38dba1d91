/*
 * Runs a paged keyword search over books and shows the matches with a total count. doSearch, from
 * SearchInterface, stores the keyword, resets the offset and calls postRequest. postRequest sends
 * a page request and a count request together. mStart holds the offset of the next page:
 * pull-to-refresh sets it to 0 and load-more keeps it. The page handler advances mStart by
 * PAGE_SIZE and uses mLastSearchRequest to drop replies that are no longer current. The count
 * reply only sets the header text.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.GujiSearchListAdapter;
import com.lannevo.zyzk.http.requestbean.SearchRequestBean;
import com.lannevo.zyzk.http.requestbean.SearchResultCountRequestBean;
import com.lannevo.zyzk.http.responsebean.GujiSearchResultResponseBean;
import com.lannevo.zyzk.http.responsebean.SearchResultCountResponseBean;
import com.lannevo.zyzk.ui.GujiDetailActivity;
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

/**
 * Fragment 古籍的搜索列表界面
 */
public class GujiSearchFragment extends BaseFragment implements SearchInterface {
    /**
     * Sent as the page size and added to mStart after each applied page, so successive pages start
     * at 0, 10, 20 and so on.
     */
    private static final int PAGE_SIZE = 10;
    private ListView listview;
    private TextView tv_title;

    private GujiSearchListAdapter mAdapter;
    private List<GujiSearchResultResponseBean.GujiSearchResultInternalResponseBean> mData = new ArrayList<>();
    private TextView tv_result_count;

    private String mkeyWord;
    /**
     * A value of 0 makes the page handler replace the list instead of appending to it.
     */
    private int mStart;
    /**
     * Compared by identity with the request bean echoed in each page response.
     */
    private SearchRequestBean mLastSearchRequest;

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
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 0 makes the next page response clear the list before adding to it.
                mStart = 0;
                postRequest(mkeyWord);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Continues from the offset left by the last applied page and uses the stored
                // keyword.
                postRequest(mkeyWord);
            }
        });
        listview = (ListView) findViewById(R.id.lv_content);
        mAdapter = new GujiSearchListAdapter(getActivity(), mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // This list has no header, so position maps directly to mData.
                GujiSearchResultResponseBean.GujiSearchResultInternalResponseBean data = mData.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), GujiDetailActivity.class);
                intent.putExtra("buuid", data.uuid);
                startActivity(intent);
            }
        });
        tv_result_count = (TextView) findViewById(R.id.tv_result_count);
    }


    public void onEventMainThread(GujiSearchResultResponseBean cityResponseBean) {
        if (cityResponseBean == null) {
            return;
        }
        if (cityResponseBean.requestParams.posterClass != getClass()) {
            return;
        }
        // Only the most recently posted page request is applied; earlier ones are outdated.
        if (cityResponseBean.requestParams.requestBean != mLastSearchRequest) {
            return;
        }
        if (cityResponseBean.status != 0) {
            return;
        }
        // For example, after a new search the first reply replaces the rows. With mStart at 10,
        // the next reply is appended.
        if (mStart == 0) {
            mData.clear();
        }
        // data may be absent when nothing matches, so it is null-checked like the count response.
        if (cityResponseBean.data != null) {
            mData.addAll(cityResponseBean.data);
        }
        // The adapter receives the current keyword along with the new rows.
        mAdapter.setKeyWords(mkeyWord);
        mAdapter.notifyDataSetChanged();
        // The offset advances even when data is null, so the next load-more asks for the following
        // page.
        mStart += PAGE_SIZE;
    }

    public void onEventMainThread(SearchResultCountResponseBean cityResponseBean) {
        if (cityResponseBean == null) {
            return;
        }
        if (cityResponseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (cityResponseBean.status != 0) {
            return;
        }
        if (cityResponseBean.data == null) {
            return;
        }
        // The span runs from the first space to the last space, end excluded. For scount 25 the
        // text is "共找到 25 条结果", so indexes 3 to 6 color " 25".
        if (cityResponseBean.data.scount > 0) {
            String s = "共找到 " + cityResponseBean.data.scount + " 条结果";
            SpannableString ss = new SpannableString(s);
            ss.setSpan(new ForegroundColorSpan(0xffbd503b), s.indexOf(" "), s.lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_result_count.setText(ss);
        } else {
            // A count of zero or less shows the no-result text.
            tv_result_count.setText("----- 搜索无结果 -----");
        }
    }

    private void postRequest(String title) {
        SearchRequestBean searchRequestBean = new SearchRequestBean();
        searchRequestBean.skey = title;
        searchRequestBean.size = PAGE_SIZE;
        searchRequestBean.start = mStart;
        // Stored before the request is sent, so the matching reply passes the identity check in
        // the handler.
        mLastSearchRequest = searchRequestBean;
        ConfigOption configOption = new ConfigOption();
        // One ConfigOption with error tips turned off is shared by both requests.
        configOption.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.L_SEARCH_BOOK_LIST,
                searchRequestBean, GujiSearchResultResponseBean.class, GujiSearchFragment.this, configOption);
        // The count is requested again for every page, including load-more.
        SearchResultCountRequestBean countRequestBean = new SearchResultCountRequestBean();
        countRequestBean.skey = title;
        VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.L_SEARCH_BOOK_COUNT,
                countRequestBean, SearchResultCountResponseBean.class, GujiSearchFragment.this, configOption);
    }

    @Override
    public void doSearch(String title) {
        // Refresh and load-more call postRequest directly, so they are not stopped by this
        // same-keyword check.
        if (TextUtils.isEmpty(title) || title.equals(mkeyWord)) {
            //如果搜索关键词为空或者与之前的搜索关键词相同，则不予搜索
            return;
        }
        mkeyWord = title;
        mStart = 0;
        postRequest(title);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
