/*
 * Composes a new topic: the user types text and attaches photos, which appear as cells in a grid
 * and are collected in filePaths. The upload button checks the permissions in CAMERA and opens the
 * image picker. The picker's callback records the file path, decodes a bitmap and adds a grid cell
 * tagged with that path. A DeleteLocalFileEvent drops both the cell and the path. Publishing sends
 * the trimmed text and every remaining file in one upload request. The matching response event
 * either shows the server's message or posts AddTopicEvent and closes the screen.
 */
package com.rennevan.visit.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cuixbo.lib.imagepicker.ImagePickHelper;
import com.lannevo.lhjk.R;
import com.rennevan.visit.eventbus.AddTopicEvent;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.http.requestBean.TopicAddRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Comment：话题添加
 */
public class TopicAddActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_CODE_SELECT_PICTURE = 101;
    public static final int REQUEST_CODE_TAKE_PICTURE = 102;

    EditText mInputeEditText;
    ImageView mUploadImgeView;

    private static final int GRID_SPACE_DIP = 20;//grid间距
    private static final int GRID_PADDING_DIP = 5;//图片四周缩进

    /**
     * Path of the most recently picked image, which addUploadView copies into the new cell's tag.
     */
    String mFilePath;

    private LinearLayout mCardContainer;
    private GridLayout mGridLayout;
    /**
     * Paths to upload, in pick order, kept in step with the grid's cells by the picker callback
     * and the delete handler.
     */
    private List<String> filePaths = new ArrayList<>();

    /**
     * Pixel sizes computed once in onCreate: the image inset, the gap between cells, and the cell
     * width.
     */
    private int padding;
    private int space;
    private int width;

    private int PicNum = 0;


    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int RC_CAMERA_PERM = 124;

    /**
     * <h2>新增一个上传的图片</h2>
     *
     * @param bitmap 图片
     */
    private void addUploadView(Bitmap bitmap) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(padding, 0, padding, 0);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = width;
        // Cells are slightly shorter than wide: a width of 280 px with padding of 15 px gives a
        // height of 250 px.
        params.height = width - padding * 2;
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);
        // The tag is the only link between a cell and its file; the viewer intent and the delete
        // handler both read it.
        imageView.setTag(mFilePath);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopicAddActivity.this, ImageViewLocalGestureUI.class);
                intent.putExtra("filepath", (String) v.getTag());
                intent.putExtra("needdelete", true);
                startActivity(intent);
            }
        });
        mGridLayout.addView(imageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_topic_add, "发布话题");
        mInputeEditText = (EditText) findViewById(R.id.topic_add_et);
        mUploadImgeView = (ImageView) findViewById(R.id.topic_add_upload_iv);
        mUploadImgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPerm();
            }
        });
        title_right_tv.setText("发布");
        title_right_tv.setOnClickListener(this);

        mCardContainer = (LinearLayout) findViewById(R.id.cardContainer);
        mGridLayout = (GridLayout) findViewById(R.id.grid_layout);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;


        //刷新Grid
        mGridLayout.removeAllViews();

        space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
        mCardContainer.setPadding(space, space, space, space);

        //grid间距
        mGridLayout.setDefaultGap(space);
        //图片四周缩进
        padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
        //横向平均分配空间（减去边框和间隙）
        width = (screenWidth - space * (mGridLayout.getColumnCount() + 1)) / mGridLayout.getColumnCount();
    }

    @Override
    public void onClick(View v) {

        // 提交
        if (v.getId() == R.id.title_right_tv_base) {
            String content = mInputeEditText.getText().toString().trim();
            // The text is trimmed first, so input of only spaces is rejected with a toast and
            // nothing is sent.
            if (TextUtils.isEmpty(content)) {
                ToastFactory.showToast(TopicAddActivity.this, "内容不能为空");
                return;
            }

            TopicAddRequestBean topicAddRequestBean = new TopicAddRequestBean();
            topicAddRequestBean.tdescs = content;

            List<File> files = new ArrayList<File>();
            // With no pictures the list stays empty and the topic is still uploaded as text only.
            if (!filePaths.isEmpty()) {
                for (String path : filePaths) {
                    files.add(new File(path));
                }
            }
            // The result arrives later as a NewBaseResponseBean event; passing this activity as
            // poster lets the handler recognize its own response.
            mHttpExecutor.executeUploadRequest(APIProtocol.FLLOW_ME_TOPIC_DETAIL_ADD_URL, topicAddRequestBean, files, NewBaseResponseBean.class, TopicAddActivity.this, null);
        }
    }

    /**
     * <h2>上传话题</h2>
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(NewBaseResponseBean result) {
        // The same response type can reach other screens, so only responses posted by this class
        // for the topic-add URL are handled.
        if (result != null && result.requestParams.posterClass == this.getClass()) {
            if (result.requestParams.url.equals(APIProtocol.FLLOW_ME_TOPIC_DETAIL_ADD_URL)) {
                // A non-zero status shows the server's text and keeps the screen open for another
                // try; status 0 notifies listeners and closes.
                if (result.status != 0) {
                    ToastFactory.showToast(TopicAddActivity.this, result.statusText);
                    return;
                }
                EventBus.getDefault().post(new AddTopicEvent());
                finish();
            }
        }
    }

    //删除
    @SuppressWarnings("unused")
    public void onEventMainThread(final DeleteLocalFileEvent info) {
        if (TextUtils.isEmpty(info.filePath)) {
            return;
        }
        for (int index = 0; index < mGridLayout.getChildCount(); ++index) {
            View view = mGridLayout.getChildAt(index);
            // Only the first cell whose tag equals the path is removed, along with the first
            // matching entry in filePaths; if no cell matches, the list is left unchanged.
            if (info.filePath.equals(view.getTag())) {
                mGridLayout.removeView(view);
                filePaths.remove(info.filePath);
                break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hasCameraPermissions()) {
            ImagePickHelper.get(this).handleResult(requestCode, resultCode, data);
        }
        // A result with request code 16061, once the permissions are held, reopens the picker
        // dialog.
        if (requestCode == 16061 && hasCameraPermissions()) {
            showListDialog();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showListDialog() {
        ImagePickHelper
                .get(this)
                .crop(false)// 不裁剪
                .showListDialog()
                .setImagePickCallBack(new ImagePickHelper.ImagePickCallBack() {
                    @Override
                    public void onSuccess(Uri uri, String filePath) {
                        // The path must be stored before addUploadView runs, because the new cell
                        // takes its tag from mFilePath.
                        filePaths.add(filePath);
                        mFilePath = filePath;
                        Bitmap bitmap = AppUtil.handleTakePicture(filePath);
                        addUploadView(bitmap);
                    }
                });
    }

    private boolean hasCameraPermissions() {
        return EasyPermissions.hasPermissions(this, CAMERA);
    }

    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void requestCameraPerm() {
        if (hasCameraPermissions()) {
            showListDialog();
        } else {
            EasyPermissions.requestPermissions(this, "编辑头像上传需要开启相机权限和文件读写权限", RC_CAMERA_PERM, CAMERA);
        }
    }

}
