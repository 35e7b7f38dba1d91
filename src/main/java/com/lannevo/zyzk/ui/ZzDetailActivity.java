/*
 * Shows one symptom record, chosen by the "zzuuid" intent extra. It loads the record through the
 * base class's postRequest, shows its title and sectioned details, passes the same text to a
 * speech player and saves a browse-history entry. The free, VIP and bought flags decide whether
 * the pay, share or buy panels appear. Network results come back as EventBus onEventMainThread
 * calls, and each handler checks posterClass so it only acts on requests this activity class sent.
 * A buy runs price list, then consume kinds, then PayDialog; a VIP purchase runs price list, then
 * PayVipDialog, then coupon count; a payment, a login or a recorded share reloads the detail.
 */
package com.lannevo.zyzk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.PaySuccessEvent;
import com.lannevo.zyzk.eventbus.ShoucangRefreshEvent;
import com.lannevo.zyzk.eventbus.VoicePlayEvent;
import com.lannevo.zyzk.http.requestbean.ShareAddRequestBean;
import com.lannevo.zyzk.http.requestbean.ShoucangChangeRequestBean;
import com.lannevo.zyzk.http.responsebean.BuyListResponseBean;
import com.lannevo.zyzk.http.responsebean.CouponListResponseBean;
import com.lannevo.zyzk.http.responsebean.ShoucangStatusResponseBean;
import com.lannevo.zyzk.http.responsebean.VipPriceListResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhekouCountResponseBean;
import com.lannevo.zyzk.http.responsebean.ZizuanConsumeListResponseBean;
import com.lannevo.zyzk.iflytek.SpeechHandler;
import com.lannevo.zyzk.model.BodanCache;
import com.lannevo.zyzk.model.BrowseCache;
import com.lannevo.zyzk.model.ShoucangSubmitModel;
import com.lannevo.zyzk.model.Sresults;
import com.lannevo.zyzk.model.ZzDetailModel;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.eventbus.LoginSuccessEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ShareUtil;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.PayDialog;
import com.rennevan.visit.widget.PayVipDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class ZzDetailActivity extends BaseEncryptActivity<ZzDetailModel>{

	/**
	 * Record id taken from the intent; it is added to every request URL and saved in both cache
	 * entries.
	 */
	private String zzuuid;
	private TextView tv_title,tv_summary,tv_paytip;
	private LinearLayout ll_paytip,ll_pay;
	private TextView tv_paytitle,tv_paysummay;
	private Button bt_pay;
	
	private LinearLayout ll_buy;
	private TextView tv_buytitle,tv_buysummay;
	private Button bt_buy;
	
	private LinearLayout ll_share;
	private TextView tv_sharetitle,tv_sharesummay;
	private Button bt_share;

	/**
	 * Created on the first detail response and reused on later reloads, so the voice view is set
	 * up only once; released in onDestroy.
	 */
	private SpeechHandler speechHandler;
	
	/**
	 * Kept so PaySuccessEvent can dismiss it and the coupon callbacks can update the open VIP
	 * dialog.
	 */
	private PayVipDialog mPayVipDialog;
    private PayDialog mPayDialog;
    
    /**
     * Set by the BuyListResponseBean handler and read when the consume-kind response builds
     * PayDialog, so that response must come after the price list.
     */
    private List<BuyListResponseBean.BuyListInternalResponseBean> mBuyListInternalResponseBean;
    
    /**
     * Title line plus the detail text, the same string given to the speech player; saved as
     * content when playback is recorded.
     */
    private String mVoice;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.layout_fangji_detail, "症状明细");
		zzuuid = getIntent().getStringExtra("zzuuid");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_summary =(TextView) findViewById(R.id.tv_summary);
		tv_paytip = (TextView) findViewById(R.id.tv_paytip);
		ll_paytip = (LinearLayout) findViewById(R.id.ll_paytip);
		ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
		tv_paytitle = (TextView) findViewById(R.id.tv_paytitle);
		tv_paysummay = (TextView) findViewById(R.id.tv_paysummay);
		bt_pay  = (Button) findViewById(R.id.bt_pay);
		
		ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
		tv_buytitle = (TextView) findViewById(R.id.tv_buytitle);
		tv_buysummay = (TextView) findViewById(R.id.tv_buysummay);
		bt_buy  = (Button) findViewById(R.id.bt_buy);
		
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		tv_sharetitle = (TextView) findViewById(R.id.tv_sharetitle);
		tv_sharesummay = (TextView) findViewById(R.id.tv_sharesummay);
		bt_share  = (Button) findViewById(R.id.bt_share);
		// The search button is reused as a "more" menu; without a logged-in user
		// (VisitApp.mUserInfo null) it opens login instead.
		searchBt.setBackgroundResource(R.drawable.icon_more);
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (VisitApp.mUserInfo == null) {
					Intent intent = new Intent(ZzDetailActivity.this,LoginActivity.class);
					startActivity(intent);
				} else {//已经登录为用户
					// Asks whether this record is already collected; the
					// ShoucangStatusResponseBean handler builds the menu from the answer.
					mHttpExecutor.executeGetRequest(APIProtocol.L_ZHENGZHUANG_SHOUCANG_STATUS
							                                          + "?ruuid=" + zzuuid, 
							ShoucangStatusResponseBean.class,ZzDetailActivity.this, null);
				}
			}});
		getDetail();
	}
	
	/**
	 * Builds a two-item menu: item 0 reads "收藏" when data is 0 (not collected) and "取消收藏"
	 * otherwise; item 1 shares.
	 */
	public void onEventMainThread(final ShoucangStatusResponseBean responseBean) {
		if(null==responseBean
    			|| responseBean.requestParams.posterClass!= ZzDetailActivity.this.getClass())
    		return;
		// A non-zero status shows nothing at all.
		if(0!=responseBean.status)return;
		String[] items = new String[]{
				0 == responseBean.data ? "收藏" : "取消收藏","分享"};
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(ZzDetailActivity.this.mContext);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				switch(which){
				case 0:
		        	ShoucangSubmitModel body = new ShoucangSubmitModel();
		        	body.rtype = "ZHENGZHUANG";//收藏的类型
		        	body.ruuid = zzuuid;

		            // 将实体类转换成json，然后转换成base64
		            String detail = Base64.encodeToString(new Gson().toJson(body).getBytes(), Base64.DEFAULT);
		        	
		        	ShoucangChangeRequestBean mShoucangChangeRequestBean = new ShoucangChangeRequestBean();
		    		mShoucangChangeRequestBean.detail = detail;		        	
		    		// The same data flag picks add or cancel; the NewBaseResponseBean handler
		    		// compares the returned URL against these two constants to pick the toast.
		    		String tmpUrl = (0==responseBean.data) ?
		    						          APIProtocol.USER_SHOUCANG_ADD : APIProtocol.USER_SHOUCANG_CANCEL;
		    		mHttpExecutor.executePostRequest(
		    				tmpUrl,
		    				mShoucangChangeRequestBean,
		    				NewBaseResponseBean.class, 
		    				ZzDetailActivity.this, 
		    				null);
			    	dialog.dismiss();
					break;
					case 1:
						// Uses the app name as the share title when the title view is still empty,
						// for example before the detail has loaded.
						ShareUtil.doShare(ZzDetailActivity.this, 
								 TextUtils.isEmpty(tv_title.getText().toString()) 
								 ? getString(R.string.app_name) : tv_title.getText().toString(),
								 APIProtocol.NL_ZHENGZHUANG_SHARE_DETAIL+"?uuid="+zzuuid);
			    	dialog.dismiss();
						break;
					}
				}
			};
			builder.setItems(items, listener);
			builder.setTitle("选择操作");
			builder.create().show();
		} catch (Exception e) {
		}
	}
	
	private void getDetail(){
		// Worked example: title "A" with one detail {name "B", values ["x","y"]} gives sb2 = "【B】x
		// y \n" and sb = "A\n【B】x y \n"; the summary view shows sb2 only, while the speech player
		// and mVoice get sb.
		postRequest(APIProtocol.L_ZHENGZHUANG_DETAIL_ENCRYPT_SIGNAL+"?zzuuid="+zzuuid, new ResponseListener<ZzDetailModel>() {

			@Override
			public void onResponse(final ZzDetailModel m) {
				// A null model leaves every view and the browse history as they were.
				if(null == m)return;
				tv_title.setText(m.title);
				StringBuilder sb = new StringBuilder();
				sb.append(tv_title.getText());
				sb.append("\n");
				StringBuilder sb2 = new StringBuilder();
				if(null != m.details && !m.details.isEmpty()){
					for(Sresults sr : m.details){
						sb2.append("【");
						sb2.append(sr.name);
						sb2.append("】");
						if(null != sr.values && !sr.values.isEmpty()){
							for (String sdetail : sr.values) {
								sb2.append(sdetail);
								sb2.append(" ");
							}
						}
						sb2.append("\n");
					}
				}
				sb.append(sb2.toString());
				tv_summary.setText(sb2.toString());
				
				mVoice = sb.toString();
				
				if(null == speechHandler){
					speechHandler = new SpeechHandler(ZzDetailActivity.this);
					speechHandler.initViewWithTitleAndUuid(findViewById(R.id.layout_voice), "收听此症状",zzuuid);
				}
				speechHandler.reset(sb.toString());
				// The paywall is hidden when the record is free, the logged-in user is VIP, or it
				// was bought; a null user counts as non-VIP.
				if(m.free || (null !=VisitApp.mUserInfo && VisitApp.mUserInfo.isIsvip()) 
						|| m.buy){
					ll_paytip.setVisibility(View.GONE);
				}else{
					ll_paytip.setVisibility(View.VISIBLE);
					// The pay panel appears only when paytip has a puuid; its button starts the
					// VIP price-list flow.
					if(!TextUtil.isEmpty(m.paytip.puuid)){
						ll_pay.setVisibility(View.VISIBLE);
						tv_paytip.setText(m.paytip.tip);
						tv_paytitle.setText(m.paytip.title);
						// zztip is preferred over the general summary whenever it is non-empty;
						// the share and buy panels follow the same rule.
						tv_paysummay.setText(!TextUtils.isEmpty(m.paytip.zztip) ? m.paytip.zztip :m.paytip.summary);
						bt_pay.setText(m.paytip.bname);
						bt_pay.setOnClickListener(new View.OnClickListener() {
							//获取VIP价格列表
							@Override
							public void onClick(View v) {
								if (VisitApp.mUserInfo == null) {
									Intent intent = new Intent(ZzDetailActivity.this,LoginActivity.class);
									startActivity(intent);
								} else {//已经登录为用户
									mHttpExecutor.executeGetRequest(APIProtocol.L_VIP_CENTER_VPRICE_LIST, 
											VipPriceListResponseBean.class, 
											ZzDetailActivity.this, null);
								}
							}
						});
					}
					//分享
					if(!TextUtil.isEmpty(m.sharetip.puuid)){
						ll_share.setVisibility(View.VISIBLE);
						// The shared tip line is overwritten with the share tip, replacing the pay
						// tip text set above.
						tv_paytip.setText(m.sharetip.tip);
						tv_sharetitle.setText(m.sharetip.title);
						tv_sharesummay.setText(!TextUtils.isEmpty(m.sharetip.zztip) ? m.sharetip.zztip : m.sharetip.summary);
						bt_share.setText(m.sharetip.bname);
						bt_share.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (VisitApp.mUserInfo == null) {
									Intent intent = new Intent(ZzDetailActivity.this,LoginActivity.class);
									startActivity(intent);
								} else {//已经登录为用户
									// Only a completed share is reported: onComplete posts the
									// share puuid and record id to L_BUY_SHARE_ADD, and a
									// successful reply reloads the detail. Cancel and error do
									// nothing.
									ShareUtil.doShare(ZzDetailActivity.this, m.title,APIProtocol.NL_ZHENGZHUANG_SHARE_DETAIL+"?uuid="+zzuuid,
											new PlatformActionListener(){

										@Override
										public void onCancel(Platform platform,
												int action) {
											
										}

										@Override
										public void onComplete(
												Platform platform, int action,
												HashMap<String, Object> res) {
											//分享---记录分享的结果
											ShareAddRequestBean bean = new ShareAddRequestBean();
											bean.puuid = m.sharetip.puuid;
											bean.ruuid = zzuuid;
											mHttpExecutor.executePostRequest(APIProtocol.L_BUY_SHARE_ADD, 
													bean,
													NewBaseResponseBean.class, 
													ZzDetailActivity.this, null);
										}

										@Override
										public void onError(Platform platform,
												int action, Throwable throwable) {
											
										}});
								}
							}
						});
					}else{
					//购买资钻
					if(!TextUtil.isEmpty(m.buytip.puuid)){
						// Reached only when sharetip has no puuid, so a single pass sets up either
						// the share panel or the buy panel, never both.
						ll_buy.setVisibility(View.VISIBLE);
						tv_paytip.setText(m.buytip.tip);
						tv_buytitle.setText(m.buytip.title);
						tv_buysummay.setText(!TextUtils.isEmpty(m.buytip.zztip) ? m.buytip.zztip : m.buytip.summary);
						bt_buy.setText(m.buytip.bname);
						bt_buy.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (VisitApp.mUserInfo == null) {
									Intent intent = new Intent(ZzDetailActivity.this,LoginActivity.class);
									startActivity(intent);
								} else {//已经登录为用户
									// First step of the buy flow: fetch prices for this buytip
									// puuid; the BuyListResponseBean handler continues it.
									mHttpExecutor.executeGetRequest(APIProtocol.L_BUY_PRICE_LIST
											                                    + "?puuid="+ m.buytip.puuid, 
											BuyListResponseBean.class, 
											ZzDetailActivity.this, 
											null);
								}
							}
						});
					}
					}
				}
				
				// Runs on every non-null response, including reloads, so each refresh writes a new
				// browse entry of type 7.
				BrowseCache cache = new BrowseCache();
				cache.name = m.title;
				cache.time = System.currentTimeMillis();
				cache.uuid = zzuuid;
				cache.type = 7;
				DataCacheManager.getInstance(getApplicationContext()).insert(cache, BrowseCache.class, false);
			}}, ZzDetailModel.class);
	}
	
	/**
	 * Closes any open payment dialog and reloads, so the new buy or VIP state can hide the
	 * paywall.
	 */
	public void onEventMainThread(PaySuccessEvent paySuccess){
		if(null != mPayDialog && mPayDialog.isShowing())mPayDialog.dismiss();
		if(null != mPayVipDialog && mPayVipDialog.isShowing()){
			mPayVipDialog.dismiss();
		}
		getDetail();
	}
	
	/**
	 * Reloads because a login can change VIP status and with it which panels show.
	 */
	public void onEventMainThread(LoginSuccessEvent loginSuccess){//登录成功
		getDetail();
	}
	
	//put shoucang success return;
	@SuppressWarnings("deprecation")
	public void onEventMainThread(NewBaseResponseBean responseBean) {
		// Handles replies to three different posts; the request URL decides whether to show a
		// collect toast, a cancel toast or reload after a recorded share.
		if(null==responseBean
				|| responseBean.requestParams.posterClass!= ZzDetailActivity.this.getClass())
			return;
		if(0!=responseBean.status)return;
		if(responseBean.requestParams.url.equals(APIProtocol.USER_SHOUCANG_ADD)){
			ToastFactory.showToast(getApplicationContext(), "已收藏");
			EventBus.getDefault().post(new ShoucangRefreshEvent());
		}
		if(responseBean.requestParams.url.equals(APIProtocol.USER_SHOUCANG_CANCEL)){
			ToastFactory.showToast(getApplicationContext(), "已取消收藏");
			EventBus.getDefault().post(new ShoucangRefreshEvent());
		}
		// The constant is on the left, so a null request URL gives false here instead of throwing.
		if(APIProtocol.L_BUY_SHARE_ADD.equals(responseBean.requestParams.url)){
			getDetail();
		}
	}
	
	/**
	 * Shows the VIP dialog only for a non-empty price list, then asks for the discount-coupon
	 * count with error tips off; that reply goes to the ZhekouCountResponseBean handler.
	 */
	public void onEventMainThread(VipPriceListResponseBean responseBean){
		if(null==responseBean
				|| responseBean.requestParams.posterClass!= ZzDetailActivity.this.getClass())
			return;
		if(0!=responseBean.status)return;
		if(null==responseBean.data || responseBean.data.isEmpty())return;
		try {
			mPayVipDialog = new PayVipDialog.Builder(this).create(responseBean.data);
			mPayVipDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ConfigOption configOption = new ConfigOption();
		configOption.showErrorTip = false;
		mHttpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_COUNT_ZHEKOU,
				ZhekouCountResponseBean.class, this, configOption);
	}
	
	public void onEventMainThread(ZhekouCountResponseBean responseBean){
		if (null == responseBean
				|| responseBean.requestParams.posterClass != ZzDetailActivity.this.getClass())
			return;
		if (0 != responseBean.status)
			return;
		if (null == responseBean.data)
			return;
		// A count of zero or less leaves the dialog unchanged; a positive count is passed on only
		// if a VIP dialog exists.
		if (responseBean.data.coupouscount <= 0) {
			return;
		} else {
			if(null != mPayVipDialog)mPayVipDialog.setCouponCount(responseBean.data.coupouscount);
		}
	}
	
	/**
	 * This handler has no posterClass check: any posted coupon bean is passed on, if a VIP dialog
	 * has been created.
	 */
	public void onEventMainThread(CouponListResponseBean.CouponListInternalResponseBean bean){
		if(mPayVipDialog != null) mPayVipDialog.setCouponInfo(bean);
	}
	
	/**
	 * Second step of the buy flow: builds PayDialog from the consume kinds, the saved price list,
	 * the showyuanbao value and this record id; a missing data, kinds or yb ends the flow.
	 */
	public void onEventMainThread(ZizuanConsumeListResponseBean responseBean){
		if(null==responseBean
				|| responseBean.requestParams.posterClass!= ZzDetailActivity.this.getClass())
			return;
		if(0!=responseBean.status)return;
		if(null==responseBean.data
				|| null==responseBean.data.kinds
				|| null == responseBean.data.yb)
			return;
		try {
			mPayDialog = new PayDialog.Builder(this).create(responseBean.data.kinds, 
								mBuyListInternalResponseBean,responseBean.data.yb.showyuanbao,zzuuid);
			mPayDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*** 获取购买价格列表成功*/
    public void onEventMainThread(BuyListResponseBean responseBean) {
		// Saves the price list, then requests the consume kinds with btype ZHENGZHUANG; its reply
		// goes to the ZizuanConsumeListResponseBean handler.
		if (null == responseBean
				|| responseBean.requestParams.posterClass != ZzDetailActivity.this.getClass())
			return;
		if (0 != responseBean.status)
			return;
		if (null == responseBean.data || responseBean.data.isEmpty())
			return;
		mBuyListInternalResponseBean = responseBean.data;
		mHttpExecutor.executeGetRequest(APIProtocol.WBXQ_CONSUME_KIND_URL
				+ "?btype=ZHENGZHUANG", ZizuanConsumeListResponseBean.class, this, null);
    }
    
	   @Override
	    protected void onDestroy() {
	    	// Null when no detail response ever arrived, since the handler is only created there.
	    	if (null != speechHandler) {
	    		speechHandler.release();
	    	}
	    	super.onDestroy();
	    }
	   
	   
		public void onEventMainThread(VoicePlayEvent e){
			// Acts only on play events owned by this instance, then records the played item as a
			// type-6 entry whose content is the spoken text.
			if(this.equals(e.owner)){
				BodanCache cache = new BodanCache();
				cache.name = tv_title.getText().toString();
				cache.time = System.currentTimeMillis();
				cache.uuid = zzuuid;
				cache.type = 6;
				cache.content = mVoice;
				DataCacheManager.getInstance(getApplicationContext()).insert(cache, BodanCache.class, false);
			}
		}

}
