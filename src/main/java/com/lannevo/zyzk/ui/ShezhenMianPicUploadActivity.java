/*
 * Lets the user collect photos for one step of an upload flow, mixing images already stored on the
 * server with newly picked local files, and submits both in one request. onCreate builds two
 * grids: the first holds an add tile plus the user's images, the second shows four fixed server
 * images. Saved images arrive through the SheImgGetListResponseBean handler after
 * getSsImageContent and fill existRealPaths, while picked files go into filePaths1 through
 * showListDialog. Delete events remove a tile by matching its view tag against the path, keeping
 * each list and the grid in step. A successful save response opens ShezhenOtherUploadActivity with
 * the same uuid.
 */
package com.lannevo.zyzk.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cuixbo.lib.imagepicker.ImagePickHelper;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.requestbean.ShezhenUploadRequestBean;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.http.requestBean.SsImageSubmitBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.SheImgGetListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.ImageViewGestureUI;
import com.rennevan.visit.ui.ImageViewLocalGestureUI;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Uses mHttpExecutor, uuid, mContext, title_right_tv and the two-argument setContentView from
 * ShezhenBaseActivity; the onEventMainThread methods receive posted responses and events on the
 * main thread.
 */
public class ShezhenMianPicUploadActivity extends ShezhenBaseActivity {
    public final static int REQUEST_CODE_SELECT_PICTURE1 = 103;
    public final static int REQUEST_CODE_TAKE_PICTURE1 = 104;

    private static final int RC_CAMERA_PERM = 0x7C;
    /**
     * hasCameraPermissions is true only when all three of these are granted.
     */
    private static final String[] CAMERA = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private LinearLayout mCardContainer1;
    private GridLayout mGridLayout1;
    private Button btn_next, btn_previous;

    private LinearLayout mCardContainer2;
    private GridLayout mGridLayout2;

    ImageView imageAdd1;

    /**
     * Each path here is also the tag of its tile in the first grid, which is how
     * DeleteLocalFileEvent finds the tile to remove.
     */
    private List<String> filePaths1 = new ArrayList<>();//新选图片本地路径
    /**
     * Tile width in px for the first grid, set in initViews; the list response handler reads it,
     * so initViews must run first.
     */
    private int width;
    private final static int GRID_SPACE_DIP = 20;
    private final static int GRID_PADDING_DIP = 5;
    private int space;//px
    private int padding;//px
    private int PicNum;

