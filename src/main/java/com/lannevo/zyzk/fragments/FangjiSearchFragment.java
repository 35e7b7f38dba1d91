/*
 * Runs paged keyword searches against a list endpoint and a separate count endpoint, shows the
 * matches in a list, and opens a detail screen for a tapped row. doSearch stores the keyword and
 * resets the offset, postRequest sends both requests, and two EventBus main-thread handlers apply
 * the replies. Pull-to-refresh and load-more reuse the stored keyword. The offset mStart and the
 * request object mLastSearchRequest are shared between posting and handling: each applied page
 * moves mStart forward by PAGE_SIZE, and only the reply to the newest posted page is applied.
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
import com.lannevo.zyzk.adapters.FangjiSearchListAdapter;
import com.lannevo.zyzk.http.requestbean.SearchRequestBean;
import com.lannevo.zyzk.http.requestbean.SearchResultCountRequestBean;
import com.lannevo.zyzk.http.responsebean.FangjiSearchResultResponseBean;
import com.lannevo.zyzk.http.responsebean.SearchResultCountResponseBean;
import com.lannevo.zyzk.ui.FangjiDetailActivity;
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
 * Implements SearchInterface, so a host screen pushes keywords in through doSearch rather than
 * this fragment reading input itself.
 */
public class FangjiSearchFragment extends BaseFragment implements SearchInterface {

    private ListView listview;
    private TextView tv_title;

    private FangjiSearchListAdapter mAdapter;
    private List<FangjiSearchResultResponseBean.FangjiSearchResultInternalResponseBean> mData = new ArrayList<FangjiSearchResultResponseBean.FangjiSearchResultInternalResponseBean>();

    private TextView tv_result_count;

    /**
     * Offset of the next page to request. A value of 0 makes the next applied page replace the
     * rows; after two applied pages it holds 20.
     */
    private int mStart;
    /**
     * Newest page request. The list handler compares it by reference, so a late reply to an older
     * request object is dropped.
     */
    private SearchRequestBean mLastSearchRequest;

    private static final int PAGE_SIZE = 10;

    /**
     * Current keyword. It stays null until the first non-empty doSearch and is reused by refresh
     * and load-more.
     */
    private String mkeyWord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search);
        // Registered before any request is posted, so replies can reach the onEventMainThread
        // handlers; onDestroy undoes this.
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
        mRefreshLayout
                .setOnRefreshListener(new OnRefreshListener() {

                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        // Resetting the offset makes the reply replace the shown rows instead of
                        // appending to them.
                        mStart = 0;
                        postRequest(mkeyWord);
                    }
                });
        // 加载更多
        mRefreshLayout
                .setOnLoadMoreListener(new OnLoadMoreListener() {

                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {

                        // mStart is left as is, because it already points past the rows shown;
                        // after the first page it is 10.
                        postRequest(mkeyWord);
                    }
                });

        listview = (ListView) findViewById(R.id.lv_content);
        mAdapter = new FangjiSearchListAdapter(getActivity(), mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter is built over this same list, so the click position indexes mData
                // directly.
                FangjiSearchResultResponseBean.FangjiSearchResultInternalResponseBean info = mData
                        .get(position);
                Intent intent = new Intent(getActivity(),
                        FangjiDetailActivity.class);
                // The detail screen receives the row's uuid under the "fuuid" key.
                intent.putExtra("fuuid", info.uuid);
                startActivity(intent);
            }
        });

        tv_result_count = (TextView) findViewById(R.id.tv_result_count);
    }

    public void onEventMainThread(FangjiSearchResultResponseBean event) {
        // Replies carry the class that posted them, so responses of this type sent for other
        // screens are ignored.
        if (null == event
                || event.requestParams.posterClass != getClass()) {
            return;
        }
        // Only the most recently posted page request is applied; earlier ones are outdated.
        if (event.requestParams.requestBean != mLastSearchRequest) {
            return;
        }
        if (event.status != 0) {
            return;
        }

        // mStart is only advanced below, so it still holds the offset of the request being
        // answered; zero means a fresh search or refresh.
        if (mStart == 0) {
            mData.clear();
        }
        if (null != event.data) {
            mData.addAll(event.data);
        }

        // The keyword is handed to the adapter together with the data refresh, so rows are
        // rendered against the current search.
        mAdapter.setKeyWords(mkeyWord);
        mAdapter.notifyDataSetChanged();

        // The offset advances by the page size requested, not by the number of rows received; for
        // example, 0 becomes 10 and then 20.
        mStart += PAGE_SIZE;
    }

    public void onEventMainThread(SearchResultCountResponseBean event) {
        if (null == event
                || event.requestParams.posterClass != getClass()) {
            return;
        }
        if (event.status != 0) {
            return;
        }
        if (null == event.data) {
            return;
        }
        // For a count of 25 the text is "共找到 25 条结果". The first space is at index 3 and the last
        // at index 6, so the colored span covers " 25".
        if (event.data.scount > 0) {
            String stext = "共找到 " + event.data.scount + " 条结果";
            SpannableString sbs = new SpannableString(stext);
            sbs.setSpan(new ForegroundColorSpan(0xFFBD503B), stext.indexOf(" "),
                    stext.lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_result_count.setText(sbs);
        } else {
            // A count of zero or less shows the no-results line instead.
            tv_result_count.setText("----- 搜索无结果 -----");
        }
    }

    private void postRequest(String skey) {
        SearchRequestBean requestBean = new SearchRequestBean();
        requestBean.skey = skey;
        requestBean.size = PAGE_SIZE;
        requestBean.start = mStart;
        // Stored before sending, so any reply already in flight for an earlier request is
        // discarded when it arrives.
        mLastSearchRequest = requestBean;
        ConfigOption configOption = new ConfigOption();
        // Errors raise no tip for either request, because the same option object is passed to
        // both.
        configOption.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executePostRequest(
                APIProtocol.L_SEARCH_FANGJI_LIST, requestBean,
                FangjiSearchResultResponseBean.class, this, configOption);

        // The count request carries only the keyword, so the same count is requested again with
        // every page.
        SearchResultCountRequestBean countRequestBean = new SearchResultCountRequestBean();
        countRequestBean.skey = skey;

        VisitApp.getInstance().httpExecutor.executePostRequest(
                APIProtocol.L_SEARCH_FANGJI_COUNT, countRequestBean,
                SearchResultCountResponseBean.class, this, configOption);
    }

    @Override
    public void doSearch(String keywords) {
        // Empty or null keywords are ignored, and the current results stay on screen.
        if (TextUtils.isEmpty(keywords)) {
            return;
        }
        // Searching the same keyword again does nothing; a refresh is the way to reload it.
        if (keywords.equals(mkeyWord)) {
            return;
        }
        mkeyWord = keywords;
        mStart = 0;
        postRequest(keywords);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
