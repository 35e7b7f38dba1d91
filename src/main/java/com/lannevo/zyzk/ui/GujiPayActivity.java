/*
 * Offers up to three ways to get access to a book: a VIP purchase, a direct buy, or a share. Each
 * option is shown only when its Paytip extra is present, and the screen closes at once without
 * "paytip". Each button starts a chain of requests whose responses come back to the
 * onEventMainThread handlers. VIP goes from the price list to PayVipDialog and then the coupon
 * count. Buy goes from the price list to the consume kinds and then PayDialog. Share goes from a
 * completed share to the share-add post and then PaySuccessEvent, which dismisses any dialog and
 * finishes the activity.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.PaySuccessEvent;
import com.lannevo.zyzk.http.requestbean.ShareAddRequestBean;
import com.lannevo.zyzk.http.responsebean.BuyListResponseBean;
import com.lannevo.zyzk.http.responsebean.CouponListResponseBean;
import com.lannevo.zyzk.http.responsebean.VipPriceListResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhekouCountResponseBean;
import com.lannevo.zyzk.http.responsebean.ZizuanConsumeListResponseBean;
import com.lannevo.zyzk.model.Paytip;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ShareUtil;
import com.rennevan.visit.widget.PayDialog;
import com.rennevan.visit.widget.PayVipDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class GujiPayActivity extends BasePayActivity {

	private String buuid;

	private TextView tv_paytip;
	private LinearLayout ll_pay;
	private TextView tv_paytitle;
	private TextView tv_paysummay;
	private Button bt_pay;
	private LinearLayout ll_buy;
	private TextView tv_buytitle;
	private TextView tv_buysummay;
	private Button bt_buy;
	private LinearLayout ll_share;
	private TextView tv_sharetitle;
	private TextView tv_sharesummay;
	private Button bt_share;

	/**
	 * Buy prices saved from BuyListResponseBean; the later ZizuanConsumeListResponseBean handler
	 * passes them to PayDialog, so that handler relies on this being set first.
	 */
	private List<BuyListResponseBean.BuyListInternalResponseBean> mBuyListInternalResponseBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		final String name = getIntent().getStringExtra("name");
		buuid = getIntent().getStringExtra("buuid");
		final Paytip paytip = (Paytip) getIntent().getSerializableExtra("paytip");
		final Paytip sharetip = (Paytip) getIntent().getSerializableExtra("sharetip");
		final Paytip buytip = (Paytip) getIntent().getSerializableExtra("buytip");

		// Finishing before setContentView means none of the views below are created when "paytip"
		// is missing.
		if(paytip == null){
			finish();
			return;
		}

		setContentView(R.layout.layout_guji_pay,name);

		tv_paytip = (TextView) findViewById(R.id.tv_paytip);
		ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
		tv_paytitle = (TextView)findViewById(R.id.tv_paytitle);
		tv_paysummay = (TextView)findViewById(R.id.tv_paysummay);
		bt_pay = (Button)findViewById(R.id.bt_pay);

		if(paytip != null){
			ll_pay.setVisibility(View.VISIBLE);
			tv_paytip.setText(paytip.tip);
			tv_paytitle.setText(paytip.title);
			// The zztip text takes the place of the summary when it is non-empty; the buy and
			// share sections use the same rule.
			tv_paysummay.setText(!TextUtils.isEmpty(paytip.zztip)?paytip.zztip:paytip.summary);
			bt_pay.setText(paytip.bname);
			bt_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mHttpExecutor.executeGetRequest(
							APIProtocol.L_VIP_CENTER_VPRICE_LIST, VipPriceListResponseBean.class, GujiPayActivity.this,
							null);
				}
			});
		}


		ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
		tv_buytitle = (TextView)findViewById(R.id.tv_buytitle);
		tv_buysummay = (TextView)findViewById(R.id.tv_buysummay);
		bt_buy = (Button)findViewById(R.id.bt_buy);
		if(buytip != null){

			ll_buy.setVisibility(View.VISIBLE);
			tv_buytitle.setText(buytip.title);
			tv_buysummay.setText(!TextUtils.isEmpty(buytip.zztip)?buytip.zztip:buytip.summary);
			bt_buy.setText(buytip.bname);
			bt_buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The buy price list is requested for the product id carried by buytip.
					mHttpExecutor.executeGetRequest(APIProtocol.L_BUY_PRICE_LIST+"?puuid="+buytip.puuid,
							BuyListResponseBean.class, GujiPayActivity.this,null);
				}
			});
		}

		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		tv_sharetitle = (TextView)findViewById(R.id.tv_sharetitle);
		tv_sharesummay = (TextView)findViewById(R.id.tv_sharesummay);
		bt_share = (Button)findViewById(R.id.bt_share);
		if(sharetip != null){

			ll_share.setVisibility(View.VISIBLE);
			tv_sharetitle.setText(sharetip.title);
			tv_sharesummay.setText(!TextUtils.isEmpty(sharetip.zztip) ? sharetip.zztip : sharetip.summary);
			bt_share.setText(sharetip.bname);
			bt_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The shared link points at this book's detail page through buuid; only a
					// completed share is reported, while errors and cancels do nothing.
					ShareUtil.doShare(GujiPayActivity.this,name, APIProtocol.NL_BOOK_SHARE_DETAIL+"?uuid="+buuid,new PlatformActionListener() {
						@Override
						public void onError(Platform arg0, int arg1, Throwable arg2) {

						}

						@Override
						public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

							// The share is recorded against sharetip's product and this book; the
							// reply arrives in the NewBaseResponseBean handler.
							ShareAddRequestBean requestParams = new ShareAddRequestBean();
							requestParams.puuid = sharetip.puuid;
							requestParams.ruuid = buuid;
							mHttpExecutor.executePostRequest(APIProtocol.L_BUY_SHARE_ADD, requestParams, NewBaseResponseBean.class, GujiPayActivity.this, null);
						}

						@Override
						public void onCancel(Platform arg0, int arg1) {

						}
					});
				}
			});
		}
	}
	/**
	 * Held so that onEventMainThread(PaySuccessEvent) can dismiss whichever dialog is still
	 * showing.
	 */
	private PayDialog mPayDialog;
	private PayVipDialog mPayVipDialog;
	/**
	 * Showing dialogs are dismissed before finish so that no dialog window stays open after the
	 * activity is gone.
	 */
	public void onEventMainThread(PaySuccessEvent event){
		if(mPayDialog != null && mPayDialog.isShowing()){
			mPayDialog.dismiss();
		}
		if(mPayVipDialog != null && mPayVipDialog.isShowing()){
			mPayVipDialog.dismiss();
		}
		finish();
	}
	public void onEventMainThread(VipPriceListResponseBean responseBean) {
		if (responseBean != null
				&& responseBean.requestParams.posterClass == getClass()) {
			if (responseBean.status == 0
					&& responseBean.data != null && !responseBean.data.isEmpty()) {
				// A failure to build or show the VIP dialog is only printed, and the coupon count
				// is still requested.
				try {
					mPayVipDialog = new PayVipDialog.Builder(this).create(responseBean.data);
					mPayVipDialog.show();
				}catch (Exception e){
					e.printStackTrace();
				}
				// Turns off the error tip for the coupon-count request only.
				ConfigOption configOption = new ConfigOption();
				configOption.showErrorTip = false;
				mHttpExecutor.executeGetRequest(
						APIProtocol.L_COUPOUS_COUNT_ZHEKOU,
						ZhekouCountResponseBean.class, this,
						configOption);
			}
		}
	}
	public void onEventMainThread(ZhekouCountResponseBean responseBean) {
		if (responseBean != null
				&& responseBean.requestParams.posterClass == getClass()) {
			if (responseBean.status == 0
					&& responseBean.data != null) {
				// A count of zero or less leaves the dialog unchanged; a count arriving before the
				// dialog exists is dropped.
				if (responseBean.data.coupouscount <= 0)
					return;
				if (mPayVipDialog != null){
					mPayVipDialog.setCouponCount(responseBean.data.coupouscount);
				}
			}
		}
	}
	/**
	 * Unlike the other handlers, this one has no posterClass check, so any posted coupon item is
	 * applied to the current VIP dialog.
	 */
	public void onEventMainThread(CouponListResponseBean.CouponListInternalResponseBean result) {
		if(mPayVipDialog != null) {
			mPayVipDialog.setCouponInfo(result);
		}
	}

	public void onEventMainThread(ZizuanConsumeListResponseBean responseBean) {
		if (responseBean != null
				&& responseBean.requestParams.posterClass == getClass()) {
			// The dialog is built only when kinds and yb are both present, because create reads
			// data.kinds and yb.showyuanbao.
			if (responseBean.status == 0
					&& responseBean.data != null && responseBean.data.kinds != null && responseBean.data.yb != null) {
				try {
					mPayDialog = new PayDialog.Builder(this).create(responseBean.data.kinds,mBuyListInternalResponseBean, responseBean.data.yb.showyuanbao, buuid);
					mPayDialog.show();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}
	}


	public void onEventMainThread(BuyListResponseBean responseBean) {
		if (responseBean != null
				&& responseBean.requestParams.posterClass == getClass()) {
			if (responseBean.status == 0
					&& responseBean.data != null && !responseBean.data.isEmpty()) {
				// Saved before the second request, because PayDialog is built from this list once
				// the consume kinds arrive.
				mBuyListInternalResponseBean = responseBean.data;
				mHttpExecutor.executeGetRequest(
						APIProtocol.WBXQ_CONSUME_KIND_URL+"?btype=BOOK", ZizuanConsumeListResponseBean.class,
						this, null);
			}
		}
	}

	/**
	 * This response type can answer several requests, so only a successful share-add URL counts;
	 * it posts the PaySuccessEvent that the handler above turns into closing this screen.
	 */
	public void onEventMainThread(NewBaseResponseBean responseBean) {
		if (responseBean != null
				&& responseBean.requestParams.posterClass == getClass()) {
			if (responseBean.status != 0) {
				return;
			}
			if (APIProtocol.L_BUY_SHARE_ADD.equals(responseBean.requestParams.url)){
				EventBus.getDefault().post(new PaySuccessEvent());
			}
		}
	}
}
