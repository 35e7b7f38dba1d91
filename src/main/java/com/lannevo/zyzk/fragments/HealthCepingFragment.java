/*
 * Lists health assessments in a pull-to-refresh list. The list loads on create, on pull-down and
 * after login or logout events. Tapping a row, or the adapter's assessment button, first needs a
 * logged-in user and otherwise opens LoginActivity. After that it either opens a constitution
 * page, opens a result web page, opens an existing record, or posts a create request. A successful
 * LiangbiaoCreateResponseBean opens VisitDetailActivity with the fmid it returned. mData is shared
 * with the adapter and is refilled in place.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.HealthCepingAdapter;
import com.lannevo.zyzk.eventbus.LogoutRefreshEvent;
import com.lannevo.zyzk.http.responsebean.HealthCepingListResponseBean;
import com.lannevo.zyzk.http.responsebean.LiangbiaoCreateResponseBean;
import com.lannevo.zyzk.ui.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

public class HealthCepingFragment extends BaseFragment {

    private TextView tv_title;
    private ListView doctor_listview;
    private HealthCepingAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so responses clear and refill it rather
     * than replacing it, and notifyDataSetChanged then shows the new rows.
     */
    private List<HealthCepingListResponseBean.HealthCepingListInternalResponseBean> mData = new ArrayList<HealthCepingListResponseBean.HealthCepingListInternalResponseBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ceping);
        EventBus.getDefault().register(this);
        initView();
        postRequest();
    }

    private void initView() {

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // Only pull-down refresh is enabled, which matches the empty onPullUpToRefresh below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

        mAdapter = new HealthCepingAdapter(getActivity(), mData);
        mAdapter.setCepingClickListener(new HealthCepingAdapter.CepingClickListener() {
            @Override
            public void onCepingClick(HealthCepingListResponseBean.HealthCepingListInternalResponseBean item) {
                if (VisitApp.mUserInfo == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // When the button is pressed on an item with status 2, a new record is created
                // straight away, before any check of tzkind or resultflag. A row tap with the same
                // item goes through cepingItemClick instead, where tzkind or resultflag can win.
                if (item.status == 2) {
                    LiangbiaoCreateRequestBean requestParams = new LiangbiaoCreateRequestBean();
                    requestParams.templateid = item.templateid;
                    VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.FLLOW_ME_CREATE_URL,
                            requestParams, LiangbiaoCreateResponseBean.class, HealthCepingFragment.this, null);
                } else {
                    cepingItemClick(item);
                }
            }
        });
        doctor_listview.setAdapter(mAdapter);

        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (VisitApp.mUserInfo == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // 列表下标比数据下标多一位
                HealthCepingListResponseBean.HealthCepingListInternalResponseBean item = mData.get(position - 1);

                cepingItemClick(item);
            }
        });
    }

    private void postRequest() {
        ConfigOption configOption = new ConfigOption();
        // Load failures stay silent, and the rows already on screen are kept.
        configOption.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_CEPING_LIST_URL,
                HealthCepingListResponseBean.class, this, configOption);
    }

    public void onEventMainThread(HealthCepingListResponseBean event) {
        if (event == null || event.requestParams.posterClass != this.getClass())
            return;

        if (event.status != 0)
            return;

        // A null or empty list returns early, so the previous rows stay on screen instead of being
        // cleared.
        if (event.data == null || event.data.isEmpty())
            return;

        mData.clear();
        mData.addAll(event.data);
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(LiangbiaoCreateResponseBean event) {

        // Both the button path and cepingItemClick post with this fragment as poster, so this
        // check accepts create responses from either path.
        if (event == null || event.requestParams.posterClass != this.getClass())
            return;

        if (event.status != 0)
            return;
        // The created record's fmid arrives as event.data and is the only extra passed here. The
        // existing-record path in cepingItemClick also passes a templateid.
        Intent intent = new Intent(getActivity(), VisitDetailActivity.class);
        intent.putExtra("fmid", event.data);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregistration happens after super.onDestroy here, the opposite order from the other
        // fragments. Handlers can still be reached until this line runs.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        public MyOnRefreshListener() {
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down reloads the full list; the response then replaces mData entirely.
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }
    }

    /**
     * Re-fetch after login and after logout, so the rows and their status fields reflect the
     * current user.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        postRequest();
    }

    public void onEventMainThread(LogoutRefreshEvent evt) {
        postRequest();
    }

    // 体质的特殊处理
    private void cepingItemClick(HealthCepingListResponseBean.HealthCepingListInternalResponseBean item) {
        // A non-empty tzkind takes priority over every other field. For example, an item with
        // tzkind set and resultflag 1 still opens TizhiDetailActivity, not the result page.
        if (!TextUtils.isEmpty(item.tzkind)) {
            Intent intent = new Intent(getActivity(), TizhiDetailActivity.class);
            intent.putExtra("kind", item.tzkind);
            intent.putExtra("title", item.title);
            startActivity(intent);
            return;
        }
        // resultflag 1 shows the stored result URL under a fixed title; any other value goes on to
        // the record logic below.
        if (item.resultflag == 1) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", item.url);
            intent.putExtra("title", "测评结果");
            startActivity(intent);
        } else {
            LiangbiaoCreateRequestBean requestParams = new LiangbiaoCreateRequestBean();
            requestParams.templateid = item.templateid;
            // An fmid of -1 and a status of 2 both send a create request. Any other pair opens the
            // record directly, so fmid 5 with status 1 opens VisitDetailActivity with fmid 5 and
            // the item's templateid.
            if (item.fmid == -1) {
                VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.FLLOW_ME_CREATE_URL,
                        requestParams, LiangbiaoCreateResponseBean.class, this, null);
            } else {
                if (item.status == 2) {
                    VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.FLLOW_ME_CREATE_URL,
                            requestParams, LiangbiaoCreateResponseBean.class, this, null);
                } else {
                    Intent intent = new Intent(getActivity(), VisitDetailActivity.class);
                    intent.putExtra("fmid", item.fmid);
                    intent.putExtra("templateid", item.templateid);
                    startActivity(intent);
                }
            }
        }
    }
}
