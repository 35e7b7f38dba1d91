/*
 * Runs a paged keyword search and shows its rows and total count. doSearch stores the keyword,
 * resets mStart to 0 and calls postRequest, which POSTs a page request and a count request;
 * pull-to-refresh and load-more call postRequest again with the stored keyword. Both replies
 * arrive as EventBus events on the main thread, registered from onCreate until onDestroy. Each
 * page reply is applied only if it answers mLastSearchRequest; it then replaces or extends mData
 * and moves mStart on by PAGE_SIZE, so the fields written by postRequest and read by the handler
 * must stay in step.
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
import com.lannevo.zyzk.adapters.YianSearchListAdapter;
import com.lannevo.zyzk.http.requestbean.SearchRequestBean;
import com.lannevo.zyzk.http.requestbean.SearchResultCountRequestBean;
import com.lannevo.zyzk.http.responsebean.SearchResultCountResponseBean;
import com.lannevo.zyzk.http.responsebean.YianSearchResultResponseBean;
import com.lannevo.zyzk.ui.YianDetailActivity;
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

public class YianSearchFragment extends BaseFragment implements SearchInterface{
    private ListView listview;
    private YianSearchListAdapter mAdapter;
    private TextView tv_title;
    private TextView tv_result_count;

    /**
     * Handed to the adapter and only changed in place before notifyDataSetChanged; the click
     * handler indexes it by list position, so its order must match the rows shown.
     */
    private  List<YianSearchResultResponseBean.YianSearchResultInternalResponseBean> mData = new ArrayList<>();
    /**
     * Offset of the next page to ask for: 0 for a new keyword or a refresh, then raised after each
     * applied page, e.g. 0, then 10 after the first page, then 20 after one load-more.
     */
    private int mStart;
    /**
     * Compared by reference in the result handler, so a reply to any earlier bean, even one with
     * the same keyword and offset, is dropped.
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
        final MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
        header.setColorSchemeResources(R.color.orange);
        final BallPulseFooter footer = new BallPulseFooter(VisitApp.getInstance());
        footer.setAnimatingColor(getResources().getColor(R.color.orange));

        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setRefreshFooter(footer);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // With the offset back at 0, the next applied reply clears mData instead of
                // appending to it.
                mStart = 0;
                postRequest(mkeyWord);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {


                // mStart is left as is because it already points past the last applied page, so
                // this asks for the next page of the same keyword.
                postRequest(mkeyWord);


            }
        });




        listview = (ListView) findViewById(R.id.lv_content);
        mAdapter = new YianSearchListAdapter(getActivity(), mData);
        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header row here, so the click position indexes mData directly.
                YianSearchResultResponseBean.YianSearchResultInternalResponseBean item = mData.get(position);

                Intent it = new Intent(getActivity(), YianDetailActivity.class);
                it.putExtra("auuid", item.auuid);
                startActivity(it);

            }
        });

        tv_result_count = (TextView) findViewById(R.id.tv_result_count);

    }

    /**
     * Applies one page of results after the checks below: mData is cleared only when mStart is 0,
     * whatever rows came back are appended, and the offset moves on.
     */
    public void onEventMainThread(YianSearchResultResponseBean responseBean){
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != getClass()) {  //判断请求接口是否为本页面请求的
            return;
        }
        // Only the most recently posted page request is applied; earlier ones are outdated.
        if (responseBean.requestParams.requestBean != mLastSearchRequest) {
            return;
        }
        if(responseBean.status != 0) {  //判断请求结果是否有异常
            return;
        }

        // mStart is read when the reply arrives, so a refresh or new keyword that reset it to 0
        // makes this reply replace the list.
        if(mStart == 0) {
            mData.clear();
        }
        if (responseBean.data != null) {
            mData.addAll(responseBean.data);
        }

        mAdapter.setKeyWords(mkeyWord);
        mAdapter.notifyDataSetChanged();
        // Advances by the full PAGE_SIZE even for a short or empty page, e.g. 4 rows at start 0
        // still leave mStart at 10.
        mStart += PAGE_SIZE;
    }

    /**
     * Replies are filtered by poster class and status only, not by mLastSearchRequest; a count of
     * 0 or less shows the no-results text.
     */
    public void onEventMainThread(SearchResultCountResponseBean responseBean){
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != getClass()) {  //判断请求接口是否为本页面请求的
            return;
        }
        if(responseBean.status != 0) {  //判断请求结果是否有异常
            return;
        }

        if (responseBean.data == null) { //判断内容是否为空
            return;
        }

        if(responseBean.data.scount > 0 ) {
            String str = "共找到 "+ responseBean.data.scount +" 条结果";
            SpannableString spannable = new SpannableString(str);
            //给两个空格之间的数字着色
            spannable.setSpan(new ForegroundColorSpan(0xffbd503b), str.indexOf(" "), str.lastIndexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_result_count.setText(spannable);


        } else {
            tv_result_count.setText("----- 搜索无结果 -----");
        }
    }

    /**
     * Rows asked for per request and the step by which mStart grows after each applied page.
     */
    private  final int PAGE_SIZE = 10;

    /**
     * Sends two POSTs for the key: one page of PAGE_SIZE rows at the current mStart, and a total
     * count. The count is fetched again on every refresh and load-more as well.
     */
    private void postRequest(String key) {
        SearchRequestBean requestBean = new SearchRequestBean();
        //添加请求参数
        requestBean.skey =key;

        requestBean.size = PAGE_SIZE;
        requestBean.start = mStart;
        // Stored before sending so the page reply can be matched against this exact bean.
        mLastSearchRequest = requestBean;

        //setErrorTip为false不显示错误信息
        ConfigOption option = new ConfigOption();
        // This one option object is also passed with the count request below.
        option.showErrorTip = false;

        VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.L_SEARCH_YIAN_LIST, requestBean, YianSearchResultResponseBean.class, this, option);


        SearchResultCountRequestBean requestBean_count = new SearchResultCountRequestBean();
        //添加请求参数
        requestBean_count.skey = key;

        VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.L_SEARCH_YIAN_COUNT, requestBean_count, SearchResultCountResponseBean.class, this, option);


    }

    /**
     * Keyword of the current search; refresh and load-more reuse it and doSearch compares new
     * input against it.
     */
    private String mkeyWord;


    /**
     * Ignores empty keywords and the keyword already shown, so repeating a word does not refetch.
     * Before the first search mkeyWord is null, so any non-empty keyword passes.
     */
    @Override
    public void doSearch(String keyword) {
        if(!TextUtils.isEmpty(keyword) && !keyword.equals(mkeyWord) ) { //if be the same keyword, don't search
            mkeyWord = keyword;
            mStart = 0;
            postRequest(keyword);
        }

    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate; once unregistered, EventBus stops delivering
        // replies to this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
