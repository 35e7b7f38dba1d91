/*
 * Shows the signed-in user's shake points in a pull-to-refresh list, and lets the user add, edit
 * or delete one. Each load sends a GET with the user's uid, start and size. The matching response
 * event then replaces the contents of mData and refreshes the adapter. Adding and editing both
 * open PersonalInfoEdit2Activity with the shake-point title string, and a ChangeEditContentEvent
 * carrying that same title triggers a reload. Deleting goes from long press to confirm dialog to
 * POST, and the delete response then removes the row recorded in del_index.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.ShakePointListAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.ShakePoint;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;
import com.rennevan.visit.http.requestBean.DelShakePointRequestBean;
import com.rennevan.visit.http.responseBean.DelShakeResponseBean;
import com.rennevan.visit.http.responseBean.ShakePointListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇一摇地点界面
 */
public class ShakePointListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListview;
	private ShakePointListAdapter mAdapter;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, never reassigned,
	 * so the adapter keeps seeing the same list object.
	 */
	private List<ShakePoint> mData = new ArrayList<ShakePoint>();
	
	/**
	 * Offset and page size sent with each list request; with mStart at 0 and PAGE_SIZE 30 the
	 * query asks for rows 0 to 29.
	 */
	private int mStart = 0;
	private final int PAGE_SIZE = 30;
	/**
	 * Index into mData of the row the user long-pressed, set when the confirm dialog opens; -1
	 * means no row has been chosen yet.
	 */
	private int del_index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shakepoint, getString(R.string.title_shakepoint));
		initView();
		addListener();
		getShakePointList();
	}
	
	private void initView(){
		title_right_tv.setText("新增");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.shakepoint_pull_listview);
		// BOTH enables pull-down and pull-up, and both gestures call the same refresh listener, so
		// either one reloads the list from the start.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListview = mPullToRefreshListView.getRefreshableView();
		mAdapter = new ShakePointListAdapter(mContext, mData);
		mListview.setAdapter(mAdapter);
	}
	
	private void addListener(){
		title_right_tv.setOnClickListener(this);
		mListview.setOnItemClickListener(this);
		mListview.setOnItemLongClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getShakePointList();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_tv_base:
			Intent intent = new Intent();
			intent.setClass(mContext, PersonalInfoEdit2Activity.class);
			intent.putExtra("title", getString(R.string.edit_shakepoint));
			startActivity(intent);
			break;
		}
		
	}
	
	
	/**
	 * 获取摇一摇地点列表
	 */
	private void getShakePointList(){
		// The query string is built by hand from the uid, mStart and PAGE_SIZE; the reply arrives
		// later as a ShakePointListResponseBean event, not through a callback here.
		mHttpExecutor.executeGetRequest(APIProtocol.SHAKEPOINT_LIST + "?uid="+VisitApp.getUserInfo().getUid()+"&start="+mStart+"&size="+PAGE_SIZE,
				ShakePointListResponseBean.class, ShakePointListActivity.this, null);
	}
	
	/**
	 * 删除摇一摇地点
	 */
	private void shakePointDel(int shakeid){
		DelShakePointRequestBean requestBean = new DelShakePointRequestBean();
		requestBean.uid = VisitApp.getInstance().getUserInfo().getUid();
		requestBean.shakeid = shakeid;
		mHttpExecutor.executePostRequest(APIProtocol.SHAKEPOINT_DEL, requestBean, DelShakeResponseBean.class, ShakePointListActivity.this, null);
	}
	
	public void onEventMainThread(ShakePointListResponseBean requestBean){
		// EventBus hands this event type to every subscriber, so the poster class check drops
		// responses to requests made by other classes.
		if (requestBean == null || requestBean.requestParams.posterClass != getClass()) {
			return;
		}
		// Ends the refresh indicator before the data swap, whichever pull direction started it.
		mPullToRefreshListView.onRefreshComplete();
		mData.clear();
		mData.addAll(requestBean.data);
		mAdapter.notifyDataSetChanged();
	}
	
	public void onEventMainThread(DelShakeResponseBean delResponseBean){
		if (delResponseBean == null || delResponseBean.requestParams.posterClass != getClass()) {
			return;
		}
		// Only the confirmed row leaves mData; the list is not fetched again after a delete.
		if (del_index >= 0) {
			mData.remove(del_index);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	//编辑内容改变后的事件
	public void onEventMainThread(ChangeEditContentEvent event) {
		if (event == null) {
			return;
		}
		// PersonalInfoEdit2Activity is opened with this same title string, so the match picks out
		// edits that started from this screen.
		if (event.title.equals(getString(R.string.edit_shakepoint))) {
			getShakePointList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mData.size() < position) {//下拉刷新的时候，position会大于mData.size()
			return;
		}
		// Positions in the refreshable view are one higher than mData indexes, as onItemLongClick
		// also assumes, so position 1 maps to mData index 0.
		ShakePoint currentPoint = mData.get(position - 1);
		Intent intent = new Intent();
		intent.setClass(mContext, PersonalInfoEdit2Activity.class);
		intent.putExtra("title", getString(R.string.edit_shakepoint));
		intent.putExtra("content", currentPoint.shakecontent);
		intent.putExtra("shakeid", currentPoint.id);
		startActivity(intent);
	}
	
	// 长按监听
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is not a data row, so the method returns false and the press is not consumed;
		// from 1 up, the position is shifted down by one to an mData index.
		if (position >= 1) {
			position = position - 1;
			showConfirmDialog(position);
			del_index = position;
			return true;
		}
		return false;
	}
	
	/**
	 * 确认自定义对话框
	 */
	private void showConfirmDialog(final int position){
		final CustomDialog alertDialog = new CustomDialog(mContext);
		alertDialog.setMessage(R.string.delete_sure);
		// The positive button carries the cancel label and only closes the dialog; the negative
		// button, labelled ok, performs the delete.
		alertDialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Guards against the list having shrunk, for example after a refresh, between the
				// long press and the confirm tap.
				if (mData.size() <= position) {
					return;
				}
				shakePointDel(mData.get(position).id);
			}
		});
		alertDialog.show();
	}
}
