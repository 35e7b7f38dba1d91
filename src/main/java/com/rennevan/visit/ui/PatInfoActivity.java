/*
 * Shows and partly edits the signed-in user's profile. onCreate requests the user info by uid, and
 * the EventBus handler for UserInfoResponseBean fills every field; other events (hospital,
 * department, edited text, avatar change, refresh) update one field or fetch again. Tapping the
 * head row opens a camera dialog whose album, camera and cancel buttons come back through this
 * activity's onClick. The gallery or camera result is then passed as a file path to
 * CropImgActivity. imageFile carries the camera output path across the round trip and through
 * saved instance state, and onDestroy unregisters from the default EventBus.
 */
package com.rennevan.visit.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.rennevan.visit.eventbus.UserinfoRefreshEvent;
import com.rennevan.visit.http.responseBean.DepartmentListResponseBean;
import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;
import com.rennevan.visit.http.responseBean.HospitalListResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.AsyncLoaderImage;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.CircleImageView;
import com.rennevan.visit.widget.DatePickerDialog;
import com.rennevan.visit.widget.DatePickerDialogListener;
import com.rennevan.visit.widget.SexSelectDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileDescriptor;
import java.util.Calendar;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * Acts as the click listener for its own rows and for the buttons inside CameraDialog, so one
 * onClick routes both.
 */
public class PatInfoActivity extends BaseActivity implements View.OnClickListener {

    //相机
    public static final int REQUEST_CODE_SELECT_PICTURE = 101;
    /**
     * Passed to startActivityForResult and matched in onActivityResult: 101 for a gallery pick,
     * 102 for a camera capture.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 102;
    /**
     * Created lazily on the first head tap; the album, camera and cancel branches of onClick
     * dereference it, and they are reached only from buttons inside this dialog.
     */
    private CameraDialog cameraDialog;

    private CircleImageView mHeadIV;
    private RelativeLayout mInfoNameLayout;
    private RelativeLayout mInfoGenderLayout;
    private RelativeLayout mInfoHospitalLayout;
    private RelativeLayout mInfoSectionLayout;
    private TextView mInfoSectionTv;
    private TextView mInfoNameTv;
    private TextView mInfoGenderTv;
    private TextView mInfoHospitalTv;
    /**
     * Last successful user info; null until the first good response, and while null
     * checkItemChanged returns false.
     */
    private UserInfoResponseBean.UserInfoInternBean mUserbean;
    private RelativeLayout mHeadLayout;
    private RelativeLayout info_phone_layout;
    private TextView info_phone_tv;
    private RelativeLayout info_regist_num_layout;
    private TextView info_regist_num_tv;
    private RelativeLayout info_address_layout;
    private TextView info_address_tv;
    private RelativeLayout info_sign_layout;
    private TextView info_sign_tv;
    private RelativeLayout info_shxg_layout;
    private TextView info_shxg_tv;
    private RelativeLayout info_gms_layout;
    private TextView info_gms_tv;
    private RelativeLayout info_jwbs_layout;
    private TextView info_jwbs_tv;

