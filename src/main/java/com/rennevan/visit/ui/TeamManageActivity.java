/*
 * Lists the teams the logged-in user manages, fetched with that user's uid, and opens
 * TeamMemberActivity for a tapped team. postRequest is the single request path, used on create and
 * on pull-down. Each successful reply replaces the contents of mData, the list shared with
 * TeamManageListAdapter. A failed reply leaves the current rows in place.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.TeamManageListAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.TeamManageListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 我管辖的团队列表
 */
public class TeamManageActivity extends BaseActivity implements
        View.OnClickListener {
    private ListView doctor_listview;//显示团队列表的页面====================
    private TeamManageListAdapter mAdapter;
    private TextView tv_title;
    private List<TeamManageListResponseBean.TeamManageListInternalResponseBean> mData = new ArrayList<TeamManageListResponseBean.TeamManageListInternalResponseBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_doctor_all, "我的管辖");
        initView();
        postRequest();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        // The listener only handles pull-down, the one direction PULL_FROM_START allows, by
        // calling postRequest again.
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new TeamManageListAdapter(this, mData);
        doctor_listview.setAdapter(mAdapter);

        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击列表进入团队成员列表===================
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position 含下拉刷新的头部视图，需减一
                TeamManageListResponseBean.TeamManageListInternalResponseBean teamdetail = mData.get(position-1);
            	String tkey = teamdetail.tkey;
            	Intent intent = new Intent(TeamManageActivity.this, TeamMemberActivity.class);
            		// A row with an empty tkey opens nothing; otherwise tname and tkey go out
            		// under the same extra names TeamInfoDetailActivity reads.
            		if(!TextUtils.isEmpty(tkey)){
            			intent.putExtra("teamname", teamdetail.tname);
            			intent.putExtra("tkey", tkey);
            			startActivity(intent);
            		}
            }
        });
    }


    private void postRequest() {
        // The manager is identified by the docuid parameter; for a user whose getUid returns 42
        // the request ends in ?docuid=42.
        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_ZDETAIL_URL+"?docuid="+VisitApp.getUserInfo().getUid(), TeamManageListResponseBean.class,
                this, null);
    }

    /**
     * Only replies whose posterClass is this activity are taken, so a list fetched by another
     * screen does not replace these rows.
     */
    public void onEventMainThread(TeamManageListResponseBean TeamInfo) {
        if (TeamInfo != null
                && TeamInfo.requestParams.posterClass == getClass()) {
            if (TeamInfo.status != 0) {
                return ;
            }
            mData.clear();//清除掉缓存中的数据==============
            // Skips addAll when data is null, as the invite list does.
            if (TeamInfo.data != null) {
                mData.addAll(TeamInfo.data);
            }
            // Notifying is needed because the adapter holds mData itself, and it runs even when
            // the reply had no data so the cleared list shows as empty.
            mAdapter.notifyDataSetChanged();
        }
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        	//刷新
        	postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }
}
