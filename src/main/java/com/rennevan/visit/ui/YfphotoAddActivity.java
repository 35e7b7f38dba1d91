/*
 * Shows the photos attached to one record, whose integer id comes from the intent, and lets "doc"
 * users add more and save them. On create it builds the grid and requests the stored photos, and
 * each one returned becomes a thumbnail tagged with its server path. Each photo taken with the
 * camera or picked from the gallery adds its file path to a local list and a tile tagged with that
 * path. Delete events remove the tile whose tag matches and drop the path from the matching list.
 * Save uploads the local files with the server paths still kept, and a successful response closes
 * the screen and posts a change event.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.ModifyQueBlEvent;
import com.rennevan.visit.http.requestBean.BlPhotoSaveRequestBean;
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
 * The onEventMainThread methods follow the greenrobot EventBus naming convention, so each runs on
 * the main thread for posted events of its parameter type.
 */
public class YfphotoAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both values are in dip and are converted to pixels in initViews, one for the padding inside
     * each tile and one for the gaps and container padding.
     */
    private static final int GRID_PADDING_DIP = 5;
    private static final int GRID_SPACE_DIP = 20;
    ImageView imageAdd1;
    ImageView mUploadImgeView;

    /**
     * These request codes let onActivityResult tell a camera result from a gallery result.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE1 = 104;
    public static final int REQUEST_CODE_SELECT_PICTURE1 = 103;
    private CameraDialog cameraDialog;
    /**
     * This is the file the camera app writes to. It is kept in the saved state so onActivityResult
     * can still read it if the activity is recreated while the camera is open.
     */
    File imageFile;
    /**
     * This holds the most recent local path, and addUploadView1 tags the new tile with it, so it
     * must be set before that call.
     */
    String mFilePath1;

    private LinearLayout mCardContainer1;
    private GridLayout mGridLayout1;
    /**
     * Local file paths to upload, in the order they were added. The same gallery image picked
     * twice appears twice, and a delete removes only the first match.
     */
    private List<String> filePaths1 = new ArrayList<>();

    /**
     * Server paths of stored photos still kept on screen. They are sent, JSON encoded, with the
     * save request.
     */
    private List<String> existRealPaths = new ArrayList<>();

    private int space;
    private int padding;
    /**
     * This counter makes each capture file name in this instance distinct. It is not saved in the
     * instance state.
     */
    private int PicNum;
    /**
     * Tile width in pixels, set in initViews. Every tile is this wide and this value minus twice
     * the padding high.
     */
    private int width;
    private int mdetailid;

    private Button btn_next;
    private Button btn_previous;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The capture file is restored before anything else because a camera result can be
        // delivered to a recreated activity.
        if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
            imageFile = new File(savedInstanceState.getString("imageFile"));
        }
        setContentView(R.layout.layout_yf_photo_add, "药方照片");
        // This defaults to 0 when the extra is missing, and that value is used in both the query
        // and the save.
        mdetailid = getIntent().getIntExtra("mdetailid", 0);
        // initViews must run first so the grid, width and padding are set before the photo list
        // response is handled.
        initViews();
        getSsImageContent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getPath());
        }
    }


    public void onEventMainThread(SheImgGetListResponseBean responseBean) {
        // Responses to requests posted by other classes are ignored by comparing posterClass with
        // this class.
        if (responseBean == null || responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            ToastFactory.showToast(this, responseBean.statusText);
            return;
        }
        if (responseBean.data.isEmpty()) {
            return;
        }
        FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
        // The list is cleared and refilled from the response, so it mirrors the latest server
        // list.
        existRealPaths.clear();
        for (final SheImgGetListResponseBean.SheImgGetListInternalResponseBean item : responseBean.data) {
            existRealPaths.add(item.realpath);
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(padding, 0, padding, 0);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = width;
            params.height = params.width - (2 * padding);
            imageView.setLayoutParams(params);

            // The tag is the server path, which the DeletePicEvent handler matches to find this
            // tile.
            imageView.setTag(item.realpath);

            // The thumbnail URL passes the server path as id, with w and h query values of 200.
            fb.display(imageView, APIProtocol.MAP_URL1 + "?id=" + item.realpath + "&s=0&w=200&h=200");
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImageViewGestureUI.class);
                    intent.putExtra("picUrl", item.realpath);
                    // The remote viewer is always opened with needdelete true, whatever the user
                    // type.
                    intent.putExtra("needdelete", true);
                    mContext.startActivity(intent);
                }
            });
            mGridLayout1.addView(imageView);
        }

    }

    private void getSsImageContent() {
        // The response is handled by the SheImgGetListResponseBean event method above.
        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_BL_YF_GET_URL + "?mdetailid=" + mdetailid, SheImgGetListResponseBean.class, YfphotoAddActivity.this, null);
    }

    private void initViews() {
        int scrollWidth = getResources().getDisplayMetrics().widthPixels;
        mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
        mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);

        space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
        padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);

        final int cellCount = mGridLayout1.getColumnCount();
        int count = cellCount + 1;
        // Worked example: if the screen is 1080 px wide, the grid has 3 columns and space converts
        // to 60 px, then count is 4 and width is (1080 - 240) / 3 = 280. If padding is 15 px, each
        // tile is 280 by 250.
        width = (scrollWidth - (space * count)) / cellCount;

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = width;
        params.height = params.width - 2 * padding;
        // Clearing the grid first makes the add tile its first child, so photo tiles are appended
        // after it.
        mGridLayout1.removeAllViews();

        mCardContainer1.setPadding(space, space, space, space);
        // 设置每个格子之间的间隙
        mGridLayout1.setDefaultGap(space);

        imageAdd1 = new ImageView(this);
        imageAdd1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageAdd1.setPadding(padding, 0, padding, 0);
        imageAdd1.setLayoutParams(params);
        imageAdd1.setImageResource(R.drawable.add_white);

        imageAdd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser dialog is created once, with this activity as the listener for its
                // choices, which onClick handles.
                if (cameraDialog == null) {
                    cameraDialog = new CameraDialog(YfphotoAddActivity.this);
                    cameraDialog.setPositiveButton("", YfphotoAddActivity.this);
                } else {
                    cameraDialog.show();
                }
            }
        });
        // Only users of type "doc" get the add tile, the save button and the intro section, so
        // other users can only view.
        if ("doc".equals(VisitApp.getUserInfo().getType())) {
            mGridLayout1.addView(imageAdd1);
        }

        btn_next = (Button) findViewById(R.id.btn_next);
        if ("doc".equals(VisitApp.getUserInfo().getType())) {
            btn_next.setText("保存");
        } else {
            btn_next.setVisibility(View.GONE);
        }
        btn_previous = (Button) findViewById(R.id.btn_previous);
        btn_previous.setVisibility(View.GONE);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YfphotoAddActivity.this.finish();
            }
        });

        findViewById(R.id.intro_ll).setVisibility("doc".equals(VisitApp.getUserInfo().getType()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Each choice dismisses the chooser first, and then the album or camera choice starts its
        // activity for a result.
        switch (view.getId()) {
            case R.id.tv_ablum:
                cameraDialog.dismiss();
                selectPhotoFromGallery(cameraDialog.getTag());
                break;
            case R.id.tv_camera:
                cameraDialog.dismiss();
                takingPicture(cameraDialog.getTag());
                break;
            case R.id.tv_cancel:
                cameraDialog.dismiss();
                break;
        }
    }

    private void savePicture() {
        // Saving is refused only when both lists are empty. With only server photos kept, the
        // request is still sent with no files.
        if (existRealPaths.isEmpty() && filePaths1.isEmpty()) {
            ToastFactory.showToast(getApplicationContext(), "请选择照片");
            return;
        }
        List<File> files = new ArrayList<>();

        if (!filePaths1.isEmpty()) {
            for (String filePath : filePaths1) {
                files.add(new File(filePath));
            }
        }
        SsImageSubmitBean imageSubmitBean = new SsImageSubmitBean();
        imageSubmitBean.erealpaths = existRealPaths;
        Gson gson = new Gson();
        // The kept server paths are wrapped in SsImageSubmitBean, turned into JSON, and then
        // Base64-encoded with the DEFAULT flag from the platform default charset bytes.
        String str = gson.toJson(imageSubmitBean);

        final BlPhotoSaveRequestBean requestBean = new BlPhotoSaveRequestBean();
        requestBean.erealpaths = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        requestBean.mdetailid = mdetailid;
        // The response comes back as a NewBaseResponseBean event, handled at the end of this
        // class.
        mHttpExecutor.executeUploadRequest(APIProtocol.TEAM_DOC_BL_YF_ADD_URL,
                requestBean, files, NewBaseResponseBean.class, this, null);
    }

    private void selectPhotoFromGallery(String tag) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        // The chosen image comes back as a content URI in the result data and is resolved in
        // onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE1);

    }

    private void takingPicture(String tag) {
        // If external storage is not mounted, nothing happens and no feedback is shown.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File file = new File(Constants.IMAGE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // For example, the first capture in an instance is named IMAGE_NAME1 + "0.jpg", and the
        // counter then moves to 1.
        String fileName = Constants.IMAGE_NAME1 + (PicNum++) + ".jpg";
        File f = new File(file, fileName);
        // The target file is stored before launching because the camera writes to the given URI
        // and does not return the path.
        imageFile = f;
        Uri uri = Uri.fromFile(f);
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results add nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        switch (requestCode) {
            case REQUEST_CODE_SELECT_PICTURE1:
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                if (uri != null) {
                    // An empty resolved path adds no tile and no upload path.
                    String path = AppUtil.handleSelectedPictureAndGetPath(uri, getApplicationContext());
                    Bitmap bmp = null;
                    if (!TextUtils.isEmpty(path)) {
                        bmp = AppUtil.handleTakePicture(path);
                        mFilePath1 = path;
                        filePaths1.add(mFilePath1);
                        addUploadView1(bmp);
                    }
                }
                break;
            case REQUEST_CODE_TAKE_PICTURE1:
                // This relies on imageFile being set by takingPicture or restored in onCreate.
                mFilePath1 = imageFile.getPath();
                filePaths1.add(mFilePath1);
                addUploadView1(AppUtil.handleTakePicture(imageFile.getPath()));
                break;
        }
    }

    /**
     * Adds a tile for a local image. The tag and the viewer's filepath extra come from mFilePath1,
     * so the caller must set it first.
     */
    private void addUploadView1(Bitmap bmp) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(padding, 0, padding, 0);

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = width;
        params.height = params.width - 2 * padding;
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bmp);
        imageView.setTag(mFilePath1);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YfphotoAddActivity.this, ImageViewLocalGestureUI.class);
                intent.putExtra("filepath", (String) v.getTag());
                // Only "doc" users are offered deletion in the local viewer.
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


    public void onEventMainThread(DeleteLocalFileEvent event) {
        if (TextUtils.isEmpty(event.filePath)) {
            return;
        }
        // Only the first tile whose tag equals the path is removed, together with the first
        // matching entry in the upload list.
        for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
            View childView = mGridLayout1.getChildAt(i);
            if (event.filePath.equals(childView.getTag())) {
                mGridLayout1.removeView(childView);
                filePaths1.remove(event.filePath);
                break;
            }
        }
        // The add button is re-added after handling a local delete event if it is not already shown.
        if (imageAdd1.getParent() == null) {
            mGridLayout1.addView(imageAdd1);
        }
    }

    /**
     * Removing the path from existRealPaths means the next save no longer lists that server photo.
     */
    public void onEventMainThread(DeletePicEvent event) {
        if (TextUtils.isEmpty(event.realPath)) {
            return;
        }
        for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
            View childView = mGridLayout1.getChildAt(i);
            if (event.realPath.equals(childView.getTag())) {
                mGridLayout1.removeView(childView);
                existRealPaths.remove(event.realPath);
                break;
            }
        }
    }

    /**
     * Asks for confirmation before savePicture. Any exception while building or showing the dialog
     * is printed and the save is skipped.
     */
    private void showSaveConfirmDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setMessage("确认保存？");
            dialog.setPositiveButton(R.string.exit_dialog_ok_btn,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            savePicture();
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

    public void onEventMainThread(NewBaseResponseBean responseBean) {
        if (responseBean == null || responseBean.requestParams.posterClass != getClass()) {
            return;
        }

        // Failed saves are ignored without a message.
        if (responseBean.status != 0) {
            return;
        }
        // The URL check limits this handler to the add request, because the same response type can
        // come from other requests posted by this class.
        if (!APIProtocol.TEAM_DOC_BL_YF_ADD_URL.equals(responseBean.requestParams.url)) {
            return;

        }
        ToastFactory.showToast(getApplicationContext(), "添加成功");
        YfphotoAddActivity.this.finish();
        // ModifyQueBlEvent is posted after finish so other subscribers can react to the saved
        // photos.
        EventBus.getDefault().post(new ModifyQueBlEvent());
    }
}
