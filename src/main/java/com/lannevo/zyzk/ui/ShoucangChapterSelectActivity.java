/*
 * Lists the chapters returned by the shoucang chapter endpoint for one kuuid and kmuuid. Both ids
 * come from the launching intent, along with kmname, which becomes the title. postRequest sends
 * the ids as Base64-encoded JSON in a POST body, and the reply handler refills mData in place and
 * notifies the adapter. Pull-down refresh and every TikuShoucangChangeEvent call postRequest
 * again. Tapping a chapter opens TikuQuestionListActivity with both ids, the chapter's cpuuid and
 * cpname, and from set to 2.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ShoucangChapterListAdapter;
import com.lannevo.zyzk.eventbus.TikuShoucangChangeEvent;
import com.lannevo.zyzk.http.requestbean.Base64RequestBean;
import com.lannevo.zyzk.http.responsebean.ShoucangChapterListResponseBean;
import com.lannevo.zyzk.model.ShoucangChapterRequestModel;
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
public class ShoucangChapterSelectActivity extends BaseActivity {


    private ShoucangChapterListAdapter mAdapter;
    /**
     * Backing list handed to the adapter once. It is cleared and refilled in place, so the adapter
     * shows new rows after notifyDataSetChanged.
     */
    private List<ShoucangChapterListResponseBean.ShoucangChapterListInternalResponseBean> mData = new ArrayList<>();

    private ListView doctor_listview;
    private String kuuid;
    private String kmuuid;
    private String kmname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keys match the extras sent by ShoucangKemuSelectActivity. If an extra is missing, the
        // field stays null, and Gson by default leaves null fields out of the JSON.
        kuuid = getIntent().getStringExtra("kuuid");
        kmuuid = getIntent().getStringExtra("kmuuid");
        kmname = getIntent().getStringExtra("kmname");
        setContentView(R.layout.fragment_doctor_all, kmname);

        initView();

        postRequest();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new ShoucangChapterListAdapter(this, mData);
        doctor_listview.setAdapter(mAdapter);
        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted down by one to index mData. For example, position 1
                // reads mData.get(0).
                ShoucangChapterListResponseBean.ShoucangChapterListInternalResponseBean d = mData.get(position - 1);
                Intent intent = new Intent(ShoucangChapterSelectActivity.this, TikuQuestionListActivity.class);
                intent.putExtra("kuuid", kuuid);
                intent.putExtra("kmuuid", kmuuid);
                intent.putExtra("cpuuid", d.cpuuid);
                intent.putExtra("cpname", d.cpname);
                //2 收藏
                intent.putExtra("from", 2);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends kuuid and kmuuid as JSON through Gson, then Base64-encodes it into the body's detail
     * field.
     */
    private void postRequest() {
        ShoucangChapterRequestModel shoucangKemuModel = new ShoucangChapterRequestModel();
        shoucangKemuModel.kuuid = kuuid;
        shoucangKemuModel.kmuuid = kmuuid;

        Gson gson = new Gson();

        String json = gson.toJson(shoucangKemuModel);

        // Base64.DEFAULT inserts line breaks into long output. That is carried inside a POST body
        // field, whereas the query-string request in ShoucangKemuSelectActivity uses NO_WRAP.
        String entity = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
        Base64RequestBean base64RequestBean = new Base64RequestBean();
        base64RequestBean.detail = entity;
        mHttpExecutor.executePostRequest(APIProtocol.L_TIKU_SHOUCANG_CHAPTER_LIST_URL, base64RequestBean, ShoucangChapterListResponseBean.class,
                this, null);
    }

    /**
     * Raw-typed refresh listener. Because the mode is PULL_FROM_START, only the pull-down callback
     * fires, and it re-sends the same request.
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
     * 收藏章节列表
     *
     * @param responseBean
     */
    public void onEventMainThread(ShoucangChapterListResponseBean responseBean) {
        // Only replies to requests posted by this class are handled. A non-zero status changes
        // nothing.
        if (responseBean != null && responseBean.requestParams.posterClass == getClass()) {
            if (responseBean.status != 0)//不成功
            {
                return;
            }
            // A failed response, or one without a data list, keeps the old list on screen. An empty
            // list clears it.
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

        // Reloads the chapter list on every TikuShoucangChangeEvent. The event's contents are not
        // read, so the reload happens whatever changed.
        postRequest();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
