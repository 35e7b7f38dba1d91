/*
 * Shows the team application list in a pull-to-refresh list and reloads it from the same endpoint
 * on start, on pull-down and after an audit request succeeds. mData is the list shared with
 * TeamInviteListAdapter, so every response replaces its contents in place and then notifies the
 * adapter. Audit replies are told apart from other NewBaseResponseBean results by their request
 * URL.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.TeamInviteListAdapter;
import com.rennevan.visit.eventbus.DismissWarnEvent;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.TeamInviteListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 团队申请列表  
 */
public class TeamInviteListActivity extends BaseActivity implements View.OnClickListener {
	private ListView doctor_listview;//显示申请列表的页面
	private TeamInviteListAdapter mAdapter;
	private TextView tv_title;
	/**
	 * Passed by reference to the adapter in initView, so it must only be cleared and refilled,
	 * never reassigned, or the adapter would keep showing the old list.
	 */
	private List<TeamInviteListResponseBean.TeamInviteListInternalResponseBean> mData = new ArrayList<TeamInviteListResponseBean.TeamInviteListInternalResponseBean>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_doctor_all, "申请列表");
		initView();
		mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_INVITE_DETAIL_URL, TeamInviteListResponseBean.class,
				this, null);
		
	}
	
	
	public void onEventMainThread(TeamInviteListResponseBean  listInfo) {
        if (listInfo != null
                && listInfo.requestParams.posterClass == getClass()) {
            // A failed reply keeps whatever rows are already shown.
            if (listInfo.status != 0) {
                return ;
            }
            mData.clear();//清除掉缓存中的数据==============
            if (listInfo.data != null) {
                mData.addAll(listInfo.data);
            }
            mAdapter.notifyDataSetChanged();
            // A null or empty list still clears the rows above before DismissWarnEvent is posted
            // for listeners elsewhere.
            if (listInfo.data==null||listInfo.data.isEmpty()) {
            	EventBus.getDefault().post(new DismissWarnEvent());//暂无数据的界面消失=======================
			}
        }
    }
	
	
	 private void initView() { 
		 mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		 // Only pulling from the top is enabled, so onPullUpToRefresh below is not reached.
		 mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		 doctor_listview = mPullToRefreshListView.getRefreshableView();
		 mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		 mAdapter = new TeamInviteListAdapter(this, mData);
		 doctor_listview.setAdapter(mAdapter); 
	 }
	 
    
    public void onEventMainThread(final NewBaseResponseBean bean) {
		// 审核列表的刷新=================================
		if (bean != null && bean.requestParams.posterClass == getClass()) {
			// The unaudit and audit URLs are handled the same way: a zero status shows the success
			// toast and reloads the list so the entry's new state appears, while a non-zero status
			// returns without a message.
			if(bean.requestParams.url.equals(APIProtocol.TEAM_INVITE_UNAUDIT_URL)){
				if (bean.status != 0) {
					return;
				}
				ToastFactory.showToast(getApplicationContext(), "审核成功");
				mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_INVITE_DETAIL_URL, TeamInviteListResponseBean.class,
						this, null);
			}
			if(bean.requestParams.url.equals(APIProtocol.TEAM_INVITE_AUDIT_URL)){
				if (bean.status != 0) {
					return;
				}
				ToastFactory.showToast(getApplicationContext(), "审核成功");
				mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_INVITE_DETAIL_URL, TeamInviteListResponseBean.class,
						this, null);
			}
		}
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			//刷新
			mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_INVITE_DETAIL_URL, TeamInviteListResponseBean.class,
					TeamInviteListActivity.this, null);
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
	public void onClick(View arg0) {
		
	}
}
