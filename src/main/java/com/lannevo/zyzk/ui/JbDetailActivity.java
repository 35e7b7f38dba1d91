/*
 * Shows one disease record, fetched by the uuid passed in the launching intent, and offers
 * favourite, share, VIP and purchase actions for it. getDetail sends an encrypted request, and its
 * callback fills the title, the bracketed sections and the speech player, decides which pay, share
 * or buy tips to show, and adds a browse-history entry. All other server replies and app events
 * arrive through the EventBus onEventMainThread overloads. Most reply handlers first check that
 * requestParams.posterClass is this class and that status is 0. Purchase is a chain of calls: the
 * buy button leads to the price list, then the consume kinds, then PayDialog. Payment success,
 * login and a recorded share each call getDetail again to refresh the tips.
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
import com.lannevo.zyzk.model.JbDetailModel;
import com.lannevo.zyzk.model.ShoucangSubmitModel;
import com.lannevo.zyzk.model.Sresults;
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

public class JbDetailActivity extends BaseEncryptActivity<JbDetailModel>
{
	/**
	 * Record uuid taken from the "jbuuid" extra; it goes into every request URL, the share link
	 * and both cache entries.
	 */
	private String jbuuid;
	private TextView tv_title,tv_summary;
	
	/**
	 * One tip line shared by the pay, share and buy blocks; whichever block sets it last in
	 * getDetail's callback decides its text.
	 */
	private TextView tv_paytip;
	
	private LinearLayout ll_paytip;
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
	
	private SpeechHandler speechHandler;
	/**
	 * Title and sections text last given to the speech player, saved with the playlist entry when
	 * this screen's voice starts playing.
	 */
	private String mVoice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fangji_detail,"疾病明细");
		
		jbuuid=getIntent().getStringExtra("jbuuid");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_summary = (TextView) findViewById(R.id.tv_summary);

		tv_paytip = (TextView) findViewById(R.id.tv_paytip);
		
		ll_paytip = (LinearLayout) findViewById(R.id.ll_paytip);
		ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
		tv_paytitle = (TextView) findViewById(R.id.tv_paytitle);
		tv_paysummay = (TextView) findViewById(R.id.tv_paysummay);
		bt_pay = (Button) findViewById(R.id.bt_pay);

		ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
		tv_buytitle = (TextView) findViewById(R.id.tv_buytitle);
		tv_buysummay = (TextView) findViewById(R.id.tv_buysummay);
		bt_buy = (Button) findViewById(R.id.bt_buy);
		
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		tv_sharetitle = (TextView) findViewById(R.id.tv_sharetitle);
		tv_sharesummay = (TextView) findViewById(R.id.tv_sharesummay);
		bt_share = (Button) findViewById(R.id.bt_share);
		
		// The base class's search button is reused as a "more" menu; the menu itself is built only
		// when the favourite-status reply arrives.
		searchBt.setBackgroundResource(R.drawable.icon_more);
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Guests are sent to login instead of querying favourite status, which needs a
				// user.
				if(VisitApp.mUserInfo == null){
					Intent intent = new Intent(JbDetailActivity.this,LoginActivity.class);
					startActivity(intent);
					return;
				}
				mHttpExecutor.executeGetRequest(APIProtocol.L_DISEASE_SHOUCANG_STATUS+"?ruuid="+jbuuid, ShoucangStatusResponseBean.class, JbDetailActivity.this, null);
			}
		});
		
		getDetail();
	}
	
	/**
	 * Builds the two-item action menu from the favourite status; data 0 means not yet a favourite,
	 * so item 0 reads "收藏" and adds it, any other value shows "取消收藏" and cancels.
	 */
	public void onEventMainThread(final ShoucangStatusResponseBean responseBody)
	{
		if(responseBody == null || responseBody.requestParams.posterClass != this.getClass())
			return;
		
		if(responseBody.status!= 0)
			return;
		
		String[] array = new String[]{(responseBody.data==0)?"收藏":"取消收藏","分享"};
		// Any exception while building or showing the dialog is ignored, so the menu simply does
		// not appear.
		try
		{
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
			builder.setItems(array, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					switch(which){
					case 1:{
						// Before the detail has loaded the title view is empty, so the app name is
						// used as the share title.
						ShareUtil.doShare(JbDetailActivity.this,TextUtils.isEmpty(tv_title.getText().toString())?getString(R.string.app_name):tv_title.getText().toString(),APIProtocol.NL_DISEASE_SHARE_DETAIL+"?uuid="+jbuuid);
						dialog.dismiss();
						break;
					}
					case 0:{
						ShoucangSubmitModel model = new ShoucangSubmitModel();
						model.rtype = "DISEASE";
						model.ruuid = jbuuid;
						// The request body is the JSON of rtype and ruuid, Base64-encoded with
						// DEFAULT flags, so the encoded text carries line breaks.
						String myjson = new Gson().toJson(model);
						String detail = Base64.encodeToString(myjson.getBytes(), Base64.DEFAULT);
						
						ShoucangChangeRequestBean requestBody = new ShoucangChangeRequestBean();
						requestBody.detail = detail;
						
						// The same status value that chose the menu label chooses the endpoint;
						// the NewBaseResponseBean handler later tells the two apart by URL.
						String url = responseBody.data==0?APIProtocol.USER_SHOUCANG_ADD:APIProtocol.USER_SHOUCANG_CANCEL;
						
						mHttpExecutor.executePostRequest(url, requestBody, NewBaseResponseBean.class,JbDetailActivity.this, null);
						dialog.dismiss();
						break;
					}
					default:break;
					}
				}
			});
			
			builder.setTitle("选择操作");
			builder.create().show();
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Loads the record and redraws the screen; called on create and again after payment, login and
	 * a recorded share, so every step in the callback must cope with running more than once.
	 */
	private void getDetail()
	{
		postRequest(APIProtocol.L_DISEASE_DETAIL_ENCRYPT_SIGNAL+"?disuuid="+jbuuid, new BaseEncryptActivity<JbDetailModel>.ResponseListener<JbDetailModel>()
		{
			@Override
			public void onResponse(final JbDetailModel response)
			{
				// A null response leaves the views and the cache as they were.
				if(response == null)
					return;
				
				tv_title.setText(response.title);
				// sb holds title, newline, then sections for the speech player, while sbd holds
				// only sections for the summary view; e.g. title "A" and one section {name "X",
				// values ["1","2"]} give summary "【X】1 2 \n" and voice "A\n【X】1 2 \n".
				StringBuilder sb = new StringBuilder();
				sb.append(tv_title.getText());
				sb.append("\n");
				StringBuilder sbd = new StringBuilder();
				if(response.details!=null && !response.details.isEmpty())
				{
					for(Sresults sresults : response.details)
					{
						sbd.append("【");
						sbd.append(sresults.name);
						sbd.append("】");
						if(sresults.values != null && !sresults.values.isEmpty())
						{
							for(String value : sresults.values)
							{
								sbd.append(value);
								sbd.append(" ");
							}
						}
						sbd.append("\n");
					}
				}
				sb.append(sbd.toString());
				
				tv_summary.setText(sbd.toString());
				
				mVoice = sb.toString();
				// The speech handler is created and bound to its view only on the first response;
				// later refreshes just reset its text.
				if(speechHandler == null)
				{
					speechHandler = new SpeechHandler(JbDetailActivity.this);
					speechHandler.initViewWithTitleAndUuid(findViewById(R.id.layout_voice),"收听此疾病",jbuuid);
				}
				speechHandler.reset(sb.toString());
				
				// The whole tip area is hidden when the record is free, the user is a VIP, or it
				// has already been bought.
				if(response.free || (VisitApp.mUserInfo!=null && VisitApp.mUserInfo.isIsvip()) || response.buy)
				{
					ll_paytip.setVisibility(View.GONE);
				}
				else
				{
					ll_paytip.setVisibility(View.VISIBLE);
					
					// A tip block is shown only when its puuid is non-empty; the pay block is
					// independent of the share and buy blocks.
					if(response.paytip != null  && !TextUtil.isEmpty(response.paytip.puuid))
					{
						ll_pay.setVisibility(View.VISIBLE);
						tv_paytip.setText(response.paytip.tip);
						
						tv_paytitle.setText(response.paytip.title);
						tv_paysummay.setText(!TextUtils.isEmpty(response.paytip.zztip)?response.paytip.zztip:response.paytip.summary);
						bt_pay.setText(response.paytip.bname);
						bt_pay.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View v)
							{
								if(VisitApp.mUserInfo == null){
									Intent intent = new Intent(JbDetailActivity.this,LoginActivity.class);
									startActivity(intent);
									return;
								}
								mHttpExecutor.executeGetRequest(APIProtocol.L_VIP_CENTER_VPRICE_LIST, VipPriceListResponseBean.class, JbDetailActivity.this, null);
							}
						});
					}
					
					
					// Share and buy are exclusive: a usable share tip wins and the buy tip is then
					// ignored.
					if(response.sharetip != null  && !TextUtil.isEmpty(response.sharetip.puuid))
					{
						ll_share.setVisibility(View.VISIBLE);
						tv_paytip.setText(response.sharetip.tip);
						
						tv_sharetitle.setText(response.sharetip.title);
						tv_sharesummay.setText(!TextUtils.isEmpty(response.sharetip.zztip)?response.sharetip.zztip:response.sharetip.summary);
						bt_share.setText(response.sharetip.bname);
						bt_share.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View v)
							{
								if(VisitApp.mUserInfo == null){
									Intent intent = new Intent(JbDetailActivity.this,LoginActivity.class);
									startActivity(intent);
									return;
								}
								// Only a completed share records it through L_BUY_SHARE_ADD; that
								// reply makes the NewBaseResponseBean handler reload the detail,
								// while cancel and error do nothing.
								ShareUtil.doShare(JbDetailActivity.this, response.title, APIProtocol.NL_DISEASE_SHARE_DETAIL+"?uuid="+jbuuid,new PlatformActionListener()
								{
									@Override
									public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap)
									{
										ShareAddRequestBean requestBody = new ShareAddRequestBean();
										requestBody.puuid = response.sharetip.puuid;
										requestBody.ruuid = jbuuid;
										
										mHttpExecutor.executePostRequest(APIProtocol.L_BUY_SHARE_ADD,requestBody,NewBaseResponseBean.class,JbDetailActivity.this,null);
									}
									@Override
									public void onCancel(Platform platform, int i)
									{
									}
									@Override
									public void onError(Platform platform, int i, Throwable e)
									{
									}
								});
							}
						});
					}
					else if(response.buytip != null && !TextUtil.isEmpty(response.buytip.puuid))
					{
						ll_buy.setVisibility(View.VISIBLE);
						tv_paytip.setText(response.buytip.tip);
						
						tv_buytitle.setText(response.buytip.title);
						tv_buysummay.setText(!TextUtils.isEmpty(response.buytip.zztip)?response.buytip.zztip:response.buytip.summary);
						bt_buy.setText(response.buytip.bname);
						bt_buy.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View v)
							{
								if(VisitApp.mUserInfo == null){
									Intent intent = new Intent(JbDetailActivity.this,LoginActivity.class);
									startActivity(intent);
									return;
								}
								// Starts the purchase chain; the price-list reply is handled by
								// the BuyListResponseBean overload.
								mHttpExecutor.executeGetRequest(APIProtocol.L_BUY_PRICE_LIST+"?puuid="+response.buytip.puuid, BuyListResponseBean.class, JbDetailActivity.this, null);
							}
						});
					}
				}
				
				// A browse-history entry is written on each non-null response, refreshes included.
				BrowseCache cache = new BrowseCache();
				cache.name = response.title;
				cache.time = System.currentTimeMillis();
				cache.uuid = jbuuid;
				cache.type = 8;
				DataCacheManager.getInstance(getApplicationContext()).insert(cache, BrowseCache.class,false);
			}
		}, JbDetailModel.class);
	}
	
	/**
	 * Kept as fields so PaySuccessEvent can close them and the coupon replies can update the VIP
	 * dialog.
	 */
	private PayDialog mPayDialog;
	private PayVipDialog mPayVipDialog;
	
	/**
	 * Closes any open pay dialog, then reloads so the tips reflect the purchase.
	 */
	public void onEventMainThread(final PaySuccessEvent responseBody)
	{
		if(mPayDialog !=null && mPayDialog.isShowing())
		{
			mPayDialog.dismiss();
		}
		
		if(mPayVipDialog !=null && mPayVipDialog.isShowing())
		{
			mPayVipDialog.dismiss();
		}
		
		getDetail();
	}
	
	public void onEventMainThread(final LoginSuccessEvent evt)
	{
		getDetail();
	}

	
	/**
	 * Handles replies to favourite add, favourite cancel and share-add; URLs are compared to the
	 * bare constants, which match because these three are posted without a query string.
	 */
	public void onEventMainThread(final NewBaseResponseBean responseBody)
	{
		if(responseBody == null || responseBody.requestParams.posterClass != this.getClass())
			return;
		
		if(responseBody.status!= 0)
			return;
		
		if(responseBody.requestParams.url.equals(APIProtocol.USER_SHOUCANG_ADD))
		{
			ToastFactory.showToast(getApplicationContext(), "已收藏");
			// Other screens listen for ShoucangRefreshEvent to reload their favourites.
			EventBus.getDefault().post(new ShoucangRefreshEvent());
		}
		
		if(responseBody.requestParams.url.equals(APIProtocol.USER_SHOUCANG_CANCEL))
		{
			ToastFactory.showToast(getApplicationContext(), "已取消收藏");
			EventBus.getDefault().post(new ShoucangRefreshEvent());
		}
		
		if(APIProtocol.L_BUY_SHARE_ADD.equals(responseBody.requestParams.url))
		{
			getDetail();
		}
	}
	
	/**
	 * Opens the VIP price dialog, then asks for the discount-coupon count with the error tip
	 * turned off; the count request is sent even when creating the dialog throws.
	 */
	public void onEventMainThread(final VipPriceListResponseBean responseBody)
	{
		if(responseBody == null || responseBody.requestParams.posterClass != this.getClass())
			return;
		
		if(responseBody.status!= 0)
			return;

		if(responseBody.data == null || responseBody.data.isEmpty())
			return;

		try {
			mPayVipDialog = new PayVipDialog.Builder(this).create(responseBody.data);
			mPayVipDialog.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		ConfigOption configOption = new ConfigOption();
		configOption.showErrorTip = false;
		
		// The reply goes to the ZhekouCountResponseBean overload, which adds the count to the
		// dialog.
		mHttpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_COUNT_ZHEKOU, ZhekouCountResponseBean.class, this, configOption);
	}

	/**
	 * Only a positive coupon count is passed on, and only when the VIP dialog exists.
	 */
	public void onEventMainThread(final ZhekouCountResponseBean responseBody)
	{
		if(responseBody == null || responseBody.requestParams.posterClass != this.getClass())
			return;
		
		if(responseBody.status!= 0)
			return;

		if(responseBody.data == null)
			return;
		
		if(responseBody.data.coupouscount <= 0)
			return;

		if(mPayVipDialog != null)
		{
			mPayVipDialog.setCouponCount(responseBody.data.coupouscount);
		}
	}

	/**
	 * Forwards coupon details to the VIP dialog whenever it exists, with no sender or status
	 * check.
	 */
	public void onEventMainThread(CouponListResponseBean.CouponListInternalResponseBean responseBody)
	{
		if(mPayVipDialog != null)
		{
			mPayVipDialog.setCouponInfo(responseBody);
		}
	}

	/**
	 * Last step of the buy chain: it needs the kinds and yb data plus the price list saved by the
	 * BuyListResponseBean handler, and builds the PayDialog from them.
	 */
	public void onEventMainThread(final ZizuanConsumeListResponseBean responseBody)
	{
		if(responseBody == null || responseBody.requestParams.posterClass != this.getClass())
			return;
		
		if(responseBody.status!= 0)
			return;

		if(responseBody.data == null || responseBody.data.kinds == null || responseBody.data.yb == null)
			return;

		try {
			mPayDialog = new PayDialog.Builder(this).create(responseBody.data.kinds, mBuyListInternalResponseBean, responseBody.data.yb.showyuanbao,jbuuid);
			mPayDialog.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Written by the BuyListResponseBean handler before it requests the consume kinds, then read
	 * when that reply arrives, so the two replies must come in this order.
	 */
	private List<BuyListResponseBean.BuyListInternalResponseBean> mBuyListInternalResponseBean;
	
	/**
	 * Second step of the buy chain: saves a non-empty price list, then requests the disease
	 * consume kinds.
	 */
	public void onEventMainThread(final BuyListResponseBean responseBody)
	{
		if(responseBody == null || responseBody.requestParams.posterClass != this.getClass())
			return;
		
		if(responseBody.status!= 0)
			return;
		
		if(responseBody.data == null || responseBody.data.isEmpty())
			return;
		
		mBuyListInternalResponseBean = responseBody.data;
		
		mHttpExecutor.executeGetRequest(APIProtocol.WBXQ_CONSUME_KIND_URL+"?btype=DISEASE", ZizuanConsumeListResponseBean.class, this, null);
	}
	
	@Override
	protected void onDestroy()
	{
		// The speech handler exists only if a detail response arrived, so it is released only when
		// it exists.
		if(speechHandler!=null){
			speechHandler.release();
		}
		super.onDestroy();
	}
	
	/**
	 * Only voice playback started by this screen's own handler adds a playlist entry, holding the
	 * current title and mVoice.
	 */
	public void onEventMainThread(VoicePlayEvent evt)
	{
		if(this.equals(evt.owner))
		{
			BodanCache cache = new BodanCache();
			cache.name = tv_title.getText().toString();
			cache.time = System.currentTimeMillis();
			cache.uuid = jbuuid;
			cache.type = 7;
			cache.content = mVoice;
			DataCacheManager.getInstance(getApplicationContext()).insert(cache, BodanCache.class,false);
		}
	}
}
