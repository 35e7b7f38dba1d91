/*
 * Hosts the app's main screen, with seven tab fragments switched by a radio group, and runs the
 * start-up server checks. onCreate binds the views, positions the badge, builds the tabs and only
 * then attaches the radio listener. It then sends an update check and, for a logged-in user, the
 * user info refresh, expiry update, mobile binding check, training check and a one-shot location
 * upload. Results come back as EventBus events handled in the onEventMainThread methods, each of
 * which ignores responses posted by another class. Login, logout, payment and base-info events
 * re-run the coupon count and mobile checks, and scan results from onActivityResult are sent to
 * the server as URLs.
 */
package com.lannevo.zyzk.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.ChangeBaseInfoEvent;
import com.lannevo.zyzk.eventbus.LogoutRefreshEvent;
import com.lannevo.zyzk.eventbus.PaySuccessEvent;
import com.lannevo.zyzk.eventbus.TijianTabEvent;
import com.lannevo.zyzk.fragments.CircleMainFragment1;
import com.lannevo.zyzk.fragments.HealthMainFragment;
import com.lannevo.zyzk.fragments.MainFragment;
import com.lannevo.zyzk.fragments.MeFragment;
import com.lannevo.zyzk.fragments.RecordMainFragment;
import com.lannevo.zyzk.fragments.TikuFragment;
import com.lannevo.zyzk.fragments.ZhkfMainFragment;
import com.lannevo.zyzk.http.requestbean.LocationUploadRequestBean;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.eventbus.LoginSuccessEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.NewBaseRequestBean;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.responseBean.CheckWanshanResponseBean;
import com.rennevan.visit.http.responseBean.CoupousCountResponseBean;
import com.rennevan.visit.http.responseBean.DeviceBindBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.ScanResultInfoResponseBean;
import com.rennevan.visit.http.responseBean.UpdateCheckResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.http.responseBean.XunlianDialogResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CommonInfoEditListActivity;
import com.rennevan.visit.ui.ScanResultActivity;
import com.rennevan.visit.ui.WebViewActivity;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.CustomDialog1;
import com.rennevan.visit.widget.FragmentTabHostEx;

