/*
 * Shows a paged list of knowledge articles with pull-to-refresh and load-more, and opens the
 * tapped article's url in WebViewActivity. Each request is an HTTP GET built from mStart and
 * PAGE_SIZE. The response comes back through EventBus to onEventMainThread, which fills mData and
 * advances mStart. mData is the same list the adapter displays.
 */
package com.rennevan.visit.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.adapters.KnowledgeListAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.MainArticleResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.WebViewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeFragment extends BaseFragment implements View.OnClickListener {
    private static final int PAGE_SIZE = 10;
    private ListView listview;
    private KnowledgeListAdapter mAdapter;
    /**
     * Offset of the next page to request. While it is 0 the next accepted response replaces mData
     * instead of appending to it.
     */
    private int mStart;
    private TextView tv_title;

    /**
     * Passed by reference to the adapter, so changes here appear once notifyDataSetChanged is
     * called.
     */
    private List<MainArticleResponseBean.MainArticleInternalResponseBean> mData = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wenzhang);
        // Registration is what lets onEventMainThread receive the response that postRequest
        // triggers.
        EventBus.getDefault().register(this);
        initView();
        postRequest();
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.title_name);
        tv_title.setText(getString(R.string.tab_wz));

        mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl_wenzhang);

        MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
        header.setColorSchemeResources(R.color.orange);

        BallPulseFooter footer = new BallPulseFooter(VisitApp.getInstance());
        footer.setAnimatingColor(getResources().getColor(R.color.orange));

        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setRefreshFooter(footer);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the offset makes the response handler clear the old rows before adding
                // the fresh first page.
                mStart = 0;
                postRequest();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mStart is left as is, so this fetches the page after those already shown.
                postRequest();
            }
        });

        listview = (ListView) findViewById(R.id.lv_weizhang);
        mAdapter = new KnowledgeListAdapter(getActivity(), mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = mData.get(position).url;
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    private void postRequest() {
        // Suppress the automatic error tip for this request.
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;

        // For example, after two loaded pages mStart is 20, giving "?start=20&size=10".
        String url = APIProtocol.L_KOWNLEDGE_LIST_URL + "?start=" + mStart + "&size=" + PAGE_SIZE;
        // Passing this as poster lets the response carry this class, which the handler checks.
        VisitApp.getInstance().httpExecutor.executeGetRequest(url, MainArticleResponseBean.class, this, configOption);

    }

    public void onEventMainThread(MainArticleResponseBean responseBean) {
        // EventBus hands each MainArticleResponseBean to every registered subscriber, so responses
        // posted for other classes are dropped here.
        if (responseBean == null || responseBean.requestParams.posterClass != this.getClass()) return;
        // A non-zero status leaves mData and mStart untouched, so the next load asks for the same
        // page again.
        if (responseBean.status != 0) return;
        if (mStart == 0) {
            mData.clear();
        }
        mData.addAll(responseBean.data);
        mAdapter.notifyDataSetChanged();

        // Advances by PAGE_SIZE whatever the number of items returned, e.g. 10 to 20.
        mStart = mStart + PAGE_SIZE;
    }


}
