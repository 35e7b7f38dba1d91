/*
 * Shows, adds and uploads face photos for the record whose oid arrives in the launching intent.
 * onCreate lays out two grids and requests the images already saved for that oid; the response
 * handler adds one thumbnail per image to the first grid and keeps its realpath in existRealPaths.
 * Gallery or camera results go through onActivityResult into filePaths1 and become local tiles.
 * Delete events remove tiles and paths by matching view tags. savePicture uploads filePaths1 as
 * files with existRealPaths encoded as Base64 JSON, and a successful save response closes the
 * screen and posts ModifyQue6Event.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.ModifyQue6Event;
import com.rennevan.visit.http.requestBean.Ques5SaveRequestBean;
import com.rennevan.visit.http.requestBean.SsImageSubmitBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.SheImgGetListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.CustomDialog;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * **面照**
 */
public class Ques6PreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 保存照片，加号
     */
    ImageView imageAdd1;
    private Button btn_previous;
    private Button btn_next;

    private GridLayout mGridLayout1;
    private LinearLayout mCardContainer1;

    private GridLayout mGridLayout2;
    private LinearLayout mCardContainer2;

    private CameraDialog cameraDialog;

    /**
     * 面照照片图
     */
    ImageView mUploadImgeView;

    /**
     * 面照:照片文件
     */
    File imageFile;
    /**
     * Local path of the most recently chosen or captured photo; addUploadView1 reads it to tag the
     * new tile, so it must be set before that call.
     */
    String mFilePath1;

    /**
     * Request codes let onActivityResult tell a gallery result from a camera result.
     */
    public static final int REQUEST_CODE_SELECT_PICTURE1 = 103;
    public static final int REQUEST_CODE_TAKE_PICTURE1 = 104;

    /**
     * Tile width in pixels for the first grid, set in initViews; every first-grid tile uses it,
     * with height width - 2 * padding.
     */
    private int width;
    private int padding;
    private int space;
    private static final int GRID_SPACE_DIP = 20;
    private static final int GRID_PADDING_DIP = 5;

    /**
     * Suffix counter for camera file names, starting at 0 for each new activity instance.
     */
    private int PicNum = 0;

    private String docuid;
    private String oid;

    /**
     * Local paths of photos added in this session, sent as upload files by savePicture and trimmed
     * by DeleteLocalFileEvent.
     */
    private List<String> filePaths1 = new ArrayList<>();

    /**
     * Server realpath ids of already-saved images, filled by the list response, trimmed by
     * DeletePicEvent and resent on save.
     */
    private List<String> existRealPaths = new ArrayList<>();

    private List<String> existRealPaths1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ques6, "面照");

        docuid = getIntent().getStringExtra("docuid");
        // oid keys both the list request and the save request; if the extra is absent, string
        // concatenation puts the text "null" into the list URL.
        oid = getIntent().getStringExtra("oid");

        // These fixed ids fill the second grid inside initViews, so they must be in the list
        // before initViews runs.
        existRealPaths1.add("d5cbb401173609ed3460ef6f798eb286");
        existRealPaths1.add("6f370e650e0fc69b0921a7aff5e8d29d");
        existRealPaths1.add("24e5428b415eafc7ba7db1f9e2ebc587");
        existRealPaths1.add("b887462d04077a08c6e9e838b55dd97d");

        // initViews must run first because the list response handler uses width, padding and
        // mGridLayout1.
        this.initViews();

        getSsImageContent();

    }

    /**
     * Any subscriber can receive this response type, so the posterClass check drops responses
     * meant for other screens; an error status shows statusText, and an empty list leaves the grid
     * untouched.
     */
    public void onEventMainThread(SheImgGetListResponseBean bean) {
        if (null == bean || bean.requestParams.posterClass != this.getClass()) {
            return;
        }

        if (bean.status != 0) {
            ToastFactory.showToast(this, bean.statusText);
            return;
        }

        if (bean.data.isEmpty()) {
            return;
        }

        FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();

        // The id list is rebuilt from the response, while each tile is appended after the children
        // already in the grid.
        existRealPaths.clear();

        for (final SheImgGetListResponseBean.SheImgGetListInternalResponseBean item : bean.data) {
            existRealPaths.add(item.realpath);

            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(padding, 0, padding, 0);

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = width;
            // Example: width 280 and padding 15 give height 250, the same as the 250 px left
            // between the horizontal paddings.
            layoutParams.height = width - 2 * padding;
            imageView.setLayoutParams(layoutParams);
            // The realpath tag is how the DeletePicEvent handler finds this tile again.
            imageView.setTag(item.realpath);

            // The realpath goes in the id query parameter, with fixed s, w and h values appended.
            finalBitmap.display(imageView, APIProtocol.MAP_URL1 + "?id=" + item.realpath + "&s=0&w=200&h=200");
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImageViewGestureUI.class);
                    intent.putExtra("picUrl", item.realpath);
                    intent.putExtra("needdelete", true);
                    mContext.startActivity(intent);
                }
            });

            mGridLayout1.addView(imageView);
        }
    }

    private void getSsImageContent() {
        String url = APIProtocol.PT_PATIENT_PTMIAN_GET_URL + "?oid=" + this.oid;
        mHttpExecutor.executeGetRequest(url, SheImgGetListResponseBean.class, this, null);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;

        mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
        mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);

        space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
        padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
        // Subtracts one gap per column plus one for the outer edge. Example: 1080 px wide, space
        // 60 px, 3 columns gives (1080 - 240) / 3 = 280.
        width = (widthPixels - space * (mGridLayout1.getColumnCount() + 1)) / mGridLayout1.getColumnCount();
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = width;
        layoutParams.height = width - 2 * padding;
        // Clearing first makes the add button the first child; every later tile is appended after
        // it.
        mGridLayout1.removeAllViews();

        mCardContainer1.setPadding(space, space, space, space);
        // The same space serves as container padding and cell gap, matching the columns + 1 gaps
        // taken out of width above.
        mGridLayout1.setDefaultGap(space);

        imageAdd1 = new ImageView(this);
        imageAdd1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageAdd1.setPadding(padding, 0, padding, 0);
        imageAdd1.setLayoutParams(layoutParams);

        imageAdd1.setImageResource(R.drawable.add_white);

        imageAdd1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap builds the dialog, which shows itself when created; later taps
                // reuse and show the same instance.
                if (cameraDialog == null) {
                    cameraDialog = new CameraDialog(Ques6PreviewActivity.this);
                    // Makes this activity the listener for the dialog's buttons, so album, camera
                    // and cancel clicks reach onClick(View).
                    cameraDialog.setPositiveButton("", Ques6PreviewActivity.this);
                } else {
                    cameraDialog.show();
                }
            }
        });

        mGridLayout1.addView(imageAdd1);

        btn_next = (Button) findViewById(R.id.btn_next);
        // Relabels the next button as save and hides the previous button, leaving save as the only
        // step action.
        btn_next.setText("保存");
        btn_previous = (Button) findViewById(R.id.btn_previous);
        btn_previous.setVisibility(View.GONE);

        btn_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });
        btn_previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("6/7");


        mCardContainer2 = (LinearLayout) findViewById(R.id.cardContainer2);
        mGridLayout2 = (GridLayout) findViewById(R.id.grid_layout2);

        // The second grid uses a 1 dp gap. Example: 1080 px, 3 px gap, 4 columns gives (1080 - 15)
        // / 4 = 266 after integer division.
        int gap = DensityUtil.dip2px(this, 1);
        mCardContainer2.setPadding(gap, gap, gap, gap);
        mGridLayout2.setDefaultGap(gap);

        int width2 = (widthPixels - gap * (mGridLayout2.getColumnCount() + 1)) / mGridLayout2.getColumnCount();

        FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();

        // Adds one tile per fixed id, requesting 150 size thumbnails instead of the 200 used for
        // the first grid.
        for(final String path:existRealPaths1) {

            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(padding, 0, padding, 0);

            GridLayout.LayoutParams layoutParams2 = new GridLayout.LayoutParams();
            layoutParams2.width = width2;
            layoutParams2.height = width2 - 2 * padding;
            imageView.setLayoutParams(layoutParams2);
            imageView.setTag(path);

            finalBitmap.display(imageView, APIProtocol.MAP_URL1 + "?id=" + path + "&s=0&w=150&h=150");

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImageViewGestureUI.class);

                    intent.putExtra("picUrl", path);

                    if ("doc".equals(VisitApp.getUserInfo().getType())) {
                        intent.putExtra("needdelete", true);
                    } else {
                        intent.putExtra("needdelete", false);
                    }

                    // 无论用户类型都允许删除
                    intent.putExtra("needdelete", true);

                    mContext.startActivity(intent);
                }
            });
            mGridLayout2.addView(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        // Each dialog button dismisses the dialog first, so it is closed before the picker or
        // camera screen opens.
        switch (v.getId()) {
            case R.id.tv_ablum: {
                cameraDialog.dismiss();
                selectPhotoFromGallery(cameraDialog.getTag());
                break;
            }
            case R.id.tv_camera: {
                cameraDialog.dismiss();
                takingPicture(cameraDialog.getTag());
                break;
            }

            case R.id.tv_cancel: {
                cameraDialog.dismiss();
                break;
            }
        }
    }

    /**
     * 保存照片信息
     * 保存本次问诊时上传的照片
     */
    private void savePicture() {

        // With no saved ids and no new files, a toast is shown and no request goes out; with only
        // saved ids left, the request still goes out with an empty file list.
        if (existRealPaths.isEmpty() && filePaths1.isEmpty()) { // 之前没有，也没有新添加
            ToastFactory.showToast(getApplicationContext(), "请选择照片");
            return;
        }

        // 把图片路径转成文件
        List<File> files = new ArrayList<>();
        if (!filePaths1.isEmpty()) {
            for (String path : filePaths1) {
                File file = new File(path);
                files.add(file);
            }
        }

        // 设置请求的字符串列表
        SsImageSubmitBean ssScriptSubmitBean = new SsImageSubmitBean();
        // Sending the remaining ids lets the saved set reflect deletions made through
        // DeletePicEvent.
        ssScriptSubmitBean.erealpaths = existRealPaths;

        Gson gson = new Gson();
        String base64String = gson.toJson(ssScriptSubmitBean);

        Ques5SaveRequestBean saveRequestBean = new Ques5SaveRequestBean();
        // The JSON is turned into bytes with the platform default charset; Base64.DEFAULT wraps
        // long output with line breaks and ends with a newline.
        saveRequestBean.erealpaths = Base64.encodeToString(base64String.getBytes(), Base64.DEFAULT);
        saveRequestBean.oid = oid;

        // The result comes back as a NewBaseResponseBean event, handled by the last method below.
        mHttpExecutor.executeUploadRequest(APIProtocol.PT_PATIENT_PTMIAN_SAVE_URL, saveRequestBean, files, NewBaseResponseBean.class, this, null);
    }

    /**
     * 从相册选择面瞩照
     */
    private void selectPhotoFromGallery(String filePath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        // The picked image returns in the result intent's data URI, read by the SELECT branch of
        // onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE1);
    }

    /**
     * 拍摄面瞩照
     */
    private void takingPicture(String filePath) {
        String storageState = Environment.getExternalStorageState();
        // When external storage is not mounted, nothing is launched and no message is shown.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Constants.IMAGE_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }

            String tempFileName = Constants.IMAGE_NAME1;

            // Post-increment gives IMAGE_NAME1 + "0.jpg" on the first capture and "1.jpg" on the
            // next.
            tempFileName = tempFileName + (PicNum++) + ".jpg";

            // The file is kept in a field because the camera result is read from it rather than
            // from the returned intent.
            imageFile = new File(file,  tempFileName);
            Uri imageUri = Uri.fromFile(imageFile);
            Intent getImageByCamera = new Intent();
            getImageByCamera.setAction("android.media.action.IMAGE_CAPTURE");
            // EXTRA_OUTPUT asks the camera app to write the full image to this file URI.
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(getImageByCamera, REQUEST_CODE_TAKE_PICTURE1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick or capture adds nothing; for the camera, the name counter has already
        // advanced.
        if (resultCode != RESULT_OK) {
            return;
        }

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        switch (requestCode) {
            case REQUEST_CODE_SELECT_PICTURE1 : {
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                Bitmap photo = null;
                if (uri != null) {
                    String filePath = null;
                    filePath = AppUtil.handleSelectedPictureAndGetPath(uri, getApplicationContext());
                    // Only a non-empty resolved path is recorded for upload.
                    if (!TextUtils.isEmpty(filePath)) {
                        photo = AppUtil.handleTakePicture(filePath);
                        mFilePath1 = filePath;
                        filePaths1.add(mFilePath1);
                    }
                    addUploadView1(photo);
                }
            }break;

            case REQUEST_CODE_TAKE_PICTURE1 : {
                // Relies on imageFile set by takingPicture before the camera was launched.
                mFilePath1 = imageFile.getPath();
                filePaths1.add(mFilePath1);
                Bitmap photo = AppUtil.handleTakePicture(imageFile.getPath());
                addUploadView1(photo);
                break;
            }

            default:
                break;
        }
    }

    /**
     * 增加面瞩照图
     */
    private void addUploadView1(Bitmap photo) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(padding, 0, padding, 0);

        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = width;
        layoutParams.height = width - 2 * padding;
        imageView.setLayoutParams(layoutParams);

        imageView.setImageBitmap(photo);
        // The tag carries the local path to the viewer and lets DeleteLocalFileEvent find this
        // tile.
        imageView.setTag(mFilePath1);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Ques6PreviewActivity.this, ImageViewLocalGestureUI.class);

                intent.putExtra("filepath", (String)v.getTag());

                // Only users whose type is "doc" open the local viewer with deletion enabled.
                if ("doc".equals(VisitApp.getUserInfo().getType())) {
                    intent.putExtra("needdelete", true);
                } else {
                    intent.putExtra("needdelete", false);
                }

                startActivity(intent);
            }
        });

        mGridLayout1.addView(imageView);
    }

    /**
     * Removes the first tile whose tag equals the deleted local path, plus that path from
     * filePaths1; the loop stops at the first match, so only one copy of a repeated path goes.
     */
    public void onEventMainThread(DeleteLocalFileEvent event) {
        if (TextUtils.isEmpty(event.filePath)) {
            return;
        }

        for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
            View view = mGridLayout1.getChildAt(i);
            if (event.filePath.equals(view.getTag())) {
                mGridLayout1.removeView(view);
                filePaths1.remove(event.filePath);
                break;
            }
        }
        // 不要忘记添加
        if (imageAdd1.getParent() == null) {
            mGridLayout1.addView(imageAdd1);
        }
    }

    /**
     * Removes the tile and id of a deleted server image so the next save no longer sends that id.
     */
    public void onEventMainThread(DeletePicEvent event) {
        if (TextUtils.isEmpty(event.realPath)) {
            return;
        }
        for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
            View view = mGridLayout1.getChildAt(i);
            if (event.realPath.equals(view.getTag())) {
                mGridLayout1.removeView(view);
                existRealPaths.remove(event.realPath);
                break;
            }
        }
    }

    /**
     * Asks for confirmation before savePicture; errors while building or showing the dialog are
     * printed and nothing is saved.
     */
    private void showSaveConfirmDialog() {

        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setMessage("确认保存？");

            dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    savePicture();
                }
            });
            dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {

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
     * Other requests can produce this response type, so the poster class and the save URL are both
     * checked; an error status is ignored without a message. On success the screen closes and
     * ModifyQue6Event notifies other subscribers.
     */
    public void onEventMainThread(NewBaseResponseBean bean) {
        if (null == bean || bean.requestParams.posterClass != this.getClass()) {
            return;
        }

        if (bean.status != 0) {
            return;
        }
        if (!APIProtocol.PT_PATIENT_PTMIAN_SAVE_URL.equals(bean.requestParams.url)) {
            return;
        }

        finish();

        EventBus.getDefault().post(new ModifyQue6Event());
    }
}
