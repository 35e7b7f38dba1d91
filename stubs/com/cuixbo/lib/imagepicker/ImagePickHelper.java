// Stands in for the imagepicker library's ImagePickHelper (com.cuixbo.lib.imagepicker): system pick and capture intents.
package com.cuixbo.lib.imagepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 选图助手：对话框选“拍照”或“从相册选择”，启动系统的拍照/选图界面；
 * 调用方在 onActivityResult 里交给 handleResult，图片复制成本地文件后回调 onSuccess。
 * 同一个 Activity 用同一个实例，回调在 showListDialog 与 handleResult 之间保留。
 */
public class ImagePickHelper {

    private static final String TAG = "ImagePickHelper";
    // 本助手自己的请求码，与调用方的请求码（如 16061）不冲突
    private static final int REQUEST_PICK = 0x3A01;
    private static final int REQUEST_CAPTURE = 0x3A02;

    private static final Map<Activity, ImagePickHelper> sHelpers = new WeakHashMap<>();

    private final Activity mActivity;
    private ImagePickCallBack mCallBack;
    // 拍照时交给相机写入的地址；为空时相机把缩略图放在返回的 "data" 里
    private Uri mCaptureUri;

    public interface ImagePickCallBack {
        /**
         * @param uri      选中的图片地址
         * @param filePath 复制到本地的图片文件路径
         */
        void onSuccess(Uri uri, String filePath);
    }

    private ImagePickHelper(Activity activity) {
        mActivity = activity;
    }

    public static ImagePickHelper get(Activity activity) {
        synchronized (sHelpers) {
            ImagePickHelper helper = sHelpers.get(activity);
            if (helper == null) {
                helper = new ImagePickHelper(activity);
                sHelpers.put(activity, helper);
            }
            return helper;
        }
    }

    /**
     * 是否裁剪：调用方都传 false（不裁剪），图片按原样交回；替身不做裁剪
     */
    public ImagePickHelper crop(boolean crop) {
        return this;
    }

    public ImagePickHelper setImagePickCallBack(ImagePickCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public ImagePickHelper showListDialog() {
        new AlertDialog.Builder(mActivity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePicture();
                        } else {
                            pickPicture();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        return this;
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mCaptureUri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            mCaptureUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Log.w(TAG, "no media store entry, the camera returns a thumbnail", e);
        }
        if (mCaptureUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        }
        mActivity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    private void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        mActivity.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * 调用方在 onActivityResult 中转交；不是本助手的请求或未成功时不处理
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        File file = newFile();
        Uri uri = data == null ? null : data.getData();
        if (uri == null && requestCode == REQUEST_CAPTURE) {
            Bitmap thumbnail = data == null ? null : (Bitmap) data.getParcelableExtra("data");
            if (thumbnail != null) {
                if (!saveBitmap(thumbnail, file)) {
                    return;
                }
                uri = Uri.fromFile(file);
            } else {
                uri = mCaptureUri;
                if (uri == null || !copy(uri, file)) {
                    return;
                }
            }
        } else if (uri == null || !copy(uri, file)) {
            return;
        }
        if (mCallBack != null) {
            mCallBack.onSuccess(uri, file.getAbsolutePath());
        }
    }

    private File newFile() {
        File dir = mActivity.getExternalCacheDir();
        if (dir == null) {
            dir = mActivity.getCacheDir();
        }
        return new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
    }

    private boolean copy(Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mActivity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "copy " + uri, e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private boolean saveBitmap(Bitmap bitmap, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Log.e(TAG, "save " + file, e);
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
