/*
 * Collects a new patient's profile and completes their registration. Text rows are edited on
 * separate screens or pickers. Their results come back as EventBus events, and the
 * onEventMainThread methods write both the labels and the backing fields such as mName, mSex and
 * the hospital, department and disease keys. The title-bar button first validates those fields and
 * fetches the server public key. The key handler then posts the RSA-encrypted password with the
 * profile, the login handler saves the token and asks for user info, and the user-info handler
 * opens the main screen. Avatar changes go through a gallery pick or camera capture, then a crop
 * screen.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.ActivityManager;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.ChangeAvatarEvent;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;
import com.rennevan.visit.http.requestBean.PatientRegisterRequestBean;
import com.rennevan.visit.http.responseBean.DepartmentListResponseBean;
import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;
import com.rennevan.visit.http.responseBean.HospitalListResponseBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.PubKeyResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSAKey;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.AsyncLoaderImage;
import com.rennevan.visit.util.CommonUtil;
import com.rennevan.visit.util.Preferences;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.CircleImageView;
import com.rennevan.visit.widget.DatePickerDialog;
import com.rennevan.visit.widget.DatePickerDialogListener;
import com.rennevan.visit.widget.SexSelectDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileDescriptor;
import java.util.Calendar;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONObject;

public class PersonalInfoEditActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout mHeadLayout, mInfoNameLayout,
            mInfoRegisterNumLayout, mInfoInviteCodeLayout, mInfoBirthLayout,
            mInfoGenderLayout, mInfoHospitalLayout, mInfoSectionLayout,
            mInfoDiseaseLayout, mInfoIdentityNumLayout;
    private CircleImageView mHeadIV;
    private TextView mInfoIdentityNumTv, mInfoNameTv, mInfoRegisterNumTv,
            mInfoInviteCodeTv, mInfoBirthTv, mInfoGenderTv, mInfoHospitalTv,
            mInfoSectionTv, mInfoDiseaseTv;
    private boolean resultInfoFlag;
    private boolean resultIdentityFlag;
    /**
     * Backing values for the free-text rows. Only the ChangeEditContentEvent handler sets them, so
     * they stay null until an edit event arrives.
     */
    private String mName;
    private String mIdentityNum;
    private String mRegisterNum;

    /**
     * Keys of the chosen hospital, department and disease, each set by its item event. mHKey is
     * forwarded to the department and disease pickers, and mDKey to the disease picker. All three
     * must be non-empty to submit.
     */
    private String mHKey;
    private String mDKey;
    private String mDisKey;
    /**
     * Sex code sent on registration: F or M, set by the gender dialog buttons.
     */
    private String mSex;
    /**
     * mUid and mPwd come from the launching intent. mMd5 receives the token from the register
     * reply and is reused when the full user info is saved.
     */
    private String mUid, mPwd, mMd5;// 密钥

    private Bitmap mBitmap;
    /**
     * Birth date in milliseconds from the date picker. It stays 0 when no date is picked and is
     * then sent as borntime 0.
     */
    private long mBirthTime;

    /**
     * Request codes that onActivityResult switches on, one for the gallery pick and one for the
     * camera capture.
     */
    public static final int REQUEST_CODE_SELECT_PICTURE = 101;
    public static final int REQUEST_CODE_TAKE_PICTURE = 102;
    private Preferences preference;
    /**
     * Starts empty rather than null, so an invite code that was never entered is sent as an empty
     * string.
     */
    private String mInviteCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info_edit_layout, "编辑个人信息");
        // Both extras feed the registration request: uid is sent as it is, and pwd is encrypted in
        // the public-key handler.
        mUid = getIntent().getStringExtra("uid");
        mPwd = getIntent().getStringExtra("pwd");
        preference = Preferences.getInstance(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every row layout and the title-bar button share this activity as click listener, so onClick
     * tells them apart by view id.
     */
    private void initView() {
        mHeadLayout = (RelativeLayout) findViewById(R.id.head_layout);
        mInfoNameLayout = (RelativeLayout) findViewById(R.id.info_name_layout);
        mInfoRegisterNumLayout = (RelativeLayout) findViewById(R.id.info_register_num_layout);
        mInfoInviteCodeLayout = (RelativeLayout) findViewById(R.id.info_invite_code_layout);
        mInfoBirthLayout = (RelativeLayout) findViewById(R.id.info_birth_layout);
        mInfoGenderLayout = (RelativeLayout) findViewById(R.id.info_gender_layout);
        mInfoHospitalLayout = (RelativeLayout) findViewById(R.id.info_hospital_layout);
        mInfoSectionLayout = (RelativeLayout) findViewById(R.id.info_section_layout);
        mInfoDiseaseLayout = (RelativeLayout) findViewById(R.id.info_disease_layout);
        mInfoIdentityNumLayout = (RelativeLayout) findViewById(R.id.info_identity_num_layout);

        mHeadIV = (CircleImageView) findViewById(R.id.head_image);

        mInfoIdentityNumTv = (TextView) findViewById(R.id.info_identity_num_tv);
        mInfoNameTv = (TextView) findViewById(R.id.info_name_tv);
        mInfoRegisterNumTv = (TextView) findViewById(R.id.info_register_num_tv);
        mInfoInviteCodeTv = (TextView) findViewById(R.id.info_invite_code_tv);
        mInfoBirthTv = (TextView) findViewById(R.id.info_birth_tv);
        mInfoGenderTv = (TextView) findViewById(R.id.info_gender_tv);
        mInfoHospitalTv = (TextView) findViewById(R.id.info_hospital_tv);
        mInfoSectionTv = (TextView) findViewById(R.id.info_section_tv);
        mInfoDiseaseTv = (TextView) findViewById(R.id.info_disease_tv);

        mHeadLayout.setOnClickListener(this);
        mInfoNameLayout.setOnClickListener(this);
        mInfoRegisterNumLayout.setOnClickListener(this);
        mInfoInviteCodeLayout.setOnClickListener(this);
        mInfoBirthLayout.setOnClickListener(this);
        mInfoGenderLayout.setOnClickListener(this);
        mInfoHospitalLayout.setOnClickListener(this);
        mInfoSectionLayout.setOnClickListener(this);
        mInfoDiseaseLayout.setOnClickListener(this);
        mInfoIdentityNumLayout.setOnClickListener(this);
        title_right_tv.setText("完成");
        title_right_tv.setOnClickListener(this);
    }

    /**
     * indexOf is passed to the dialog as its starting choice. Each button writes both the visible
     * label and the code in mSex before dismissing.
     */
    private void showGenderSelectDialog(int indexOf) {
        final SexSelectDialog dialog = new SexSelectDialog(this, indexOf);
        dialog.show();
        dialog.setNegativeButton("女", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mInfoGenderTv.setText("女");
                mSex = "F";
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("男", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mInfoGenderTv.setText("男");
                mSex = "M";
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Resource ids are not compile-time constants here, so no switch
        int id = view.getId();
        // Submitting takes two steps: this only fetches the server public key, and the register
        // request is built when the PubKeyResponseBean arrives.
        if (id == R.id.title_right_tv_base) {
            // checkItem shows its own toast, so a failed check just stops here.
            if (!checkItem()) {
                return;
            }
            mHttpExecutor.executeGetRequest(APIProtocol.GET_PUB_KEY,
                    PubKeyResponseBean.class, PersonalInfoEditActivity.this,
                    null);
        } else if (id == R.id.head_layout) {
            // The first tap builds the dialog, which shows itself, and registers this activity as its
            // click listener. Later taps show it again, and the tv_ablum, tv_camera and tv_cancel
            // branches below depend on it already existing.
            if (cameraDialog == null) {
                cameraDialog = new CameraDialog(PersonalInfoEditActivity.this);
                cameraDialog.setPositiveButton("", this);
            } else {
                cameraDialog.show();
            }
        } else if (id == R.id.info_identity_num_layout) {
            // Each free-text row opens the same edit screen. The title extra is also the string
            // the ChangeEditContentEvent handler compares to pick which field to update, so the
            // titles used here and there must stay the same.
            Intent intent = new Intent(PersonalInfoEditActivity.this,
                    PersonalInfoEdit2Activity.class);
            intent.putExtra("title", getString(R.string.info_identity_num));
            intent.putExtra("content", mInfoIdentityNumTv.getText()
                    .toString());
            startActivity(intent);
        } else if (id == R.id.info_name_layout) {
            Intent intent1 = new Intent(PersonalInfoEditActivity.this,
                    PersonalInfoEdit2Activity.class);
            intent1.putExtra("title", getString(R.string.info_name));
            intent1.putExtra("content", mInfoNameTv.getText().toString());
            startActivity(intent1);
        } else if (id == R.id.info_gender_layout) {
            showGenderSelectDialog(0);
        } else if (id == R.id.info_section_layout) {
            // The department list is tied to the chosen hospital, so it gets mHKey, which is still
            // null if no hospital has been picked.
            Intent interIntent = new Intent(PersonalInfoEditActivity.this,
                    DepartmentSelectListActivity.class);
            interIntent.putExtra("hKey", mHKey);
            startActivity(interIntent);
        } else if (id == R.id.info_register_num_layout) {
            Intent intent2 = new Intent(PersonalInfoEditActivity.this,
                    PersonalInfoEdit2Activity.class);
            intent2.putExtra("title", getString(R.string.info_register_num));
            intent2.putExtra("content", mInfoRegisterNumTv.getText()
                    .toString());
            startActivity(intent2);
        } else if (id == R.id.info_invite_code_layout) {
            Intent intent3 = new Intent(PersonalInfoEditActivity.this,
                    PersonalInfoEdit2Activity.class);
            intent3.putExtra("title", getString(R.string.info_invite_code));
            intent3.putExtra("hint", "如果有，请输入邀请码");
            intent3.putExtra("content", mInfoInviteCodeTv.getText()
                    .toString());
            startActivity(intent3);
        } else if (id == R.id.info_disease_layout) {
            // The disease list receives both the hospital and the department key, either of which
            // may still be null.
            Intent interIntent1 = new Intent(PersonalInfoEditActivity.this,
                    DiseaseSelectListActivity.class);
            interIntent1.putExtra("hKey", mHKey);
            interIntent1.putExtra("dKey", mDKey);
            startActivity(interIntent1);
        } else if (id == R.id.info_hospital_layout) {
            startActivity(new Intent(PersonalInfoEditActivity.this,
                    HospitalSelectListActivity.class));
        } else if (id == R.id.info_birth_layout) {
            showDatePickerDialog("选择出生年月");
        } else if (id == R.id.tv_ablum) {
            // These ids are views inside the camera dialog, which reports its clicks here because
            // this activity was set as its listener.
            cameraDialog.dismiss();
            selectPhotoFromGallery();
        } else if (id == R.id.tv_camera) {
            cameraDialog.dismiss();
            takingPicture();
        } else if (id == R.id.tv_cancel) {
            cameraDialog.dismiss();
        }
    }

    /**
     * Checks the required fields in a fixed order and stops at the first empty one with a toast.
     * For example, with a name but no sex, only the sex message shows. Register number, identity
     * number, invite code and birth date are not checked.
     */
    private boolean checkItem() {
        if (TextUtils.isEmpty(mName)) {
            ToastFactory.showToast(getApplicationContext(), "姓名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mSex)) {
            ToastFactory.showToast(getApplicationContext(), "性别不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mHKey)) {
            ToastFactory.showToast(getApplicationContext(), "请选择所在医院");
            return false;
        }
        if (TextUtils.isEmpty(mDKey)) {
            ToastFactory.showToast(getApplicationContext(), "请选择所属科室");
            return false;
        }
        if (TextUtils.isEmpty(mDisKey)) {
            ToastFactory.showToast(getApplicationContext(), "请选择疾病名称");
            return false;
        }
        return true;
    }

    /**
     * True only when the external storage state is MEDIA_MOUNTED; takingPicture repeats the same
     * test inline.
     */
    public boolean checkSDCard() {
        String flag = Environment.getExternalStorageState();
        // 判断sd卡是否存在
        if (flag.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * The result returns to onActivityResult under REQUEST_CODE_SELECT_PICTURE, which reads only
     * data.getData(). The size and return-data extras are hints that the picker app may ignore.
     */
    private void selectPhotoFromGallery() {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
    }

    private void showDatePickerDialog(String title) {
        final DatePickerDialog dialog = new DatePickerDialog(
                mContext, R.style.PickerViewDialogTheme);
        // The year range runs from 1900 to the current year. The initial selection is four years before the
        // current year, month 9, as passed to showMyDialog, which returns the position that show()
        // then opens at.
        dialog.setStartYear(1900, Calendar.getInstance().get(Calendar.YEAR));
        dialog.setTitle(title);
        dialog.setIsNowshow(false, false);
        int[] nowTime = dialog.showMyDialog(new DatePickerDialogListener() {
            @Override
            public void onClickOk(long milliseconds, String date) {
                // The raw milliseconds are kept for the request, while the label shows the date
                // string formatted by the dialog.
                mBirthTime = milliseconds;
                mInfoBirthTv.setText(date);
            }
        }, Calendar.getInstance().get(Calendar.YEAR) - 4, 9);
        dialog.show(nowTime[0], nowTime[1]);
    }

    /**
     * Decodes twice. The first pass, with inJustDecodeBounds set, fills only the size fields of
     * options. The second decodes pixels as RGB_565 at two bytes per pixel, so a 1000 by 1000
     * image takes about 2,000,000 bytes instead of 4,000,000 in ARGB_8888.
     */
    public Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fd,
            int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("savestate", true);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops later events from reaching this activity's
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ChangeEditContentEvent event) {
        // Each title is compared against the same string resources that onClick sends as title
        // extras. A match updates both the label and its backing field, and a title matching none
        // of them changes nothing.
        if (event.title.equals(getString(R.string.info_name))) {
            if (null != mInfoNameTv) {
                mInfoNameTv.setText(event.content);
                mName = event.content;
            }

        }
        if (event.title.equals(getString(R.string.info_register_num))) {
            if (null != mInfoRegisterNumTv) {
                mInfoRegisterNumTv.setText(event.content);
                mRegisterNum = event.content;
            }

        }
        if (event.title.equals(getString(R.string.info_invite_code))) {
            if (null != mInfoInviteCodeTv) {
                mInfoInviteCodeTv.setText(event.content);
                mInviteCode = event.content;
            }

        }
        if (event.title.equals(getString(R.string.info_identity_num))) {
            if (null != mInfoIdentityNumTv) {
                mInfoIdentityNumTv.setText(event.content);
                mIdentityNum = event.content;
            }

        }
    }

    /**
     * Reloads the avatar from the fixed path IMAGE_PATH plus IMAGE_NAME and ignores the event's
     * contents. The file there must already hold the new image when the event is posted.
     */
    public void onEventMainThread(ChangeAvatarEvent event) {
        Bitmap headImg = AsyncLoaderImage.getPicFromPath(Constants.IMAGE_PATH
                + Constants.IMAGE_NAME);
        mHeadIV.setImageBitmap(headImg);
    }

    /**
     * Each picker item event sets the label and the key together; only the key is sent on submit.
     */
    public void onEventMainThread(HospitalListResponseBean.HospitalItemResponseBean bean) {
        if (null != mInfoHospitalTv) {
            mInfoHospitalTv.setText(bean.hname);
            mHKey = bean.hkey;
        }
    }

    public void onEventMainThread(DepartmentListResponseBean.DepartmentItemResponseBean bean) {
        if (null != mInfoSectionTv) {
            mInfoSectionTv.setText(bean.dname);
            mDKey = bean.dkey;
        }
    }

    public void onEventMainThread(DiseaseListResponseBean.DiseaseItemResponseBean bean) {
        if (null != mInfoDiseaseTv) {
            mInfoDiseaseTv.setText(bean.disname);
            mDisKey = bean.diskey;
        }
    }

    private static final int REQ_CODE_FROM_CAMERA = 1000;
    private static final int REQ_CODE_FROM_ZOOM = 2000;
    private Uri imageUri;
    private File tempFile = null;
    /**
     * Target file for the current camera capture. takingPicture sets it and onActivityResult reads
     * it back, because the camera writes to the EXTRA_OUTPUT location instead of returning a path.
     */
    File imageFile;
    private Intent resultInfoIntent = new Intent();
    private int fromFlag = 0;
    /**
     * Created on the first avatar tap and reused afterwards.
     */
    private CameraDialog cameraDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks and captures end here and leave the avatar unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PICTURE:
                if (data == null)
                    return;
                // The picked content Uri is turned into a file path; when no path comes back,
                // nothing else happens.
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    String selectedImagePath = AppUtil
                            .handleSelectedPictureAndGetPath(
                                    selectedImageUri, getApplicationContext());
                    if (!TextUtils.isEmpty(selectedImagePath)) {
                        Bitmap scaledBitmap = AppUtil
                                .handleTakePicture(selectedImagePath, 1024,
                                        1024);
                        // The crop screen gets the file path as url, and this path sends no
                        // fromFlag.
                        startActivity(new Intent(mContext, CropImgActivity.class).putExtra("url",selectedImagePath));
                    }
                }
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                // Shows the full captured photo at once from imageFile. It then sends the same
                // path to the crop screen with fromFlag 1, which only this path sets.
                Bitmap scaledBitmap = AppUtil.handleTakePicture(
                        imageFile.getPath());
                mHeadIV.setImageBitmap(scaledBitmap);

                startActivity(new Intent(mContext, CropImgActivity.class).putExtra("url",imageFile.getPath())
                        .putExtra("fromFlag", 1));
                break;
            default:
                break;
        }
    }

    /**
     * Counts captures made by this activity instance, so each capture gets a new file name.
     */
    private int PicNum;

    private void takingPicture() {

        // 判断sd卡是否存储
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Without mounted storage the camera is not started and nothing is shown.
            return;
        }
        // 创建保存图片的文件夹
        File path = new File(Constants.IMAGE_PATH);
        if (!path.exists()) {
            path.mkdirs();
        }
        // 创建保存图片的文件
        String imageFileName = Constants.IMAGE_NAME1 + (PicNum++) + ".jpg";

        imageFile = new File(path, imageFileName);
        // 构建文件的来源
        Uri imageUri = Uri.fromFile(imageFile);

        // 生成启动相机拍照的意图
        Intent intent = new Intent();
        // 设置为拍照的行为
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定拍照之后保存的图片的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 启动相机
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    public void onEventMainThread(PubKeyResponseBean bean) {
        // Ignores key responses requested by other screens. bean.data is the server public key
        // text, used for this one request.
        if (bean.requestParams.posterClass != getClass()) {
            return;
        }
        String key = bean.data;
        // The password and device id go inside JSON that is RSA-encrypted with the server key,
        // then Base64-encoded. The password is quoted as a JSON string, so a quote in it stays
        // text.
        String pwdJson = String.format("{\"pwd\":%s,\"sn\":\"%s\"}", JSONObject.quote(mPwd),
                VisitApp.mDeviceId);
        try {
            RSATool mRSATool = RSAToolFactory.getRSATool();
            // generateKeyPair is given two file paths in the app files directory; the encryption
            // below uses only the server key loaded from bean.data.
            mRSATool.generateKeyPair(new File(getFilesDir(), "public_moa.pem"),
                    new File(getFilesDir(), "private_moa.pem"));
            byte[] buffer = pwdJson.getBytes();
            RSAKey publicKey = mRSATool.loadPublicKey(key);
            byte[] result = mRSATool.encryptWithKey(buffer, publicKey);
            // The RSA output is binary, so it is Base64-encoded to travel as text in pwd.
            String pwd = new String(Base64.encode(result));
            String model = Build.MODEL;
            String mrelease = Build.VERSION.RELEASE;
            StringBuffer sb = new StringBuffer();
            // For a device model M on release R, this gives M,android,R,android.
            sb.append(model).append(",android").append(",").append(mrelease)
                    .append(",").append("android");
            PatientRegisterRequestBean mRequestBean = new PatientRegisterRequestBean();
            mRequestBean.uid = mUid;
            mRequestBean.pwd = pwd;

            mRequestBean.version = CommonUtil.getVersionName(this);
            mRequestBean.model = sb.toString();
            // The profile goes as plain JSON that is only Base64-encoded, not encrypted. Values
            // are inserted with %s, so an unset string field appears as the text null, and
            // borntime is the millisecond count in quotes.
            String attributeStr = String
                    .format("{\"name\":\"%s\",\"regisid\":\"%s\",\"identifyid\":\"%s\",\"borntime\":\"%d\",\"sex\":\"%s\",\"hoskey\":\"%s\",\"depkey\":\"%s\",\"invitecode\":\"%s\",\"diskey\":\"%s\"}",
                            mName, mRegisterNum, mIdentityNum, mBirthTime,
                            mSex, mHKey, mDKey, mInviteCode, mDisKey);
            mRequestBean.attribute = new String(
                    Base64.encode(attributeStr.getBytes()));
            // The register reply arrives as a LoginResponseBean and is handled by the next method.
            mHttpExecutor.executePostRequest(APIProtocol.PATIENT_REGISTER,
                    mRequestBean, LoginResponseBean.class,
                    PersonalInfoEditActivity.this, null);
        } catch (Exception e) {
            // Any failure in key loading, encryption or request building is only printed: no
            // request is sent and no message is shown.
            e.printStackTrace();
        }
    }

    public void onEventMainThread(LoginResponseBean bean) {
        if (bean == null || bean.requestParams.posterClass != getClass())
            return;
        // A non-zero status shows the server's text and ends the registration flow here.
        if (bean.status != 0) {
            ToastFactory.showToast(getApplicationContext(), bean.statusText);
            return;
        }
        mMd5 = bean.data.token;
        // Clears the cached UserInfo table, then saves a record holding only the token and uuid,
        // with uid also set to uuid, before the user-info request goes out.
        DataCacheManager.getInstance(this).clearTableDataCache(UserInfo.class);
        UserInfo userInfo = new UserInfo();
        userInfo.setToken(mMd5);
        userInfo.setUuid(bean.data.uuid);
        userInfo.setUid(bean.data.uuid);
        DataCacheManager.getInstance(this).saveUserInfo(userInfo);
        mHttpExecutor.executeGetRequest(APIProtocol.USER_INFO, UserInfoResponseBean.class, this, null);
    }

    public void onEventMainThread(UserInfoResponseBean bean) {
        if (null == bean)
            return;
        if (bean.requestParams.posterClass != getClass())
            return;
        // A non-zero status returns without any message and leaves the user on this screen.
        if (bean.status != 0) {
            return;
        }
        UserInfoResponseBean.UserInfoInternBean mBean = bean.data;
        UserInfo userInfo = new UserInfo();
        userInfo.setToken(mMd5);
        // This record uses mUid from the intent as uid, unlike the login handler, which used the
        // uuid, and it keeps the token saved in mMd5.
        userInfo.setUid(mUid);
        userInfo.setType(mBean.type);
        userInfo.setAssisflag(mBean.assisflag);
        userInfo.setRealpath(mBean.realpath);
        userInfo.setName(mBean.name);
        userInfo.setUuid(mBean.uuid);
        DataCacheManager.getInstance(this).saveUserInfo(userInfo);
        // 清空所有页面,进入主页面
        ActivityManager.getInstance().clearAllActivities();
        Intent intent = new Intent(PersonalInfoEditActivity.this,
                VisitMainActivity.class);
        startActivity(intent);
        finish();

    }
}