    /**
     * Suffix for camera file names, bumped on every capture, so the first photo uses 0 and the
     * next 1; it starts at 0 in each instance and is not saved.
     */
    private int PicNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path before anything else, so a capture result that arrives
        // after the activity was recreated still finds its file.
        if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
            imageFile = new File(savedInstanceState.getString("imageFile"));
        }
        setContentView(R.layout.layout_pat_info, "我");

        // The request is asynchronous; its result arrives in
        // onEventMainThread(UserInfoResponseBean), which fills the views.
        getUserInfo();
    }

    private void refreshView(UserInfoResponseBean.UserInfoInternBean userinfo) {
        FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
        String fileName = userinfo.realpath;
        // The avatar URL uses the bean's realpath as the id and asks for a 200 by 200 image.
        fb.display(mHeadIV, APIProtocol.MAP_URL1 + "?id=" + fileName + "&s=0&w=200&h=200", new BitmapDisplayConfig());
        mInfoNameTv.setText(userinfo.name);
        // Only the codes "M" and "F" are mapped; any other value leaves the gender label as it
        // was.
        if ("M".equals(userinfo.sex)) {
            mInfoGenderTv.setText("男");
        } else if ("F".equals(userinfo.sex)) {
            mInfoGenderTv.setText("女");
        }
        mInfoHospitalTv.setText(userinfo.hosname);
        mInfoSectionTv.setText(userinfo.depname);
        info_phone_tv.setText(userinfo.uid);
        info_regist_num_tv.setText(userinfo.regisid);
        info_address_tv.setText(userinfo.address);
        info_sign_tv.setText(userinfo.intro);
        StringBuilder builder = new StringBuilder();
        // Joins habit names with commas and then cuts at the last comma to drop the trailing one,
        // so ["a","b"] gives "a,b," and then "a,b". A null or empty list leaves the label
        // unchanged.
        if (userinfo.lhabits != null && !userinfo.lhabits.isEmpty()) {
            for (UserInfoResponseBean.Lhabits bean : userinfo.lhabits) {
                builder.append(bean.lhname);
                builder.append(",");
            }
            String temp = builder.toString();
            temp = temp.substring(0, temp.lastIndexOf(","));
            info_shxg_tv.setText(temp);
        }
        info_gms_tv.setText(userinfo.allergy);
        info_jwbs_tv.setText(userinfo.hisdis);
    }

    private void getUserInfo() {
        // Passing this as the poster lets the response handler tell its own replies from those
        // requested by other screens.
        String uid = VisitApp.getInstance().getUserInfo().getUid();
        VisitApp.getInstance().httpExecutor
                .executeGetRequest(APIProtocol.USER_INFO + "?uid=" + uid,
                        UserInfoResponseBean.class, this, null);
    }


    public void onEventMainThread(UserInfoResponseBean userinfoBean) {
        if (userinfoBean == null) {
            return;
        }
        // Response beans reach every registered subscriber; this check drops those posted for
        // another class.
        if (userinfoBean.requestParams.posterClass != getClass()) {
            return;
        }
        // A non-zero status is ignored, so the views keep their previous values.
        if (userinfoBean.status != 0) {
            return;
        }
        mUserbean = userinfoBean.data;
        refreshView(mUserbean);
    }

    /**
     * A refresh event fetches the whole profile again rather than patching single fields.
     */
    public void onEventMainThread(UserinfoRefreshEvent userinfoEvent) {
        getUserInfo();
    }


    /**
     * Hospital and department picks made elsewhere only change the label text; the null checks
     * cover events that arrive before the views exist.
     */
    public void onEventMainThread(HospitalListResponseBean.HospitalItemResponseBean hospitalItemBean) {
        if (mInfoHospitalTv != null) {
            mInfoHospitalTv.setText(hospitalItemBean.hname);
        }
    }


    public void onEventMainThread(DepartmentListResponseBean.DepartmentItemResponseBean departmentItemBean) {
        if (mInfoSectionTv != null) {
            mInfoSectionTv.setText(departmentItemBean.dname);
        }
    }


    public void onEventMainThread(DiseaseListResponseBean.DiseaseItemResponseBean diseaseItemBean) {
    }

    /**
     * Both buttons change only the label; mUserbean is not touched, and checkItemChanged does not
     * compare gender.
     */
    private void showGenderSelectDialog(int genderType) {
        final SexSelectDialog dialog = new SexSelectDialog(this, genderType);
        dialog.show();
        dialog.setNegativeButton("女", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInfoGenderTv.setText("女");
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("男", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInfoGenderTv.setText("男");
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_right_tv) {
            // Closes only when nothing compared has changed; otherwise the tap does nothing here.
            if (!checkItemChanged()) {
                finish();
            }
        } else if (id == R.id.head_layout) {
            // The first tap creates the dialog, which shows itself, and sets the listener; later taps
            // show it.
            if (cameraDialog == null) {
                cameraDialog = new CameraDialog(this);
                cameraDialog.setPositiveButton("", this);
            } else
                cameraDialog.show();
        }
        else if (id == R.id.info_sign_layout) {
            // The editor gets the title and current text; its result returns as a
            // ChangeEditContentEvent whose title is matched against the same string resource.
            Intent intent = new Intent(this, PersonalInfoEdit2Activity.class);
            intent.putExtra("title", getString(R.string.info_pat_sign));
            intent.putExtra("content", info_sign_tv.getText().toString());
            startActivity(intent);

        } else if (id == R.id.info_identity_num_layout) {
        } else if (id == R.id.info_name_layout) {
        } else if (id == R.id.info_gender_layout) {
        } else if (id == R.id.info_section_layout) {
        } else if (id == R.id.info_register_num_layout) {
        } else if (id == R.id.info_disease_layout) {

        } else if (id == R.id.info_hospital_layout) {

        } else if (id == R.id.info_birth_layout) {
            showDatePickerDialog("选择出生年月");
        } else if (id == R.id.tv_ablum) {
            // These three ids are buttons inside the camera dialog; each first dismisses it.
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
     * Compares only address and signature against the loaded bean. It expects both bean fields to
     * be non-null, since equals is called on them.
     */
    private boolean checkItemChanged() {
        if (mUserbean == null) {
            return false;
        }
        if (!mUserbean.address.equals(info_address_tv.getText()
                .toString())) {
            return true;
        } else if (!mUserbean.intro.equals(info_sign_tv
                .getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检测SD卡是否存在
     */
    public boolean checkSDCard() {
        // Only MEDIA_MOUNTED counts; a read-only or absent card gives false.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    //从相册中选取相片
    private void selectPhotoFromGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);

        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);

        // The chosen image comes back as a content URI in onActivityResult under
        // REQUEST_CODE_SELECT_PICTURE.
        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);

    }


    private void showDatePickerDialog(String title) {
        DatePickerDialog dialog = new DatePickerDialog(mContext, R.style.PickerViewDialogTheme);
        // The picker's years run from 1970 to the current one, and the preset is four years before
        // the current one, with 9 as the second preset value.
        dialog.setStartYear(1970, Calendar.getInstance().get(Calendar.YEAR));
        dialog.setTitle(title);
        dialog.setIsNowshow(false, false);
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        // The first two entries of the array returned by showMyDialog are handed to show.
        int[] datas = dialog.showMyDialog(new DatePickerDialogListener() {
            @Override
            public void onClickOk(long timpstamp, String partten) {
            }
        }, currentYear - 4, 9);
        dialog.show(datas[0], datas[1]);
    }

    public Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fd,
                                                    int reqWidth, int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions into options, with no pixels allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        // Second pass decodes pixels from the same descriptor as RGB_565, two bytes per pixel
        // instead of four.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);

        return bitmap;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera path is saved here so that onCreate can rebuild imageFile if the activity is
        // recreated while the camera is open.
        outState.putBoolean("savestate", true);
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops event delivery to this destroyed activity before the base class
        // tears it down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ChangeEditContentEvent cece) {
        // The event title decides which field changes; a title that matches neither resource
        // changes nothing.
        if (cece.title.equals(getString(R.string.info_address))) {
            if (info_address_tv != null)
                info_address_tv.setText(cece.content);
        }
        if (cece.title.equals(getString(R.string.info_pat_sign))) {
            if (info_sign_tv != null)
                info_sign_tv.setText(cece.content);
        }
    }

    //头像更换
    @SuppressWarnings("unused")
    public void onEventMainThread(ChangeAvatarEvent cse) {
        // Reloads the avatar from the fixed path IMAGE_PATH plus IMAGE_NAME rather than from the
        // network.
        Bitmap bitmap = AsyncLoaderImage.getPicFromPath(Constants.IMAGE_PATH
                + Constants.IMAGE_NAME);
        mHeadIV.setImageBitmap(bitmap);
    }

    /**
     * 相机和选择图片相关
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed picks and captures are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        try {
            // Pauses 200 ms on the calling thread before reading the picture file.
            Thread.sleep(200);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        Bitmap bitmap;
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PICTURE:
                // Gallery result: the URI is resolved to a file path, and an empty path stops
                // here; the crop screen receives the path, not the decoded bitmap.
                if (intent == null) return;
                Uri uri = intent.getData();
                if (uri != null) {
                    String filePath = AppUtil.handleSelectedPictureAndGetPath(uri, getApplicationContext());
                    if (!TextUtils.isEmpty(filePath)) {

                        bitmap = AppUtil.handleTakePicture(filePath, 1024, 1024);

                        startActivity(new Intent(mContext,
                                CropImgActivity.class).putExtra("url", filePath));
                    }
                }
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                // 相机拍摄的照片设置
                bitmap = AppUtil.handleTakePicture(imageFile.getPath());
                mHeadIV.setImageBitmap(bitmap);
                startActivity(new Intent(mContext,
                        CropImgActivity.class).putExtra("url", imageFile.getPath())
                        .putExtra("fromFlag", 1));
                break;
        }
    }

    /**
     * It is set by takingPicture and restored from saved state if this activity is recreated
     * before the camera returns.
     */
    File imageFile;

    /**
     * 调用相机去拍照
     */
    private void takingPicture() {
        // Without mounted external storage the capture silently does not start.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        String dirPath = Constants.IMAGE_PATH;
        File logDir = new File(dirPath);
        // mkdirs also creates any missing parent directories.
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        // Name is IMAGE_NAME1 plus the counter plus ".jpg", e.g. the counter 0 gives suffix
        // "0.jpg".
        String picName = Constants.IMAGE_NAME1 + (PicNum++) + ".jpg";
        imageFile = new File(logDir, picName);
        Uri imgUri = Uri.fromFile(imageFile);

        Intent it = new Intent();
        it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to imageFile, which is why the result
        // handler reads that file instead of the returned intent.
        it.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(it, REQUEST_CODE_TAKE_PICTURE);
    }
}
