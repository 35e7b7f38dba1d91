/*
 * Builds the member center screen from a server-described list of sections and opens a payment
 * dialog when a price is picked. onCreate requests the section list, and the VipPageResponseBean
 * handler inflates one section view per entry, filling it according to its ktype with a horizontal
 * book row, a grid, or bullet links. A price tap in the VIP_JOIN grid reaches onKaitongClick,
 * which marks the choice, shows PayVipDialog and asks for a coupon count. The later handlers pass
 * the coupon count and info to that dialog and close it on payment success, so all of them depend
 * on mPayVipDialog having been created first.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.VipKaitongAdapter;
import com.lannevo.zyzk.adapters.VipTequanAdapter;
import com.lannevo.zyzk.eventbus.PaySuccessEvent;
import com.lannevo.zyzk.http.responsebean.CouponListResponseBean.CouponListInternalResponseBean;
import com.lannevo.zyzk.http.responsebean.VipPageResponseBean;
import com.lannevo.zyzk.http.responsebean.VipPageResponseBean.Fangji;
import com.lannevo.zyzk.http.responsebean.VipPageResponseBean.Guji;
import com.lannevo.zyzk.http.responsebean.VipPageResponseBean.Tequan;
import com.lannevo.zyzk.http.responsebean.VipPageResponseBean.Yian;
import com.lannevo.zyzk.http.responsebean.VipPriceListResponseBean.VipPriceListInternalResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhekouCountResponseBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.GridViewForListView;
import com.rennevan.visit.widget.PayVipDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 会员中心
 *
 */
public class VipCenterActivity extends BasePayActivity implements VipKaitongAdapter.KaitongClickListener {

	/**
	 * Vertical parent that receives one inflated section view per server entry, in response order.
	 */
	private LinearLayout container_ll;

	private int mWidth;

