/*
 * Lets the user photograph or choose an image, uploads it, and opens the returned result page in a
 * web view. The button first checks camera and storage permissions, then opens the image picker;
 * the picker callback starts an upload, the upload reply supplies a code that is sent back in a
 * second GET request, and that reply supplies the URL to open. Each step is driven by an EventBus
 * reply handled in an onEventMainThread overload, and a reply with a non-zero status or a missing
 * field ends the chain silently. A separate history button opens the record list, and an
 * SfFailEvent shows a dialog.
 */
package com.rennevan.visit.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.cuixbo.lib.imagepicker.ImagePickHelper;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.ui.ShezhenHistoryListActivity;
import com.rennevan.visit.eventbus.SfFailEvent;
import com.rennevan.visit.http.responseBean.ShetaiPicUploadResponseBean;
import com.rennevan.visit.http.responseBean.ShetaiResultResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.CustomDialog;

import java.io.File;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ShetaiShibieActivity extends BaseActivity {
    /**
     * All three permissions must be granted before the picker is shown.
     */
    private static final String[] CAMERA = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int RC_CAMERA_PERM = 124;
    private Button sf_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shetai_pick, "舌诊识别");
        sf_bt = (Button) findViewById(R.id.sf_bt);
        sf_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPerm();
            }
        });

        findViewById(R.id.btn_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShetaiShibieActivity.this, ShezhenHistoryListActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's result is passed on only while permissions are held; a return from the
        // system settings screen with them now granted reopens the picker dialog directly.
        if (hasCameraPermissions()) {
            ImagePickHelper.get(this).handleResult(requestCode, resultCode, data);
        }
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE && hasCameraPermissions()) {
            showListDialog();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Unlike the reply handlers, this one has no poster check, so any SfFailEvent delivered here
     * opens the dialog.
     */
    public void onEventMainThread(SfFailEvent result) {
        showDialog();
    }


    private void showDialog() {
        try {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setMessage("无法识别您的药方");

            // The positive button also closes the screen; the negative one only dismisses the
            // dialog so the user can pick again.
            dialog.setPositiveButton("输入药方", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setNegativeButton("重新拍摄药方", new View.OnClickListener() {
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


    private boolean hasCameraPermissions() {
        return EasyPermissions.hasPermissions(this, CAMERA);
    }

    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void requestCameraPerm() {
        if (hasCameraPermissions()) {
            showListDialog();
        } else
            {
                String message = "图片上传需要开启相机权限和文件读写权限";
                EasyPermissions.requestPermissions(this, message, RC_CAMERA_PERM, CAMERA);
            }
    }


    private void showListDialog() {
        // Cropping is off, so the picked file is uploaded as it is, with no extra request
        // parameters.
        ImagePickHelper.get(this).crop(false).showListDialog().setImagePickCallBack(new ImagePickHelper.ImagePickCallBack() {
            @Override
            public void onSuccess(Uri uri, String filePath) {
                mHttpExecutor.executeUploadRequest(APIProtocol.L_RECORD_SHEZHEN_PIC_UPLOAD_URL, null, new File(filePath),
                        ShetaiPicUploadResponseBean.class, ShetaiShibieActivity.this, null);
            }
        });
    }

    public void onEventMainThread(ShetaiPicUploadResponseBean result) {
        if (result != null) {
            if (result.requestParams.posterClass != getClass()) {
                return;
            }
            if (result.status == 0) {
                // The returned code goes into the realpath query parameter of the result request.
                if (null != result.data && !TextUtils.isEmpty(result.data.code)) {
                    mHttpExecutor.executeGetRequest(APIProtocol.L_RECORD_SHEZHEN_RESULT_URL + "?realpath=" + result.data.code, ShetaiResultResponseBean.class, this, null);
                }
            }
        }
    }


    public void onEventMainThread(ShetaiResultResponseBean result) {
        if (result != null) {
            if (result.requestParams.posterClass != getClass()) {
                return;
            }
            if (result.status == 0) {
                // The URL is passed to WebViewActivity under the "url" extra; an empty URL opens
                // nothing.
                if (null != result.data && !TextUtils.isEmpty(result.data.url)) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", result.data.url);
                    startActivity(intent);
                }
            }
        }
    }
}
