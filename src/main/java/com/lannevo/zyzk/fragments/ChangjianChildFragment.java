/*
 * Lists up to 100 entries for one category, identified by the kuuid passed in through newIns, and
 * lets the user pick a value for an entry. onCreate reads kuuid from the arguments and fetches the
 * list. postRequest tags the request's ConfigOption with that kuuid, and onEventMainThread keeps a
 * response only when the tag matches. The class check alone cannot tell apart responses for
 * different instances of this class, so the tag does that. Confirming a NumberPickDialog writes
 * the value into the row's bean and posts the bean as a YinshiAddEvent.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.YinshiEditInfoAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.YinshiAddEvent;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.YinshiEditInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.NumberPickDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChangjianChildFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key shared by newIns and onCreate for the category id.
     */
    private final static String KEY_UUID = "KEY_UUID";

    private YinshiEditInfoAdapter mAdapter;
    private List<YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean> mData = new ArrayList<>();

    private ListView doctor_listview;
    private String kuuid;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_changjian_child);
        EventBus.getDefault().register(this);
        // Needs the arguments bundle built by newIns; kuuid stays fixed for the life of the
        // fragment.
        kuuid = getArguments().getString(KEY_UUID);
        initView();
        postRequest();
    }

    private void initView() {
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
                // Position i counts one leading row before the data, so it maps to mData index
                // i-1; the first data row gives i = 1 and mData.get(0).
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
                        // Leaves the dialog open when the value fails validation.
                        if (!dialog.isValueValid()) return;
                        dialog.dismiss();
                        // Changes the bean held in mData, so the list keeps the picked value and
                        // summary.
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
     * Stores kuuid under KEY_UUID in the arguments, so it is still there when the fragment is
     * recreated from them.
     */
    public static ChangjianChildFragment newIns(String kuuid) {
        Bundle data = new Bundle();
        data.putString(KEY_UUID, kuuid);
        ChangjianChildFragment changjianChildFragment = new ChangjianChildFragment();
        changjianChildFragment.setArguments(data);
        return changjianChildFragment;
    }

    /**
     * 发送网络请求
     */
    private void postRequest() {
        ConfigOption configOption = new ConfigOption();
        // Error tips are off for this request. msg carries kuuid back with the response so
        // onEventMainThread can match it.
        configOption.showErrorTip = false;
        configOption.msg = kuuid;
        // kuuid is appended to the query as it is, without URL encoding.
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_SHIWU_CHANGJIAN_LIST +
                        "?start=0&size=" + 100 + "&kuuid=" + kuuid,
                YinshiEditInfoResponseBean.class, this, configOption);
    }

    /**
     * 下拉刷新
     */
    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }
    }

    /**
     * 事件回调
     */
    public void onEventMainThread(YinshiEditInfoResponseBean event) {
        // The posterClass check passes for every instance of this class, so the kuuid comparison
        // below picks out this instance's response. For example, a response tagged "b" is dropped
        // by the fragment whose kuuid is "a".
        if (event == null || event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0) return;
        ConfigOption configOption = event.requestParams.configOption;
        if (kuuid.equals(configOption.msg)) {
        } else {
            return;
        }
        // Replaces the whole list, since each request fetches the first 100 entries.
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


}
