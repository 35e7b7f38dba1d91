/*
 * Shows a paged list of consultation orders and handles the timeout choice for a single order. A
 * pull gesture calls doGetNoticeAllList, which picks the endpoint and reply bean from the
 * logged-in user's type, with mStart as the offset. Replies come back through EventBus to the
 * onEventMainThread overloads, which fill or append to mData. A PayTimeoutResponseBean opens a
 * dialog whose refund or wait buttons send a request, and a successful reply reloads from offset
 * zero. The fragment is registered with EventBus in onCreate and unregistered in onDestroy.
 */
package com.rennevan.visit.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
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
import com.rennevan.visit.ui.PatientDetailMainActivity;
import com.rennevan.visit.ui.PatientInfoDetailActivity;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog1;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

//图文咨询
public class TwzxFragment extends BaseFragment implements OnClickListener, OnItemClickListener{

	/**
	 * The reply handlers change this list in place and then call notifyDataSetChanged on the
	 * adapter that was built from it.
	 */
	public List<CurrentServiceListInternalResponseBean> mData = new ArrayList<CurrentServiceListInternalResponseBean>();
	private ListView mListview;
	private CurrenServiceAdapter mAdapter;

	/**
	 * Offset of the next page to request. While it is 0, the next non-empty reply replaces the
	 * list instead of appending. For example, the first page moves it 0 to 30 and a pull-up then
	 * asks for start=30.
	 */
	private int mStart = 0;
	/**
	 * Used both as the size query parameter and as the step that mStart advances by after each
	 * non-empty page.
	 */
	private final int PAGE_SIZE = 30;
	private String uid,bdocuid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// The host must be a PatientDetailMainActivity, or this cast throws. The ids are read once
		// here and are later handed to the patient detail screen.
		uid = ((PatientDetailMainActivity) getActivity()).getUid();
		bdocuid = ((PatientDetailMainActivity) getActivity()).getBdocuid();
		setContentView(R.layout.layout_current_service2);
		initView();
		ToastFactory.showToast(getActivity(), "还没有病例");
	}	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.notifications_pull_listview);
		// BOTH lets a pull-down reload from the start and a pull-up fetch the next page.
		mPullToRefreshListView.setMode(Mode.BOTH);
		mListview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new CurrenServiceAdapter(getActivity(), mData);
		mListview.setAdapter(mAdapter);
		findViewById(R.id.person_iv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PatientInfoDetailActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("bdocuid", bdocuid);
				startActivity(intent);
			}
		});
	}

	private void addListener() {
		mListview.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	

	class MyOnRefreshListener implements OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Resetting the offset makes the reply handler clear the old rows before it adds the
			// new page.
			mStart = 0;
			doGetNoticeAllList();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Uses the current mStart. An empty reply never advances it, so another pull-up asks
			// for the same offset again.
			doGetNoticeAllList();
		}
	}

	private void doGetNoticeAllList() {
		// The user type picks both the URL and the bean class the reply is parsed into, and so
		// which handler runs. A type other than the two checked sends no request.
		if("doc".equals(VisitApp.getUserInfo().getType())){
			VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.ALIPAY_PT_SELLER_ORDERLIST_URL + "?seller=" + VisitApp.getUserInfo().getUid() + "&start=" + mStart + "&size=" + PAGE_SIZE, DocChatListResponseBean.class, this, null);
		}
		else if("pat".equals(VisitApp.getUserInfo().getType())){
			VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.ALIPAY_PT_BUYER_ORDERLIST_URL + "?buyer=" + VisitApp.getUserInfo().getUid() + "&start=" + mStart + "&size=" + PAGE_SIZE, CurrentServiceListResponseBean.class, this, null);
		}
	}
	
	public void onEventMainThread(CurrentServiceListResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		// EventBus hands every posted bean of this type to every subscriber, so replies to
		// requests posted by other classes are dropped here.
		if (responseBean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		if (responseBean.data == null || responseBean.data.isEmpty()) {
			// The empty notice appears only for the first page. An empty later page just means
			// there is nothing more to load.
			if(mStart == 0)ToastFactory.showToast(getActivity(), "暂无内容");
			return;
		}
		if(mStart == 0)mData.clear();
		mData.addAll(responseBean.data);
		mAdapter.notifyDataSetChanged();
		// The offset advances only after data was actually added.
		mStart += PAGE_SIZE;
	}

	public void onEventMainThread(DocChatListResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (responseBean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		if (responseBean.data == null || responseBean.data.isEmpty()) {
			// Unlike the patient handler, an empty doctor list shows no notice.
			return;
		}
		if(mStart == 0)mData.clear();
		mData.addAll(responseBean.data);
		mAdapter.notifyDataSetChanged();
		mStart += PAGE_SIZE;
	}
	
	public void onEventMainThread(NewBaseResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (responseBean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		if (responseBean.requestParams.url == null) {
			return;
		}
		// Both action requests reply with this same bean type, so the URL prefix tells a wait
		// reply from a refund reply. Either one shows a notice and reloads from offset 0.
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
		if (responseBean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		if (responseBean.data == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("订单单号 ").append(responseBean.data.oid).append("\n");
		sb.append("付款账号 ").append(responseBean.data.buyemail).append("\n");
		sb.append("订单价格 ").append(responseBean.data.price);
		ConfigOption configOption = responseBean.requestParams.configOption;
		// The dialog is shown only when the request carried a ConfigOption, and its msg must be
		// the list item the timeout is about, because of this cast.
		if(configOption != null) {
			CurrentServiceListInternalResponseBean msg = (CurrentServiceListInternalResponseBean)configOption.msg;
			showTimeOutDialog("此服务超过24小时医生未回复，您可以选择继续等待或者申请退款。", sb.toString(), msg);
		}
	}

	/**
	 * Each button dismisses the dialog and then sends its request with the buyer and oid of the
	 * given item. The reply arrives in the NewBaseResponseBean handler.
	 */
	private void showTimeOutDialog(String title, String message, final CurrentServiceListInternalResponseBean bean) {
		try {
			final CustomDialog1 dialog = new CustomDialog1(mContext);
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setPositiveButton("申请退款",new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.ALIPAY_PT_ORDERTO_REFUND_URL + "?buyer=" + bean.buyer + "&oid=" + bean.oid, NewBaseResponseBean.class, TwzxFragment.this, null);
				}
			});
			dialog.setNegativeButton("继续等待", new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.ALIPAY_PT_ORDERTO_WAITING_URL + "?buyer=" + bean.buyer + "&oid=" + bean.oid, NewBaseResponseBean.class, TwzxFragment.this, null);
				}
			});
			dialog.show();
		} catch (Exception e) {
			// Any exception while building or showing the dialog is printed, and no dialog
			// appears.
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering here stops further EventBus deliveries to this fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {

	}
}
