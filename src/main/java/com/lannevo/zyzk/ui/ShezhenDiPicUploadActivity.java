/*
 * Drives the tongue-underside photo step of a multi-step flow, shown as 2/4 in the title bar.
 * onCreate builds two grids, then fetches the photos already stored for uuid; each returned
 * realpath becomes a thumbnail in the first grid and is kept in existRealPaths, while photos
 * picked through ImagePickHelper are kept as local paths in filePaths1. Every thumbnail carries
 * its realpath or file path as its view tag, and the delete events use that tag to find the tile
 * and drop the matching list entry. The next button uploads the picked files plus the remaining
 * realpaths, and only a successful response to that save URL opens ShezhenMianPicUploadActivity.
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
import pub.devrel.easypermissions.EasyPermissions;

public class ShezhenDiPicUploadActivity extends ShezhenBaseActivity {
    public static final int REQUEST_CODE_SELECT_PICTURE1 = 103;
    public static final int REQUEST_CODE_TAKE_PICTURE1 = 104;

    private int PicNum;
    private Button btn_previous;

    private LinearLayout mCardContainer1;
    private GridLayout mGridLayout1;

    private int width;//每个View的宽度和长度

    private LinearLayout mCardContainer2;
    private GridLayout mGridLayout2;

    private Button btn_next;
    /**
     * Local file paths from the picker, in pick order; savePicture turns each into a File for the
     * upload, and a DeleteLocalFileEvent naming a path removes it.
     */
    private List<String> filePaths1 = new ArrayList<>();

    /**
     * Server realpaths currently shown in the first grid: rebuilt from the list response, pruned
     * by DeletePicEvent, and sent JSON-encoded with the save request.
     */
    private List<String> existRealPaths = new ArrayList<>();

    /**
     * Fixed image URLs, each MAP_URL1 with an id query, that initViews renders into the second
     * grid; they are not part of the upload.
     */
    private List<String> existRealPaths1 = new ArrayList<>();

    private static final int RC_CAMERA_PERM = 124;


    //权限
    private static final String[] CAMERA = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Tile that opens the picker; initViews adds it as the first child of the first grid, so
     * fetched and picked thumbnails are appended after it.
     */
    ImageView imageAdd1;
    /**
     * 空间大小
     */
    private int space;
    /**
     * 边距大小
     */
    private int padding;
    /**
     * Both grid constants are in dip; initViews converts them to pixels with DensityUtil.dip2px to
     * get padding and space.
     */
    private static final int GRID_PADDING_DIP = 5;
    private static final int GRID_SPACE_DIP = 20;

    /**
     * 创建UI
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shezhen_di_upload, "舌底照片");


        // These URLs must be in the list before initViews runs, because initViews iterates
        // existRealPaths1 to build the second grid.
        existRealPaths1.add(APIProtocol.MAP_URL1 + "?id=05fd480d40b1490681f88f9af1dfaf2a");
        existRealPaths1.add(APIProtocol.MAP_URL1 + "?id=c888dc68ec309da6f944d2214ea26c6b");
        existRealPaths1.add(APIProtocol.MAP_URL1 + "?id=ac324470ceca0853aad49f3f5ba0e6b4");
        existRealPaths1.add(APIProtocol.MAP_URL1 + "?id=ac324470ceca0853aad49f3f5ba0e6b4");


        // Must run before the fetch so that mGridLayout1, width and padding are set by the time
        // the list response builds thumbnails.
        initViews();

        // Asks for the stored photos of this uuid; the reply is handled in
        // onEventMainThread(SheImgGetListResponseBean).
        getSsImageContent();
    }

    /**
     * Builds one thumbnail per stored photo. Only responses posted by this class are handled; a
     * non-zero status shows statusText as a toast, and an empty list leaves the grid and
     * existRealPaths as they were.
     */
    public void onEventMainThread(SheImgGetListResponseBean bean) {
        if (bean == null || bean.requestParams.posterClass != getClass()) {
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

        // existRealPaths is rebuilt from this response so it matches the thumbnails added below.
        existRealPaths.clear();
        for (final SheImgGetListResponseBean.SheImgGetListInternalResponseBean item : bean.data) {
            existRealPaths.add(item.realpath);

            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            //设置图片间的间隔
            imageView.setPadding(padding, 0, padding, 0);
            //设置列的信息
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = width;
            // Height is width minus both side paddings, so the image area is square: a 280 px
            // width with 15 px padding gives a 250 px high view showing a 250 px wide image.
            params.height = width - padding * 2;
            imageView.setLayoutParams(params);

            // onEventMainThread(DeletePicEvent) matches this realpath tag to find and remove the
            // view.
            imageView.setTag(item.realpath);

            // Loads a reduced image by id through FinalBitmap, using fixed s, w and h query
            // parameters rather than the full picture.
            finalBitmap.display(imageView, APIProtocol.MAP_URL1 + "?id=" + item.realpath + "&s=0&w=200&h=200");
            //将生成的imageView动态添加到GridLayout中
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent imageIntent = new Intent(mContext, ImageViewGestureUI.class);
                    // The viewer gets the bare realpath with needdelete set; the tile leaves this
                    // grid only when a DeletePicEvent with the same realpath arrives.
                    imageIntent.putExtra("picUrl", item.realpath);
                    imageIntent.putExtra("needdelete", true);
                    mContext.startActivity(imageIntent);
                }
            });

            mGridLayout1.addView(imageView);
        }
    }


    private void getSsImageContent() {
        // GET request that passes the record uuid as the mduuid parameter.
        mHttpExecutor.executeGetRequest(APIProtocol.SHEZHEN_SHEXIA_GET_URL + "?mduuid=" + uuid,
                SheImgGetListResponseBean.class, this, null);
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        // Screen width in pixels sets the tile size of both grids.
        int phoneWidth = getResources().getDisplayMetrics().widthPixels;
        mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
        mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
        space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
        // padding insets each tile left and right; the width below fits columnCount tiles plus
        // columnCount + 1 gaps of space across the screen, e.g. 1080 px, 3 columns and 60 px space
        // give (1080 - 60*4)/3 = 280 px.
        padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
        //每个View的宽度和长度
        width = (phoneWidth - space * (mGridLayout1.getColumnCount() + 1))
                / mGridLayout1.getColumnCount();

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = width;
        params.height = width - padding * 2;

        // Clears any children from the layout so imageAdd1 becomes the first child.
        mGridLayout1.removeAllViews();
        // Container padding and the default gap both equal space, which matches the columnCount +
        // 1 gaps that the width formula assumes.
        mCardContainer1.setPadding(space, space, space, space);
        mGridLayout1.setDefaultGap(space);

        imageAdd1 = new ImageView(this);
        //设置缩放的模式
        imageAdd1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //设置图片间的间隔
        imageAdd1.setPadding(padding, 0, padding, 0);
        //设置列的信息
        imageAdd1.setLayoutParams(params);
        imageAdd1.setImageResource(R.drawable.add_white);
        imageAdd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the permission check first; the picker opens only once all CAMERA
                // permissions are held.
                requestCameraPerm();
            }
        });
        //将生成的imageView动态添加到GridLayout中
        mGridLayout1.addView(imageAdd1);


        btn_next = (Button) findViewById(R.id.btn_next);
        btn_previous = (Button) findViewById(R.id.btn_previous);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });


        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //显示右侧的文本
        title_right_tv.setVisibility(View.VISIBLE);
        // Step indicator for this screen within the four-step flow.
        title_right_tv.setText("2/4");


        mCardContainer2 = (LinearLayout) findViewById(R.id.cardContainer2);
        mGridLayout2 = (GridLayout) findViewById(R.id.grid_layout2);


        // The second grid uses a 1-dip gap and padding, and computes its own imageWidth with the
        // same formula, e.g. 1080 px, 4 columns and a 3 px gap give (1080 - 3*5)/4 = 266 px.
        int dp_5 = DensityUtil.dip2px(this, 1);
        mCardContainer2.setPadding(dp_5, dp_5, dp_5, dp_5);
        mGridLayout2.setDefaultGap(dp_5);

        int imageWidth = (phoneWidth - dp_5 * (mGridLayout2.getColumnCount() + 1)) / mGridLayout2.getColumnCount();

        FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
        for (final String path : existRealPaths1) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            //设置图片间的间隔
            imageView.setPadding(padding, 0, padding, 0);
            //设置列的信息
            GridLayout.LayoutParams params1 = new GridLayout.LayoutParams();
            params1.width = imageWidth;
            params1.height = imageWidth - padding * 2;
            imageView.setLayoutParams(params1);
            // The delete handlers search only mGridLayout1, so this URL tag never causes these
            // tiles to be removed.
            imageView.setTag(path);

            // Displays the URL exactly as stored, with no size parameters added.
            finalBitmap.display(imageView, path);
            //将生成的imageView动态添加到GridLayout中
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(mContext, ImageViewGestureUI.class);
                    mIntent.putExtra("picUrl", path);
                    mIntent.putExtra("needdelete", true);
                    mContext.startActivity(mIntent);
                }
            });

            mGridLayout2.addView(imageView);
        }


    }


    /**
     * Needs at least one stored or picked photo; if both lists are empty it shows a toast and
     * sends nothing.
     */
    private void savePicture() {

        if (existRealPaths.isEmpty() && filePaths1.isEmpty()) {
            ToastFactory.showToast(getApplicationContext(), "请选择照片");
            return;
        }

        List<File> files = new ArrayList<>();
        // One File per picked path, in pick order; if nothing was picked the file list stays empty
        // and only the realpaths are sent.
        if (!filePaths1.isEmpty()) {
            for (String string : filePaths1) {
                files.add(new File(string));
            }
        }


        SsImageSubmitBean bean = new SsImageSubmitBean();
        // The remaining stored realpaths are serialized with Gson and then Base64-encoded with
        // Base64.DEFAULT, which wraps lines every 76 characters; erealpaths carries the encoded
        // string, not the raw JSON.
        bean.erealpaths = existRealPaths;

        Gson gson = new Gson();
        String json = gson.toJson(bean);

        ShezhenUploadRequestBean requestBean = new ShezhenUploadRequestBean();
        final String base64Str = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);


        requestBean.erealpaths = base64Str;
        requestBean.mduuid = uuid;

        // The reply arrives as NewBaseResponseBean and is handled by the matching
        // onEventMainThread below.
        mHttpExecutor.executeUploadRequest(APIProtocol.SHEZHEN_SHEXIA_SAVE_URL, requestBean, files,
                NewBaseResponseBean.class, this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // While permissions are held, every result is passed to ImagePickHelper so the callback
        // set in showListDialog can receive the picked file.
        if (hasCameraPermissions())// 获取相册信息并生成上传UI
            ImagePickHelper.get(this).handleResult(requestCode, resultCode, data);

        // When request code 16061 returns and all permissions are now granted, the picker dialog
        // opens again.
        if (requestCode == 16061 && hasCameraPermissions())// 获取打开设置信息
            showListDialog();

        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 将上传的View添加到GridLayout中
     */
    private void addUploadView1(Bitmap file, final String filePath) {
        // Builds a tile for a newly picked local file, sized like the fetched tiles and appended
        // after them in the first grid.
        ImageView imageView = new ImageView(this);
        //设置缩放的模式
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //设置图片间的间隔
        imageView.setPadding(padding, 0, padding, 0);
        //设置列的信息
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = width;
        params.height = width - padding * 2;
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(file);
        // onEventMainThread(DeleteLocalFileEvent) matches this tag, and the click handler also
        // reads it.
        imageView.setTag(filePath);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent imageIntent = new Intent(ShezhenDiPicUploadActivity.this, ImageViewLocalGestureUI.class);
                // The local viewer receives the tag, which is the same filePath stored in
                // filePaths1.
                imageIntent.putExtra("filepath", (String) v.getTag());
                imageIntent.putExtra("needdelete", true);
                startActivity(imageIntent);
            }
        });
        //将生成的imageView动态添加到GridLayout中
        mGridLayout1.addView(imageView);
    }


    /**
     * Removes the first tile in the first grid whose tag equals the event path, along with that
     * path from filePaths1; a path not found in the grid leaves filePaths1 unchanged.
     */
    public void onEventMainThread(DeleteLocalFileEvent event) {
        if (TextUtils.isEmpty(event.filePath))// 要删除的file为空
            return;

        /// 该事件要删除的file可能为相册的
        View listImage = null;
        for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
            View childView = mGridLayout1.getChildAt(i);
            Object value = childView.getTag();
            if (event.filePath.equals(value)) {
                listImage = childView;
                break;
            }
        }
        if (listImage != null) {// 删除相册图片
            mGridLayout1.removeView(listImage);
            // List.remove(Object) drops only the first equal entry, so a file picked twice keeps
            // one entry for its remaining tile.
            filePaths1.remove(event.filePath);
        }
        // A child view can have only one parent, so imageAdd1 is re-added only when it is not
        // already in the grid.
        if (imageAdd1.getParent() == null)
            mGridLayout1.addView(imageAdd1);
    }

    /**
     * Does the same lookup for stored photos: removes the tile tagged with realPath and drops that
     * realpath from existRealPaths, so the next save no longer includes it. An empty realPath, or
     * one not in the grid, changes nothing.
     */
    public void onEventMainThread(DeletePicEvent event) {
        if (TextUtils.isEmpty(event.realPath))
            return;

        View removedView = null;
        for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
            View childView = mGridLayout1.getChildAt(i);
            Object value = childView.getTag();
            if (event.realPath.equals(value)) {
                removedView = childView;
                break;
            }
        }

        if (removedView != null) {
            mGridLayout1.removeView(removedView);
            existRealPaths.remove(event.realPath);
        }
    }


    /**
     * Acts only on a successful response posted by this class whose URL starts with the save URL;
     * failures and other NewBaseResponseBean replies are ignored without a message.
     */
    public void onEventMainThread(NewBaseResponseBean response) {
        if (response == null || response.requestParams.posterClass != getClass()) {
            return;
        }

        if (response.status != 0) {
            return;
        }

        if (!response.requestParams.url.startsWith(APIProtocol.SHEZHEN_SHEXIA_SAVE_URL))// 保存底照
            return;
        // Opens the next step with the same uuid; this screen is not finished here and remains on
        // the back stack.
        Intent intent = new Intent(ShezhenDiPicUploadActivity.this, ShezhenMianPicUploadActivity.class);
        intent.putExtra("uuid", uuid);
        startActivity(intent);
    }

    /**
     * Closes this screen when the whole flow ends.
     */
    public void onEventMainThread(EndRegistrationEvent event) {
        finish();
    }

    /**
     * Opens the picker with cropping turned off; on success it records the path first, then
     * decodes a Bitmap with AppUtil.handleTakePicture and adds a tile for it.
     */
    private void showListDialog() {
        ImagePickHelper helper = ImagePickHelper.get(this).crop(false);
        helper.showListDialog().setImagePickCallBack(new ImagePickHelper.ImagePickCallBack() {
            @Override
            public void onSuccess(Uri uri, String filePath) {
                // The path is recorded before the tile is added, which keeps filePaths1 and the
                // tile tags matched one to one.
                filePaths1.add(filePath);

                Bitmap bitmap = AppUtil.handleTakePicture(filePath);
                addUploadView1(bitmap, filePath);
            }
        });


    }

    private boolean hasCameraPermissions() {
        // True only when all three permissions in CAMERA are granted.
        return EasyPermissions.hasPermissions(this, CAMERA);
    }


    /**
     * EasyPermissions calls this method again once all permissions requested with RC_CAMERA_PERM
     * are granted, so the picker then opens without a second tap.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void requestCameraPerm() {
        if (hasCameraPermissions()) {
            showListDialog();
        } else {
            EasyPermissions.requestPermissions(this, "编辑头像上传需要开启相机权限和文件读写权限", RC_CAMERA_PERM, CAMERA);
        }
    }

}
