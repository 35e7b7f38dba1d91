/*
 * Shows the detail of one prescription, identified by the "fuuid" intent extra. getDetail posts
 * the detail request, fills the title and section text, prepares the same text for speech, and
 * decides which pay, share or buy prompt to show. Server replies come back as EventBus events.
 * Each onEventMainThread handler for a reply bean drops replies posted by other screens
 * (posterClass check), then may start the next request in a chain: price list → consume kinds →
 * PayDialog, or VIP price list → discount count → PayVipDialog. Payment success, login success and
 * a recorded share all call getDetail again, so the prompts are recomputed from fresh data.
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
import com.lannevo.zyzk.model.FangjiDetailModel;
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

//方剂明细界面
public class FangjiDetailActivity extends BaseEncryptActivity<FangjiDetailModel> {

    private TextView tv_title;//标题
    private TextView tv_summary;//摘要
    /**
     * Id of the shown prescription, read once in onCreate. It is used in every request URL, in the
     * share link and in the cache entries.
     */
    private String fuuid;

    /**
     * Container for the whole paid-content prompt. It is hidden when the item is free or already
     * bought, or when the user is a VIP.
     */
    private  LinearLayout ll_paytip;

    /**
     * Prompt headline. getDetail first writes the pay tip here, and the share or buy tip may then
     * replace it.
     */
    private TextView tv_paytip;
    //支付收费相关
    private LinearLayout ll_pay;
    private TextView tv_paytitle;
    private TextView tv_paysummay;
    private Button bt_pay;
    //查看售价相关
    private LinearLayout ll_buy;
    private TextView tv_buytitle;
    private TextView tv_buysummay;
    private Button bt_buy;
    //分享相关
    private LinearLayout ll_share;
    private TextView tv_sharetitle;
    private TextView tv_sharesummay;
    private Button bt_share;

    /**
     * Price options saved by the BuyListResponseBean handler. They are handed to PayDialog once
     * the consume kinds arrive, and stay null until a buy-list request succeeds.
     */
    private List<BuyListResponseBean.BuyListInternalResponseBean> mBuyListInternalResponseBean;

    /**
     * Kept so onEventMainThread(PaySuccessEvent) can close it.
     */
    private PayDialog mPayDialog;
    /**
     * Kept so the discount-count and coupon events can update it after it is shown, and so a
     * payment success can close it.
     */
    private PayVipDialog mPayVipDialog;
    /**
     * Created on the first non-null detail response and reused on reloads. onDestroy releases it.
     */
    private SpeechHandler speechHandler;
    /**
     * Title plus section text from the last detail load. It is stored in the cache entry when this
     * screen's playback starts.
     */
    private String mVoice;//语音
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fangji_detail, "方剂明细");
        fuuid = getIntent().getStringExtra("fuuid");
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

        // The title bar's right button becomes a "more" menu. It first asks the server for the
        // favourite status, so the menu can offer either adding or cancelling.
        searchBt.setBackgroundResource(R.drawable.icon_more);
        searchBt.setVisibility(View.VISIBLE);
        searchBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A guest is sent to the login screen, and no status request is made.
                if (VisitApp.mUserInfo == null) {
                    Intent intent = new Intent(FangjiDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The reply is handled by onEventMainThread(ShoucangStatusResponseBean).
                mHttpExecutor.executeGetRequest(APIProtocol.L_FANGJI_SHOUCANG_STATUS + "?ruuid=" + fuuid, ShoucangStatusResponseBean.class,FangjiDetailActivity.this,null);
            }
        });
        // First load. The payment, login and share-record handlers repeat this call.
        getDetail();
    }



    /**
     * Builds the "more" menu from the favourite status. data 0 means not favourited, so item 0
     * reads "收藏" (add); any other value makes it "取消收藏" (cancel). Item 1 shares. Null replies,
     * replies from other screens and non-zero statuses show nothing.
     */
    public void onEventMainThread(ShoucangStatusResponseBean response) {
        if (response == null) {
            return;
        }
        if (response.requestParams.posterClass != getClass()) {
            return;
        }
        if (response.status != 0) {
            return;
        }
        String[] items = {response.data == 0 ? "收藏" : "取消收藏", "分享"};
        // Any exception while building or showing the dialog is caught and ignored, and then no
        // menu appears.
        try {
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
            builder.setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int index) {
                    if (index == 0) {

                        ShoucangSubmitModel data = new ShoucangSubmitModel();

                        data.rtype="FANGJI";
                        data.ruuid = fuuid;

                        // The favourite target (type FANGJI plus this id) is serialised to JSON,
                        // Base64-encoded, and sent in the bean's detail field.
                        String dataSignal = new String(Base64.encode(new Gson().toJson(data)
                                .getBytes(), Base64.DEFAULT));

                        ShoucangChangeRequestBean bean = new ShoucangChangeRequestBean();
                        bean.detail = dataSignal;

                        // The status seen when the menu opened picks the endpoint: 0 → add,
                        // anything else → cancel. onEventMainThread(NewBaseResponseBean) tells the
                        // two apart by this URL.
                        String url = response.data == 0 ? APIProtocol.USER_SHOUCANG_ADD : APIProtocol.USER_SHOUCANG_CANCEL;
                        mHttpExecutor.executePostRequest(url, bean, NewBaseResponseBean.class, FangjiDetailActivity.this, null);
                        dialog.dismiss();
                    }
                    else if (index == 1) {
                        // Shares under the shown title, or under the app name while the title is
                        // still empty because the detail has not loaded yet.
                        ShareUtil.doShare(FangjiDetailActivity.this,     TextUtils.isEmpty(tv_title.getText().toString()) ? getString(R.string.app_name) : tv_title.getText().toString(), APIProtocol.NL_FANGJI_SHARE_DETAIL + "?uuid=" + fuuid);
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
     * Loads the detail through the base class's postRequest and renders it. The listener runs on
     * every reload, so texts, visibilities and click listeners are set again each time.
     */
    private void getDetail() {
        postRequest(APIProtocol.L_FANGJI_DETAIL_ENCRYPT_SIGNAL+ "?fuuid="+fuuid, new ResponseListener<FangjiDetailModel>() {

            @Override
            public void onResponse(FangjiDetailModel item) {
                // A null model leaves the screen unchanged and records no browse entry.
                if (item == null){
                    return;
                }
                tv_title.setText(item.title);
                // The spoken text is the title, a newline, then exactly the section text shown on
                // screen.
                StringBuilder voiceBuilder = new StringBuilder();
                voiceBuilder.append(tv_title.getText());
                voiceBuilder.append("\n");
                StringBuilder sb = new StringBuilder();
                if ( item.details!= null&&!item.details.isEmpty()){
                    for (Sresults subItem : item.details){
                        // Each section becomes one line. For example, name A with values x and y
                        // gives "【A】x y \n". A section with no values keeps only its bracketed
                        // name.
                        sb.append("【").append(subItem.name).append("】");
                        if (subItem.values != null&&!subItem.values.isEmpty()){
                            for (String tip : subItem.values){
                                sb.append(tip).append(" ");
                            }
                        }
                        sb.append("\n");
                    }
                }
                voiceBuilder.append(sb.toString());
                tv_summary.setText(sb.toString());
                mVoice = voiceBuilder.toString();
                // The voice view is bound only once. Later loads just reset the text it will read.
                if (speechHandler == null) {
                    speechHandler = new SpeechHandler(FangjiDetailActivity.this);
                    speechHandler.initViewWithTitleAndUuid(findViewById(R.id.layout_voice), "收听此方剂",fuuid);
                }
                speechHandler.reset(voiceBuilder.toString());

                // Prompt choice works as follows. If the item is free, the prompt is hidden.
                // Otherwise a VIP user or a bought item also hides it. Failing both, the pay block
                // shows when paytip has a puuid. Independently, the share block shows if sharetip
                // has a puuid, or else the buy block if buytip has one, never both.
                if (item.free){
                    ll_paytip.setVisibility(View.GONE);
                }else {
                    // A logged-out user counts as non-VIP, so guests also see the prompt.
                    if (VisitApp.mUserInfo == null || !VisitApp.mUserInfo.isIsvip()) {
                        if (!item.buy){
                            ll_paytip.setVisibility(View.VISIBLE);
                            if (!TextUtil.isEmpty(item.paytip.puuid)) {
                                ll_pay.setVisibility(View.VISIBLE);
                                tv_paytip.setText(item.paytip.tip);

                                tv_paytitle.setText(item.paytip.title);

                                // zztip is shown in place of summary whenever it is non-empty. The
                                // share and buy blocks below use the same rule.
                                tv_paysummay.setText(!TextUtils.isEmpty(item.paytip.zztip) ? item.paytip.zztip : item.paytip.summary);

                                bt_pay.setText(item.paytip.bname);

                                bt_pay.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        if (VisitApp.mUserInfo == null) {
                                            Intent intent = new Intent(FangjiDetailActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            return;
                                        }

                                        // Starts the VIP purchase flow. The price list arrives in
                                        // onEventMainThread(VipPriceListResponseBean).
                                        mHttpExecutor.executeGetRequest(APIProtocol.L_VIP_CENTER_VPRICE_LIST, VipPriceListResponseBean.class, FangjiDetailActivity.this, null);

                                    }
                                });
                            }

                            if (!TextUtil.isEmpty(item.sharetip.puuid)) {

                                ll_share.setVisibility(View.VISIBLE);

                                // Replaces the pay-tip headline written above with the share tip.
                                tv_paytip.setText(item.sharetip.tip);

                                tv_sharetitle.setText(item.sharetip.title);

                                tv_sharesummay.setText(!TextUtils.isEmpty(item.sharetip.zztip) ? item.sharetip.zztip : item.sharetip.summary);

                                bt_share.setText(item.sharetip.bname);

                                bt_share.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        if (VisitApp.mUserInfo == null) {
                                            Intent intent = new Intent(FangjiDetailActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            return;
                                        }
                                        // Only a completed share does anything: it records the
                                        // share. Errors and cancels are ignored.
                                        ShareUtil.doShare(FangjiDetailActivity.this, item.title, APIProtocol.NL_FANGJI_SHARE_DETAIL + "?uuid=" + fuuid, new PlatformActionListener() {

                                            @Override
                                            public void onError(Platform platform, int i, Throwable throwable) {
                                            }

                                            @Override
                                            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                                                // Records the share against the share tip's puuid.
                                                // When the server confirms,
                                                // onEventMainThread(NewBaseResponseBean) reloads the
                                                // detail so the prompt can change.
                                                ShareAddRequestBean bean = new ShareAddRequestBean();
                                                bean.puuid = item.sharetip.puuid;
                                                bean.ruuid = fuuid;
                                                mHttpExecutor.executePostRequest(APIProtocol.L_BUY_SHARE_ADD, bean, NewBaseResponseBean.class, FangjiDetailActivity.this, null);
                                            }

                                            @Override
                                            public void onCancel(Platform platform, int i) {
                                            }
                                        });
                                    }
                                });

                            } else if (!TextUtil.isEmpty(item.buytip.puuid)) {

                                ll_buy.setVisibility(View.VISIBLE);

                                // Replaces the pay-tip headline written above with the buy tip.
                                tv_paytip.setText(item.buytip.tip);

                                tv_buytitle.setText(item.buytip.title);

                                tv_buysummay.setText(!TextUtils.isEmpty(item.buytip.zztip) ? item.buytip.zztip : item.buytip.summary);

                                bt_buy.setText(item.buytip.bname);

                                bt_buy.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        if (VisitApp.mUserInfo == null) {
                                            Intent intent = new Intent(FangjiDetailActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            return;
                                        }
                                        // Starts the buy chain: price list → consume kinds (btype
                                        // FANGJI) → PayDialog.
                                        mHttpExecutor.executeGetRequest(APIProtocol.L_BUY_PRICE_LIST + "?puuid=" + item.buytip.puuid, BuyListResponseBean.class, FangjiDetailActivity.this, null);
                                    }
                                });
                            }
                        }else {
                            ll_paytip.setVisibility(View.GONE);
                        }
                    }else {
                        ll_paytip.setVisibility(View.GONE);
                    }
                }
                // Every non-null load, reloads included, inserts a browse-history entry of type 3
                // for this id.
                BrowseCache aCache = new BrowseCache();
                aCache.name = item.title;
                aCache.time = System.currentTimeMillis();
                aCache.uuid = fuuid;
                aCache.type = 3;
                DataCacheManager.getInstance(getApplicationContext()).insert(aCache, BrowseCache.class, false);
            }

        }, FangjiDetailModel.class);
    }

    /**
     * Closes whichever pay dialog is open, then reloads so the bought and VIP flags, and with them
     * the prompt, reflect the purchase.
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
     * Reloads because the VIP and bought flags depend on who is logged in.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        getDetail();
    }

    /**
     * Shared handler for plain replies, told apart by requestParams.url. A favourite add or cancel
     * shows a toast and posts ShoucangRefreshEvent. A recorded share triggers a reload. Other URLs
     * from this screen are ignored.
     */
    public void onEventMainThread(NewBaseResponseBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.requestParams.posterClass != getClass()) {
            return;
        }
        if (bean.status != 0) {
            return;
        }
        if (bean.requestParams.url.equals(APIProtocol.USER_SHOUCANG_ADD)) {
            ToastFactory.showToast(this.getApplicationContext(), "已收藏");
            EventBus.getDefault().post(new ShoucangRefreshEvent());
        }
        if (bean.requestParams.url.equals(APIProtocol.USER_SHOUCANG_CANCEL)) {
            ToastFactory.showToast(this.getApplicationContext(), "已取消收藏");
            EventBus.getDefault().post(new ShoucangRefreshEvent());
        }

        if (APIProtocol.L_BUY_SHARE_ADD.equals(bean.requestParams.url)) {
            getDetail();
        }

    }

    /**
     * On a non-empty VIP price list, shows the VIP dialog and then requests the discount-coupon
     * count with the error tip turned off.
     */
    public void onEventMainThread(VipPriceListResponseBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.requestParams.posterClass != getClass()) {
            return;
        }
        if (bean.status == 0) {
            if (bean.data == null || bean.data.isEmpty()) {
                return;
            }
            try {
                mPayVipDialog = new PayVipDialog.Builder(FangjiDetailActivity.this).create(bean.data);
                mPayVipDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ConfigOption config = new ConfigOption();
            config.showErrorTip = false;
            // The count is requested even if creating or showing the dialog threw. In that case
            // the count handler finds no dialog, or a stale one, to update.
            mHttpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_COUNT_ZHEKOU, ZhekouCountResponseBean.class, FangjiDetailActivity.this, config);
        }
    }

    /**
     * Passes a positive coupon count into the VIP dialog. A count of zero or less leaves the
     * dialog as it is.
     */
    public void onEventMainThread(ZhekouCountResponseBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.requestParams.posterClass != getClass()) {
            return;
        }
        if (bean.status == 0) {
            if (bean.data == null || bean.data.coupouscount <= 0) {
                return;
            }
            if (mPayVipDialog != null) {
                mPayVipDialog.setCouponCount(bean.data.coupouscount);
            }
        }
    }

    /**
     * This handler has no posterClass filter. Any posted coupon bean updates the VIP dialog once
     * one has been created.
     */
    public void onEventMainThread(CouponListResponseBean.CouponListInternalResponseBean aCouponListInternalResponseBean) {
        if (mPayVipDialog != null) {
            mPayVipDialog.setCouponInfo(aCouponListInternalResponseBean);
        }
    }

    /**
     * Last step of the buy chain. It builds PayDialog from the consume kinds, the price list saved
     * earlier, the yb display value and this id. It needs both kinds and yb to be present.
     */
    public void onEventMainThread(ZizuanConsumeListResponseBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.requestParams.posterClass != getClass()) {
            return;
        }
        if (bean.status == 0) {
            if (bean.data == null || bean.data.kinds == null || bean.data.yb == null) {
                return;
            }
            try {
                mPayDialog = new PayDialog.Builder(FangjiDetailActivity.this).create(bean.data.kinds, mBuyListInternalResponseBean, bean.data.yb.showyuanbao,fuuid);
                mPayDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the non-empty price list and then requests the consume kinds. An empty or null list
     * ends the chain with no dialog.
     */
    public void onEventMainThread(BuyListResponseBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.requestParams.posterClass != getClass()) {
            return;
        }
        if (bean.status == 0) {
            if (bean.data == null || bean.data.isEmpty()) {
                return;
            }

            mBuyListInternalResponseBean = bean.data;

            mHttpExecutor.executeGetRequest(APIProtocol.WBXQ_CONSUME_KIND_URL + "?btype=FANGJI", ZizuanConsumeListResponseBean.class, FangjiDetailActivity.this, null);
        }
    }

    @Override
    protected void onDestroy() {
        // The speech handler exists only if a detail load succeeded, hence the null check before
        // releasing it.
        if (speechHandler != null){
            speechHandler.release();
        }
        super.onDestroy();
    }

    public void onEventMainThread(VoicePlayEvent event) {
        // Playback events owned by other screens are ignored. When this screen's voice plays, the
        // title and spoken text are stored as a BodanCache entry of type 3.
        if (this.equals(event.owner)) {
            BodanCache aCache = new BodanCache();
            aCache.name = tv_title.getText().toString();
            aCache.time = System.currentTimeMillis();
            aCache.uuid = fuuid;
            aCache.type = 3;
            aCache.content = mVoice;
            DataCacheManager.getInstance(getApplicationContext()).insert(aCache, BodanCache.class, false);
        }
    }

}
