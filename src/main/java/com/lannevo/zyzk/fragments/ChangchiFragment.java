/*
 * Shows up to 100 items from the L_SHIWU_CHANGCHI_LIST endpoint, optionally narrowed by a filter
 * built from a ChangchiFilterSelectEvent, and lets the user pick a value for one item. postRequest
 * sends each request. The response arrives in onEventMainThread as a YinshiEditInfoResponseBean,
 * which replaces mData and refreshes the adapter. The filter field keeps the last encoded filter,
 * so pull-to-refresh repeats the same query. Tapping a row opens a NumberPickDialog; on confirm,
 * the chosen value is written into that row's bean and the bean is posted as a YinshiAddEvent.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.YinshiEditInfoAdapter;
import com.lannevo.zyzk.http.requestbean.ChangchiFilterSelectBean;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.ChangchiFilterSelectEvent;
import com.rennevan.visit.eventbus.YinshiAddEvent;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.responseBean.YinshiEditInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.ChanchiCategoryActivity;
import com.rennevan.visit.widget.LabelsView;
import com.rennevan.visit.widget.NumberPickDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChangchiFragment extends BaseFragment implements View.OnClickListener {

    // LabelsView
    private LabelsView lv_changchi;
    private LinearLayout ll_filter;


    private YinshiEditInfoAdapter mAdapter;
    private List<YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean> mData = new ArrayList<>();
    /**
     * Base64 of the JSON filter from the last ChangchiFilterSelectEvent. It is null until one
     * arrives, and then postRequest leaves out the details parameter.
     */
    private String filter;

    private ListView doctor_listview;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_changchi);

        // Registration comes before the first request so the response and filter events reach this
        // fragment; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initView();
        postRequest(filter);
    }

    private void initView() {
        lv_changchi = (LabelsView) this.findViewById(R.id.lv_changchi);

        ll_filter = (LinearLayout) this.findViewById(R.id.ll_filter);
        ll_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChanchiCategoryActivity.class);
                startActivity(intent);
            }
        });

        mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.doctor_pull_listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//下拉刷新
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

        mAdapter = new YinshiEditInfoAdapter(getActivity(), mData);
        doctor_listview.setAdapter(mAdapter);
        //doctor_listview 的点击事件
        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list reports one leading row before the data, so position i maps to mData
                // index i-1; tapping the first data row gives i = 1 and mData.get(0).
                YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean bean = mData.get(i-1);
                final NumberPickDialog dialog = new NumberPickDialog(getActivity());
                dialog.setNumber(bean);
                dialog.setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An invalid value returns early and leaves the dialog open so the user
                        // can correct it.
                        if (!dialog.isValueValid()) return;
                        dialog.dismiss();
                        // The bean is the same object held in mData, so the chosen value and
                        // summary also stay on the row shown in the list.
                        bean.yys.selectedValue = dialog.getValue();
                        bean.yys.selectSummary = dialog.getSubMsg();
                        YinshiAddEvent yinshiAddEvent = new YinshiAddEvent();
                        yinshiAddEvent.bean = bean;
                        EventBus.getDefault().post(yinshiAddEvent);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 发送网络请求
     */
    private void postRequest(String filter) {
        // Both branches ask for offset 0 and 100 items. Only a non-empty filter adds details,
        // URL-encoded because Base64 output can contain '+', '/' and '='.
        if (TextUtils.isEmpty(filter)) {
            VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_SHIWU_CHANGCHI_LIST +
                            "?start=0&size=" + 100,
                    YinshiEditInfoResponseBean.class, this, null);
        } else {
            VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_SHIWU_CHANGCHI_LIST +
                            "?start=0&size=" + 100 + "&details=" + Uri.encode(filter),
                    YinshiEditInfoResponseBean.class, this, null);
        }

    }

    /**
     * 下拉刷新
     */
    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Reuses the stored filter, so a refresh keeps the current selection.
            postRequest(filter);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }
    }

    /**
     * 事件回调
     */
    public void onEventMainThread(YinshiEditInfoResponseBean event) {
        // Other classes can receive this same response type, so only a response whose posterClass
        // is this class is used. A non-zero status leaves the list as it was.
        if (event == null || event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0) return;
        // The whole list is replaced, not appended, because every request asks for the first 100
        // items.
        mData.clear();
        mData.addAll(event.data);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 销毁事件
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }


    public void onEventMainThread(ChangchiFilterSelectEvent event) {
        // Clears the old labels before the newly selected ones are shown.
        lv_changchi.removeAllViews();
        lv_changchi.setContent(event.list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, 1);

        // The selected list is wrapped in a ChangchiFilterSelectBean, turned into JSON by Gson and
        // Base64-encoded. The result stays in filter for later refreshes.
        ChangchiFilterSelectBean changchiFilterSelectBean = new ChangchiFilterSelectBean();
        changchiFilterSelectBean.params = event.list;
        // NO_WRAP: the value goes into the query string, so it must not carry line breaks.
        filter = Base64.encodeToString(new Gson().toJson(changchiFilterSelectBean).getBytes(), Base64.NO_WRAP);

        // Fetches the list again with the new filter right away.
        postRequest(filter);


    }
}
