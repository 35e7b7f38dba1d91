/*
 * Shows one case record, identified by the auuid intent extra, by fetching it through the base
 * activity's encrypted request and drawing each consultation as an inflated card; the combined
 * text is handed to a speech player. Most other data comes back as EventBus events, and most
 * response handlers drop events whose requesting class is not this one or whose status is
 * non-zero. The more-menu favourite toggle, the share reward, the VIP purchase and the single
 * purchase each run as a chain, where one handler's response sends the next request. A payment, a
 * login or a recorded share reward reruns getDetail, so the pay prompts reflect the new access
 * state.
 */
package com.lannevo.zyzk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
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
import com.lannevo.zyzk.model.YianDetailModel;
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
 * Typed by YianDetailModel, the same class passed to postRequest in getDetail so the listener
 * receives that model.
 */
public class YianDetailActivity extends BaseEncryptActivity<YianDetailModel> {
    private LinearLayout ll_container;
    /**
     * Case id read from the launching intent; it is the query value for the detail, favourite
     * status, share link and buy price requests, and the uuid stored in the browse and BodanCache
     * records. If the extra is missing it is null and string concatenation puts the text null into
     * those URLs.
     */
    private String auuid;
    private LinearLayout ll_paytip;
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
    // 标题
    private String title;
    /**
     * Created on the first detail response that reaches the speech step and reused on every
     * reload; released in onDestroy.
     */
    private SpeechHandler speechHandler;
    /**
     * Last text fed to the speech player, kept so a VoicePlayEvent can store it in the BodanCache
     * record.
     */
    private String mVoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yian_detail, "医案明细");
        auuid = getIntent().getStringExtra("auuid");

        ll_pay = findViewById(R.id.ll_pay);
        tv_paytitle = findViewById(R.id.tv_paytitle);
        tv_paysummay = findViewById(R.id.tv_paysummay);
        bt_pay = findViewById(R.id.bt_pay);

        ll_buy = findViewById(R.id.ll_buy);
        tv_buytitle = findViewById(R.id.tv_buytitle);
        tv_buysummay = findViewById(R.id.tv_buysummay);
        bt_buy = findViewById(R.id.bt_buy);

        ll_share = findViewById(R.id.ll_share);
        tv_sharetitle = findViewById(R.id.tv_sharetitle);
        tv_sharesummay = findViewById(R.id.tv_sharesummay);
        bt_share = findViewById(R.id.bt_share);

        ll_paytip = findViewById(R.id.ll_paytip);
        ll_container = findViewById(R.id.ll_container);
        tv_paytip = findViewById(R.id.tv_paytip);

        // The title bar's search button is reused as a more-menu. Tapping it needs a logged-in
        // user, and it first asks the server whether this case is already a favourite; the menu
        // itself opens in the ShoucangStatusResponseBean handler.
        searchBt.setBackgroundResource(R.drawable.icon_more);
        searchBt.setVisibility(View.VISIBLE);
        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VisitApp.mUserInfo == null) {
                    Intent in = new Intent(YianDetailActivity.this, LoginActivity.class);
                    startActivity(in);
                    return;
                } else {
                    mHttpExecutor.executeGetRequest(
                            APIProtocol.L_YIAN_SHOUCANG_STATUS + "?ruuid=" + auuid,
                            ShoucangStatusResponseBean.class,
                            YianDetailActivity.this, null);
                }
            }
        });

        getDetail();
    }

    /**
     * Builds the more-menu from the favourite status: data 0 means not yet a favourite, so item 0
     * reads 收藏 and adds; any other value makes item 0 cancel instead. Item 1 always shares.
     */
    public void onEventMainThread(ShoucangStatusResponseBean event) {
        if (event != null) {
            // EventBus delivers each posted response to every registered subscriber of its type,
            // so results requested by other screens are ignored by comparing the requesting class.
            if (event.requestParams.posterClass != getClass()) {
                return;
            }
        } else {
            return;
        }
        if (event.status != 0) return;

        final String[] ss = event.data == 0 ? new String[]{ "收藏", "分享" } : new String[] { "取消收藏", "分享" };
        try {
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
            builder.setItems(ss, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // When login is needed the dialog is left open and the login screen starts;
                    // otherwise the toggle request is sent and the dialog closes.
                    if (which == 0) {
                        if (VisitApp.mUserInfo == null) {
                            Intent in = new Intent(YianDetailActivity.this, LoginActivity.class);
                            startActivity(in);
                        } else {
                            ShoucangSubmitModel sub = new ShoucangSubmitModel();
                            sub.rtype = "YIAN";
                            sub.ruuid = auuid;
                            Gson gson = new Gson();
                            // The payload is Base64 of the JSON for rtype YIAN and this ruuid; the
                            // URL chosen below decides add versus cancel, and the reply is handled
                            // by the NewBaseResponseBean handler.
                            String detail = Base64.encodeToString(gson.toJson(sub)
                                    .getBytes(), Base64.DEFAULT);

                            ShoucangChangeRequestBean b = new ShoucangChangeRequestBean();
                            b.detail = detail;

                            String url = (event.data == 0) ? APIProtocol.USER_SHOUCANG_ADD
                                    : APIProtocol.USER_SHOUCANG_CANCEL;

                            mHttpExecutor.executePostRequest(url, b,
                                    NewBaseResponseBean.class,
                                    YianDetailActivity.this, null);
                            dialog.dismiss();
                        }
                    } else if (which == 1) {
                        // Falls back to the app name when no detail response has set the title
                        // yet.
                        ShareUtil
                            .doShare(
                                YianDetailActivity.this,
                                TextUtils.isEmpty(title) ? getString(R.string.app_name)
                                        : title,
                                APIProtocol.NL_YIAN_SHARE_DETAIL + "?uuid=" + auuid);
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
     * Requests the decrypted case detail and rebuilds the screen from it. It runs on create and
     * again after payment, login or a recorded share, so each step must be repeatable: cards are
     * cleared before re-adding, the speech view is bound once, and only its text is replaced.
     */
    private void getDetail() {
        postRequest(APIProtocol.L_YIAN_DETAIL_ENCRYPT_LIST + "?auuid=" + auuid,
                new ResponseListener<YianDetailModel>() {
            @Override
            public void onResponse(YianDetailModel response) {
                // A null response leaves the current cards and prompts as they were.
                if (response == null) {
                    return;
                }

                // Accumulates each card's title line and body for the speech player, e.g. title,
                // newline, body, newline per consultation.
                StringBuilder all = new StringBuilder();
                title = response.title;
                List<List<Sresults>> details = response.details;
                if (details != null && !details.isEmpty()) {
                    // Cleared only when new details exist, so an empty or null details list leaves
                    // the old cards on screen.
                    ll_container.removeAllViews();
                    int index = 1;
                    for (List<Sresults> item : details) {
                        StringBuilder sb = new StringBuilder();

                        View v = LayoutInflater.from(YianDetailActivity.this).inflate(
                                R.layout.item_yian_detail, null);
                        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                        TextView tv_summary = (TextView) v.findViewById(R.id.tv_summary);
                        // The first consultation is labelled with the case title and a browse
                        // record with type 2 is inserted on every load; later ones are numbered,
                        // e.g. the third list becomes 第3次问诊.
                        if (index > 1) {
                            tv_title.setText("第" + index + "次问诊");
                        } else {
                            tv_title.setText(response.title);
                            BrowseCache bc = new BrowseCache();
                            bc.name = response.title;
                            bc.time = System.currentTimeMillis();
                            bc.uuid = auuid;
                            bc.type = 2;
                            DataCacheManager.getInstance(getApplicationContext()).insert(bc,
                                    BrowseCache.class, false);
                        }
                        all.append(tv_title.getText()).append("\n");

                        // Each result becomes one line such as 【name】v1 v2 with a space after
                        // every value; a null or empty values list leaves just the bracketed name.
                        for (Sresults sresults : item) {
                            sb.append("【");
                            sb.append(sresults.name);
                            sb.append("】");
                            if (sresults.values != null && !sresults.values.isEmpty()) {
                                for (String str : sresults.values) {
                                    sb.append(str).append(" ");
                                }
                            }
                            sb.append("\n");
                        }
                        index++;

                        tv_summary.setText(sb.toString());
                        all.append(sb).append("\n");
                        ll_container.addView(v);
                    }
                }
                // Binds the voice layout once; later loads only call reset with the new text.
                if (speechHandler == null) {
                    speechHandler = new SpeechHandler(YianDetailActivity.this);
                    speechHandler.initViewWithTitleAndUuid(
                        (View) YianDetailActivity.this.findViewById(R.id.layout_voice),
                        "收听此医案", auuid);
                }
                speechHandler.reset(all.toString());
                mVoice = all.toString();

                // All pay prompts stay hidden when the case is free, the user is a VIP, or it was
                // bought. Otherwise the pay row shows if the pay tip has a puuid, and then either
                // the share row or, failing that, the buy row, never both.
                if (response.free || (VisitApp.mUserInfo != null && VisitApp.mUserInfo.isIsvip())
                        || response.buy) {
                    ll_paytip.setVisibility(View.GONE);
                } else {
                    ll_paytip.setVisibility(View.VISIBLE);
                    if (!TextUtil.isEmpty(response.paytip.puuid)) {
                        ll_pay.setVisibility(View.VISIBLE);
                        // tv_paytip is written by each tip that shows, in order, so a shown share
                        // or buy tip replaces the pay tip's text.
                        tv_paytip.setText(response.paytip.tip);
                        tv_paytitle.setText(response.paytip.title);
                        tv_paysummay.setText(TextUtils.isEmpty(response.paytip.zztip)
                                                     ? response.paytip.summary
                                                     : response.paytip.zztip);
                        bt_pay.setText(response.paytip.bname);
                        // Starts the VIP chain: the price list request, answered in the
                        // VipPriceListResponseBean handler, which opens PayVipDialog.
                        bt_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (VisitApp.mUserInfo == null) {
                                    Intent in = new Intent(YianDetailActivity.this, LoginActivity.class);
                                    startActivity(in);
                                    return;
                                } else {
                                    mHttpExecutor.executeGetRequest(
                                        APIProtocol.L_VIP_CENTER_VPRICE_LIST,
                                        VipPriceListResponseBean.class,
                                        YianDetailActivity.this, null);
                                }
                            }
                        });
                    }

                    if (!TextUtil.isEmpty(response.sharetip.puuid)) {
                        ll_share.setVisibility(View.VISIBLE);
                        tv_paytip.setText(response.sharetip.tip);
                        tv_sharetitle.setText(response.sharetip.title);
                        tv_sharesummay.setText(TextUtils.isEmpty(response.sharetip.zztip)
                                                      ? response.sharetip.summary
                                                      : response.sharetip.zztip);
                        bt_share.setText(response.sharetip.bname);
                        bt_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (VisitApp.mUserInfo == null) {
                                    Intent in = new Intent(YianDetailActivity.this, LoginActivity.class);
                                    startActivity(in);
                                    return;
                                } else {
                                    // Uses the response's title rather than the title field, which
                                    // holds the same value once this response has been processed.
                                    ShareUtil.doShare(YianDetailActivity.this,
                                        response.title,
                                        APIProtocol.NL_YIAN_SHARE_DETAIL + "?uuid=" + auuid,
                                        new PlatformActionListener() {
                                            @Override
                                            public void onComplete(Platform platform, int i,
                                                                   HashMap<String, Object> hashMap) {
                                                // Only a completed share is reported; its success
                                                // reply makes the NewBaseResponseBean handler reload
                                                // the detail so the access flags are read again.
                                                ShareAddRequestBean mShareAddQueryBean = new ShareAddRequestBean();
                                                mShareAddQueryBean.puuid = response.sharetip.puuid;
                                                mShareAddQueryBean.ruuid = auuid;
                                                mHttpExecutor.executePostRequest(
                                                        APIProtocol.L_BUY_SHARE_ADD,
                                                        mShareAddQueryBean,
                                                        NewBaseResponseBean.class,
                                                        YianDetailActivity.this, null);
                                            }

                                            // Errors and cancels record nothing, so no reload
                                            // follows.
                                            @Override
                                            public void onError(Platform platform, int i, Throwable throwable) {

                                            }

                                            @Override
                                            public void onCancel(Platform platform, int i) {

                                            }
                                        });
                                }
                            }
                        });
                    } else if (!TextUtil.isEmpty(response.buytip.puuid)) {
                        ll_buy.setVisibility(View.VISIBLE);
                        tv_paytip.setText(response.buytip.tip);
                        tv_buytitle.setText(response.buytip.title);
                        tv_buysummay.setText(TextUtils.isEmpty(response.buytip.zztip)
                                                    ? response.buytip.summary
                                                    : response.buytip.zztip);
                        bt_buy.setText(response.buytip.bname);
                        bt_buy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (VisitApp.mUserInfo == null) {
                                    Intent in = new Intent(YianDetailActivity.this, LoginActivity.class);
                                    startActivity(in);
                                    return;
                                } else {
                                    // Starts the two-step buy chain: the price list for the buy
                                    // tip's puuid, then the consume kinds, before PayDialog opens.
                                    mHttpExecutor.executeGetRequest(
                                        APIProtocol.L_BUY_PRICE_LIST + "?puuid=" + response.buytip.puuid,
                                        BuyListResponseBean.class, YianDetailActivity.this, null);
                                }
                            }
                        });
                    }
                }

            }
        }, YianDetailModel.class);
    }

    /**
     * Reacts to any payment event without a requester check: whichever pay dialog is showing is
     * closed and the detail reloaded so the prompts reflect the purchase.
     */
    public void onEventMainThread(PaySuccessEvent event) {
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
        if(mPayVipDialog != null && mPayVipDialog.isShowing()){
            mPayVipDialog.dismiss();
        }
        getDetail();
    }

    /**
     * Reloads so the VIP and purchase flags of the newly signed-in user decide which prompts show.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        getDetail();
    }

    /**
     * Shared by the favourite add, favourite cancel and share report requests, which are told
     * apart only by the request URL.
     */
    public void onEventMainThread(NewBaseResponseBean data) {
        if (data != null){
            if(data.requestParams.posterClass != getClass()){
                return;
            }
        }else{
            return;
        }

        if(data.status != 0){
            return;
        }

        if (data.requestParams.url.equals(APIProtocol.USER_SHOUCANG_ADD)) {
            ToastFactory.showToast(getApplicationContext(), "已收藏");
            // Posted so subscribers of ShoucangRefreshEvent learn that the favourites changed.
            EventBus.getDefault().post(new ShoucangRefreshEvent());
        }
        if (data.requestParams.url.equals(APIProtocol.USER_SHOUCANG_CANCEL)) {
            ToastFactory.showToast(getApplicationContext(), "已取消收藏");
            EventBus.getDefault().post(new ShoucangRefreshEvent());
        }
        // A recorded share can change the access state, so the detail is fetched again.
        if(APIProtocol.L_BUY_SHARE_ADD.equals(data.requestParams.url)){
            getDetail();
        }
    }

    /**
     * Buy price list carried from the BuyListResponseBean handler to the consume-kind handler,
     * where it is passed to PayDialog; it is set just before the consume-kind request is sent.
     */
    private List<BuyListResponseBean.BuyListInternalResponseBean> mBuyListInternalResponseBean;

    /**
     * Opens the VIP dialog only for a non-empty price list from this screen, then asks for the
     * discount coupon count.
     */
    public void onEventMainThread(VipPriceListResponseBean data) {
        if (data != null
                && data.requestParams.posterClass == getClass()
                && data.status == 0 && data.data != null && !data.data.isEmpty()) {
            try {
                mPayVipDialog = new PayVipDialog.Builder(YianDetailActivity.this)
                        .create(data.data);
                mPayVipDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With the error tip turned off, a failed count request gives the user no message and
            // the dialog keeps its default coupon display.
            ConfigOption option = new ConfigOption();
            option.showErrorTip = false;
            mHttpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_COUNT_ZHEKOU,
                ZhekouCountResponseBean.class, this, option);
        }
    }
    public void onEventMainThread(ZhekouCountResponseBean response) {
        if (response != null && response.requestParams.posterClass == getClass()) {
            if (response.status != 0) return;
        } else {
            return;
        }

        if (response.data == null) return;
        // A count of zero or less leaves the dialog's coupon display unchanged; a positive count
        // is pushed into an existing dialog.
        if (response.data.coupouscount <= 0) {
            return;
        }
        if (mPayVipDialog != null) {
            mPayVipDialog.setCouponCount(response.data.coupouscount);
        }
    }

    /**
     * Forwards coupon details to the VIP dialog if one exists; this handler has no requester or
     * status check.
     */
    public void onEventMainThread(CouponListResponseBean.CouponListInternalResponseBean data) {
        if (null != mPayVipDialog) {
            mPayVipDialog.setCouponInfo(data);
        }
    }

    /**
     * Second step of the buy chain: opens PayDialog with the consume kinds, the stored buy list,
     * the yb.showyuanbao value and this case id; data, kinds and yb must all be present.
     */
    public void onEventMainThread(ZizuanConsumeListResponseBean data) {
        if (data != null && data.requestParams.posterClass == getClass()) {
            if (data.status != 0) return;
        } else {
            return;
        }

        if (data.data != null
                && data.data.kinds != null
                && data.data.yb != null) {
            try {
                mPayDialog = new PayDialog.Builder(YianDetailActivity.this)
                        .create(data.data.kinds, mBuyListInternalResponseBean, data.data.yb.showyuanbao, auuid);
                mPayDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(BuyListResponseBean data) {
        if (data != null && data.requestParams.posterClass == getClass()) {
            if (data.status != 0) return;
        } else {
            return;
        }

        // An empty or null buy list ends the chain without a dialog.
        if (data.data != null && !data.data.isEmpty()) {
            mBuyListInternalResponseBean = data.data;
            mHttpExecutor.executeGetRequest(APIProtocol.WBXQ_CONSUME_KIND_URL + "?btype=YIAN",
                    ZizuanConsumeListResponseBean.class, this, null);
        }
    }

    @Override
    protected void onDestroy() {
        // The player exists only if a detail response reached the speech step, hence the null
        // check.
        if (speechHandler != null) {
            speechHandler.release();
        }
        super.onDestroy();
    }

    /**
     * Only playback started by this screen's player is stored; the record uses type 2, the same
     * type as the browse record, with the current title and spoken text.
     */
    public void onEventMainThread(VoicePlayEvent event) {
        if (this.equals(event.owner)) {
            BodanCache bc = new BodanCache();
            bc.name = title;
            bc.time = System.currentTimeMillis();
            bc.uuid = auuid;
            bc.type = 2;
            bc.content = mVoice;
            DataCacheManager.getInstance(getApplicationContext()).insert(bc,
                    BodanCache.class, false);

        }
    }

    /**
     * Kept as fields so a PaySuccessEvent can close whichever pay dialog is open, and so count and
     * coupon events can update the VIP dialog.
     */
    private PayDialog mPayDialog;
    private PayVipDialog mPayVipDialog;
}
