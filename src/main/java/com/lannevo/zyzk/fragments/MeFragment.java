/*
 * Builds the profile tab: it shows the signed-in user's avatar, name, signature, VIP expiry and
 * coupon count, or a guest placeholder when VisitApp.mUserInfo is null, and routes each row tap to
 * another screen. It registers with the default EventBus in onCreate and unregisters in onDestroy.
 * Login, logout, profile-change, avatar-change and payment events either redraw the header from
 * VisitApp.mUserInfo through initBaseInfo or refetch through postUserinfoRequest and
 * getCouponsCount. The user-info and coupon-count replies arrive as onEventMainThread events, and
 * the user-info handler writes fresh fields back into the shared VisitApp.mUserInfo and the cache
 * before redrawing. The scan row runs an EasyPermissions camera-permission flow that ends by
 * opening the QR capture screen.
 */
package com.lannevo.zyzk.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.ChangeBaseInfoEvent;
import com.lannevo.zyzk.eventbus.LogoutRefreshEvent;
import com.lannevo.zyzk.eventbus.PaySuccessEvent;
import com.lannevo.zyzk.ui.BillActivity;
import com.lannevo.zyzk.ui.CommonRecordActivity;
import com.lannevo.zyzk.ui.CouponsListActivity;
import com.lannevo.zyzk.ui.LoginActivity;
import com.lannevo.zyzk.ui.MobileBdActivity;
import com.lannevo.zyzk.ui.MyDeviceListActivity;
import com.lannevo.zyzk.ui.PatInfoActivity;
import com.lannevo.zyzk.ui.VipCenterActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.eventbus.ChangeAvatarEvent;
import com.rennevan.visit.eventbus.LoginSuccessEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.CoupousCountResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.AboutUsActivity;
import com.rennevan.visit.ui.FeedbackActivity;
import com.rennevan.visit.ui.ImageViewGestureUI;
import com.rennevan.visit.ui.SetActivity;
import com.rennevan.visit.ui.UserBaseInfoEditListActivity;
import com.rennevan.visit.ui.WebViewActivity;
import com.rennevan.visit.util.DateUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 我的页面
 */