    /**
     * Rebuilt from each non-empty list response and shrunk by DeletePicEvent; savePicture sends
     * what remains as the server images to keep.
     */
    private List<String> existRealPaths = new ArrayList<>();//在线图片Realpath
    private List<String> existRealPaths1 = new ArrayList<>();//第二栏展示的图片URL

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shezhen_mian_upload, "面照");

        // These URLs must be added before initViews, which builds the second grid from this list
        // only once.
        existRealPaths1.add(APIProtocol.MAP_URL1 + "?id=d5cbb401173609ed3460ef6f798eb286");
        existRealPaths1.add(APIProtocol.MAP_URL1 + "?id=6f370e650e0fc69b0921a7aff5e8d29d");
        existRealPaths1.add(APIProtocol.MAP_URL1 + "?id=24e5428b415eafc7ba7db1f9e2ebc587");
        existRealPaths1.add(APIProtocol.MAP_URL1 + "?id=b887462d04077a08c6e9e838b55dd97d");

        initViews();

        // Runs after initViews so that width, padding and mGridLayout1 are ready when the response
        // is handled.
        getSsImageContent();
    }

    /**
     * 获取之前所存图片
     */
    public void onEventMainThread(final SheImgGetListResponseBean data) {
        if (data == null) {
            return;
        }
        // The same bean type can be posted for requests made by other screens; only responses this
        // activity requested are handled.
        if (data.requestParams.posterClass != getClass()) {
            return;
        }
        if (data.status != 0) {
            ToastFactory.showToast(this, data.statusText);
            return;
        }

        // An empty list leaves the grid with just the add tile.
        if(data.data.isEmpty()){
            return;
        }

        FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
        existRealPaths.clear();
        for (final SheImgGetListResponseBean.SheImgGetListInternalResponseBean item : data.data) {
            existRealPaths.add(item.realpath);
            final ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setPadding(padding, 0, padding, 0);
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            param.width = width;
            // Height is width minus both side paddings, so the image area is square: width 280 and
            // padding 15 give height 250 and a 250-wide area.
            param.height = param.width - padding * 2;
            view.setLayoutParams(param);
            // The realpath tag is what DeletePicEvent matches against to remove this tile.
            view.setTag(item.realpath);
            // The grid loads a thumbnail URL built from the realpath, while the click passes the
            // bare realpath to the viewer.
            finalBitmap.display(view, APIProtocol.MAP_URL1 + "?id=" + item.realpath + "&" + "s=0&w=200&h=200");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ImageViewGestureUI.class);
                    intent.putExtra("picUrl", item.realpath);
                    intent.putExtra("needdelete", true);
                    mContext.startActivity(intent);
                }
            });
            mGridLayout1.addView(view);
        }
    }

    private void getSsImageContent() {
        // The response is posted asynchronously to the SheImgGetListResponseBean handler, with
        // this activity as poster.
        mHttpExecutor.executeGetRequest(APIProtocol.SHEZHEN_MIAN_GET_URL + "?mduuid=" + uuid, SheImgGetListResponseBean.class, this, null);
    }

    private void initViews() {
        int mScreenWidth = getResources().getDisplayMetrics().widthPixels;        //屏幕宽度

        mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
        mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
        space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
        padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
        // Subtracts one gap per column plus one outer gap, then divides: a 1080 px screen, 60 px
        // space and 3 columns give (1080 - 240) / 3 = 280.
        width = (mScreenWidth - (space * (mGridLayout1.getColumnCount() + 1))) / mGridLayout1.getColumnCount();
        GridLayout.LayoutParams param1 = new GridLayout.LayoutParams();
        param1.width = width;
        param1.height = param1.width - (padding * 2);
        // Clears any children from the layout so the add tile is the first child.
        mGridLayout1.removeAllViews();
        mCardContainer1.setPadding(space, space, space, space);
        mGridLayout1.setDefaultGap(space);

        imageAdd1 = new ImageView(this);
        imageAdd1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageAdd1.setPadding(padding, 0, padding, 0);
        imageAdd1.setLayoutParams(param1);
        imageAdd1.setImageResource(R.drawable.add_white);
        imageAdd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker directly if permissions are held, otherwise asks for them
                // first.
                requestCameraPerm();
            }
        });
        mGridLayout1.addView(imageAdd1);


        btn_next = (Button) findViewById(R.id.btn_next);
        btn_previous = (Button) findViewById(R.id.btn_previous);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePicture();
            }
        });
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("3/4");

        mCardContainer2 = (LinearLayout) findViewById(R.id.cardContainer2);
        mGridLayout2 = (GridLayout) findViewById(R.id.grid_layout2);
        // The second grid uses a 1 dp gap, so its tiles come out wider than those of the first
        // grid.
        int padding1 = DensityUtil.dip2px(this, 1);
        mCardContainer2.setPadding(padding1, padding1, padding1, padding1);
        mGridLayout2.setDefaultGap(padding1);
        int width1 = (mScreenWidth - (padding1 * (mGridLayout2.getColumnCount() + 1))) / mGridLayout2.getColumnCount();
        FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
        for (final String item : existRealPaths1) {
            final ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setPadding(padding, 0, padding, 0);
            GridLayout.LayoutParams param2 = new GridLayout.LayoutParams();
            param2.width = width1;
            // Uses the first grid's padding, so height is width1 minus twice that padding.
            param2.height = param2.width - (padding * 2);
            view.setLayoutParams(param2);
            view.setTag(item);
            finalBitmap.display(view, item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ImageViewGestureUI.class);
                    intent.putExtra("picUrl", item);
                    intent.putExtra("needdelete", true);
                    mContext.startActivity(intent);
                }
            });
            mGridLayout2.addView(view);
        }
    }

    private void savePicture() {
        // Saving needs at least one kept server image or one newly picked file.
        if (existRealPaths.isEmpty() && filePaths1.isEmpty()) {
            ToastFactory.showToast(getApplicationContext(), "请选择照片");
            return;
        }

        List<File> files = new ArrayList<>();
        if (!filePaths1.isEmpty()) {
            for (String t1 : filePaths1) {
                files.add(new File(t1));
            }
        }

        SsImageSubmitBean bean = new SsImageSubmitBean();
        // Kept realpaths are wrapped in SsImageSubmitBean, turned into JSON, then Base64 encoded;
        // DEFAULT flags add line breaks to the encoded text.
        bean.erealpaths = existRealPaths;
        String str = new Gson().toJson(bean);

        ShezhenUploadRequestBean referBean = new ShezhenUploadRequestBean();
        referBean.erealpaths = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        referBean.mduuid = uuid;
        // New files go as upload parts; the result arrives in the NewBaseResponseBean handler.
        mHttpExecutor.executeUploadRequest(APIProtocol.SHEZHEN_MIAN_SAVE_URL, referBean, files, NewBaseResponseBean.class, this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are forwarded only while all three permissions are held.
        if (hasCameraPermissions()) {
            ImagePickHelper.get(this).handleResult(requestCode, resultCode, data);
        }

        // On return from the app settings screen, opens the picker at once if the user granted the
        // permissions there.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (hasCameraPermissions()) {
                showListDialog();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a tile for a new local file, sized like the server tiles but center-cropped, and
     * opens the local viewer with its path on click.
     */
    private void addUploadView1(Bitmap mBitmap, String filePath) {
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(padding, 0, padding, 0);
        GridLayout.LayoutParams param = new GridLayout.LayoutParams();
        param.width = width;
        param.height = param.width - (padding * 2);
        view.setLayoutParams(param);
        view.setImageBitmap(mBitmap);
        view.setTag(filePath);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShezhenMianPicUploadActivity.this, ImageViewLocalGestureUI.class);
                intent.putExtra("filepath", (String) view.getTag());
                intent.putExtra("needdelete", true);
                ShezhenMianPicUploadActivity.this.startActivity(intent);
            }
        });
        mGridLayout1.addView(view);
    }

    public void onEventMainThread(DeleteLocalFileEvent event) {
        if (TextUtils.isEmpty(event.filePath)) {
            return;
        }

        // Stops at the first tile whose tag matches; remove drops only the first equal entry in
        // filePaths1.
        for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
            View childView = mGridLayout1.getChildAt(i);
            if (event.filePath.equals(childView.getTag())) {
                mGridLayout1.removeView(childView);
                filePaths1.remove(event.filePath);
                break;
            }
        }

        // Puts the add tile back if it has been detached from the grid.
        if (imageAdd1.getParent() == null) {
            mGridLayout1.addView(imageAdd1);
        }
    }

    public void onEventMainThread(DeletePicEvent event) {
        if (TextUtils.isEmpty(event.realPath)) {
            return;
        }

        for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
            View childView = mGridLayout1.getChildAt(i);
            if (event.realPath.equals(childView.getTag())) {
                mGridLayout1.removeView(childView);
                // Once removed here, savePicture no longer sends this realpath among the kept
                // images.
                existRealPaths.remove(event.realPath);
                break;
            }
        }
    }

    public void onEventMainThread(NewBaseResponseBean data) {
        if (data == null) {
            return;
        }
        // Handles only a successful response to this screen's own save request; a non-zero status
        // returns with no message.
        if (data.requestParams.posterClass != getClass()) {
            return;
        }
        if (data.status != 0) {
            return;
        }
        if (!data.requestParams.url.startsWith(APIProtocol.SHEZHEN_MIAN_SAVE_URL)) {
            return;
        }

        // The next step gets the same uuid, so both steps refer to one record.
        Intent intent = new Intent(this, ShezhenOtherUploadActivity.class);
        intent.putExtra("uuid", uuid);
        startActivity(intent);
    }

    public void onEventMainThread(EndRegistrationEvent data) {
        // Closes this screen when the end-of-registration event is posted.
        finish();
    }

    private void showListDialog() {
        ImagePickHelper helper = ImagePickHelper.get(this);
        // Cropping is off; each picked file's name is stored in filePaths1 as a local path,
        // decoded by AppUtil.handleTakePicture and shown as a new tile.
        helper.crop(false).showListDialog().setImagePickCallBack(new ImagePickHelper.ImagePickCallBack() {
            @Override
            public void onSuccess(Uri uri, final String onlyFileName) {
                filePaths1.add(onlyFileName);

                Bitmap mBitmap = AppUtil.handleTakePicture(onlyFileName);
                addUploadView1(mBitmap, onlyFileName);
            }
        });
    }

    private boolean hasCameraPermissions() {
        return EasyPermissions.hasPermissions(this, CAMERA);
    }

    /**
     * The annotation marks this method to run again after the permissions for RC_CAMERA_PERM are
     * granted, so the picker opens without another tap.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void requestCameraPerm() {
        if (this.hasCameraPermissions()) {
            showListDialog();
        } else {
            EasyPermissions.requestPermissions(this, "编辑头像上传需要开启相机权限和文件读写权限",
                    RC_CAMERA_PERM, CAMERA);
        }
    }
}