import de.greenrobot.event.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class ZyzkMainActivity extends BasePayActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Request code for the scanner activity; onActivityResult only handles a result carrying this
     * code and RESULT_OK.
     */
    public static final int SCANNIN_GREQUEST_CODE = 1;

    /**
     * Each TAB_ constant is used as both tag and indicator of a tab in setupTabView, and
     * onCheckedChanged switches tabs by these tags.
     */
    public static final String TAB_MAIN = "main";
    public static final String TAB_HEALTH = "health";

    public static final String TAB_ZHKF = "zhkf";
    public static final String TAB_RECORD = "record";
    public static final String TAB_TIKU = "tiku";
    public static final String TAB_CIRCLE = "circle";
    public static final String TAB_ME = "me";


    private RadioGroup mRadioGroup;
    /**
     * The tab widget is hidden in setupTabView, so tabs change only through the radio group or the
     * jumpTo methods.
     */
    public FragmentTabHostEx mTabHost;
    private RadioButton radio_main;
    private RadioButton radio_health;
    private RadioButton radio_circle;
    private RadioButton radio_me;

    private RadioButton radio_record_add;
    /**
     * Shared executor from the application object; it is assigned in onCreate before any request
     * is sent.
     */
    public HttpExecutor mHttpExecutor;
    /**
     * Index 0 is the main radio and index 1 the health radio, matching tab indexes 0 and 1 as used
     * by setupTabView and the jumpTo methods.
     */
    public RadioButton[] mRadios;

    /**
     * Badge on the "me" radio, shown only while the coupon count is above zero.
     */
    private TextView mMeCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zyzk_main);
        setSwipeBackEnable(false);
        // initViews must run first, because initWindowScreen reads the badge's layout params and
        // setupTabView uses mRadios.
        initViews();
        initWindowScreen();
        mHttpExecutor = ((VisitApp) getApplicationContext()).httpExecutor;
        // setupTabView runs before addListener, so checking the first radio there does not trigger
        // onCheckedChanged; the first tab is set directly instead.
        setupTabView();
        addListener();
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        // Sent whether or not a user is logged in; with showErrorTip false, a failed check shows
        // no error tip.
        mHttpExecutor.executeGetRequest(APIProtocol.UPDATE_CHECK + "?mtp=1&version=" + VisitApp.mVersion+"&apptype=HELE", UpdateCheckResponseBean.class, this, configOption);

        getUserInfo();
        if(VisitApp.mUserInfo != null) {
            mHttpExecutor.executePostRequest(APIProtocol.L_BUY_GUOQI_UPDATE, new NewBaseRequestBean(), NewBaseResponseBean.class, this, configOption);
            // Safe here only because of the null check above, since checkBdMobile dereferences
            // VisitApp.mUserInfo.
            checkBdMobile();
            mHttpExecutor.executeGetRequest(APIProtocol.L_XUETANG_SMDV_XUNLIAN_CHECK_URL, XunlianDialogResponseBean.class, this, configOption);
            // hasPermissions needs every permission in LOCATION, both coarse and fine, to be
            // granted; otherwise no location is requested or uploaded.
            if (EasyPermissions.hasPermissions(this, LOCATION)) {
                AMapLocationClient mlocationClient = new AMapLocationClient(this.getApplicationContext());
                //设置定位回调监听
                mlocationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation amapLocation) {
                        // A separate ConfigOption, local to the callback, that also hides error
                        // tips for the upload.
                        ConfigOption configOption = new ConfigOption();
                        configOption.showErrorTip = false;
                        LocationUploadRequestBean requestBean = new LocationUploadRequestBean();
                        // Longitude comes first: a fix at longitude 116.4, latitude 39.9 is sent
                        // as "116.4,39.9".
                        requestBean.location = amapLocation.getLongitude() + "," + amapLocation.getLatitude();
                        mHttpExecutor.executePostRequest(APIProtocol.L_LOCATION_MOBILE_UPLOAD, requestBean, NewBaseResponseBean.class,
                                ZyzkMainActivity.this, configOption);
                    }
                });
                //初始化定位参数
                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                // 仅定位一次
                mLocationOption.setOnceLocation(true);
                //设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                // setOnceLocation(true) makes the client deliver a single fix, so the callback
                // uploads once per onCreate.
                mlocationClient.startLocation();
            }

        }
        // Runs for logged-out users too, in which case it just hides the coupon badge.
        getCouponsCount();
    }


    /**
     * Passed to EasyPermissions.hasPermissions in onCreate to decide whether to start location.
     */
    private static final String[] LOCATION ={
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reply to the mobile-binding branch of checkBdMobile. Any data value other than 1 opens the
     * profile editor with title, fkind and from extras; a non-zero status is ignored silently.
     */
    public void onEventMainThread(CheckWanshanResponseBean responseBean) {
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        if (responseBean.data != 1) {
            Intent intent = new Intent();
            intent.putExtra("title", "完善基本信息");
            intent.putExtra("fkind", "reguserinfo");
            intent.putExtra("from", "FROM_WANSHAN");
            intent.setClass(this, CommonInfoEditListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Precondition: VisitApp.mUserInfo is non-null. An unbound mobile opens MobileBdActivity and
     * skips the server check; a bound one requests the check by uid, with a null ConfigOption, and
     * its reply goes to the CheckWanshanResponseBean handler.
     */
    private void checkBdMobile() {
        if (VisitApp.mUserInfo.isIsbdmobile() == false) {
            Intent intent = new Intent(this,MobileBdActivity.class);
            startActivity(intent);
        }else {
            mHttpExecutor.executeGetRequest(APIProtocol.REGDATA_MOBILE_CHECK_URL + "?uid=" + VisitApp.mUserInfo.getUuid(), CheckWanshanResponseBean.class, this, null);
        }
    }

    /**
     * Called at start-up and after logout, login, payment and base-info change events, so the
     * badge follows the current login state.
     */
    private void getCouponsCount(){
        if(VisitApp.mUserInfo != null){
            ConfigOption configOption = new ConfigOption();
            configOption.showErrorTip = false;
            mHttpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_COUNT, CoupousCountResponseBean.class, this,configOption);
        }else{
            mMeCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the application's executor, the same one held in mHttpExecutor; the reply updates the
     * cached user in the UserInfoResponseBean handler.
     */
    private void getUserInfo(){
        if(VisitApp.mUserInfo != null){
            ConfigOption configOption = new ConfigOption();
            configOption.showErrorTip = false;
            VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.USER_INFO, UserInfoResponseBean.class, this,configOption);
        }
    }

    /**
     * Shows a dialog only when the server returns data with finishflag 0. The negative button,
     * labelled with the server's btitle, leads to the device list, and the positive one only
     * dismisses.
     */
    public void onEventMainThread(XunlianDialogResponseBean responseBean) {
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        if(responseBean.data!= null && responseBean.data.finishflag == 0){
            final CustomDialog1 dialog = new CustomDialog1(this);
            dialog.setTitle("提示");
            dialog.setMessage(responseBean.data.desc);
            dialog.setNegativeButton(responseBean.data.btitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(ZyzkMainActivity.this,MyDeviceListActivity.class);
                    startActivity(intent);
                }
            });
            dialog.setPositiveButton("稍后再说", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Acts on utype: 0 does nothing, 1 shows an upgrade dialog that can be dismissed, and 2 shows
     * one that cannot be cancelled. Other values also do nothing.
     */
    public void onEventMainThread(final UpdateCheckResponseBean event) {
        if (event == null) return;
        if (event.requestParams.posterClass != getClass()) return;
        if (event.status != 0) return;
        if (event.data == null) return;
        int utype = event.data.utype;
        switch (utype) {
            case 0:
                //do nothing
                break;
            case 1:
                final CustomDialog1 dialog = new CustomDialog1(ZyzkMainActivity.this);
                dialog.setTitle("发现新版本:" + event.data.name);
                dialog.setMessage(event.data.descs);
                dialog.setNegativeButton("升级", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Opens the server-given download URL in whatever app handles ACTION_VIEW
                        // for it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.data.url)));
                    }
                });
                dialog.setPositiveButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case 2:
                final CustomDialog1 dialog1 = new CustomDialog1(ZyzkMainActivity.this);
                dialog1.setTitle("发现新版本:" + event.data.name);
                dialog1.setMessage(event.data.descs);
                // Non-cancelable, so back or an outside tap cannot close it; the user must either
                // upgrade or close the activity with the other button.
                dialog1.setCancelable(false);
                dialog1.setNegativeButton("升级", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.data.url)));
                    }
                });
                dialog1.setPositiveButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                        // Declining a type 2 update closes this activity.
                        finish();
                    }
                });
                dialog1.show();
                break;
        }
    }

    private void initViews() {
        mTabHost = (FragmentTabHostEx) findViewById(R.id.tabhost);
        mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        radio_main = (RadioButton) findViewById(R.id.radio_main);
        radio_health = (RadioButton) findViewById(R.id.radio_health);
        radio_me = (RadioButton) findViewById(R.id.radio_me);
        radio_circle = (RadioButton) findViewById(R.id.radio_circle);
        radio_record_add = (RadioButton) findViewById(R.id.radio_record_add);

        // Holds four of the five radios found above; radio_record_add stays out of the array.
        mRadios = new RadioButton[]{radio_main, radio_health, radio_circle, radio_me};
        mMeCountText = (TextView) findViewById(R.id.main_me_count_warn);
    }

    /**
     * Places the badge over the last of five equal slots. With widthPixels 1080, each slot is 216,
     * so the left margin is 216*4 + 108 + dip2px(20)/2; if dip2px(20) returned 60, that comes to
     * 1002 px.
     */
    private void initWindowScreen() {
        int radiosWidth = this.getResources().getDisplayMetrics().widthPixels / 5;
        FrameLayout.LayoutParams radioParams = (FrameLayout.LayoutParams) mMeCountText.getLayoutParams();
        radioParams.setMargins(radiosWidth * 4 + radiosWidth / 2 + DensityUtil.dip2px(this, 20) / 2, DensityUtil.dip2px(this, 5), 0, 0);
        mMeCountText.setLayoutParams(radioParams);
    }

    private void setupTabView() {
        // Fragments go into the container R.id.realtabcontent. The order of the addTab calls sets
        // the tab indexes, so main is index 0 and health is index 1.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setVisibility(View.GONE);

        TabHost.TabSpec spec = mTabHost.newTabSpec(TAB_MAIN).setIndicator(TAB_MAIN);
        mTabHost.addTab(spec, MainFragment.class, null);
        spec = mTabHost.newTabSpec(TAB_HEALTH).setIndicator(TAB_HEALTH);
        mTabHost.addTab(spec, HealthMainFragment.class, null);
        spec = mTabHost.newTabSpec(TAB_RECORD).setIndicator(TAB_RECORD);
        mTabHost.addTab(spec, RecordMainFragment.class, null);
        spec = mTabHost.newTabSpec(TAB_ZHKF).setIndicator(TAB_ZHKF);
        mTabHost.addTab(spec, ZhkfMainFragment.class, null);
        spec = mTabHost.newTabSpec(TAB_TIKU).setIndicator(TAB_TIKU);
        mTabHost.addTab(spec, TikuFragment.class, null);
        spec = mTabHost.newTabSpec(TAB_CIRCLE).setIndicator(TAB_CIRCLE);
        mTabHost.addTab(spec, CircleMainFragment1.class, null);
        spec = mTabHost.newTabSpec(TAB_ME).setIndicator(TAB_ME);
        mTabHost.addTab(spec, MeFragment.class, null);
        // Set directly because the radio listener is not attached yet; checking mRadios[0] only
        // syncs the radio's state.
        mTabHost.setCurrentTab(0);
        mRadios[0].setChecked(true);
    }

    private void addListener() {
        mRadioGroup.setOnCheckedChangeListener(this);

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_main) {
            mTabHost.setCurrentTabByTag(TAB_MAIN);
        } else if (checkedId == R.id.radio_me) {
            mTabHost.setCurrentTabByTag(TAB_ME);
        } else if (checkedId == R.id.radio_circle) {
            mTabHost.setCurrentTabByTag(TAB_CIRCLE);
        } else if (checkedId == R.id.radio_health) {
            mTabHost.setCurrentTabByTag(TAB_HEALTH);
        }else if (checkedId == R.id.radio_record_add) {
            mTabHost.setCurrentTabByTag(TAB_RECORD);
        }
    }

    @Override
    public void onEventMainThread(RequestStatusEvent statusEvent) {
        if (statusEvent.requestParams.posterClass != getClass()) {
            return;
        }
        switch (statusEvent.requestStatus) {
            case 0:
                showLoadingDialog();
                break;
            case 1:
                closeLoadingDialog();
                break;
            case 2:
                closeLoadingDialog();
                ConfigOption configOption = statusEvent.requestParams.configOption;
                if (configOption != null && statusEvent.requestParams.url.equals(configOption.msg)) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", statusEvent.requestParams.url);
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * Merges mobile, vip flag, realpath, name and sign into the in-memory user, keeping its other
     * fields. It relies on VisitApp.mUserInfo still being non-null, as it was when getUserInfo
     * sent the request.
     */
    public void onEventMainThread(UserInfoResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        UserInfoResponseBean.UserInfoInternBean userInfoInternBean = responseBean.data;
        if (userInfoInternBean == null) {
            return;
        }
        // The cached UserInfo table is cleared before the merged object is saved back, so the
        // store is rebuilt from the updated in-memory user.
        DataCacheManager.getInstance(getApplicationContext()).clearTableDataCache(UserInfo.class);
        VisitApp.mUserInfo.setMobile(userInfoInternBean.mobile);
        VisitApp.mUserInfo.setIsvip(userInfoInternBean.isvip);
        VisitApp.mUserInfo.setRealpath(userInfoInternBean.realpath);
        VisitApp.mUserInfo.setName(userInfoInternBean.name);
        VisitApp.mUserInfo.setSign(userInfoInternBean.sign);
        DataCacheManager.getInstance(getApplicationContext()).saveUserInfo(VisitApp.mUserInfo);
    }

    public void onEventMainThread(LogoutRefreshEvent event){
        getCouponsCount();
    }

    /**
     * Login needs both the coupon badge and the mobile-binding check to be refreshed for the new
     * user.
     */
    public void onEventMainThread(LoginSuccessEvent event){
        getCouponsCount();
        checkBdMobile();
    }

    public void onEventMainThread(PaySuccessEvent event){
        getCouponsCount();
    }

    public void onEventMainThread(ChangeBaseInfoEvent event){
        getCouponsCount();
        checkBdMobile();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == SCANNIN_GREQUEST_CODE && resultCode == RESULT_OK) {
            String resultString = data.getStringExtra("codedContent");
            try {
                mHttpExecutor.executeGetRequest(resultString,ScanResultInfoResponseBean.class,this,null);
            } catch (Exception e) {
                Intent intent = new Intent(this,ScanResultActivity.class);
                intent.putExtra("result",resultString);
                startActivity(intent);
            }
        }
    }

    /**
     * Requires a status of 0. A count above 0 shows the badge, while missing data or a count of 0
     * hides it.
     */
    public void onEventMainThread(CoupousCountResponseBean responseBean){
        if(responseBean != null && responseBean.requestParams.posterClass == getClass()){
            if(responseBean.status != 0)
                return;
            CoupousCountResponseBean.CoupousCountInternalResponseBean data = responseBean.data;
            if(data != null && data.coupouscount > 0){
                mMeCountText.setVisibility(View.VISIBLE);
            }else {
                mMeCountText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches to tab 1, the health tab, and checks the matching radio, which also fires
     * onCheckedChanged for the same tab.
     */
    public void jumpToTijianFragment(){
        mTabHost.setCurrentTab(1);
        mRadios[1].setChecked(true);
        Handler handler = new Handler();
        // TijianTabEvent is posted after 200 ms instead of at once, giving the tab switch time to
        // take effect before the event is delivered.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new TijianTabEvent());
            }
        },200);
    }

    /**
     * Same switch as jumpToTijianFragment, but posts no event.
     */
    public void jumpToCepingFragment(){
        mTabHost.setCurrentTab(1);
        mRadios[1].setChecked(true);
    }

    /**
     * Routes a scan reply by qsact and qsobj. A bind action whose qsobj parses to a DeviceBindBean
     * opens the device detail for its imei. All other cases open the scanned URL, taken from
     * requestParams.url, in WebViewActivity.
     */
    public void onEventMainThread(ScanResultInfoResponseBean responseBean) {
        if (responseBean == null) return;
        if (responseBean.requestParams.posterClass!= getClass()) return;
        if (responseBean.status !=0 ) return;
        if (responseBean.data == null) return;
        if(responseBean.data.qsobj != null){
            Gson gson = new Gson();
            if("bind_qinge_shoubiao".equals(responseBean.data.qsact)) {
                // qsobj holds JSON text that Gson maps onto DeviceBindBean. A null result falls
                // back to the web view below.
                DeviceBindBean deviceBindBean_shoubiao = gson.fromJson(responseBean.data.qsobj, DeviceBindBean.class);
                if(deviceBindBean_shoubiao != null){
                    Intent intent = new Intent(this,DeviceDetailActivity.class);
                    intent.putExtra("imei",deviceBindBean_shoubiao.imei);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(this,WebViewActivity.class);
                    intent.putExtra("url",responseBean.requestParams.url);
                    startActivity(intent);
                }
                // Returns so the general web-view fallback below does not also start.
                return;
            }
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("url",responseBean.requestParams.url);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("url",responseBean.requestParams.url);
            startActivity(intent);
        }
    }
}
