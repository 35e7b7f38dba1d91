/*
 * Lists the user's coupons and lets an unused one be applied. The "fromzhekou" extra decides which
 * list is fetched on load and on pull-down: the discount list or the general list. Tapping a
 * coupon opens a two-item dialog. Its first item does one of three things: posts a ZHEKOU coupon
 * back through EventBus and closes (when fromzhekou is set), opens VipCenterActivity for a ZHEKOU
 * coupon otherwise, or sends a use request for a VIP coupon. A successful use posts
 * PaySuccessEvent and reloads the general list.
 */
package com.lannevo.zyzk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.CouponsListAdapter;
import com.lannevo.zyzk.eventbus.PaySuccessEvent;
import com.lannevo.zyzk.http.requestbean.CouponsUseRequestBean;
import com.lannevo.zyzk.http.responsebean.CouponListResponseBean;
import com.lannevo.zyzk.http.responsebean.CouponListResponseBean.CouponListInternalResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.widget.CustomListAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CouponsListActivity extends BaseActivity {
	private ListView listview;
	private CouponsListAdapter mAdapter;
	private List<CouponListInternalResponseBean> mData = new ArrayList<CouponListInternalResponseBean>();
	/**
	 * Read once from the intent, defaulting to false. It picks the list URL and decides whether a
	 * ZHEKOU coupon is posted back or leads to VipCenterActivity.
	 */
	private boolean fromzhekou;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_coupons, "优惠券");

		fromzhekou = getIntent().getBooleanExtra("fromzhekou", false);

		initView();
		if (fromzhekou) {
			mHttpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_DETAIL_ZHEKOU_LIST, CouponListResponseBean.class, this, null);
		} else {
			mHttpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_LIST, CouponListResponseBean.class, this, null);
		}
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new CouponsListAdapter(CouponsListActivity.this, mData);
		listview.setAdapter(mAdapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is shifted by one because the pull-to-refresh list puts its header
				// row at position 0.
				final CouponListInternalResponseBean c=mData.get(position-1);
				// Coupons with no detail, or with useflag 1, get no dialog.
				if(c.detail==null||c.detail.useflag ==1){
					return;
				}
				// The dialog title is the coupon type's cname when it is non-empty, and a fixed
				// prompt otherwise.
				if(c.ctype!=null&&!TextUtils.isEmpty(c.ctype.cname)){
					showDialog(c.ctype.cname,c);
				}else{
					showDialog("选择操作",c);
				}
				
			}
		});

	}
	
	
	private void showDialog(String tiltle,final CouponListInternalResponseBean bean) {
		String[] items = { "使用优惠券", "取消" };
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						// 使用优惠券
						if(bean.ctype ==null){
						}else{
							// In picking mode, the coupon bean itself is posted as the event, so
							// any subscriber to CouponListInternalResponseBean receives it, and
							// this screen closes.
							if("ZHEKOU".equals(bean.ctype.ctype)&&fromzhekou){
								//折扣券
								EventBus.getDefault().post(bean);
								finish();
							}else if("ZHEKOU".equals(bean.ctype.ctype)){
								Intent i=new Intent();
								i.setClass(CouponsListActivity.this, VipCenterActivity.class);
								startActivity(i);
							}else if("VIP".equals(bean.ctype.ctype)){
								//会员券
								CouponsUseRequestBean b=new CouponsUseRequestBean();
								// The coupon is identified by its detail uuid; the click handler
								// already skipped coupons whose detail is null.
								b.cuuid=bean.detail.uuid;
								mHttpExecutor.executePostRequest(APIProtocol.L_COUPOUS_USE, b, NewBaseResponseBean.class, CouponsListActivity.this, null);
							}
							
						}
						
						// Also reached for a null ctype, or a ctype matching none of the three
						// cases; those only close the dialog.
						dialog.dismiss();
						break;
					case 1:
						// 取消
						dialog.dismiss();
						break;
					}
				}
			});
			
			builder.setTitle(tiltle);
			builder.create().show();

		} catch (Exception e) {
		}

	}
	
	

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Refresh loads the discount list on a screen opened with fromzhekou, else the general list.
			if (fromzhekou) {
				mHttpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_DETAIL_ZHEKOU_LIST, CouponListResponseBean.class, CouponsListActivity.this, null);
			} else {
				mHttpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_LIST, CouponListResponseBean.class, CouponsListActivity.this, null);
			}

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// With the mode limited to pulling from the start, this callback is not expected; when
			// called, it loads the general list.
			mHttpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_LIST, CouponListResponseBean.class, CouponsListActivity.this, null);

		}

	}
	
	public void onEventMainThread(NewBaseResponseBean bean) {
		if(bean==null||bean.requestParams.posterClass!=getClass()){
			return;
		}
		if(bean.status!=0){
			return;
		}
		// The URL is matched exactly here. After a successful use, PaySuccessEvent is posted and
		// the general list is fetched again.
		if(APIProtocol.L_COUPOUS_USE.equals(bean.requestParams.url)){
			EventBus.getDefault().post(new PaySuccessEvent());
			mHttpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_LIST, CouponListResponseBean.class, CouponsListActivity.this, null);
		}
	}
	
	

	public void onEventMainThread(CouponListResponseBean bean) {
		if (bean == null || bean.requestParams.posterClass != getClass()) {
			return;
		}

		if (bean.status != 0) {
			return;
		}
		// The old rows are cleared only after the poster and status checks pass, so a failed reply
		// keeps them.
		mData.clear();
		// Unlike the other lists, a successful reply always replaces the data, and a null data
		// field leaves the list empty.
		if (bean.data != null) {
			mData.addAll(bean.data);
		}
		mAdapter.notifyDataSetChanged();
	}
	

	/**
	 * Any PaySuccessEvent, from this screen or another, reloads the general list, even when
	 * fromzhekou is set.
	 */
	public void onEventMainThread(PaySuccessEvent event) {
		mHttpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_LIST, CouponListResponseBean.class, CouponsListActivity.this, null);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

}
