/*
 * Shows the signed-in doctor's profile and lets the user change the avatar, team and signature, or
 * open the verification and highlights screens. getUserInfo requests the profile by uid. The
 * response comes back on EventBus to onEventMainThread, which stores it in mUserbean and fills the
 * views through refreshView. One onClick handles the row clicks and, because the activity is the
 * CameraDialog's listener, that dialog's album, camera and cancel buttons too. Photos pass through
 * onActivityResult to CropImgActivity; a team change goes from a list dialog to a confirm dialog
 * to an update request answered as ChangeTeamResponseBean.
 */
package com.rennevan.visit.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.ChangeAvatarEvent;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;
import com.rennevan.visit.eventbus.ChangeTeamEvent;
import com.rennevan.visit.eventbus.VerifyEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.ChangeTeamResponseBean;
import com.rennevan.visit.http.responseBean.DepartmentListResponseBean;
import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;
import com.rennevan.visit.http.responseBean.HospitalListResponseBean;
import com.rennevan.visit.http.responseBean.TeamListlResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.AsyncLoaderImage;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.CircleImageView;
import com.rennevan.visit.widget.CustomDialog;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.SexSelectDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class DocInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mHeadLayout;
    private RelativeLayout mInfoNameLayout;
    private RelativeLayout info_phone_layout;
    private RelativeLayout info_certify_status_layout;
    private RelativeLayout info_talents_layout;
    private RelativeLayout mInfoGenderLayout;
    private RelativeLayout mInfoHospitalLayout;
    private RelativeLayout mInfoSectionLayout;
    private RelativeLayout info_level_layout;
    private RelativeLayout info_team_layout;
    private RelativeLayout info_sign_layout;
    private CircleImageView mHeadIV;
    private TextView mInfoNameTv;
    private TextView mInfoGenderTv;
    private TextView mInfoHospitalTv;
    private TextView info_team_tv;
    private TextView mInfoSectionTv;
    private TextView info_phone_tv;
    private TextView info_certify_status_tv;
    private TextView info_talents_tv;
    private TextView info_level_tv;
    private TextView info_sign_tv;
    /**
     * Gender code set by the gender dialog, F or M, the same codes refreshView reads.
     */
    private String mSex;
    private String mName;
    /**
     * Profile from the last successful user-info response; null until one arrives, which
     * checkItemChanged treats as no change.
     */
    private UserInfoResponseBean.UserInfoInternBean mUserbean;
    // 请求码
    public static final int REQUEST_CODE_SELECT_PICTURE = 101;
    /**
     * These request codes tell onActivityResult whether a result came from the gallery pick or the
     * camera capture.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 102;
    private CameraDialog cameraDialog;
    /**
     * Counter appended to each capture file name; it starts at zero in every new instance.
     */
    private int PicNum;
    /**
     * Camera output file chosen in takingPicture and kept through the saved instance state, so
     * onActivityResult can still find it after the activity is recreated.
     */
    File imageFile;
    private String mRegisterNum;
    private String mIdentityNum;
    /**
     * Set true when the loaded verify status is 0 or 3, and passed to VerifyEditActivity.
     */
    private boolean notVerify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_doc_info, "我");
        // Restores the capture path saved in onSaveInstanceState, since the activity may be
        // recreated while the camera app is in front.
        if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
            imageFile = new File(savedInstanceState.getString("imageFile"));
        }
        // Views are bound before the request so refreshView has targets when the response is
        // delivered.
        initView();
        getUserInfo();
    }

    private void initView() {
        mHeadLayout = (RelativeLayout) findViewById(R.id.head_layout);
        mInfoNameLayout = (RelativeLayout) findViewById(R.id.info_name_layout);
        info_phone_layout = (RelativeLayout) findViewById(R.id.info_phone_layout);
        info_certify_status_layout = (RelativeLayout) findViewById(R.id.info_certify_status_layout);
        info_talents_layout = (RelativeLayout) findViewById(R.id.info_talents_layout);
        mInfoGenderLayout = (RelativeLayout) findViewById(R.id.info_gender_layout);
        mInfoHospitalLayout = (RelativeLayout) findViewById(R.id.info_hospital_layout);
        mInfoSectionLayout = (RelativeLayout) findViewById(R.id.info_section_layout);
        info_level_layout = (RelativeLayout) findViewById(R.id.info_level_layout);
        info_team_layout = (RelativeLayout) findViewById(R.id.info_team_layout);
        info_sign_layout = (RelativeLayout) findViewById(R.id.info_sign_layout);
        mHeadIV = (CircleImageView) findViewById(R.id.head_image);
        mInfoNameTv = (TextView) findViewById(R.id.info_name_tv);
        info_phone_tv = (TextView) findViewById(R.id.info_phone_tv);
        info_team_tv = (TextView) findViewById(R.id.info_team_tv);
        info_certify_status_tv = (TextView) findViewById(R.id.info_certify_status_tv);
        info_talents_tv = (TextView) findViewById(R.id.info_talents_tv);
        mInfoGenderTv = (TextView) findViewById(R.id.info_gender_tv);
        mInfoHospitalTv = (TextView) findViewById(R.id.info_hospital_tv);
        mInfoSectionTv = (TextView) findViewById(R.id.info_section_tv);
        info_level_tv = (TextView) findViewById(R.id.info_level_tv);
        info_sign_tv = (TextView) findViewById(R.id.info_sign_tv);


        mHeadLayout.setOnClickListener(this);
        mInfoNameLayout.setOnClickListener(this);
        info_phone_layout.setOnClickListener(this);
        info_certify_status_layout.setOnClickListener(this);
        info_talents_layout.setOnClickListener(this);
        mInfoGenderLayout.setOnClickListener(this);
        mInfoHospitalLayout.setOnClickListener(this);
        mInfoSectionLayout.setOnClickListener(this);
        info_level_layout.setOnClickListener(this);
        info_team_layout.setOnClickListener(this);
        info_sign_layout.setOnClickListener(this);

        // The right title button gets its text and this listener but starts hidden.
        title_right_tv.setText("完成");
        title_right_tv.setOnClickListener(this);

        title_right_tv.setVisibility(View.GONE);

    }

    /**
     * Copies the profile into the views; a null bean leaves them as they are. The avatar is loaded
     * as a 200x200 image from APIProtocol.MAP_URL1 with the bean's realpath as id.
     */
    private void refreshView(UserInfoResponseBean.UserInfoInternBean userbean) {
        if (userbean == null)
            return;

        FinalBitmap mFinalBitmap = VisitApp.getInstance().getFinalBitmap();

        String realPath = userbean.realpath;

        String url = APIProtocol.MAP_URL1 + "?id=" + realPath + "&s=0&w=200&h=200";
        BitmapDisplayConfig pathConfig = new BitmapDisplayConfig();
        mFinalBitmap.display(mHeadIV, url, pathConfig);

        mInfoNameTv.setText(userbean.name);
        // 性别的值取服务端返回的sex的值映射，F代表女，M代表男；
        if ("M".equals(userbean.sex)) {
            mInfoGenderTv.setText("男");
        } else if ("F".equals(userbean.sex)) {
            mInfoGenderTv.setText("女");
        }
        mInfoHospitalTv.setText(userbean.hosname);
        mInfoSectionTv.setText(userbean.depname);
        info_phone_tv.setText(userbean.uid);

        // 认证状态的值取服务端返回的verify的值映射，如果verify是0代表去认证，如果verify是1代表已认证，如果是2代表认证中，如果是3代表认证未通过；
        switch (userbean.verify) {
            // Any verify value outside 0 to 3 leaves the status text and colour untouched.
            case 0:
                notVerify = true;
                info_certify_status_tv.setText("去认证");
                info_certify_status_tv.setTextColor(Color.RED);
                break;
            case 1:
                info_certify_status_tv.setText("已认证");
                break;
            case 2:
                info_certify_status_tv.setText("认证中");
                info_certify_status_tv.setTextColor(0xFFBD503B);
                break;
            case 3:
                notVerify = true;
                info_certify_status_tv.setText("认证未通过");
                info_certify_status_tv.setTextColor(Color.RED);
                break;
        }



        // 个人亮点
        info_talents_tv.setText("个人亮点");

        // 职位： 该数据取服务端返回的positionname的值；
        info_level_tv.setText(userbean.positionname);

        // 个性签名：数据取服务端返回的intro的值；
        info_sign_tv.setText(userbean.intro);

        // 团队：数据取服务端返回的teamList，如果不为空且有元素，取该集合中的第一个元素的tname的值
        List<UserInfoResponseBean.Team> localTeam = userbean.teamList;

        // Only the first team is shown; a null or empty list keeps the previous label.
        if(localTeam != null && !localTeam.isEmpty())
            info_team_tv.setText(localTeam.get(0).tname);
    }

    // 获取用户信息
    private void getUserInfo() {
        // The response is matched back to this screen by posterClass in
        // onEventMainThread(UserInfoResponseBean).
        String uID = VisitApp.getInstance().getUserInfo().getUid();
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.USER_INFO + "?uid=" + uID, UserInfoResponseBean.class, DocInfoActivity.this, null);
    }

    public void onEventMainThread(UserInfoResponseBean event) {
        // Ignores nulls and responses to requests made by other screens.
        if (event == null || event.requestParams.posterClass != getClass()) {
            return;
        }
        // 如果请求不成功，就不解析返回的数据。
        if (event.status != 0)
            return;

        // Kept so checkItemChanged can compare the signature against it.
        mUserbean = event.data;

        refreshView(mUserbean);

    }

    /**
     * Handles the answer to the update sent from showChangeTeamConfirmDialog.
     */
    public void onEventMainThread(ChangeTeamResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass()) {
            return;
        }
        // 如果请求不成功，就不解析返回的数据。
        if (event.status != 0)
            return;
        if (!TextUtils.isEmpty(event.statusText)) {
            ToastFactory.showToast(getApplicationContext(), event.statusText);
        }

        // The chosen team rides along in configOption.msg, so the label updates without fetching
        // the profile again.
        UserInfoResponseBean.Team localTeam = (UserInfoResponseBean.Team) event.requestParams.configOption.msg;
        if(localTeam != null){
            info_team_tv.setText(localTeam.tname);
        }


        // Announces the change to other subscribers.
        EventBus.getDefault().post(new ChangeTeamEvent());
    }

    public void onEventMainThread(TeamListlResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass()) {
            return;
        }
        // 如果请求不成功，就不解析返回的数据。
        if (event.status != 0)
            return;
        // A non-empty team list opens the picker dialog; an empty or null one does nothing.
        final List<UserInfoResponseBean.Team> localList = event.data;
        if(localList != null && !localList.isEmpty()){
            showChangeTeamDialog(localList);
        }
    }

    /**
     * 性别窗体
     */
    private void showGenderSelectDialog(int resId) {
        // The negative button picks F and the positive picks M, matching the codes read in
        // refreshView; each click also updates the label and closes the dialog.
        final SexSelectDialog dialog = new SexSelectDialog(this, resId);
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
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.head_layout:
                // On the first tap the dialog is created and wired, and shows itself; later taps call
                // show().
                if (cameraDialog == null) {
                    cameraDialog = new CameraDialog(this);
                    cameraDialog.setPositiveButton("", DocInfoActivity.this);
                } else
                    cameraDialog.show();
                break;
            // These three ids are the camera dialog's buttons, delivered here because the activity
            // was passed as its listener; each closes the dialog before acting.
            case R.id.tv_ablum:
                cameraDialog.dismiss();
                selectPhotoFromGallery();
                break;
            case R.id.tv_camera:
                cameraDialog.dismiss();
                takingPicture();
                break;
            case R.id.tv_cancel:
                cameraDialog.dismiss();
                break;
            // The name, phone, gender, hospital, section, level and team rows do nothing on click.
            case R.id.info_name_layout:
                break;
            case R.id.info_phone_layout:
                break;
            // Opens VerifyEditActivity with the notVerify flag; a later VerifyEvent makes this
            // screen fetch the profile again.
            case R.id.info_certify_status_layout:
                intent = new Intent(this, VerifyEditActivity.class);
                intent.putExtra("verify", notVerify);
                startActivity(intent);
                break;
            case R.id.info_talents_layout:
                intent = new Intent();
                intent.setClass(mContext, ShakePointListActivity.class);
                startActivity(intent);
                break;
            case R.id.info_gender_layout:
                break;
            case R.id.info_hospital_layout:
                break;
            case R.id.info_section_layout:
                break;
            case R.id.info_level_layout:
                break;
            case R.id.info_team_layout:
                break;
            case R.id.info_sign_layout:
                // The title string doubles as the key that
                // onEventMainThread(ChangeEditContentEvent) checks before applying the edited
                // text.
                intent = new Intent(this, PersonalInfoEdit2Activity.class);
                intent.putExtra("title",getString(R.string.info_doc_sign));
                intent.putExtra("content", info_sign_tv.getText().toString());
                startActivity(intent);
                break;
            // Finishes only when the signature text still matches the loaded intro.
            case R.id.title_right_tv_base:
                if (!checkItemChanged()) {
                    finish();
                }

                break;
        }
    }


    //判断个性签名是否修改过
    private boolean checkItemChanged() {
        // Without a loaded profile nothing counts as changed.
        if (mUserbean == null)
            return false;
        // A null intro is treated as empty, so an empty label compares equal: intro null and label
        // "" give false.
        if (mUserbean.intro == null)
            mUserbean.intro = "";
        String tmp = info_sign_tv.getText().toString();
        if(!tmp.equals(mUserbean.intro)){
            return true;
        }
        return false;
    }

    /**
     * True only when external storage reports the mounted read-write state.
     */
    public boolean checkSDCard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 从相册中选择图片
     */
    private void selectPhotoFromGallery() {
        // The result comes back in onActivityResult under REQUEST_CODE_SELECT_PICTURE; the extras
        // ask for a 64x64 returned image, but only the result Uri is read there.
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
    }

    public Bitmap decodeSampledBitmapFromDescriptor(
            FileDescriptor fileDescriptor, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into options without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);// 读出图片的宽高
        // The second pass decodes the whole image at RGB_565, two bytes per pixel instead of four.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null,
                options);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("savestate",true);
        // Saves the capture path that onCreate restores.
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops event delivery to this screen once it is destroyed.
        EventBus.getDefault().unregister(DocInfoActivity.this);
        super.onDestroy();
    }

    public void onEventMainThread(ChangeEditContentEvent event) {
        // Applies the text only when the event carries the signature title sent from onClick.
        if(event.title.equals(getString(R.string.info_doc_sign))){
            if(info_sign_tv != null)
                info_sign_tv.setText(event.content);
        }

    }

    public void onEventMainThread(ChangeAvatarEvent event) {
        // Reloads the avatar from the fixed file Constants.IMAGE_PATH plus IMAGE_NAME.
        mHeadIV.setImageBitmap(AsyncLoaderImage.getPicFromPath(Constants.IMAGE_PATH+Constants.IMAGE_NAME));
    }

    /**
     * Items picked on selection screens arrive here by type; the null checks skip the update when
     * the view is not bound.
     */
    public void onEventMainThread(HospitalListResponseBean.HospitalItemResponseBean hosBean) {
        if (mInfoHospitalTv != null)
            mInfoHospitalTv.setText(hosBean.hname);
    }

    public void onEventMainThread(DepartmentListResponseBean.DepartmentItemResponseBean response) {
        if (mInfoSectionTv != null)
            mInfoSectionTv.setText(response.dname);
    }
    /**
     * Disease picks posted by DiseaseSelectListActivity reach this handler and change nothing
     * here.
     */
    public void onEventMainThread(DiseaseListResponseBean.DiseaseItemResponseBean response) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks and captures are ignored.
        if (resultCode != RESULT_OK)
            return;
        final int SELECT_PICTURE_WAITING_TIME = 200;
        try {
            Thread.sleep(SELECT_PICTURE_WAITING_TIME);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PICTURE:
                if (data == null)
                    return;
                Uri uri = data.getData();
                if (uri != null) {
                    // The content Uri is turned into a file path; an empty path stops here.
                    String imagePath = AppUtil
                            .handleSelectedPictureAndGetPath(uri,
                                    DocInfoActivity.this.getApplicationContext());
                    if (!TextUtils.isEmpty(imagePath)) {
                        // Calls AppUtil.handleTakePicture with a 1024 by 1024 bound and discards
                        // its result, then opens CropImgActivity on the same path.
                        AppUtil.handleTakePicture(imagePath,1024,1024);
                        startActivity(new Intent(mContext,CropImgActivity.class).putExtra("url",imagePath));
                    }
                }
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                // The camera wrote to imageFile through EXTRA_OUTPUT, so the result intent is not
                // read. The decoded picture is shown at once and then sent to CropImgActivity with
                // fromFlag 1, which the gallery branch does not set.
                Bitmap bitmap = AppUtil.handleTakePicture(imageFile.getPath());
                mHeadIV.setImageBitmap(bitmap);
                startActivity(new Intent(mContext,CropImgActivity.class).putExtra("url",imageFile.getPath()).putExtra("fromFlag", 1));
                break;
        }
    }

    private void takingPicture() {
        // Without mounted external storage no capture starts.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            return;
        File vFile = new File(Constants.IMAGE_PATH);
        if (!vFile.exists()) {
            vFile.mkdirs();
        }
        // 创建文件，命名
        String fileName = Constants.IMAGE_NAME1 + PicNum++
                + ".jpg";
        // Each call picks a new name: with PicNum 0 the file is IMAGE_NAME1 + "0.jpg" and PicNum
        // becomes 1.
        imageFile = new File(vFile, fileName);

        Uri imageFileUri = Uri.fromFile(imageFile);
        Intent i = new Intent();
        i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT tells the camera app to write the full picture to this file.
        i.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
        startActivityForResult(i, REQUEST_CODE_TAKE_PICTURE);
    }

    /**
     * Shows the team names in a list dialog; picking one closes it and asks for confirmation.
     */
    private void showChangeTeamDialog(final List<UserInfoResponseBean.Team> list){
        int teamCount = list.size();
        List<String> teamNameList = new ArrayList<String>();
        for(UserInfoResponseBean.Team team : list){
            teamNameList.add(team.tname);
        }
        // Names keep the list order, so the dialog index which maps straight back to
        // list.get(which).
        String[] teamNameArray = teamNameList.toArray(new String[teamCount]);

        try {
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this);

            builder.setItems(teamNameArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showChangeTeamConfirmDialog(list.get(which));
                }
            });
            builder.setTitle("变更团队");
            builder.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * Confirming closes the dialog and sends the update; cancelling only closes it.
     */
    private void showChangeTeamConfirmDialog(final UserInfoResponseBean.Team t){
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setMessage("您将变更团队为" + t.tname + "，是否确定变更团队？");
            dialog.setPositiveButton(R.string.exit_dialog_ok_btn,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ConfigOption configOption = new ConfigOption();
                            // The team travels with the request so the ChangeTeamResponseBean
                            // handler can read it back.
                            configOption.msg = t;
                            String uID = VisitApp.getInstance().getUserInfo().getUid();
                            // Sends the user's uid and the team id; the answer arrives as
                            // ChangeTeamResponseBean tagged with this class.
                            VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.DOC_TEAM_UPDATE_URL + "?uid=" + uID + "&tid=" + t.id
                                    , ChangeTeamResponseBean.class, DocInfoActivity.this, configOption);
                        }
                    });
            dialog.setNegativeButton(R.string.exit_dialog_cancel_btn,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a verification step reports back, the profile is fetched again so the status row
     * refreshes.
     */
    public void onEventMainThread(VerifyEvent event) {
        getUserInfo();
    }
}
