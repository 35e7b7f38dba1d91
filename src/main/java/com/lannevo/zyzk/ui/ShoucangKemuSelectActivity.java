/*
 * Lists the kemu entries returned by the shoucang kemu endpoint for one kuuid, taken from the
 * intent together with kname for the title. The request is a GET whose detail query parameter
 * carries Base64-encoded JSON of that id. Replies refill mData in place. Pull-down refresh and
 * every TikuShoucangChangeEvent re-send the request. Tapping a row opens
 * ShoucangChapterSelectActivity with the row's kuuid, kmuuid and kmname, the three extras that
 * screen reads when created.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ShoucangKemuListAdapter;
import com.lannevo.zyzk.eventbus.TikuShoucangChangeEvent;
import com.lannevo.zyzk.http.responsebean.ShoucangKemuListResponseBean;
import com.lannevo.zyzk.model.ShoucangKemuRequestModel;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏Activity
 *
 */
public class ShoucangKemuSelectActivity extends BaseActivity {


    private ShoucangKemuListAdapter mAdapter;
    /**
     * Backing list handed to the adapter once. The reply handler clears and refills it in place
     * before calling notifyDataSetChanged.
     */
    private List<ShoucangKemuListResponseBean.ShoucangKemuListInternalResponseBean> mData = new ArrayList<>();

    private ListView doctor_listview;
    private String kuuid;
    private String kname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra leaves kuuid null, and Gson by default omits it from the JSON sent in
        // postRequest.
        kuuid = getIntent().getStringExtra("kuuid");
        kname = getIntent().getStringExtra("kname");
        setContentView(R.layout.fragment_doctor_all, kname);

        initView();

        postRequest();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new ShoucangKemuListAdapter(this, mData);
        doctor_listview.setAdapter(mAdapter);
        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted down by one to index mData. For example, position 1
                // reads mData.get(0).
                ShoucangKemuListResponseBean.ShoucangKemuListInternalResponseBean d = mData.get(position - 1);
                Intent intent = new Intent(ShoucangKemuSelectActivity.this, ShoucangChapterSelectActivity.class);
                // Passes the row's own kuuid rather than this screen's field, together with the
                // row's kmuuid and kmname.
                intent.putExtra("kuuid", d.kuuid);
                intent.putExtra("kmuuid", d.kmuuid);
                intent.putExtra("kmname", d.kmname);
                startActivity(intent);
            }
        });
    }

    private void postRequest() {
        ShoucangKemuRequestModel shoucangKemuModel = new ShoucangKemuRequestModel();
        shoucangKemuModel.kuuid = kuuid;

        Gson gson = new Gson();

        String json = gson.toJson(shoucangKemuModel);

        // NO_WRAP keeps the Base64 on one line, so no newline ends up in the URL. Uri.encode then
        // turns Base64's '+', '/' and '=' into %2B, %2F and %3D, because an unescaped '+' in a
        // query is commonly decoded as a space.
        String entity = Uri.encode(Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));

        mHttpExecutor.executeGetRequest(APIProtocol.L_TIKU_SHOUCANG_KEMU_LIST_URL + "?detail=" + entity, ShoucangKemuListResponseBean.class, this, null);
    }

    /**
     * Raw-typed refresh listener. Because the mode is PULL_FROM_START, only the pull-down callback
     * fires, and it re-sends the same GET.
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
     * 收藏科目列表
     *
     * @param responseBean
     */
    public void onEventMainThread(ShoucangKemuListResponseBean responseBean) {
        // Only replies to requests posted by this class are handled. A non-zero status returns
        // without changing the list.
        if (responseBean != null && responseBean.requestParams.posterClass == getClass()) {
            if (responseBean.status != 0)//不成功
            {
                return;
            }
            // A failed response keeps the old list on screen.
            if (responseBean.data != null) {

                mData.clear();
                mData.addAll(responseBean.data);

                mAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * 收藏题目改变
     *
     * @param tikuShoucangChangeEvent
     */
    public void onEventMainThread(TikuShoucangChangeEvent tikuShoucangChangeEvent) {

        // Reloads the kemu list on every TikuShoucangChangeEvent. The event's contents are not
        // read.
        postRequest();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
