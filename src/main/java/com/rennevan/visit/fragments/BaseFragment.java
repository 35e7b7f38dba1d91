/*
 * Base fragment whose subclasses build their root view in onCreate through setContentView;
 * onCreateView then returns that cached view. It shows a loading dialog and ends pull-to-refresh
 * states when request-status or no-network events reach its onEventMainThread handlers, which
 * greenrobot EventBus calls only for registered instances.
 */
package com.rennevan.visit.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.widget.LoadingDialog;

public abstract class BaseFragment extends Fragment {
	/**
	 * Subclasses set whichever of these refresh widgets they use; the handlers below skip any
	 * field left null.
	 */
	protected PullToRefreshListView mPullToRefreshListView;
	protected PullToRefreshScrollView mPullToRefreshScrollView;
	protected RefreshLayout mRefreshLayout;
	protected LoadingDialog mProgressDialog;
	protected Context mContext;
	private View mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setContentView must already have set mRootView. The root is reused, so if it is still
		// attached to an old container it is detached first, because a View can have only one
		// parent.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	/**
	 * 设置自定义view显示
	 * 
	 * @param layoutResId
	 */
	public void setContentView(int layoutResId) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Inflated without a parent, so the fragment's container can attach it later in
		// onCreateView.
		mRootView = inflater.inflate(layoutResId, null);
	}

	public void setContentView(View customView) {
		this.mRootView = customView;
	}

	public View findViewById(int id) {
		if (mRootView == null) {
			return null;
		}
		return mRootView.findViewById(id);
	}

	public void onEventMainThread(RequestStatusEvent event) {
		// Ignores requests posted by other classes. The match is by class, so every live instance
		// of this class reacts.
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		// Status 0 shows the dialog, and 1 and 2 both end loading and refresh; any other value
		// does nothing.
		switch (event.requestStatus) {
		case 0:
			showLoadingDialog();
			break;
		case 1:
		case 2:
			closeLoadingDialog();
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.onRefreshComplete();
			}
			if (mPullToRefreshScrollView != null) {
				mPullToRefreshScrollView.onRefreshComplete();
			}
			if (mRefreshLayout != null) {
				mRefreshLayout.finishRefresh();
				mRefreshLayout.finishLoadMore();
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		// A page dropped while its request is under way would leave its dialog over the screen
		closeLoadingDialog();
		super.onDestroy();
	}

	protected void closeLoadingDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.close();
		}
	}

	protected void showLoadingDialog() {
		// The dialog is created once and reused, and the isShowing check keeps it from being shown
		// twice.
		if (mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(getActivity());
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * This handler has no posterClass check, so any fragment that receives the event closes its
	 * dialog.
	 */
	public void onEventMainThread(NoNetworkEvent e) {
		closeLoadingDialog();
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.onRefreshComplete();
		}
	}
}
