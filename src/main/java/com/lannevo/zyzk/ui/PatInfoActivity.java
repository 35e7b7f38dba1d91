/*
 * Shows the signed-in user's avatar, name and signature, and lets the user change each one.
 * Tapping the name or signature row opens an edit screen. Its result comes back as a
 * ChangeEditContentEvent, which becomes a POST whose ConfigOption carries the new text, so the
 * matching NewBaseResponseBean handler can write it to the view, the shared UserInfo and the local
 * cache. Avatar taps pass a camera and storage permission check, then an image picker, then an
 * upload. A successful upload triggers a profile fetch whose UserInfoResponseBean handler stores
 * the new image path and redraws the avatar.
 */
package com.lannevo.zyzk.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cuixbo.lib.imagepicker.ImagePickHelper;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.ChangeBaseInfoEvent;
import com.lannevo.zyzk.http.requestbean.ChangeSignRequestBean;
import com.lannevo.zyzk.http.requestbean.ChangeUsernameRequestBean;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.eventbus.ChangeAvatarEvent;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.PersonalInfoEdit2Activity;
import com.rennevan.visit.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PatInfoActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    public static final int REQUEST_CODE_SELECT_PICTURE = 0X65;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0X66;
    private CircleImageView mHeadIV;
    private RelativeLayout mHeadLayout, mInfoNameLayout, info_sign_layout;
    private TextView mInfoNameTv, info_sign_tv;
    /**
     * Holds the reference read from VisitApp.mUserInfo in onCreate; the response handler calls
     * setSign and setName on this same object before saving it to the cache.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pat_info, "个人信息");
        mUserInfo = VisitApp.mUserInfo;
        initView();
        // Must run after initView, because it writes into the views that initView looks up; called
        // earlier, those fields would still be null.
        refreshView();
    }

    private void initView() {
        mHeadLayout = (RelativeLayout) findViewById(R.id.head_layout);
        mInfoNameLayout = (RelativeLayout) findViewById(R.id.info_name_layout);
        info_sign_layout = (RelativeLayout) findViewById(R.id.info_sign_layout);
        mHeadIV = (CircleImageView) findViewById(R.id.head_image);
        mInfoNameTv = (TextView) findViewById(R.id.info_name_tv);
        info_sign_tv = (TextView) findViewById(R.id.info_sign_tv);

        mHeadLayout.setOnClickListener(this);
        mInfoNameLayout.setOnClickListener(this);
        info_sign_layout.setOnClickListener(this);
    }

    private void refreshView() {
        setHeadImg(mUserInfo.getRealpath());
        mInfoNameTv.setText(mUserInfo.getName());
//        设置签名
        String s = "";
        // A null or empty signature shows a placeholder instead. onClick reads the TextView rather
        // than mUserInfo, so that placeholder becomes the "content" extra when the signature row
        // is tapped.
        if (TextUtils.isEmpty(mUserInfo.getSign()))
            s = "暂无签名";
        else s = mUserInfo.getSign();
        info_sign_tv.setText(s);
    }

    private void setHeadImg(String url1) {
        FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
        // Only a value starting with "http" is loaded as given. Anything else, including null or
        // empty, builds a 200 by 200 request on MAP_URL1 from the cached user's realpath, so url1
        // itself is not used in that branch.
        if (!TextUtils.isEmpty(url1) && url1.startsWith("http")) {
            finalBitmap.display(mHeadIV, url1, new BitmapDisplayConfig());
        } else {
            String realpath = VisitApp.getUserInfo().getRealpath();
            finalBitmap.display(mHeadIV, APIProtocol.MAP_URL1 + "?id=" + realpath + "&s=0&w=200&h=200", new BitmapDisplayConfig());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_tv_base:
                finish();
                break;
            case R.id.head_layout:
                requestCameraPerm();
                break;
            case R.id.info_sign_layout: {
                Intent signItent = new Intent(this, PersonalInfoEdit2Activity.class);
                // The title extra is matched against event.title in
                // onEventMainThread(ChangeEditContentEvent), so it must stay equal to the string
                // compared there. The name row uses the literal "用户名" for the same reason.
                signItent.putExtra("title", getString(R.string.info_pat_sign));
                signItent.putExtra("content", info_sign_tv.getText().toString());
                startActivity(signItent);
            }
            break;
            case R.id.info_name_layout:
                Intent intent = new Intent(this, PersonalInfoEdit2Activity.class);
                intent.putExtra("title", "用户名");
                intent.putExtra("content", mInfoNameTv.getText().toString());
                startActivity(intent);
                break;
        }
    }

    //收到修改个人信息后
    public void onEventMainThread(ChangeEditContentEvent event) {
        // The event title picks which field changed, and a title matching neither string is
        // ignored. The new text goes both into the request bean and into configOption.msg, so the
        // response handler can read it back.
        if (event.title.equals(getString(R.string.info_pat_sign))) {
            ChangeSignRequestBean bean = new ChangeSignRequestBean();
            bean.sign = event.content;
            ConfigOption configOption = new ConfigOption();
            configOption.msg = event.content;
            // The reply arrives later as a NewBaseResponseBean event, with this class recorded as
            // its poster.
            mHttpExecutor.executePostRequest(APIProtocol.USER_SIGN_UPDATE_URL, bean, NewBaseResponseBean.class,
                    this, configOption);
        }
        if (event.title.equals("用户名")) {
            ChangeUsernameRequestBean bean = new ChangeUsernameRequestBean();
            bean.name = event.content;
            ConfigOption configOption = new ConfigOption();
            configOption.msg = event.content;
            mHttpExecutor.executePostRequest(APIProtocol.USER_NAME_UPDATE_URL, bean, NewBaseResponseBean.class,
                    this, configOption);
        }

    }

    public void onEventMainThread(NewBaseResponseBean bean) {
        // The posterClass check keeps responses requested by other screens from changing this one.
        // A non-zero status counts as failure, so nothing is updated and the old text stays shown.
        if (bean != null && bean.requestParams.posterClass == getClass()) {
            if (bean.status != 0) {
                return;
            }
            if (APIProtocol.AVATAR_UPLOAD_URL.equals(bean.requestParams.url)) {
                // After a successful avatar upload, the profile is fetched again by uid. The
                // result arrives in onEventMainThread(UserInfoResponseBean), which applies the new
                // image path.
                mHttpExecutor.executeGetRequest(APIProtocol.USER_INFO + "?uid=" + VisitApp.getUserInfo().getUid(), UserInfoResponseBean.class, this, null);
            }
            if (APIProtocol.USER_SIGN_UPDATE_URL.equals(bean.requestParams.url)) {
                ConfigOption configOption = bean.requestParams.configOption;
                if (configOption != null) {
                    // The text shown and saved is the one sent with the request, not a value read
                    // from the response.
                    String s = (String) configOption.msg;
                    info_sign_tv.setText(s);
                    mUserInfo.setSign(s);
                    //更新本地数据库
                    DataCacheManager.getInstance(getApplicationContext()).clearTableDataCache(UserInfo.class);
                    DataCacheManager.getInstance(getApplicationContext()).saveUserInfo(mUserInfo);
//                    通知基本信息已修改
                    EventBus.getDefault().post(new ChangeBaseInfoEvent());


                }
            }
            // Same steps as the signature branch, applied to the name.
            if (APIProtocol.USER_NAME_UPDATE_URL.equals(bean.requestParams.url)) {
                ConfigOption configOption = bean.requestParams.configOption;
                if (configOption != null) {
                    String s = (String) configOption.msg;
                    mInfoNameTv.setText(s);
                    mUserInfo.setName(s);
                    //更新本地数据库
                    DataCacheManager.getInstance(getApplicationContext()).clearTableDataCache(UserInfo.class);
                    DataCacheManager.getInstance(getApplicationContext()).saveUserInfo(mUserInfo);
//                    通知基本信息已修改
                    EventBus.getDefault().post(new ChangeBaseInfoEvent());


                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("savestate", true);
    }

    @Override
    protected void onDestroy() {
        // Stops event delivery to this activity before it is destroyed, so late responses cannot
        // reach its views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are forwarded only while the permissions are held; handleResult then
        // drives the callback set in showListDialog.
        if (hasCameraPermissions()) {
            ImagePickHelper.get(this)
                    .handleResult(requestCode, resultCode, data);
        }

        //从权限设置界面返回后，若已授权则弹出选图对话框
        if (requestCode == 16061) {
            if (hasCameraPermissions()) showListDialog();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    // ***********Eazy Permission********************
    private static final int RC_CAMERA_PERM = 124;
    private static final String[] CAMERA =
            {Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The annotation makes EasyPermissions call this method again once every permission in CAMERA
     * is granted through the prompt, so the picker opens without a second tap. That is why
     * onPermissionsGranted can stay empty.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void requestCameraPerm() {
        if (hasCameraPermissions()) {
            showListDialog();
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    "编辑头像上传需要开启相机权限和文件读写权限",
                    RC_CAMERA_PERM,
                    CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions routes the result to onPermissionsGranted or
        // onPermissionsDenied and to the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads to the settings dialog. An ordinary denial does nothing
        // here, and the next avatar tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.rationale_title)
                    .setRationale(R.string.rationale_permission_ask_again)
                    .build()
                    .show();
        }
    }

    /**
     * 判断是否拥有相机及文件读写权限
     */
    private boolean hasCameraPermissions() {
        // True only when all three permissions are granted; any one missing returns false.
        return EasyPermissions.hasPermissions(this, CAMERA);
    }

    private void showListDialog() {
        // crop(false) means the picked image is uploaded without cropping.
        ImagePickHelper.get(this)
                .crop(false)
                .showListDialog()
                .setImagePickCallBack(new ImagePickHelper.ImagePickCallBack() {
                    @Override
                    public void onSuccess(Uri uri, String path) {
                        // The picked file is uploaded with no extra parameters. The reply is
                        // handled in onEventMainThread(NewBaseResponseBean) under
                        // AVATAR_UPLOAD_URL.
                        mHttpExecutor.executeUploadRequest(APIProtocol.AVATAR_UPLOAD_URL, null, new File(path), NewBaseResponseBean.class, PatInfoActivity.this, null);

                    }
                });
    }

    public void onEventMainThread(UserInfoResponseBean bean) {
        if (bean != null && bean.requestParams.posterClass == getClass()) {
            if (bean.status != 0) {
                return;
            }
            UserInfoResponseBean.UserInfoInternBean userInfoInternBean = bean.data;

            // Only realpath and name from the fetched profile overwrite VisitApp.getUserInfo();
            // the signature and other fields keep their cached values.
            DataCacheManager.getInstance(this).clearTableDataCache(UserInfo.class);
            UserInfo userInfo = VisitApp.getUserInfo();
            userInfo.setRealpath(userInfoInternBean.realpath);
            userInfo.setName(userInfoInternBean.name);
            DataCacheManager.getInstance(this).saveUserInfo(userInfo);
            Toast.makeText(mContext, "设置头像成功", Toast.LENGTH_LONG).show();
            // For a realpath that does not start with "http", setHeadImg takes its fallback branch
            // and reads the path from VisitApp.getUserInfo(). setRealpath above must therefore run
            // first, or the old avatar would be requested.
            setHeadImg(userInfoInternBean.realpath);
            // Tells other subscribers the avatar changed so they can reload it.
            EventBus.getDefault().post(new ChangeAvatarEvent());
        }
    }
}