public class MeFragment extends ImmersionFragment implements OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Row views looked up in initView; the ones assigned there get this fragment as click listener
     * in addListener, and onClick tells them apart by view id.
     */
    private View layout_my_item_gywm;
    private View layout_my_item_sys;
    private View layout_my_item_jbxx;
    private View layout_my_item_wddz;
    private View layout_my_item_wdtt;
    private View layout_my_item_wdewm;
    private View layout_my_item_vip;
    private View layout_my_item_wdzd;
    private View layout_my_item_wdwz;
    private View layout_my_item_wallet;
    private View layout_my_item_invite;
    /**
     * Banner shown by initBaseInfo only for a logged-in user whose isIsbdmobile() is false;
     * iv_close hides it until the next initBaseInfo call.
     */
    private View layout_bd;
    private View layout_my_item_coupous;
    private View layout_my_item_scan;
    private View layout_my_item_device;
    private View layout_my_item_fanxian;
    private View layout_my_item_yjfk;
    private View layout_my_item_vip1;
    private View layout_my_item_coupous1;
    private View layout_my_item_wdzd1;
    private TextView tv_username;
    private TextView tv_department;
    private ImageView iv_close;
    private TextView tv_vip_tip;
    private TextView tv_coupons_tip;
    private TextView tv_bd;
    ImageView me_iv_myhead; //头像

    View layout_me_profile;

    private TextView tv_title;

    private TextView right_tv;

    private final static int RC_CAMERA_PERM = 124;
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final int REQUEST_CODE_QRCODE = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_me_tt);
        // Registers before the two requests below, since their replies are handled by the
        // onEventMainThread response methods, which must already be subscribed.
        EventBus.getDefault().register(this);
        initView();
        // Must follow initView, because addListener calls setOnClickListener on views that
        // initView looks up and would throw on a null field.
        addListener();
        postUserinfoRequest();
        getCouponsCount();
    }

    /**
     * Asks for the coupon count only when logged in, with showErrorTip off so a failure shows
     * nothing; the answer lands in the CoupousCountResponseBean handler. For a guest it writes the
     * no-coupons text directly instead.
     */
    private void getCouponsCount() {
        if (VisitApp.mUserInfo != null) {  // 已登录
            ConfigOption configOption = new ConfigOption();
            configOption.showErrorTip = false;
            VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_COUNT, CoupousCountResponseBean.class, this, configOption);
        } else {
            tv_coupons_tip.setTextColor(getActivity().getResources().getColor(R.color.set_text_color));
            tv_coupons_tip.setText(getString(R.string.no_coupons_tip));
        }
    }

    /**
     * Does nothing for a guest; the reply goes to the UserInfoResponseBean handler, which also
     * refreshes the cached user and the header.
     */
    private void postUserinfoRequest() {
        if (VisitApp.mUserInfo != null) {  // 已登录
            ConfigOption configOption = new ConfigOption();
            configOption.showErrorTip = false;
            VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.USER_INFO, UserInfoResponseBean.class, this, configOption);
        }
    }

    /**
     * Login replaces the user data, so the header is redrawn from memory at once and both server
     * values are fetched again.
     */
    public void onEventMainThread(LoginSuccessEvent event) {  //登录事件通知
        initBaseInfo();
        postUserinfoRequest();
        getCouponsCount();
    }

    /**
     * Only redraws from VisitApp.mUserInfo and sends no request, so changed values must already be
     * written into that object.
     */
    public void onEventMainThread(ChangeBaseInfoEvent event) {  //更新基本信息通知
        initBaseInfo();
    }

    /**
     * When VisitApp.mUserInfo is null here, initBaseInfo takes its guest branch and resets the VIP
     * and coupon tips.
     */
    public void onEventMainThread(LogoutRefreshEvent event) {  //退出登录刷新页面的事件
        initBaseInfo();
    }

    /**
     * A payment can change VIP status and coupons, so both are refetched; the redraw happens when
     * the replies arrive, not here.
     */
    public void onEventMainThread(PaySuccessEvent event) {  //支付成功通知
        postUserinfoRequest();
        getCouponsCount();
    }

    private void initView() {
        tv_vip_tip = (TextView) findViewById(R.id.tv_vip_tip1);
        tv_coupons_tip = (TextView) findViewById(R.id.tv_coupons_tip1);
        //标题栏
        tv_title = (TextView) findViewById(R.id.title_name);
        tv_title.setText(getString(R.string.tab_me));
        layout_me_profile = findViewById(R.id.layout_me_profile);

        //下面一组View
        layout_my_item_wdzd = findViewById(R.id.layout_my_item_wdzd);
        layout_my_item_wdzd1 = findViewById(R.id.layout_my_item_wdzd1);
        layout_my_item_vip = findViewById(R.id.layout_my_item_vip);
        layout_my_item_vip1 = findViewById(R.id.layout_my_item_vip1);
        layout_my_item_yjfk = findViewById(R.id.layout_my_item_yjfk);  // 意见反馈
        layout_my_item_gywm = findViewById(R.id.layout_my_item_gywm);  // 关于我们
        layout_my_item_sys = findViewById(R.id.layout_my_item_sys);  // 个人健康
        layout_my_item_wdewm = findViewById(R.id.layout_my_item_wdewm);  // 家庭健康
        layout_my_item_coupous = findViewById(R.id.layout_my_item_coupous);  // 工作环境
        layout_my_item_coupous1 = findViewById(R.id.layout_my_item_coupous1);  // 我的卡券
        layout_my_item_invite = findViewById(R.id.layout_my_item_invite);  // 邀请好友
        layout_bd = findViewById(R.id.layout_bd);
        layout_my_item_scan = findViewById(R.id.layout_my_item_scan);
        layout_my_item_device = findViewById(R.id.layout_my_item_device);
        layout_my_item_fanxian = findViewById(R.id.layout_my_item_fanxian);
        layout_my_item_wallet = findViewById(R.id.layout_my_item_wallet);
        tv_bd = (TextView) findViewById(R.id.tv_bd);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                layout_bd.setVisibility(View.GONE);
            }
        });
        me_iv_myhead = (ImageView) findViewById(R.id.me_iv_myhead);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_department = (TextView) findViewById(R.id.tv_department);

        // The tips, banner, avatar, name and signature views are all found above this call,
        // because initBaseInfo writes to each of them.
        initBaseInfo();
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("设置");
        // Checked on every tap, so a guest goes to login and a logged-in user to settings
        // according to the state at that moment.
        right_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (VisitApp.mUserInfo == null) {
                    intent.setClass(getActivity(), LoginActivity.class);
                } else {
                    intent.setClass(getActivity(), SetActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    private void addListener() {
        layout_me_profile.setOnClickListener(this);
        layout_my_item_vip1.setOnClickListener(this);
        layout_my_item_vip.setOnClickListener(this);
        layout_my_item_wdzd.setOnClickListener(this);
        layout_my_item_wdzd1.setOnClickListener(this);
        layout_my_item_yjfk.setOnClickListener(this);
        layout_my_item_gywm.setOnClickListener(this);
        layout_my_item_sys.setOnClickListener(this);
        layout_my_item_wdewm.setOnClickListener(this);
        layout_my_item_coupous.setOnClickListener(this);
        layout_my_item_coupous1.setOnClickListener(this);
        layout_my_item_invite.setOnClickListener(this);
        layout_my_item_wallet.setOnClickListener(this);
        layout_my_item_fanxian.setOnClickListener(this);
        layout_my_item_scan.setOnClickListener(this);
        layout_my_item_device.setOnClickListener(this);
        tv_bd.setOnClickListener(this);
    }

    /**
     * Only reloads the avatar, and only when a logged-in user has a non-null realpath; name and
     * signature are left as they are.
     */
    public void onEventMainThread(ChangeAvatarEvent event) {
        if (VisitApp.mUserInfo != null && VisitApp.mUserInfo.getRealpath() != null) {
            setHeadImg(VisitApp.mUserInfo.getRealpath());
        }
    }

    /**
     * A value starting with http is loaded as is; anything else, including an empty one, is used
     * as an id on MAP_URL1 at 200x200. For example realPath "42" becomes MAP_URL1 +
     * "?id=42&s=0&w=200&h=200".
     */
    private void setHeadImg(String realPath) {
        if (TextUtils.isEmpty(realPath) || !realPath.startsWith("http")) {
            VisitApp.getInstance().getFinalBitmap().display(me_iv_myhead, APIProtocol.MAP_URL1 + "?id=" + realPath + "&s=0&w=200&h=200", new BitmapDisplayConfig());
        } else {
            VisitApp.getInstance().getFinalBitmap().display(me_iv_myhead, realPath, new BitmapDisplayConfig());
        }
    }

    /**
     * Draws the header from the in-memory VisitApp.mUserInfo without any network call, so every
     * event handler can call it to resync the view.
     */
    private void initBaseInfo() {
        final UserInfo mUserInfo = VisitApp.mUserInfo;
        VisitApp.getInstance().getFinalBitmap();
        if (mUserInfo != null) {
            // Re-evaluated on every call, which brings back a banner closed with iv_close while
            // the mobile is still unbound.
            if (!VisitApp.mUserInfo.isIsbdmobile()) {
                layout_bd.setVisibility(View.VISIBLE);
            } else {
                layout_bd.setVisibility(View.GONE);
            }
            setHeadImg(mUserInfo.getRealpath());
            tv_username.setText(mUserInfo.getName());
            tv_department.setText(TextUtils.isEmpty(mUserInfo.getSign()) ? "暂无签名" : mUserInfo.getSign());
            me_iv_myhead.setClickable(true);
            // Captures this mUserInfo object and passes its raw realpath, not the MAP_URL1 address
            // that setHeadImg may build.
            me_iv_myhead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ImageViewGestureUI.class);
                    intent.putExtra("picUrl", mUserInfo.getRealpath());
                    getActivity().startActivity(intent);
                }
            });
        } else {
            // The guest branch also resets the VIP and coupon tips, since the user-info handler
            // returns early while VisitApp.mUserInfo is null and cannot clear them.
            layout_bd.setVisibility(View.GONE);
            tv_username.setText("游客");
            tv_department.setText("登录/注册");
            me_iv_myhead.setClickable(false);
            me_iv_myhead.setImageBitmap(null);
            tv_vip_tip.setText(getString(R.string.vip_tip));
            tv_coupons_tip.setTextColor(getActivity().getResources().getColor(R.color.set_text_color));
            tv_coupons_tip.setText(getString(R.string.no_coupons_tip));
        }
    }

    /**
     * Dispatches on view id; every branch except layout_my_item_vip1, layout_my_item_gywm and
     * layout_my_item_scan sends a guest to LoginActivity instead. Rows sharing a target differ
     * only in fkind and title: CommonRecordActivity gets cqfyinfo or jtjkinfo, and
     * UserBaseInfoEditListActivity gets baseinfo, grjkinfo, gzhjinfo, shxgshinfo or shhjinfo.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_me_profile) {  // 个人资料
            //如果没有登录  提示去登录
            Intent intent = new Intent();
            if (VisitApp.mUserInfo == null) {
                intent.setClass(getActivity(), LoginActivity.class);
            } else {
                intent.setClass(getActivity(), PatInfoActivity.class);
            }
            startActivity(intent);
        } else if (id == R.id.layout_my_item_wdzd) {  // 长期服药
            Intent intent = new Intent();
            if (VisitApp.mUserInfo == null) {
                intent.setClass(getActivity(), LoginActivity.class);
            } else {
                intent = new Intent();
                intent.putExtra("fkind", "cqfyinfo");
                intent.putExtra("title", "长期服药");
                intent.setClass(getActivity(), CommonRecordActivity.class);
            }
            startActivity(intent);
        } else if (id == R.id.layout_my_item_wdzd1) {  // 我的订单
            Intent intent = new Intent();
            if (VisitApp.mUserInfo == null) {
                intent.setClass(getActivity(), LoginActivity.class);
            } else {
                intent.setClass(getActivity(), BillActivity.class);
            }
            startActivity(intent);
        } else if (id == R.id.layout_my_item_vip) {  // 基本信息
            Intent intent = new Intent();
            if (VisitApp.mUserInfo == null) {
                intent.setClass(getActivity(), LoginActivity.class);
            } else {
                intent = new Intent();
                intent.putExtra("fkind", "baseinfo");
                intent.putExtra("title", "基本信息");
                intent.setClass(getActivity(), UserBaseInfoEditListActivity.class);
            }
            startActivity(intent);
        } else if (id == R.id.layout_my_item_vip1) {  // VIP
            Intent intent = new Intent();
            intent.setClass(getActivity(), VipCenterActivity.class);
            startActivity(intent);
        } else if (id == R.id.layout_my_item_yjfk) {  // 意见反馈
            Intent intent = new Intent();
            if (VisitApp.mUserInfo == null) {
                intent.setClass(getActivity(), LoginActivity.class);
            } else {
                intent.setClass(getActivity(), FeedbackActivity.class);
            }
            startActivity(intent);
        } else if (id == R.id.layout_my_item_gywm) {  // 关于我们
            Intent intent = new Intent();
            intent.setClass(getActivity(), AboutUsActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.layout_my_item_sys) {  // 个人健康
            Intent intent = new Intent();
            if (VisitApp.mUserInfo == null) {
                intent.setClass(getActivity(), LoginActivity.class);
            } else {
                intent.putExtra("fkind", "grjkinfo");
                intent.putExtra("title", "个人健康");
                intent.setClass(getActivity(), UserBaseInfoEditListActivity.class);
            }
            startActivity(intent);
        } else if (id == R.id.layout_my_item_scan) {  // 扫一扫
            // No login check here: the tap goes straight into the camera-permission flow.
            requestCameraPerm();
        } else if (id == R.id.layout_my_item_wdewm) {  // 家庭健康
            Intent intent = new Intent();
            if (VisitApp.mUserInfo == null) {
                intent.setClass(getActivity(), LoginActivity.class);
            } else {
                intent.putExtra("fkind", "jtjkinfo");
                intent.putExtra("title", "家庭健康");
                intent.setClass(getActivity(), CommonRecordActivity.class);
            }
            startActivity(intent);
        } else if (id == R.id.layout_my_item_device) {  // 我的设备
            Intent intent = new Intent();
            if (VisitApp.mUserInfo == null) {
                intent.setClass(getActivity(), LoginActivity.class);
            } else {
                intent.setClass(getActivity(), MyDeviceListActivity.class);
            }
            startActivity(intent);
        } else if (id == R.id.layout_my_item_coupous) {  // 工作环境
            Intent intent = new Intent();
            if (VisitApp.mUserInfo == null) {
                intent.setClass(getActivity(), LoginActivity.class);
            } else {
                intent.putExtra("fkind", "gzhjinfo");
                intent.putExtra("title", "工作环境");
                intent.setClass(getActivity(), UserBaseInfoEditListActivity.class);
            }
            startActivity(intent);
        } else if (id == R.id.layout_my_item_coupous1) {  // 我的卡券
            Intent intent = new Intent();
            if (VisitApp.mUserInfo == null) {
                intent.setClass(getActivity(), LoginActivity.class);
            } else {
                intent.setClass(getActivity(), CouponsListActivity.class);
            }
            startActivity(intent);
        } else if (id == R.id.layout_my_item_invite) {  //邀请好友
            Intent intent = new Intent();
            if (VisitApp.mUserInfo == null) {
                intent.setClass(getActivity(), LoginActivity.class);
            } else {
                intent.setClass(getActivity(), WebViewActivity.class);
                // The page address carries the user's uuid as a query parameter, e.g. uuid u1
                // gives INVITE_MEMBER_DETAIL + "?uuid=u1".
                intent.putExtra("url", APIProtocol.INVITE_MEMBER_DETAIL + "?uuid=" + VisitApp.mUserInfo.getUuid());
            }
            startActivity(intent);
        } else if (id == R.id.tv_bd) {  //手机绑定
            Intent intent = new Intent();
            if (VisitApp.mUserInfo == null) {
                intent.setClass(getActivity(), LoginActivity.class);
            } else {
                intent.setClass(getActivity(), MobileBdActivity.class);
            }
            startActivity(intent);
        } else if (id == R.id.layout_my_item_wallet) {  // 生活习惯及喜好
            Intent intent = new Intent();
            if (VisitApp.mUserInfo == null) {
                intent.setClass(getActivity(), LoginActivity.class);
            } else {
                intent.putExtra("fkind", "shxgshinfo");
                intent.putExtra("title", "生活习惯及喜好");
                intent.setClass(getActivity(), UserBaseInfoEditListActivity.class);
            }
            startActivity(intent);
        } else if (id == R.id.layout_my_item_fanxian) {  // 生活环境
            Intent intent = new Intent();
            if (VisitApp.mUserInfo == null) {
                intent.setClass(getActivity(), LoginActivity.class);
            } else {
                intent.putExtra("fkind", "shhjinfo");
                intent.putExtra("title", "生活环境");
                intent.setClass(getActivity(), UserBaseInfoEditListActivity.class);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate; without it the default EventBus keeps a
        // reference and goes on delivering events to the destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(UserInfoResponseBean responseBean) { //个人信息
        // EventBus hands each reply of this type to every subscriber, so replies whose posterClass
        // is not this fragment's class are dropped; the check compares classes, not instances.
        if (responseBean == null || responseBean.requestParams.posterClass != this.getClass()) {
            return;
        }

        if (responseBean.status != 0) {
            return;
        }
        UserInfoResponseBean.UserInfoInternBean data = responseBean.data;
        // A logout between request and reply leaves VisitApp.mUserInfo null, and the reply is then
        // ignored.
        if (data == null || VisitApp.mUserInfo == null) {
            return;
        }

        // The date shows only when both conditions hold; a VIP with vetime 0 falls back to the
        // default vip_tip text.
        if (data.isvip && data.vetime > 0) {  // VIP且有到期时间
            tv_vip_tip.setText(DateUtil.getDate(data.vetime) + "到期");
        } else {
            tv_vip_tip.setText(getString(R.string.vip_tip));
        }

        //更新本地数据
        DataCacheManager.getInstance(getActivity()).clearTableDataCache(UserInfo.class);
        VisitApp.mUserInfo.setMobile(data.mobile);
        VisitApp.mUserInfo.setIsvip(data.isvip);
        VisitApp.mUserInfo.setRealpath(data.realpath);
        VisitApp.mUserInfo.setName(data.name);
        VisitApp.mUserInfo.setSign(data.sign);

        DataCacheManager.getInstance(getActivity()).saveUserInfo(VisitApp.mUserInfo);
        // Redraws last so the header shows the values just stored.
        initBaseInfo();
    }

    public void onEventMainThread(CoupousCountResponseBean countResponseBean) { // 卡券统计
        // Same poster-class filter as the user-info handler.
        if (countResponseBean == null || countResponseBean.requestParams.posterClass != this.getClass()) {
            return;
        }

        if (countResponseBean.status != 0) {
            return;
        }
        CoupousCountResponseBean.CoupousCountInternalResponseBean data = countResponseBean.data;
        // Null data or a count of zero or less shows the no-coupons text in set_text_color; a
        // positive count such as 3 gives "有3张优惠券可用" in orange.
        if (data == null || data.coupouscount <= 0) {
            tv_coupons_tip.setTextColor(getActivity().getResources().getColor(R.color.set_text_color));
            tv_coupons_tip.setText(getString(R.string.no_coupons_tip));
            return;
        }

        tv_coupons_tip.setTextColor(getActivity().getResources().getColor(R.color.orange));
        tv_coupons_tip.setText("有" + data.coupouscount + "张优惠券可用");
    }

    /**
     * With the permission, it opens the scanner at once; otherwise EasyPermissions asks with a
     * rationale, and because of the annotation it calls this method again after the grant, which
     * then takes the first branch.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void requestCameraPerm() {
        if (hasCameraPermissions()) {
            goToQrCode();
        } else {
            EasyPermissions.requestPermissions(this, "识别二维码需要开启相机权限", RC_CAMERA_PERM, CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The forwarding is needed: EasyPermissions fires onPermissionsGranted,
        // onPermissionsDenied and the annotated method only from this call.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial can only be undone in system settings, so the settings dialog opens;
        // returning from it arrives in onActivityResult with DEFAULT_SETTINGS_REQ_CODE.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(R.string.rationale_title).setRationale(R.string.rationale_permission_ask_again).build().show();
        } else if (hasCameraPermissions()) {
            goToQrCode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings dialog: checks again, since the camera may have been granted
        // there.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (hasCameraPermissions()) {
                goToQrCode();
            }
        }
    }

    private boolean hasCameraPermissions() {
        // Checked against the host activity on each call rather than stored, so a grant made in
        // settings is seen.
        return EasyPermissions.hasPermissions(getActivity(), CAMERA);
    }

    /**
     * Started through the host activity with request code 1, so a scan result reaches the
     * activity's onActivityResult, not this fragment's. CLEAR_TOP removes screens stacked above an
     * existing capture screen.
     */
    private void goToQrCode() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivityForResult(intent, 1);
    }

    @Override
    public void initImmersionBar() {
        // White navigation bar with dark icons, and light status-bar text.
        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(false)
                .init();
    }
}
