/*
 * Shows one item chosen by the pmuuid extra, reads its text aloud through SpeechHandler, and, when
 * the item is locked, offers pay, share or buy routes. getDetail fills the views and wires the
 * buttons. Requests fired from clicks come back as EventBus events to the onEventMainThread
 * overloads, most of which first filter on posterClass and status 0. On the buy route,
 * BuyListResponseBean stores the price list and then ZizuanConsumeListResponseBean opens PayDialog
 * with it, so these must arrive in that order. PaySuccessEvent, LoginSuccessEvent and a recorded
 * share all re-run getDetail to redraw the lock state.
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
import com.lannevo.zyzk.model.PianfangDetailModel;
import com.lannevo.zyzk.model.ShoucangSubmitModel;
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

/**
 * PianfangDetailModel is the type that getDetail's postRequest decodes the detail response into.
 */
public class PianfangDetailActivity extends BaseEncryptActivity<PianfangDetailModel> {
    /**
     * Key for every request, share link and cache entry here; if the extra is missing it is null
     * and string concatenation puts the text "null" into the URLs.
     */
    private String pmuuid;

    private TextView tv_title;
    private TextView tv_summary;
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
     * Spoken text, the title plus a newline plus the detail, kept so a VoicePlayEvent can save it
     * into BodanCache.
     */
    private String mVoice;
    /**
     * Both dialogs are kept in fields so PaySuccessEvent can dismiss them and the coupon events
     * can update the VIP one.
     */
    private PayVipDialog mPayVipDialog;
    private PayDialog mPayDialog;

