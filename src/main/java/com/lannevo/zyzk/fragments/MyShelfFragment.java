/*
 * Shows a grid of shelf books fetched over HTTP and opens a book's detail page when one is tapped.
 * The list is requested on creation, on a pull-down of the scroll view and whenever a
 * MyShelRefreshEvent is posted on the EventBus. Each response arrives through onEventMainThread
 * and replaces the grid's adapter. The add link either sends signed-out users to LoginActivity or
 * switches the hosting GujiMainActivity to its first tab.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ShelfGridAdapter;
import com.lannevo.zyzk.eventbus.MyShelRefreshEvent;
import com.lannevo.zyzk.http.responsebean.ShelfListResponseBean;
import com.lannevo.zyzk.model.GujiItem;
import com.lannevo.zyzk.ui.GujiDetailActivity;
import com.lannevo.zyzk.ui.GujiMainActivity;
import com.lannevo.zyzk.ui.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

public class MyShelfFragment extends BaseFragment {

	private GridViewForListView guji_grid;
	private TextView tv_add;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering comes before getShelf in this method, so the shelf response cannot be posted
		// before this fragment is subscribed.
		EventBus.getDefault().register(this);
		setContentView(R.layout.layout_shelf);
		initViews();
		getShelf();
	}
	

	
	private void getShelf() {
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_GUJI_BOOK_SHELF_LIST,ShelfListResponseBean.class,this,null);
	}
	
	/**
	 * Any MyShelRefreshEvent triggers a fresh fetch, wherever it was posted. The data comes back
	 * through the ShelfListResponseBean handler, not through this method.
	 */
	public void onEventMainThread(MyShelRefreshEvent event) {
		getShelf();
	}

	private void initViews() {
		guji_grid = (GridViewForListView)findViewById(R.id.guji_grid);
		tv_add = (TextView)findViewById(R.id.tv_add);
		tv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The signed-in branch casts the host to GujiMainActivity, so under any other
				// activity it throws ClassCastException. It sets the tab strip and the pager both
				// to 0 so the two stay in step.
				if(VisitApp.mUserInfo == null) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}else {
					((GujiMainActivity)getActivity()).mTabLayout.setCurrentTab(0);
					((GujiMainActivity)getActivity()).mViewPager.setCurrentItem(0);
				}
				
			}
		});
		
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			// Pulling down fetches the shelf again; pulling up does nothing.
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getShelf();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		 });
		
	}
	
	public void onEventMainThread(final ShelfListResponseBean event) {
		// Responses requested by other classes are ignored, and so is any response with a nonzero
		// status.
		if (event == null || event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status != 0) {
			return;// 网络请求失败
		}
		// An empty or missing list returns early, so the grid keeps the books it showed before.
		if (event.data == null || event.data.isEmpty()) {
			return;// 没有数据了！
		}
		
		guji_grid.setAdapter(new ShelfGridAdapter(getActivity(), event.data));
		guji_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The listener reads from the captured event's list, which is the list behind the
				// adapter, and passes the book's buuid and bname to the detail page.
				GujiItem item = event.data.get(position);
				Intent intent = new Intent();
				intent.setClass(getActivity(),GujiDetailActivity.class);
				intent.putExtra("buuid", item.buuid);
				intent.putExtra("name", item.bname);
				startActivity(intent);

			}

		});
		
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate, so shelf refresh events stop reaching this
		// fragment once it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
