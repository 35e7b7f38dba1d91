/*
 * Shows the user's essays as a grouped list that stays expanded, and opens the search, picture
 * stream, editor and detail screens. The list is fetched with a GET to ESSAYS_MAIN_URL on create
 * and again on pull-down. The HTTP executor reports back through the onEventMainThread overloads,
 * which drop events posted for other classes. Status events show or close the loading dialog and
 * end the pull-to-refresh, and a successful response replaces cardHolderList and expands every
 * group. A DeleteEssaysEvent removes the matching entry from its group.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.rennevan.visit.adapters.EssaysListExpandAdapter;
import com.rennevan.visit.eventbus.DeleteEssaysEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.responseBean.EssaysListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴
 *
 */
public class EssaysListActivity extends BaseActivity implements View.OnClickListener{

    private PullToRefreshExpandableListView mRefreshExpandListView;
    private ExpandableListView mCardExpandListView;
    private EssaysListExpandAdapter mAdapter;

    /**展示随笔分组列表的数据**/
    private List<EssaysListResponseBean.EssaysListInternalResponseBean> cardHolderList = new ArrayList<EssaysListResponseBean.EssaysListInternalResponseBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置布局，标题
        setContentView(R.layout.layout_essays_list,"时间轴");

        initView();

        mHttpExecutor.executeGetRequest(APIProtocol.ESSAYS_MAIN_URL, EssaysListResponseBean.class, this, null);
    }

    @Override
    public void onEventMainThread(RequestStatusEvent event) {

        if (event.requestParams.posterClass != getClass()) {
            return;
        }
        // Status 0 shows the loading dialog; 1 and 2 both close it and end the refresh; other
        // values are ignored.
        switch (event.requestStatus) {

            case 0:
                showLoadingDialog();
                break;

            case 1:
            case 2:
                closeLoadingDialog();
                if(mRefreshExpandListView != null){
                    mRefreshExpandListView.onRefreshComplete();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取随笔列表
     * @param bean
     */
    public void onEventMainThread(EssaysListResponseBean bean){

        int status;

        if(bean == null){
            return;
        }
        if (bean.requestParams.posterClass != getClass()) {
            return;
        }
        status = bean.status;

        // A nonzero status, or a missing or empty data list, returns early and leaves the current
        // list unchanged, so an empty response never clears what is shown.
        if(status != 0){
            return;
        }

        List<EssaysListResponseBean.EssaysListInternalResponseBean> data = bean.data;
        if(data == null || data.isEmpty()){
            return;
        }
        /**向列表中添加数据**/
        cardHolderList.clear();
        // The old groups are cleared just before this, so a response replaces the list instead of
        // appending to it.
        cardHolderList.addAll(data);

        /**
         * 展开所有group
         */
        for(int i=0; i<cardHolderList.size(); i++ ) {
            // Every group is expanded here, and group clicks are consumed below, so groups never
            // collapse.
            mCardExpandListView.expandGroup(i);
        }

        mAdapter.notifyDataSetChanged();

    }

    private void initView() {

        searchBt.setVisibility(View.VISIBLE);
        searchBt.setOnClickListener(this);

        mRefreshExpandListView = (PullToRefreshExpandableListView) findViewById(R.id.cardholder_listview);
        mRefreshExpandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshExpandListView.setOnRefreshListener(new MyOnRefreshListener());

        mCardExpandListView = mRefreshExpandListView.getRefreshableView();
        mCardExpandListView.setGroupIndicator(null);

        /**展示随笔列表**/
        mAdapter = new EssaysListExpandAdapter(this, cardHolderList);
        mCardExpandListView.setAdapter(mAdapter);
        mCardExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,long id) {
                /**
                 * 消费点击，分组不会被收起
                 */
                return true;
            }
        });
        mCardExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Reads the child straight from cardHolderList by group and child position, which
				// is the same list the adapter shows.
				EssaysListResponseBean.EssaysListInternalResponseBean1 child = cardHolderList.get(groupPosition).data.get(childPosition);
				if(child != null ){
					Intent intent = new Intent(EssaysListActivity.this, EssaysDetailActivity.class);
					intent.putExtra("esid", child.id);
					startActivity(intent);
				}
				// Returns false, so the click is left unconsumed after the detail screen is
				// started with the essay id as "esid".
				return false;
			}
		});

        findViewById(R.id.pic_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EssaysPicStreamActivity.class);
                mContext.startActivity(intent);
            }
        });
        findViewById(R.id.add_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EssaysEditActivity.class);
                mContext.startActivity(intent);
            }
        });
        findViewById(R.id.more_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
            }
        });
    }

    @Override
    public void onClick(View v) {
        int flag = v.getId();

        if (flag == R.id.searchBt_base) {
            Intent intent = new Intent(mContext, EssaysSearchActivity.class);
            mContext.startActivity(intent);
        } 
    }

     class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase base) {
            // Pull-down repeats the initial request; the status event that follows calls
            // onRefreshComplete.
            mHttpExecutor.executeGetRequest(APIProtocol.ESSAYS_MAIN_URL, EssaysListResponseBean.class, EssaysListActivity.this, null);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase base) {
        }

    }
     
    public void onEventMainThread(DeleteEssaysEvent event){
		// Searches every group for a child whose id equals the event id, removes it and refreshes
		// the adapter.
		for (EssaysListResponseBean.EssaysListInternalResponseBean bean : cardHolderList) {
			for (EssaysListResponseBean.EssaysListInternalResponseBean1 bean1 : bean.data) {
				if(bean1.id == event.id){
					bean.data.remove(bean1);
					mAdapter.notifyDataSetChanged();
					// Leaves only the inner loop, right after the removal, so the changed group
					// list is not iterated further; the outer loop still checks the remaining
					// groups.
					break;
				}
			}
		}
	}
}
