/*
 * Shows one device's details for the imei passed in the intent and lets the user bind it. onCreate
 * finds the views and requests the detail. The MyDeviceDetailResponseBean handler fills the text
 * and image and, only for a bindable device, attaches a listener that posts the imei to the bind
 * URL. The NewBaseResponseBean handler reacts to that post's success by disabling the button and
 * showing instructions.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.requestbean.DeviceBindRequestBean;
import com.lannevo.zyzk.http.responsebean.MyDeviceDetailResponseBean;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.SingleButtonCustomDialog;

public class DeviceDetailActivity extends BaseActivity {
    private String imei;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_device_detail, "我的设备");
        // getStringExtra gives null when the caller omits it, and the query then reads imei=null.
        imei = getIntent().getStringExtra("imei");
        initView();
        postRequest();
    }

    private ImageView iv_image;
    private TextView tv_device_number, tv_device_status, tv_device_bind, tv_device_name, tv_device_xinghao, tv_device_qiye, tv_title;
    private Button btn_bind;

    private void initView() {
        iv_image = findViewById(R.id.iv_image);
        tv_device_number = findViewById(R.id.tv_device_number);
        tv_device_status = findViewById(R.id.tv_device_status);
        tv_device_bind = findViewById(R.id.tv_device_bind);
        tv_device_name = findViewById(R.id.tv_device_name);
        tv_device_xinghao = findViewById(R.id.tv_device_xinghao);
        tv_device_qiye = findViewById(R.id.tv_device_qiye);
        btn_bind = findViewById(R.id.btn_bind);
    }

    private void postRequest() {
        // The imei is appended as-is, with no ConfigOption.
        mHttpExecutor.executeGetRequest(APIProtocol.L_QINGE_SMDV_INTRO_DETAIL_URL + "?imei=" + imei,
                MyDeviceDetailResponseBean.class, this, null);
    }

    public void onEventMainThread(final MyDeviceDetailResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass())
            return;
        // No status check is made here; any non-null data is shown.
        if (event.data != null) {
            VisitApp.getInstance().getFinalBitmap().display(iv_image, event.data.realpath);
            tv_device_number.setText(event.data.imei);
            tv_device_status.setText(event.data.msdvstatus);
            tv_device_bind.setText(event.data.msbdstatus);
            tv_device_name.setText(event.data.name);
            tv_device_xinghao.setText(event.data.xinghao);
            tv_device_qiye.setText(event.data.qiye);
            // 设备可用且尚未绑定时才允许绑定
            if (event.data.dvstatus == 1 && event.data.bdstatus == 20) {
                btn_bind.setEnabled(true);
                btn_bind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceBindRequestBean bean = new DeviceBindRequestBean();
                        // Posts the imei read in onCreate, not event.data.imei.
                        bean.imei = imei;
                        VisitApp.getInstance().httpExecutor
                                .executePostRequest(APIProtocol.L_QINGE_SMDV_BIND_IMEI_URL, bean,
                                        NewBaseResponseBean.class, DeviceDetailActivity.this, null);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onEventMainThread(final NewBaseResponseBean event) {
        if (event.requestParams.posterClass != getClass()) {
            return;
        }
        if (event.status != 0) {
            return;
        }
        // Only the bind post's response is handled; other NewBaseResponseBean events from this
        // class with status 0 are ignored.
        if (event.requestParams.url.equals(APIProtocol.L_QINGE_SMDV_BIND_IMEI_URL)) {
            ToastFactory.showToast(getApplicationContext(), "绑定成功");
            // Disabling stops a second bind post for the same device.
            btn_bind.setEnabled(false);
            // A failure while building or showing the dialog is only printed, after the toast and
            // the disabled button have already taken effect.
            try {
                final SingleButtonCustomDialog dialog = new SingleButtonCustomDialog(mContext);
                dialog.setTitle("提示");
                dialog.setMessage("请在手表上点击【绑定】按钮，在【我的设备】中可查看绑定的设备。");
                dialog.setNegativeButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
