/*
 * Shows one detail record identified by the jluuid intent extra and drives the favourite, share,
 * VIP-payment and purchase flows around it. getDetail fills in the title, a sectioned summary, an
 * optional picture, the voice text and a payment tip area, and records a browse entry. Replies are
 * handled by the onEventMainThread overloads, and most of them ignore replies whose posterClass is
 * not this activity. Two chains depend on call order. The buy button leads to BuyListResponseBean,
 * which stores options, and then to ZizuanConsumeListResponseBean, which opens PayDialog. The pay
 * button leads to VipPriceListResponseBean, which opens PayVipDialog, and then to
 * ZhekouCountResponseBean, which adds the coupon count. Payment success, login success and a
 * recorded share each re-run getDetail.
 */
package com.lannevo.zyzk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.lannevo.zyzk.model.JingluoDetailModel;
import com.lannevo.zyzk.model.ShoucangSubmitModel;
import com.lannevo.zyzk.model.Sresults;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.eventbus.LoginSuccessEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.ImageViewGestureUI;
import com.rennevan.visit.util.ShareUtil;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.PayDialog;
import com.rennevan.visit.widget.PayVipDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class JingluoDetailActivity extends
		BaseEncryptActivity<JingluoDetailModel> {
	/**
	 * Record id from the launching intent. It is used in every request URL, the share link, the
	 * favourite payload, the pay dialog and both cache entries.
	 */
	private String jluuid;
	private TextView tv_title, tv_summary, tv_paytitle, tv_paysummay,
			tv_paytip, tv_sharetitle, tv_sharesummay, tv_buytitle,
			tv_buysummay;
	private LinearLayout ll_pic, ll_paytip, ll_pay, ll_share, ll_buy;
	private Button bt_pay, bt_share, bt_buy;
	private ImageView iv_pic;
	/**
	 * Rebuilt on each successful getDetail as the title line followed by the summary.
	 */
	private String mVoice;// 用于语音播报和语音播报内容记录
	private SpeechHandler speechHandler;
	/**
	 * Created by the VIP price reply and then given the coupon count and coupon info. It stays
	 * null until the pay button's chain has run.
	 */
	private PayVipDialog mPayVipDialog;
	/**
	 * Purchase options kept from BuyListResponseBean until the consume-kind reply arrives and
	 * passes them to PayDialog. That reply must come after this field is set.
	 */
	private List<BuyListResponseBean.BuyListInternalResponseBean> mBuyListInternalResponseBean;
	/**
	 * Created only by the consume-kind reply, and dismissed on payment success.
	 */
	private PayDialog mPayDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.layout_jingluo_detail, "经络明细");

		jluuid = getIntent().getStringExtra("jluuid");

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_summary = (TextView) findViewById(R.id.tv_summary);
		tv_paytip = (TextView) findViewById(R.id.tv_paytip);

		ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);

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

		// searchBt is reused as a "more" menu. A logged-out user is sent to login; otherwise the
		// favourite status is fetched, and the menu opens when that reply arrives.
		searchBt.setBackgroundResource(R.drawable.icon_more);
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (VisitApp.mUserInfo == null) {
					Intent intent = new Intent(JingluoDetailActivity.this,
							LoginActivity.class);
					JingluoDetailActivity.this.startActivity(intent);
					return;
				}
				String url = APIProtocol.L_JINGLUO_SHOUCANG_STATUS + "?ruuid=" + jluuid;
				mHttpExecutor.executeGetRequest(url,
						ShoucangStatusResponseBean.class,
						JingluoDetailActivity.this, null);
			}
		});

		// The detail loads only after all views are looked up, because its callback writes
		// straight into them.
		getDetail();
	}

	/**
	 * Builds a two-item menu from the favourite status. A data value of 0 labels the first item as
	 * collect and any other value labels it as cancel; the second item is always share.
	 */
	public void onEventMainThread(final ShoucangStatusResponseBean responseBean) {
		if (null == responseBean
				|| !(responseBean.requestParams.posterClass == this.getClass())) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		int isShoucang = responseBean.data;
		String[] ss = new String[2];
		if (isShoucang == 0) {
			ss[0] = "收藏";
		} else {
			ss[0] = "取消收藏";
		}
		ss[1] = "分享";
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
					mContext);
			builder.setItems(ss, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Item positions match the ss array: 0 is the favourite toggle and 1 is share.
					switch (which) {
					case 0:// 收藏
						ShoucangSubmitModel shoucangSubmitModel = new ShoucangSubmitModel();
						shoucangSubmitModel.rtype = "JINGLUO";
						shoucangSubmitModel.ruuid = jluuid;
						// The payload is the model serialised to JSON with Gson and then
						// Base64-encoded into the detail field.
						Gson gson = new Gson();
						String json = gson.toJson(shoucangSubmitModel);
						String s = Base64.encodeToString(json.getBytes(),
								Base64.DEFAULT);
						ShoucangChangeRequestBean shoucangChangeRequestBean = new ShoucangChangeRequestBean();
						shoucangChangeRequestBean.detail = s;
						// This uses the same status value that chose the label, so an item shown
						// as collect adds the favourite and one shown as cancel removes it.
						String url = responseBean.data == 0 ? APIProtocol.USER_SHOUCANG_ADD
								: APIProtocol.USER_SHOUCANG_CANCEL;
						mHttpExecutor.executePostRequest(url,
								shoucangChangeRequestBean,
								NewBaseResponseBean.class,
								JingluoDetailActivity.this, null);
						dialog.dismiss();
						break;
					case 1:// 分享
						// Falls back to the app name while the title view is still empty, for
						// example before the detail reply has arrived.
						ShareUtil.doShare(
								JingluoDetailActivity.this,
								TextUtils.isEmpty(tv_title.getText()
										.toString()) ? getString(R.string.app_name)
										: tv_title.getText().toString(),
								APIProtocol.NL_JINGLUO_SHARE_DETAIL + "?uuid=" + jluuid);
						dialog.dismiss();
						break;
					}
				}
			});
			builder.setTitle("选择操作");
			builder.create().show();
		} catch (Exception e) {
		}
	}

	/**
	 * Posts the encrypted detail request and fills the screen from the decoded model. It runs on
	 * create and again after login, payment or a recorded share, so everything in the callback
	 * runs once per load.
	 */
	private void getDetail() {
		postRequest(APIProtocol.L_JINGLUO_DETAIL_ENCRYPT_SIGNAL + "?jluuid=" + jluuid,
				new ResponseListener<JingluoDetailModel>() {
					@Override
					public void onResponse(final JingluoDetailModel response) {
						if (response == null) {
							return;
						}
						tv_title.setText(response.title);

						// 用于语音播报
						StringBuilder sb = new StringBuilder();
						// The voice text begins with the title line, followed by the same summary
						// shown on screen.
						sb.append(tv_title.getText()).append("\n");

						StringBuilder details = new StringBuilder();
						if (response.details != null
								&& !response.details.isEmpty()) {
							// Each section becomes one line. For example, name A with values x and
							// y gives "【A】x y " and then a newline; a section without values
							// yields only the bracketed name.
							for (Sresults sresult : response.details) {
								details.append("【").append(sresult.name)
										.append("】");
								if (sresult.values != null
										&& !sresult.values.isEmpty()) {
									for (String detail : sresult.values) {
										details.append(detail).append(" ");
									}
								}
								details.append("\n");
							}
						}
						sb.append(details.toString());
						tv_summary.setText(details.toString());

						mVoice = sb.toString();
						// The speech handler is created once and bound to the voice layout; later
						// loads only reset its text.
						if (speechHandler == null) {
							speechHandler = new SpeechHandler(
									JingluoDetailActivity.this);
							speechHandler.initViewWithTitleAndUuid(
									findViewById(R.id.layout_voice), "收听此经络明细",
									jluuid);
						}
						speechHandler.reset(sb.toString());

						// The picture block shows only when jlrealpath is non-empty. The inline
						// image is requested for the screen width, while the full-screen viewer
						// gets the raw path.
						if (!TextUtil.isEmpty(response.jlrealpath)) {
							ll_pic.setVisibility(View.VISIBLE);							
							mFinalBitmap.display(iv_pic, TextUtil.getPicUrl(response.jlrealpath, VisitApp.mScreenWidth));
							iv_pic.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											JingluoDetailActivity.this,
											ImageViewGestureUI.class);
									intent.putExtra("picUrl",
											response.jlrealpath);
									startActivity(intent);
								}
							});
						} else {
							ll_pic.setVisibility(View.GONE);
						}

						if (response.free
								|| (VisitApp.mUserInfo != null && VisitApp.mUserInfo
										.isIsvip()) || response.buy) {//免费、会员或已购买时不显示
							ll_paytip.setVisibility(View.GONE);
						} else {
							ll_paytip.setVisibility(View.VISIBLE);
							// Each block is shown only when its tip has a puuid. The pay block is
							// independent, while the buy block is considered only when the share
							// tip has no puuid.
							if (!TextUtil.isEmpty(response.paytip.puuid)) {
								ll_pay.setVisibility(View.VISIBLE);
								tv_paytip.setText(response.paytip.tip);
								tv_paytitle.setText(response.paytip.title);
								tv_paysummay
										.setText(TextUtils
												.isEmpty(response.paytip.zztip) ? response.paytip.summary
												: response.paytip.zztip);
								bt_pay.setText(response.paytip.bname);
								bt_pay.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Each action button first sends a logged-out user to
										// login, and the LoginSuccessEvent handler then reloads
										// the detail.
										if (VisitApp.mUserInfo == null) {
											Intent intent = new Intent(
													JingluoDetailActivity.this,
													LoginActivity.class);
											JingluoDetailActivity.this
													.startActivity(intent);
											return;
										}
										// This only fetches VIP prices; the dialog opens in the
										// VipPriceListResponseBean handler.
										mHttpExecutor
												.executeGetRequest(
														APIProtocol.L_VIP_CENTER_VPRICE_LIST,
														VipPriceListResponseBean.class,
														JingluoDetailActivity.this,
														null);
									}
								});
							}

							if (!TextUtil.isEmpty(response.sharetip.puuid)) {
								ll_share.setVisibility(View.VISIBLE);
								tv_paytip.setText(response.sharetip.tip);
								tv_sharetitle.setText(response.sharetip.title);
								tv_sharesummay
										.setText(TextUtils
												.isEmpty(response.sharetip.zztip) ? response.sharetip.summary
												: response.sharetip.zztip);
								bt_share.setText(response.sharetip.bname);
								bt_share.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (VisitApp.mUserInfo == null) {
											Intent intent = new Intent(
													JingluoDetailActivity.this,
													LoginActivity.class);
											JingluoDetailActivity.this
													.startActivity(intent);
											return;
										}
										ShareUtil
												.doShare(
														JingluoDetailActivity.this,
														response.title,
														APIProtocol.NL_JINGLUO_SHARE_DETAIL
																+ "?uuid="
																+ jluuid,
														new PlatformActionListener() {
															@Override
															public void onError(
																	Platform platform,
																	int action,
																	Throwable t) {
															}

															@Override
															public void onComplete(
																	Platform platform,
																	int action,
																	HashMap<String, Object> res) {
																// A completed share is reported with the share tip's
																// puuid and this record's id. A successful reply
																// then triggers a reload through the
																// NewBaseResponseBean handler.
																ShareAddRequestBean responseBean = new ShareAddRequestBean();
																responseBean.puuid = response.sharetip.puuid;
																responseBean.ruuid = jluuid;
																mHttpExecutor
																		.executePostRequest(
																				APIProtocol.L_BUY_SHARE_ADD,
																				responseBean,
																				NewBaseResponseBean.class,
																				JingluoDetailActivity.this,
																				null);
															}

															@Override
															public void onCancel(
																	Platform platform,
																	int action) {
															}
														});
									}
								});
							} else if (!TextUtil.isEmpty(response.buytip.puuid)) {
								ll_buy.setVisibility(View.VISIBLE);
								tv_paytip.setText(response.buytip.tip);
								tv_buytitle.setText(response.buytip.title);
								tv_buysummay
										.setText(TextUtils
												.isEmpty(response.buytip.zztip) ? response.buytip.summary
												: response.buytip.zztip);
								bt_buy.setText(response.buytip.bname);
								bt_buy.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (VisitApp.mUserInfo == null) {
											Intent intent = new Intent(
													JingluoDetailActivity.this,
													LoginActivity.class);
											JingluoDetailActivity.this
													.startActivity(intent);
											return;
										}
										// Fetches purchase options for the buy tip's puuid, and
										// the BuyListResponseBean handler continues the chain.
										mHttpExecutor
												.executeGetRequest(
														APIProtocol.L_BUY_PRICE_LIST + "?puuid="
																+ response.buytip.puuid,
														BuyListResponseBean.class,
														JingluoDetailActivity.this,
														null);
									}
								});
							}
						}

						// 加数据库缓存
						BrowseCache browseCache = new BrowseCache();
						// A browse-history entry of type 6, stamped with the current time, is
						// inserted on every successful load.
						browseCache.name = response.title;
						browseCache.time = System.currentTimeMillis();
						browseCache.uuid = jluuid;
						browseCache.type = 6;
						DataCacheManager.getInstance(
								JingluoDetailActivity.this
										.getApplicationContext()).insert(
								browseCache, BrowseCache.class, false);
					}
				}, JingluoDetailModel.class);
	}

	/**
	 * After payment, any open pay dialogs are closed and the detail is reloaded, so the tip area
	 * reflects the new purchase or VIP state.
	 */
	public void onEventMainThread(PaySuccessEvent event) {
		if (mPayDialog != null && mPayDialog.isShowing()) {
			mPayDialog.dismiss();
		}
		if (mPayVipDialog != null && mPayVipDialog.isShowing()) {
			mPayVipDialog.dismiss();
		}
		getDetail();
	}

	public void onEventMainThread(LoginSuccessEvent event) {
		getDetail();
	}

	/**
	 * One reply type serves favourite add, favourite cancel and share-add, and the request URL
	 * tells them apart.
	 */
	public void onEventMainThread(NewBaseResponseBean responseBean) {
		if (null == responseBean
				|| !(responseBean.requestParams.posterClass == this.getClass())) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}

		if (responseBean.requestParams.url.equals(APIProtocol.USER_SHOUCANG_ADD)) {
			ToastFactory.showToast(getApplicationContext(), "已收藏");
			// Favourite changes notify other screens through ShoucangRefreshEvent.
			EventBus.getDefault().post(new ShoucangRefreshEvent());
		}

		if (responseBean.requestParams.url.equals(APIProtocol.USER_SHOUCANG_CANCEL)) {
			ToastFactory.showToast(getApplicationContext(), "已取消收藏");
			EventBus.getDefault().post(new ShoucangRefreshEvent());
		}

		if (APIProtocol.L_BUY_SHARE_ADD.equals(responseBean.requestParams.url)) {
			getDetail();
		}
	}

	/**
	 * Ignores replies for other screens, failed replies and an empty price list. Otherwise it
	 * opens the VIP dialog and then asks for the discount-coupon count.
	 */
	public void onEventMainThread(VipPriceListResponseBean responseBean) {
		if (responseBean == null
				|| !responseBean.requestParams.posterClass
						.equals(getClass())) {
			return;
		}

		if (responseBean.status != 0 || null == responseBean.data
				|| responseBean.data.isEmpty()) {
			return;
		}

		try {
			mPayVipDialog = new PayVipDialog.Builder(this).create(
					responseBean.data);
			// 支付会员
			mPayVipDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 查询关联优惠券
		ConfigOption option = new ConfigOption();
		option.showErrorTip = false;
		mHttpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_COUNT_ZHEKOU,
				ZhekouCountResponseBean.class, this, option);
	}

	public void onEventMainThread(ZhekouCountResponseBean responseBean) {
		if (responseBean == null
				|| !responseBean.requestParams.posterClass
						.equals(getClass())) {
			return;
		}
		if (responseBean.status != 0 || null == responseBean.data) {
			return;
		}
		// A count of zero or less leaves the dialog unchanged. A positive count, such as 3, is
		// passed to the VIP dialog if one exists.
		if (responseBean.data.coupouscount <= 0) {
			return;
		}

		if (mPayVipDialog != null) {
			mPayVipDialog.setCouponCount(responseBean.data.coupouscount);
		}
	}

	/**
	 * This handler has no posterClass check, so coupon info from any sender is forwarded to the
	 * VIP dialog whenever one exists.
	 */
	public void onEventMainThread(CouponListResponseBean.CouponListInternalResponseBean responseBean) {
		if (mPayVipDialog != null) {
			mPayVipDialog.setCouponInfo(responseBean);
		}
	}

	public void onEventMainThread(ZizuanConsumeListResponseBean responseBean) {
		if (responseBean == null
				|| !responseBean.requestParams.posterClass
						.equals(getClass())) {
			return;
		}

		// Both kinds and yb are required, because the dialog combines them with the stored
		// purchase options and this record's jluuid.
		if (responseBean.status != 0 || null == responseBean.data
				|| responseBean.data.kinds == null
				|| responseBean.data.yb == null) {
			return;
		}

		try {
			mPayDialog = new PayDialog.Builder(this).create(
					responseBean.data.kinds, mBuyListInternalResponseBean,
					responseBean.data.yb.showyuanbao, jluuid);
			// 支付
			mPayDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(BuyListResponseBean responseBean) {
		if (responseBean == null
				|| !responseBean.requestParams.posterClass
						.equals(getClass())) {
			return;
		}

		if (responseBean.status != 0 || null == responseBean.data
				|| responseBean.data.isEmpty()) {
			return;
		}

		// The options are stored before consume kinds are requested, because the
		// ZizuanConsumeListResponseBean handler reads this field to build the dialog.
		mBuyListInternalResponseBean = responseBean.data;
		String url = APIProtocol.WBXQ_CONSUME_KIND_URL + "?btype=JINGLUO";
		mHttpExecutor.executeGetRequest(url,
				ZizuanConsumeListResponseBean.class, this, null);
	}

	@Override
	protected void onDestroy() {
		// The speech handler is released before the base teardown. It is null if no detail ever
		// loaded.
		if (speechHandler != null) {
			speechHandler.release();
		}
		super.onDestroy();
	}

	// 音频播放的回调，用于缓存经络语音播报信息
	public void onEventMainThread(VoicePlayEvent event) {
		// Only playback owned by this activity is cached, as a type 5 entry that holds the
		// displayed title and the full voice text.
		if (this.equals(event.owner)) {
			BodanCache bodanCache = new BodanCache();
			bodanCache.name = tv_title.getText().toString();
			bodanCache.time = System.currentTimeMillis();
			bodanCache.uuid = jluuid;
			bodanCache.type = 5;
			bodanCache.content = mVoice;
			DataCacheManager.getInstance(this.getApplicationContext()).insert(
					bodanCache, BodanCache.class, false);
		}
	}
}
