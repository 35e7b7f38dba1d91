/*
 * Lists the current user's service orders, with pull-to-refresh in both directions and
 * offset-based paging. The user type picks the title, the request URL and the reply class. "doc"
 * users ask for orders they sell and get DocChatListResponseBean; "pat" users ask for orders they
 * bought and get CurrentServiceListResponseBean; any other type sends no request. Both list
 * handlers feed the one mData list behind CurrenServiceAdapter, clearing it first when mStart is 0
 * and advancing mStart by PAGE_SIZE after each non-empty page. A PayTimeoutResponseBean reply
 * opens a refund-or-wait dialog, and the NewBaseResponseBean reply to either choice reloads from
 * the first page.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

import java.util.ArrayList;
import java.util.List;

public class CurrentServiceListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Offset of the next page to request; when it is 0, the next reply replaces the list instead
	 * of appending to it.
	 */
	private int mStart=0;
	/**
	 * Amount added to mStart after each page; it must match the literal size=30 in both request
	 * URLs, or pages would overlap or leave gaps.
	 */
	private final int PAGE_SIZE=30;
	/**
	 * Backing list for the adapter; the handlers clear and extend it in place and then call
	 * notifyDataSetChanged.
	 */
	public List<CurrentServiceListInternalResponseBean> mData = new ArrayList<CurrentServiceListInternalResponseBean>();
	private CurrenServiceAdapter mAdapter;
	private ListView mListview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			setContentView(R.layout.layout_current_service,getString(R.string.my_service1));		
		}
		else if ("pat".equals(VisitApp.getUserInfo().getType())) 
		{
			setContentView(R.layout.layout_current_service,getString(R.string.my_service));		
		}
		mContext = this;
		initView();
		addListener();
	}

	@Override
	protected void onResume() {		
		super.onResume();
		// Every return to the screen reloads from the first page, so the list is replaced rather
		// than extended.
		mStart=0;
		doGetNoticeAllList();
	}
	
	/**
	 * 初始化Views
	 */
	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.notifications_pull_listview);
		// BOTH enables pull-down, which reloads from 0, and pull-up, which fetches the next page;
		// see MyOnRefreshListener.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new CurrenServiceAdapter(mContext, mData);
		mListview.setAdapter(mAdapter);
	}

	/**
	 * 给列表设置监听
	 */
	private void addListener() {
		mListview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 请求服务列表数据
	 */
	
	private void doGetNoticeAllList() {
		// The page offset and a fixed size of 30 go into the query string; the reply class named
		// here decides which onEventMainThread overload receives the result.
		if ("doc".equals(VisitApp.getUserInfo().getType())) 
		{
			//医生的服务
			mHttpExecutor.executeGetRequest(APIProtocol.ALIPAY_PT_SELLER_ORDERLIST_URL+"?seller="+VisitApp.getUserInfo().getUid()+"&start="+mStart+"&size=30", DocChatListResponseBean.class, this, null);
		}
		else if ("pat".equals(VisitApp.getUserInfo().getType())) 
		{
			//患者所拥有的服务
			mHttpExecutor.executeGetRequest(APIProtocol.ALIPAY_PT_BUYER_ORDERLIST_URL+"?buyer="+VisitApp.getUserInfo().getUid()+"&start="+mStart+"&size=30", CurrentServiceListResponseBean.class, this, null);
		}
		
	}

	/**
	 * 每个item的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			
	}
	
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			mStart=0;
			doGetNoticeAllList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Pull-up requests the page at the current mStart without resetting it, so the reply
			// is appended to the list.
			doGetNoticeAllList();
		}
	}
	
	public void onEventMainThread(CurrentServiceListResponseBean currentServiceListResponseBean) 
	{
		if(currentServiceListResponseBean == null )
		{
			return;
		}
		if(currentServiceListResponseBean.requestParams.posterClass != getClass())
		{// 首先接收消息，判断是否为本类所要接受的消息
			return;
		}
		if(currentServiceListResponseBean.status != 0 )
		{
			return;
		}
		// An empty or missing page returns before mStart moves, so pulling up again asks for the
		// same offset.
		if(currentServiceListResponseBean.data == null
			||currentServiceListResponseBean.data.isEmpty())
		{
				//当前无数据可显示
			return ;
		}	
		// Example: after a reload and two pull-ups, mStart is 90; a pull-down sets it to 0, so
		// this reply clears the list and mStart becomes 30.
		if(mStart==0)
		{
			mData.clear();
		}			
		mData.addAll(currentServiceListResponseBean.data);
		mAdapter.notifyDataSetChanged();
		//更新下一页的起始位置
		mStart+=PAGE_SIZE;	
	}
	
	public void onEventMainThread(DocChatListResponseBean docChatListResponseBean) 
	{
		if(docChatListResponseBean == null )
		{
			return;
		}
		if(docChatListResponseBean.requestParams.posterClass != getClass())
		{// 首先接收消息，判断是否为本类所要接受的消息
			return;
		}
		if(docChatListResponseBean.status != 0 )
		{
			return;
		}
		if(docChatListResponseBean.data == null
			||docChatListResponseBean.data.isEmpty())
		{
				//当前无数据可显示
			return ;
		}	
		
		// Same paging rule as the buyer handler, applied to the seller's order list.
		if(mStart==0)
		{
			mData.clear();
		}
		mData.addAll(docChatListResponseBean.data);
		mAdapter.notifyDataSetChanged();		
		//更新下一页的起始位置		
		mStart+=PAGE_SIZE;
	}
	
	
	/**
	 * 继续等待、申请退款
	 */
	
	public void onEventMainThread(NewBaseResponseBean responseBean)
	{
		if(responseBean==null)
		{
			return;
		}
		
		if(responseBean.requestParams.posterClass != getClass())
		{//首先接受消息，判断是不是本类所要接受的消息
			return;
		}
		
		if(responseBean.status != 0)
		{
			return;
		}
		// The request URL tells the two dialog actions apart; both are matched by prefix because
		// the query string varies.
		if(responseBean.requestParams.url ==null)
		{
			return;
		}
		//根据url判断是继续等待还是退款
		if(responseBean.requestParams.url.startsWith(APIProtocol.ALIPAY_PT_ORDERTO_WAITING_URL))
		{
			//继续等待
			ToastFactory.showToast(getApplicationContext(), "继续等待成功");
			// Either outcome resets to the first page so that the order's new state replaces the
			// old list.
			mStart = 0;
			doGetNoticeAllList();
			
		}
		
		if(responseBean.requestParams.url.startsWith(APIProtocol.ALIPAY_PT_ORDERTO_REFUND_URL))
		{
			//退款申请
			ToastFactory.showToast(getApplicationContext(), "申请退款成功");
			mStart = 0;
			doGetNoticeAllList();			
		}
	}
	//订单超时了显示对话框
	public void onEventMainThread(PayTimeoutResponseBean responseBean)
	{
		if(responseBean==null)
		{
			return;
		}
		
		if(responseBean.requestParams.posterClass != getClass())
		{//首先接受消息，判断是不是本类所要接受的消息
			return;
		}
		
		if(responseBean.status != 0)
		{
			return;
		}
		if(responseBean.data ==null)
		{
			return;
		}
		//拼接对话框内容
		StringBuilder sb = new StringBuilder();
		sb.append("订单单号 "+responseBean.data.oid).append("\n");		
		sb.append("付款账号 "+responseBean.data.buyemail).append("\n");
		sb.append("订单价格 "+responseBean.data.price);
		
		// The order item comes back in configOption.msg from the request that produced this reply;
		// without it no dialog is shown, because both buttons need that item's buyer and oid.
		ConfigOption configOption = responseBean.requestParams.configOption;
		
		if (configOption!=null) {
			CurrentServiceListInternalResponseBean currentInternalResponseBean = (CurrentServiceListInternalResponseBean) configOption.msg;
			showTimeOutDialog("此服务超过24小时医生未回复，您可以选择继续等待或者申请退款。", sb.toString(), currentInternalResponseBean);
		}
		
	}
	
	private void showTimeOutDialog(String title,String message,final CurrentServiceListInternalResponseBean bean)
	{
		try {
			final CustomDialog1 dialog = new CustomDialog1(mContext);
			dialog.setTitle(title);
			dialog.setMessage(message);
			// Both buttons dismiss the dialog first and then send a GET with the item's buyer and
			// oid; the NewBaseResponseBean reply is routed by URL prefix in the handler above.
			dialog.setPositiveButton("申请退款", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					/**
					 * 请求退款
					 */
					mHttpExecutor.executeGetRequest(APIProtocol.ALIPAY_PT_ORDERTO_REFUND_URL+"?buyer="+bean.buyer+"&oid="+bean.oid, NewBaseResponseBean.class, CurrentServiceListActivity.this, null);
				}
			});
			
			dialog.setNegativeButton("继续等待", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					mHttpExecutor.executeGetRequest(APIProtocol.ALIPAY_PT_ORDERTO_WAITING_URL+"?buyer="+bean.buyer+"&oid="+bean.oid, NewBaseResponseBean.class, CurrentServiceListActivity.this, null);		
				}
			});
			dialog.show();
			
		} catch (Exception e) {
			// Any exception while building or showing the dialog is printed and swallowed, so the
			// list screen stays open.
			e.printStackTrace();
		}
		
	}

}
