/*
 * Shows two lists, lv_history and lv_ceping, and routes taps on them to a web page, a
 * TizhiDetailActivity or a VisitDetailActivity. Both lists load asynchronously: postRequest sends
 * two GET requests through the app's HTTP executor on resume, on pull-to-refresh and after a login
 * event. The replies arrive as EventBus events handled on the main thread. Each handler ignores
 * replies posted for another class, with a non-zero status or with no data, so a failed or empty
 * reply leaves the current rows on screen. Creating a new record is a POST whose reply opens
 * VisitDetailActivity with the new fmid.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.HealthCepingAdapter;
import com.lannevo.zyzk.adapters.PingceHistoryAdapter;
import com.lannevo.zyzk.http.responsebean.HealthCepingListResponseBean;
import com.lannevo.zyzk.http.responsebean.LiangbiaoCreateResponseBean;
import com.lannevo.zyzk.http.responsebean.PingceHistoryListResponseBean;
import com.lannevo.zyzk.ui.LoginActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.LoginSuccessEvent;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.LiangbiaoCreateRequestBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.TizhiDetailActivity;
import com.rennevan.visit.ui.VisitDetailActivity;
import com.rennevan.visit.ui.WebViewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class YaHealthFragment extends BaseFragment {
    /**
     * Rows of lv_history, replaced by each successful PingceHistoryListResponseBean reply and read
     * by position on tap.
     */
    private List<PingceHistoryListResponseBean.PingceHistoryListInternalResponseBean> mData = new ArrayList<PingceHistoryListResponseBean.PingceHistoryListInternalResponseBean>();
    /**
     * Rows of lv_ceping, replaced by each successful HealthCepingListResponseBean reply and read
     * by position on tap.
     */
    private List<HealthCepingListResponseBean.HealthCepingListInternalResponseBean> mData1 = new ArrayList<HealthCepingListResponseBean.HealthCepingListInternalResponseBean>();

    private PingceHistoryAdapter mAdapter;
    private HealthCepingAdapter mAdapter1;
    private ListView lv_ceping;
    private ListView lv_history;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_yahealth);
        // Paired with unregister in onDestroy; while registered, each onEventMainThread method
        // below receives replies of its parameter type.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl);
        MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
        header.setColorSchemeResources(R.color.orange);
        mRefreshLayout.setRefreshHeader(header);
        // Pull-to-refresh reloads both lists.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                postRequest();
            }
        });

        lv_history = (ListView) findViewById(R.id.lv_history);
        mAdapter = new PingceHistoryAdapter(getActivity(), mData);
        lv_history.setAdapter(mAdapter);

        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PingceHistoryListResponseBean.PingceHistoryListInternalResponseBean item = mData.get(position);
                // A history row without a url does nothing when tapped.
                if (!TextUtils.isEmpty(item.url)) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", item.url);
                    startActivity(intent);
                }
            }
        });

        lv_ceping = (ListView) findViewById(R.id.lv_ceping);
        mAdapter1 = new HealthCepingAdapter(getActivity(), mData1);
        // Fires from the adapter's own click handling, separate from the row click below. Unlike
        // the row click, it creates a new record for status 2 without first checking tzkind or
        // resultflag.
        mAdapter1.setCepingClickListener(new HealthCepingAdapter.CepingClickListener() {
            @Override
            public void onCepingClick(HealthCepingListResponseBean.HealthCepingListInternalResponseBean item) {
                // Without a logged-in user the tap only opens the login screen; the
                // LoginSuccessEvent handler reloads the lists once login succeeds.
                if (VisitApp.mUserInfo == null) {//跳转到登录
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (item.status == 2) { // 再测一次 直接创建 新的
                    LiangbiaoCreateRequestBean requestBean = new LiangbiaoCreateRequestBean();
                    requestBean.templateid = item.templateid;
                    // Passing this fragment as the poster lets the posterClass check in
                    // onEventMainThread(LiangbiaoCreateResponseBean) accept the reply, which then
                    // opens the new record.
                    VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.FLLOW_ME_CREATE_URL, requestBean, LiangbiaoCreateResponseBean.class, YaHealthFragment.this, null);
                } else {
                    cepingItemClick(item);
                }
            }
        });
        lv_ceping.setAdapter(mAdapter1);
        lv_ceping.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (VisitApp.mUserInfo == null) {//跳转到登录
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // lv_ceping is a plain ListView with no header row, so the position indexes mData1
                // directly.
                HealthCepingListResponseBean.HealthCepingListInternalResponseBean item = mData1.get(position);
                cepingItemClick(item);
            }
        });
    }



    /**
     * The two requests are independent and their replies may arrive in either order; each reply
     * updates only its own list.
     */
    private void postRequest() {
        ConfigOption cc = new ConfigOption();
        cc.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_CEPING_HISTORY_LIST_URL + "?templateid=9", PingceHistoryListResponseBean.class, this, cc);
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_CEPING_YJK_LIST_URL, HealthCepingListResponseBean.class, this, cc);
    }


    @Override
    public void onResume() {
        // Reloading on each resume refreshes both lists after returning from a detail, web or
        // login screen.
        postRequest();
        super.onResume();
    }

    public void onEventMainThread(PingceHistoryListResponseBean responseBean) {
        if (responseBean == null) return;
        // Replies of this type posted by other classes also reach this subscriber; comparing
        // posterClass keeps only replies to requests sent by this fragment's class.
        if (responseBean.requestParams.posterClass != getClass()) return;

        if (responseBean.status != 0) return;
        // An empty list is treated like a failure, so the previous rows stay visible instead of
        // being cleared.
        if (responseBean.data == null || responseBean.data.isEmpty()) return;

        mData.clear();
        mData.addAll(responseBean.data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(LiangbiaoCreateResponseBean responseBean) {
        if (responseBean == null) return;
        if (responseBean.requestParams.posterClass != getClass()) return;

        if (responseBean.status != 0) return;

        Intent intent = new Intent(getActivity(), VisitDetailActivity.class);
        // The new record id in responseBean.data becomes the fmid extra. No templateid is sent
        // here, unlike the continue branch in cepingItemClick.
        intent.putExtra("fmid", responseBean.data);
        startActivity(intent);
    }

    public void onEventMainThread(HealthCepingListResponseBean responseBean) {
        if (responseBean == null) return;
        if (responseBean.requestParams.posterClass != getClass()) return;

        if (responseBean.status != 0) return;
        if (responseBean.data == null || responseBean.data.isEmpty()) return;

        mData1.clear();
        mData1.addAll(responseBean.data);
        mAdapter1.notifyDataSetChanged();
    }

    public void onEventMainThread(LoginSuccessEvent e) {
        // Reloads both lists now that a user is logged in.
        postRequest();
    }

    /**
     * Checks the cases in order. A non-empty tzkind opens TizhiDetailActivity. Failing that,
     * resultflag 1 opens the item's url in WebViewActivity. Otherwise fmid -1 or status 2 creates
     * a new record by POST, and any other item reopens its existing record. Example: tzkind empty,
     * resultflag 0, fmid 15 and status 1 opens VisitDetailActivity with fmid 15 and the item's
     * templateid.
     */
    private void cepingItemClick(HealthCepingListResponseBean.HealthCepingListInternalResponseBean item){
        if (!TextUtils.isEmpty(item.tzkind)) {
            Intent intent = new Intent(getActivity(), TizhiDetailActivity.class);
            intent.putExtra("kind", item.tzkind);
            intent.putExtra("title", item.title);
            startActivity(intent);
        } else if (item.resultflag == 1) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", item.url);
            intent.putExtra("title", "测评结果");
            startActivity(intent);
        } else{
            LiangbiaoCreateRequestBean requestBean = new LiangbiaoCreateRequestBean();
            requestBean.templateid = item.templateid;
            // An fmid of -1 gives no record to open, so a new one is created and the create reply
            // handler opens it.
            if (item.fmid == -1) { // 立即测评
                VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.FLLOW_ME_CREATE_URL, requestBean, LiangbiaoCreateResponseBean.class, YaHealthFragment.this, null);
            } else {
                if (item.status == 2) {  //  再测一次 直接创建 新的
                    VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.FLLOW_ME_CREATE_URL, requestBean, LiangbiaoCreateResponseBean.class, YaHealthFragment.this, null);
                } else { // 继续测评
                    Intent intent = new Intent(getActivity(), VisitDetailActivity.class);
                    intent.putExtra("fmid", item.fmid);
                    intent.putExtra("templateid", item.templateid);
                    startActivity(intent);
                }
            }
        }
    }

}