    /**
     * Price list held between the BuyListResponseBean and ZizuanConsumeListResponseBean handlers;
     * it stays null until the first of these succeeds.
     */
    private List<BuyListResponseBean.BuyListInternalResponseBean> mBuyListInternalResponseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fangji_detail, "秘方明细");
        pmuuid = getIntent().getStringExtra("pmuuid");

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

        // The inherited searchBt is reused as a menu button here; the menu appears only after the
        // status response arrives.
        searchBt.setBackgroundResource(R.drawable.icon_more);
        searchBt.setVisibility(View.VISIBLE);
        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login and no status request is made.
                if (VisitApp.mUserInfo == null) {
                    Intent intent = new Intent(PianfangDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                mHttpExecutor.executeGetRequest(APIProtocol.L_PFMF_SHOUCANG_STATUS + "?ruuid=" + pmuuid, ShoucangStatusResponseBean.class, PianfangDetailActivity.this, null);
            }
        });
        // First load; the same method runs again after payment, login or a recorded share.
        getDetail();

    }

    /**
     * Builds the two-entry action menu from the status response: item.data equal to 0 picks the
     * add label and the add request, and any other value picks the cancel pair.
     */
    public void onEventMainThread(ShoucangStatusResponseBean item) {
        if (item == null) {
            return;
        }
        // EventBus delivers every response of this type to each subscriber, so this identity check
        // on the Class drops responses posted by other screens.
        if (item.requestParams.posterClass != getClass()) {
            return;
        }
        if (item.status != 0) {
            return;
        }

        // The dialog's which index matches this array: 0 is the add or cancel entry, 1 is share.
        String[] list = new String[]{item.data == 0 ? "收藏" : "取消收藏", "分享"};

        try {
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
            builder.setItems(list, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        ShoucangSubmitModel shoucangSubmitModel = new ShoucangSubmitModel();
                        shoucangSubmitModel.rtype = "PFMF";
                        shoucangSubmitModel.ruuid = pmuuid;

                        // The model is sent as JSON, Base64-encoded with the DEFAULT flag, which
                        // also inserts line breaks into long output.
                        String d = new Gson().toJson(shoucangSubmitModel);
                        String detail = Base64.encodeToString(d.getBytes(), Base64.DEFAULT);
                        ShoucangChangeRequestBean shoucangChangeRequestBean = new ShoucangChangeRequestBean();
                        shoucangChangeRequestBean.detail = detail;

                        String poststr;
                        // item is the response captured when the menu was built, so the choice
                        // uses the status as it was then.
                        if (item.data == 0) {
                            poststr = APIProtocol.USER_SHOUCANG_ADD;
                        } else {
                            poststr = APIProtocol.USER_SHOUCANG_CANCEL;
                        }

                        // The result arrives in onEventMainThread(NewBaseResponseBean), which
                        // tells add from cancel by the request URL.
                        mHttpExecutor.executePostRequest(poststr, shoucangChangeRequestBean, NewBaseResponseBean.class, PianfangDetailActivity.this, null);
                        dialog.dismiss();
                    } else if (which == 1) {
                        // If the title is still empty, for example before getDetail has answered,
                        // the app name is shared instead.
                        ShareUtil.doShare(PianfangDetailActivity.this, TextUtils.isEmpty(tv_title.getText().toString()) ? getString(R.string.app_name) : tv_title.getText().toString(), APIProtocol.NL_PFMF_SHARE_DETAIL + "?uuid=" + pmuuid);
                        dialog.dismiss();
                    }

                }
            });

            builder.setTitle("选择操作");
            builder.create().show();
        } catch (Exception e) {

        }
    }

    /**
     * Loads the detail, shows its text, sets up speech, decides whether the item is locked, wires
     * the matching buttons and logs a browse entry.
     */
    private void getDetail() {
        postRequest(APIProtocol.L_PFMF_DETAIL + "?pmuuid=" + pmuuid, new ResponseListener<PianfangDetailModel>() {
            @Override
            public void onResponse(final PianfangDetailModel response) {
                if (response == null) {
                    return;
                }
                tv_title.setText(response.pmname);
                StringBuilder stringBuilder = new StringBuilder();
                // The title is read back from the view after being set. For title "A" and detail
                // "B" the spoken text is "A\nB"; a null detail becomes the text "null" both here
                // and in tv_summary.
                stringBuilder.append(tv_title.getText()).append("\n");
                stringBuilder.append(response.detail);

                tv_summary.setText(String.valueOf(response.detail));

                mVoice = stringBuilder.toString();

                // The SpeechHandler and its view are created once; later reloads only reset the
                // text it reads.
                if (speechHandler == null) {
                    speechHandler = new SpeechHandler(PianfangDetailActivity.this);
                    speechHandler.initViewWithTitleAndUuid(findViewById(R.id.layout_voice), "收听此秘方", pmuuid);
                }
                speechHandler.reset(stringBuilder.toString());


                // needPay is true only when the item is not free, the user is logged out or not
                // VIP, and the item is not bought. For example, free=false with a logged-in VIP
                // user gives false.
                boolean needPay = false;
                if (!response.free) {
                    if (VisitApp.mUserInfo == null || (VisitApp.mUserInfo != null && !VisitApp.mUserInfo.isIsvip())) {
                        if (!response.buy) {
                            needPay = true;
                        }
                    }
                }
                if (needPay) {
                    ll_paytip.setVisibility(View.VISIBLE);
                    // Each tip block appears only when its puuid is non-empty. The pay block is
                    // independent, but share takes precedence over buy, so buy is shown only
                    // without a share tip. tv_paytip is written by each shown block in turn, so
                    // the last one wins.
                    if (!TextUtil.isEmpty(response.paytip.puuid)) {
                        ll_pay.setVisibility(View.VISIBLE);
                        tv_paytip.setText(response.paytip.tip);
                        tv_paytitle.setText(response.paytip.title);
                        // A non-empty zztip is shown in place of summary; the share and buy blocks
                        // use the same rule.
                        tv_paysummay.setText(TextUtils.isEmpty(response.paytip.zztip) ? response.paytip.summary : response.paytip.zztip);
                        bt_pay.setText(response.paytip.bname);
                        bt_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (VisitApp.mUserInfo == null) {
                                    Intent intent = new Intent(PianfangDetailActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    return;
                                }
                                // The price list comes back to
                                // onEventMainThread(VipPriceListResponseBean), which opens the VIP
                                // dialog.
                                mHttpExecutor.executeGetRequest(APIProtocol.L_VIP_CENTER_VPRICE_LIST, VipPriceListResponseBean.class, PianfangDetailActivity.this, null);
                            }
                        });
                    }

                    if (!TextUtil.isEmpty(response.sharetip.puuid)) {
                        ll_share.setVisibility(View.VISIBLE);
                        tv_paytip.setText(response.sharetip.tip);
                        tv_sharetitle.setText(response.sharetip.title);
                        tv_sharesummay.setText(TextUtils.isEmpty(response.sharetip.zztip) ? response.sharetip.summary : response.sharetip.zztip);
                        bt_share.setText(response.sharetip.bname);
                        bt_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (VisitApp.mUserInfo == null) {
                                    Intent intent = new Intent(PianfangDetailActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    return;
                                }
                                // Only a completed share posts the share record; error and cancel
                                // do nothing. The record's success triggers a reload in the
                                // NewBaseResponseBean handler, which can unlock the item.
                                ShareUtil.doShare(PianfangDetailActivity.this, response.pmname, APIProtocol.NL_PFMF_SHARE_DETAIL + "?uuid=" + pmuuid, new PlatformActionListener() {
                                    @Override
                                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                        ShareAddRequestBean shareAddRequestBean = new ShareAddRequestBean();
                                        shareAddRequestBean.puuid = response.sharetip.puuid;
                                        shareAddRequestBean.ruuid = pmuuid;
                                        mHttpExecutor.executePostRequest(APIProtocol.L_BUY_SHARE_ADD, shareAddRequestBean, NewBaseResponseBean.class, PianfangDetailActivity.this, null);
                                    }

                                    @Override
                                    public void onError(Platform platform, int i, Throwable throwable) {

                                    }

                                    @Override
                                    public void onCancel(Platform platform, int i) {

                                    }
                                });
                            }
                        });
                    } else if (!TextUtil.isEmpty(response.buytip.puuid)) {
                        ll_buy.setVisibility(View.VISIBLE);
                        tv_paytip.setText(response.buytip.tip);
                        tv_buytitle.setText(response.buytip.title);
                        tv_buysummay.setText(TextUtils.isEmpty(response.buytip.zztip) ? response.buytip.summary : response.buytip.zztip);
                        bt_buy.setText(response.buytip.bname);
                        bt_buy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (VisitApp.mUserInfo == null) {
                                    Intent intent = new Intent(PianfangDetailActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    return;
                                }
                                // The answer goes to onEventMainThread(BuyListResponseBean), which
                                // starts the two-step buy dialog chain.
                                mHttpExecutor.executeGetRequest(APIProtocol.L_BUY_PRICE_LIST + "?puuid=" + response.buytip.puuid, BuyListResponseBean.class, PianfangDetailActivity.this, null);
                            }
                        });
                    }
                } else {
                    // Only the outer tip block is hidden; the inner blocks' visibility is not
                    // reset here.
                    ll_paytip.setVisibility(View.GONE);
                }

                // A browse-history entry with type 5 is inserted on every successful load, reloads
                // included.
                BrowseCache browseCache = new BrowseCache();
                browseCache.name = response.pmname;
                browseCache.time = System.currentTimeMillis();
                browseCache.uuid = pmuuid;
                browseCache.type = 5;
                DataCacheManager.getInstance(getApplicationContext()).insert(browseCache, BrowseCache.class, false);
            }
        }, PianfangDetailModel.class);
    }


    /**
     * Any open pay dialog is closed, then the detail is reloaded so the lock state reflects the
     * purchase.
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

    /**
     * Reloads because needPay depends on VisitApp.mUserInfo and its VIP flag.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        getDetail();
    }

    /**
     * One handler serves three POST requests, told apart by their URL.
     */
    public void onEventMainThread(NewBaseResponseBean item) {
        if (item == null) {
            return;
        }
        if (item.requestParams.posterClass != getClass()) {
            return;
        }
        if (item.status != 0) {
            return;
        }

        if (item.requestParams.url.equals(APIProtocol.USER_SHOUCANG_ADD)) {
            ToastFactory.showToast(getApplicationContext(), "已收藏");
            // Posts ShoucangRefreshEvent on the default bus after either change succeeds.
            EventBus.getDefault().post(new ShoucangRefreshEvent());
        }
        if (item.requestParams.url.equals(APIProtocol.USER_SHOUCANG_CANCEL)) {
            ToastFactory.showToast(getApplicationContext(), "已取消收藏");
            EventBus.getDefault().post(new ShoucangRefreshEvent());
        }

        if (APIProtocol.L_BUY_SHARE_ADD.equals(item.requestParams.url)) {
            getDetail();
        }
    }

    public void onEventMainThread(VipPriceListResponseBean item) {
        if (item == null) {
            return;
        }
        if (item.requestParams.posterClass != getClass()) {
            return;
        }
        if (item.status != 0) {
            return;
        }
        // An empty or null price list opens no dialog and sends no coupon count request.
        if (item.data != null && !item.data.isEmpty()) {
            try {
                mPayVipDialog = new PayVipDialog.Builder(this).create(item.data);
                mPayVipDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The coupon count request is sent with its error tip turned off.
            ConfigOption configOption = new ConfigOption();
            configOption.showErrorTip = false;
            mHttpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_COUNT_ZHEKOU, ZhekouCountResponseBean.class, this, configOption);
        }
    }

    public void onEventMainThread(ZhekouCountResponseBean item) {
        if (item == null) {
            return;
        }
        if (item.requestParams.posterClass != getClass()) {
            return;
        }
        if (item.status != 0) {
            return;
        }
        if (item.data == null) {
            return;
        }
        // A count of zero or less leaves the dialog unchanged.
        if (item.data.coupouscount <= 0) {
            return;
        }
        if (mPayVipDialog != null) {
            mPayVipDialog.setCouponCount(item.data.coupouscount);
        }
    }

    /**
     * Unlike the other handlers there is no posterClass or status filter: any such event updates
     * the VIP dialog if one was created.
     */
    public void onEventMainThread(CouponListResponseBean.CouponListInternalResponseBean item) {
        if (mPayVipDialog != null) {
            mPayVipDialog.setCouponInfo(item);
        }
    }

    public void onEventMainThread(ZizuanConsumeListResponseBean item) {
        if (item == null) {
            return;
        }
        if (item.requestParams.posterClass != getClass()) {
            return;
        }
        if (item.status != 0) {
            return;
        }
        if (item.data == null) {
            return;
        }
        // PayDialog needs the kinds list and yb, so a response missing either opens nothing.
        if (item.data.kinds == null) {
            return;
        }
        if (item.data.yb == null) {
            return;
        }
        try {
            // Combines these consume kinds with the price list stored earlier by the
            // BuyListResponseBean handler.
            mPayDialog = new PayDialog.Builder(this).create(item.data.kinds, mBuyListInternalResponseBean, item.data.yb.showyuanbao, pmuuid);
            mPayDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onEventMainThread(BuyListResponseBean item) {
        if (item == null) {
            return;
        }
        if (item.requestParams.posterClass != getClass()) {
            return;
        }
        if (item.status != 0) {
            return;
        }
        if (item.data == null) {
            return;
        }
        if (item.data.isEmpty()) {
            return;
        }

        // The list is stored first because the consume-kind response that follows needs it to
        // build PayDialog.
        mBuyListInternalResponseBean = item.data;
        mHttpExecutor.executeGetRequest(APIProtocol.WBXQ_CONSUME_KIND_URL + "?btype=PFMF", ZizuanConsumeListResponseBean.class, this, null);
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine before the base class tears down.
        if (speechHandler != null) {
            speechHandler.release();
        }
        super.onDestroy();
    }

    public void onEventMainThread(VoicePlayEvent event) {
        // Only playback started by this screen's handler is saved; it is stored as a BodanCache
        // entry with type 4 and the spoken text.
        if (this.equals(event.owner)) {
            BodanCache cache = new BodanCache();
            cache.name = tv_title.getText().toString();
            cache.time = System.currentTimeMillis();
            cache.uuid = pmuuid;
            cache.type = 4;
            cache.content = mVoice;
            DataCacheManager.getInstance(getApplicationContext()).insert(cache, BodanCache.class, false);
        }
    }
}
