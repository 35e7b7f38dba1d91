/*
 * Shows the signed-in user's consultation orders in a pull-to-refresh list and handles the
 * overdue-order flow. doGetNoticeAllList picks the seller or buyer order list by user type and
 * sends a paged GET. Replies come back through EventBus to the onEventMainThread overloads, which
 * fill the shared mData list behind the adapter and advance mStart. A PayTimeoutResponseBean reply
 * opens a dialog whose buttons send a refund or keep-waiting request, and a NewBaseResponseBean
 * reply to either one resets mStart and reloads the list. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.rennevan.visit.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.CurrenServiceAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.CurrentServiceListInternalResponseBean;
import com.rennevan.visit.http.responseBean.CurrentServiceListResponseBean;
import com.rennevan.visit.http.responseBean.DocChatListResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PayTimeoutResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog1;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CurrentServiceFragment extends BaseFragment implements OnClickListener, OnItemClickListener {

	private ListView mListview;
	private TextView tv_title;

	/**
	 * Offset sent as the start parameter. At 0 the next accepted reply replaces mData instead of
	 * appending to it, and each accepted page adds PAGE_SIZE.
	 */
	private int mStart = 0;
	private final int PAGE_SIZE = 30;

	/**
	 * The adapter gets this same list instance in initView, and the list is cleared and refilled
	 * in place rather than reassigned, so notifyDataSetChanged is enough to redraw it.
	 */
	public List<CurrentServiceListInternalResponseBean> mData = new ArrayList<CurrentServiceListInternalResponseBean>();
	private CurrenServiceAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here, before onResume sends the first request, lets the reply reach this
		// fragment's handlers.
		EventBus.getDefault().register(this);
		setContentView(R.layout.layout_current_service1);
		mContext = getActivity();
		initView();
		addListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the foreground reloads from the first page, replacing whatever was shown.
		mStart = 0;
		doGetNoticeAllList();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("咨询");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.notifications_pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		mListview = (ListView) mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new CurrenServiceAdapter(mContext, mData);
		mListview.setAdapter(mAdapter);
	}

	private void addListener() {
		mListview.setOnItemClickListener(this);
	}

	private void doGetNoticeAllList() {
		// Users of type doc get the seller-side list and pat users get the buyer-side list, each
		// with its own reply class; any other type sends no request. Both reply classes end up in
		// mData, so their data lists share the CurrentServiceListInternalResponseBean element
		// type.
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.ALIPAY_PT_SELLER_ORDERLIST_URL + "?seller=" + VisitApp.getUserInfo().getUid() + "&start=" + mStart + "&size=" + PAGE_SIZE,
					DocChatListResponseBean.class, this, null);
		} else if ("pat".equals(VisitApp.getUserInfo().getType())) {
			VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.ALIPAY_PT_BUYER_ORDERLIST_URL + "?buyer=" + VisitApp.getUserInfo().getUid() + "&start=" + mStart + "&size=" + PAGE_SIZE,
					CurrentServiceListResponseBean.class, this, null);
		}
	}

	public void onEventMainThread(CurrentServiceListResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		// EventBus delivers every posted bean of this type to all its subscribers, so replies to
		// requests posted by other classes are dropped here.
		if (responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		// An empty page returns before touching any state, so mData and mStart stay as they were,
		// even when mStart is 0.
		if (responseBean.data == null || responseBean.data.isEmpty()) {
			return;
		}

		if (mStart == 0) {
			mData.clear();
		}
		mData.addAll(responseBean.data);
		mAdapter.notifyDataSetChanged();

		// Example: after the first page of 30, mStart is 30, so the next pull-up asks for
		// start=30.
		mStart += PAGE_SIZE;
	}
	
	public void onEventMainThread(DocChatListResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		if (responseBean.data == null || responseBean.data.isEmpty()) {
			return;
		}

	
		if(responseBean.data==null||responseBean.data.isEmpty()){
			if(mStart==0){
				ToastFactory.showToast(getActivity(), "暂无咨询");
				return;
			}
		}
		if (mStart == 0) {
			mData.clear();
		}
		mData.addAll(responseBean.data);
		mAdapter.notifyDataSetChanged();

		mStart += PAGE_SIZE;
	}

	public void onEventMainThread(NewBaseResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}

		if (responseBean.requestParams.url == null) {
			return;
		}

		// The URL prefix tells which dialog action this reply answers. After either one succeeds,
		// the list reloads from offset 0 so the changed order shows its new state.
		if (responseBean.requestParams.url.startsWith(APIProtocol.ALIPAY_PT_ORDERTO_WAITING_URL)) {
			ToastFactory.showToast(getActivity(), "继续等待成功");
			mStart = 0;
			doGetNoticeAllList();
		}

		if (responseBean.requestParams.url.startsWith(APIProtocol.ALIPAY_PT_ORDERTO_REFUND_URL)) {
			ToastFactory.showToast(getActivity(), "申请退款成功");
			mStart = 0;
			doGetNoticeAllList();
		}

	}

	public void onEventMainThread(PayTimeoutResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}

		if (responseBean.data == null) {
			return;
		}

		// The dialog message has three lines from the timeout reply: order number, paying account
		// and price.
		StringBuilder sb = new StringBuilder();
		sb.append("订单单号 ").append(responseBean.data.oid).append("\n");
		sb.append("付款账号 ").append(responseBean.data.buyemail).append("\n");
		sb.append("订单价格 ").append(responseBean.data.price);

		ConfigOption option = responseBean.requestParams.configOption;
		if (option != null) {
			// configOption.msg must hold the list item the request was made for, because any other
			// type makes this cast throw. Without a configOption no dialog appears.
			CurrentServiceListInternalResponseBean bean = (CurrentServiceListInternalResponseBean) option.msg;
			showTimeOutDialog("此服务超过24小时医生未回复，您可以选择继续等待或者申请退款。", sb.toString(), bean);
		}
	}

	/**
	 * Each button sends a GET keyed by the item's buyer and oid. Its NewBaseResponseBean reply
	 * comes back to this fragment's handler above, which shows a toast and reloads the list.
	 */
	private void showTimeOutDialog(String title, String msg, final CurrentServiceListInternalResponseBean bean) {
		try {
			final CustomDialog1 dialog = new CustomDialog1(mContext);
			dialog.setTitle(title);
			dialog.setMessage(msg);

			dialog.setPositiveButton("申请退款", new OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
					VisitApp.getInstance().httpExecutor
							.executeGetRequest(APIProtocol.ALIPAY_PT_ORDERTO_REFUND_URL + "?buyer=" + bean.buyer + "&oid=" + bean.oid, NewBaseResponseBean.class, CurrentServiceFragment.this, null);
				}
			});
			dialog.setNegativeButton("继续等待", new OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					VisitApp.getInstance().httpExecutor
							.executeGetRequest(APIProtocol.ALIPAY_PT_ORDERTO_WAITING_URL + "?buyer=" + bean.buyer + "&oid=" + bean.oid, NewBaseResponseBean.class, CurrentServiceFragment.this, null);
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyOnRefreshListener implements OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Pull-down restarts paging, while pull-up below keeps mStart in order to fetch the
			// next page.
			mStart = 0;
			doGetNoticeAllList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			doGetNoticeAllList();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
		// Unregistering stops EventBus from holding and calling a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
