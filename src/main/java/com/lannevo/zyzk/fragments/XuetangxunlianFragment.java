/*
 * Shows a paged list of training entries for one smdvtoken and ctype, which newIns stores in the
 * argument bundle. onCreate reads those arguments, wires up the refresh layout and list, and
 * requests the first page. Replies arrive through the EventBus in onEventMainThread, which either
 * replaces or appends rows depending on mStart, then moves mStart forward by PAGE_SIZE.
 * Pull-to-refresh and a RecordAddSuccessEvent both reset mStart to 0 and fetch again, while
 * load-more keeps the current offset. Tapping an unfinished item of type 0 or 1 opens the edit
 * screen for it.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.XuetangxunlianAdapter;
import com.lannevo.zyzk.eventbus.RecordAddSuccessEvent;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.XuetangxunlianListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CommonInfoEditListActivity;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class XuetangxunlianFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * The adapter holds this same list, so changing it and then calling notifyDataSetChanged
     * refreshes the rows.
     */
    private List<XuetangxunlianListResponseBean.XuetangxunlianListInternalResponseBean> mData = new ArrayList<>();
    private XuetangxunlianAdapter mAdapter;
    private ListView mListView;
    /**
     * Bundle keys written by newIns and read back in onCreate.
     */
    private static final String KEY_SMDV_TOKEN = "smdvtoken";
    private static final String KEY_CTYPE = "ctype";
    private String smdvtoken;
    private int ctype;
    /**
     * Offset of the next page to request; 0 tells the response handler to replace the list instead
     * of appending. After the first page it is 10, so load-more asks for start=10&size=10.
     */
    private int mStart = 0;
    private final int PAGE_SIZE = 10;

    TextView tv_title;
    TextView tv_summary;
    LinearLayout ll_content;
    ImageView iv_image;
    TextView tv_score;
    TextView tv_rank;
    ImageView iv_header_image;
    private View rl_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_xuetangxunlian);
        EventBus.getDefault().register(this);
        // Reads the bundle that newIns sets; a missing ctype falls back to 0.
        smdvtoken = getArguments().getString(KEY_SMDV_TOKEN);
        ctype = getArguments().getInt(KEY_CTYPE, 0);
        // initView must run first so that mAdapter and the list exist by the time a reply is
        // handled.
        initView();
        postRequest(false);
    }

    public static XuetangxunlianFragment newIns(String smdvtoken, int ctype) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SMDV_TOKEN, smdvtoken);
        bundle.putInt(KEY_CTYPE, ctype);

        XuetangxunlianFragment fragment = new XuetangxunlianFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl_content);
        MaterialHeader materialHeader = new MaterialHeader(VisitApp.getInstance());
        materialHeader.setColorSchemeResources(R.color.orange);
        mRefreshLayout.setRefreshHeader(materialHeader);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the offset makes the handler clear mData, so refreshed rows are not
                // appended to old ones.
                mStart = 0;
                postRequest(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Leaves mStart as it is, so the request continues from the offset the last
                // accepted page reached.
                postRequest(false);
            }
        });

        mListView = (ListView) findViewById(R.id.lv_content);
        mAdapter = new XuetangxunlianAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_summary = (TextView) findViewById(R.id.tv_summary);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_rank = (TextView) findViewById(R.id.tv_rank);
        iv_header_image = (ImageView) findViewById(R.id.iv_header_image);
        rl_content = findViewById(R.id.rl_content);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mData directly; this works because no header views are added to the
        // list here.
        XuetangxunlianListResponseBean.XuetangxunlianListInternalResponseBean item = mData.get(position);
        // Items with finishflag 1 show a toast and open nothing.
        if (item.finishflag == 1) {
            ToastFactory.showToast(getActivity(), "本次训练已完成，无需再重复填写。");
            return;
        }
        // Types other than 0 and 1 are ignored without any message.
        if (!(item.type == 0 || item.type == 1)) {
            return;
        }
        String fkind;
        // The item type chooses the form kind sent to the edit screen: type 0 gives
        // "xtkongfuinfo", and type 1 gives "xtfanhouinfo".
        if (item.type == 0) {
            fkind = "xtkongfuinfo";
        } else {
            fkind = "xtfanhouinfo";
        }
        Intent intent = new Intent();
        intent.putExtra("title", "添加血糖训练");
        intent.putExtra("fkind", fkind);
        intent.putExtra("from", "FROM_XUETANG_XUNLIAN");
        intent.putExtra("uuid", item.datauuid);
        intent.setClass(getActivity(), CommonInfoEditListActivity.class);
        startActivity(intent);
    }

    /**
     * Every registered subscriber receives this bean, so two checks filter it: posterClass must be
     * this class, and the ctype carried back in configOption.msg must match this instance. For
     * example, an instance with ctype 1 drops a reply that was requested with msg 0.
     */
    public void onEventMainThread(XuetangxunlianListResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }

        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }

        if (responseBean.status == 0) {
            List<XuetangxunlianListResponseBean.XuetangxunlianListInternalResponseBean> listData = responseBean.data;
            // An empty or missing page leaves both the rows and mStart unchanged, so a refresh
            // that returns nothing keeps the old list on screen.
            if (listData == null || listData.isEmpty()) {
                return;
            }
            // ignore responses that belong to another training type
            if ((int) responseBean.requestParams.configOption.msg != ctype) {
                return;
            }

            // A reply at offset 0 replaces the list; any later offset appends to it.
            if (mStart == 0) {
                mData.clear();
                mData.addAll(listData);
                mAdapter.notifyDataSetChanged();
            } else {
                mData.addAll(listData);
                mAdapter.notifyDataSetChanged();
            }

            // The offset moves only after a matching, non-empty success: 0, then 10, then 20.
            mStart = mStart + PAGE_SIZE;
        }
    }

    /**
     * When needErrorTips is false, error tips are turned off; when it is true, the ConfigOption
     * default stays. Every call shown here passes false.
     */
    private void postRequest(boolean needErrorTips) {
        ConfigOption configOption = new ConfigOption();
        if (!needErrorTips) {
            configOption.showErrorTip = false;
        }
        // Carries ctype along with the request so the response handler can match the reply to this
        // instance.
        configOption.msg = ctype;

        // When VisitApp.mUserInfo is null, no request is sent, so no reply arrives and the list
        // stays as it is.
        if (VisitApp.mUserInfo != null) {
            // With smdvtoken T, ctype 1 and mStart 10, the query becomes
            // ?smdvtoken=T&cltype=1&start=10&size=10.
            VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_XUETANG_SMDV_XUNLIAN_CLTYPE_LIST_URL + "?smdvtoken=" + smdvtoken + "&cltype=" + ctype + "&start=" + mStart + "&size=" + PAGE_SIZE, XuetangxunlianListResponseBean.class, this, configOption);
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A newly added record reloads the list from the first page.
     */
    public void onEventMainThread(RecordAddSuccessEvent recordAddSuccessEvent) {
        mStart = 0;
        postRequest(false);
    }
}