	/**
	 * Shared image loader from the application, used to load remote ad and book images into
	 * ImageViews.
	 */
	private FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_vip_center, "会员中心");

		mWidth = getResources().getDisplayMetrics().widthPixels;
		initView();

		doGetVipInfo();
	}
	
	private void initView() {
		container_ll = (LinearLayout) findViewById(R.id.container_ll);
	}

	private void doGetVipInfo() {
		mHttpExecutor.executeGetRequest(APIProtocol.L_VIP_CENTER_DETAIL_LIST, VipPageResponseBean.class, this, null);
	}
	
	/**
	 * Handles the section list response; results whose posterClass is not this activity are
	 * ignored so that responses requested by other screens are not rendered here.
	 */
	public void onEventMainThread(VipPageResponseBean responseBean) {
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		if (responseBean.data == null) {
			return;
		}
		if (responseBean.data == null) {
			return;
		}
		if (responseBean.data.isEmpty()) {
			return;
		}
		Gson gson = new Gson();
		for (VipPageResponseBean.VipPageInternalResponseBean bean : responseBean.data) {
			// Each entry gets its own copy of the section layout, so the lookups below refer to
			// views inside that copy only.
			final View view = LayoutInflater.from(this).inflate(R.layout.layout_vip_item, null);
			ImageView iv_recommend_img = (ImageView) view.findViewById(R.id.iv_recommend_img);
			TextView tv_recommend_title = (TextView) view.findViewById(R.id.tv_recommend_title);
			LinearLayout container_book = (LinearLayout) view.findViewById(R.id.container_book);

			tv_recommend_title.setText(bean.kname);
			// The ad image is shown only when a non-empty path exists; otherwise it keeps the
			// visibility set in the layout.
			if (bean.ad != null && !TextUtils.isEmpty(bean.ad.realpath)) {
				iv_recommend_img.setVisibility(View.VISIBLE);
				finalBitmap.display(iv_recommend_img, bean.ad.realpath,
						new BitmapDisplayConfig());
				iv_recommend_img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			}
			// The ktype checks are separate ifs, but the strings differ, so at most one branch
			// fills a section; an unknown ktype or an empty detail list still adds the section
			// with its title and ad.
			if (bean.detail != null && !bean.detail.isEmpty()) {
				if ("VIP_GUJI".equals(bean.ktype)) {
					for (JsonObject detail : bean.detail) {
						final Guji guji = gson.fromJson(detail, Guji.class);
						// These lookups return the same two views for every detail, so N details
						// produce N items side by side in one scrolling row.
						HorizontalScrollView scroll_layout = (HorizontalScrollView) view.findViewById(R.id.scroll_layout);
						LinearLayout holizontal_container = (LinearLayout) view.findViewById(R.id.horizontal_container);
						scroll_layout.setVisibility(View.VISIBLE);

						View horiItemLayout = LayoutInflater.from(this).inflate(R.layout.layout_horizontal_item, null);
						TextView tv_item_title = (TextView) horiItemLayout.findViewById(R.id.tv_item_title);
						ImageView iv_book = (ImageView) horiItemLayout.findViewById(R.id.iv_book);
						TextView tv_free = (TextView) horiItemLayout.findViewById(R.id.tv_free);
						TextView tv_book_title = (TextView) horiItemLayout.findViewById(R.id.tv_book_title);

						tv_book_title.setText(guji.title);
						tv_item_title.setText(guji.comment);
						finalBitmap.display(iv_book, guji.realpath,
								new BitmapDisplayConfig());
						// The free label appears only for items whose free flag is true.
						tv_free.setVisibility(guji.free ? View.VISIBLE
								: View.GONE);
						horiItemLayout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(VipCenterActivity.this,
										GujiDetailActivity.class);
								// Passes the item's buuid and title to the detail screen as
								// extras.
								intent.putExtra("buuid", guji.buuid);
								intent.putExtra("name", guji.title);
								startActivity(intent);
							}
						});
						holizontal_container.addView(horiItemLayout);
					}
				}
				if ("VIP_SEP".equals(bean.ktype)) {
					// Every detail is parsed into a Tequan before the grid is given its adapter,
					// so the grid shows all items in detail order.
					List<Tequan> list = new ArrayList<VipPageResponseBean.Tequan>();
					for (JsonObject detail : bean.detail) {
						list.add(gson.fromJson(detail, Tequan.class));
					}
					GridViewForListView grid_tq = (GridViewForListView) view.findViewById(R.id.grid_tq);
					grid_tq.setVisibility(View.VISIBLE);
					grid_tq.setAdapter(new VipTequanAdapter(this, list));
				}

				if ("VIP_JOIN".equals(bean.ktype)) {
					List<VipPriceListInternalResponseBean> list = new ArrayList<VipPriceListInternalResponseBean>();
					for (JsonObject detail : bean.detail) {
						list.add(gson.fromJson(detail, VipPriceListInternalResponseBean.class));
					}
					GridViewForListView grid_kt = (GridViewForListView) view.findViewById(R.id.grid_kt);
					grid_kt.setVisibility(View.VISIBLE);
					// This activity is set as the adapter's listener, so a price tap calls
					// onKaitongClick with the tapped item and this same list.
					VipKaitongAdapter adapter = new VipKaitongAdapter(this, list);
					adapter.setKaitongClickListener(this);
					grid_kt.setAdapter(adapter);
				}

				if("VIP_FANGJI".equals(bean.ktype)){
					for (JsonObject detail : bean.detail) {
						final Fangji fangji = gson.fromJson(detail, Fangji.class);

						// Bullet lines are plain TextViews created in code: 16sp grey text with
						// 15px bottom padding between lines.
						TextView tv_draw = new TextView(this);
						tv_draw.setTextSize(16);
						tv_draw.setTextColor(0xff666666);
						tv_draw.setPadding(0, 0, 0, 15);
						tv_draw.setText("• "+fangji.sname);
						tv_draw.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(VipCenterActivity.this,SearchMainActivity.class);
								// The VIP_FANGJI link opens search with index 2 and the item's
								// skey as keywords; the VIP_YIAN branch below uses index 1.
								intent.putExtra("index", 2);
								intent.putExtra("keywords",fangji.skey);
								startActivity(intent); 
							}
						});
						container_book.addView(tv_draw);
					}
				}
				
				if("VIP_YIAN".equals(bean.ktype)){
					for (JsonObject detail : bean.detail) {
						final Yian yian = gson.fromJson(detail, Yian.class);

						TextView tv_yian = new TextView(this);
						tv_yian.setTextSize(16);
						tv_yian.setTextColor(0xff666666);
						tv_yian.setPadding(0, 0, 0, 15);
						tv_yian.setText("• "+yian.sname);
						tv_yian.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(VipCenterActivity.this,SearchMainActivity.class);
								intent.putExtra("index", 1);
								intent.putExtra("keywords",yian.skey);
								startActivity(intent); 
							}
						});
						container_book.addView(tv_yian);
					}
				}
			}

			container_ll.addView(view);
		}
	}

	/**
	 * Forwards the coupon count to the payment dialog; a zero or negative count, or a dialog not
	 * yet created, leaves the dialog unchanged.
	 */
	public void onEventMainThread(ZhekouCountResponseBean responseBean) {
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		if (responseBean.data == null) {
			return;
		}
		if (responseBean.data.coupouscount <= 0) {
			return;
		}
		if(mPayVipDialog!=null){
			mPayVipDialog.setCouponCount(responseBean.data.coupouscount);
		}
	}

	/**
	 * Coupon info is forwarded as is when a dialog exists.
	 */
	public void onEventMainThread(CouponListInternalResponseBean responseBean) {
		if(mPayVipDialog!=null){
			mPayVipDialog.setCouponInfo(responseBean);
		}
	}
	
	/**
	 * A payment success closes the dialog only if it is currently showing.
	 */
	public void onEventMainThread(PaySuccessEvent event){
		if(mPayVipDialog!=null&& mPayVipDialog.isShowing()){
			mPayVipDialog.dismiss();
		}
	}
	/**
	 * Null until the first price tap, then replaced by a new dialog on each tap.
	 */
	private PayVipDialog mPayVipDialog;
	@Override
	public void onKaitongClick(VipPriceListInternalResponseBean bean,List<VipPriceListInternalResponseBean> list) {
		// Without a logged-in user, the tap only opens the login screen; no selection changes and
		// no request is made.
		if(VisitApp.mUserInfo==null){
			startActivity(new Intent(this,LoginActivity.class));
			return;
		}
		// Marks the tapped price selected and clears the flag on all others, so the dialog built
		// from this list starts with that price chosen.
		for (VipPriceListInternalResponseBean responseBean : list) {
			if(responseBean.uuid==bean.uuid){
				responseBean.selected=true;
			}else{
				responseBean.selected=false;
			}
		}
		// If building or showing the dialog throws, the stack trace is printed and the coupon
		// count request below still runs.
		try {
			mPayVipDialog = new PayVipDialog.Builder(this).create(list);
			mPayVipDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The count request suppresses error tips; its result arrives in the
		// ZhekouCountResponseBean handler.
		ConfigOption configOption=new ConfigOption();
		configOption.showErrorTip=false;
		mHttpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_COUNT_ZHEKOU,ZhekouCountResponseBean.class,this,configOption);
	}
}
