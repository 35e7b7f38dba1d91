/*
 * Shows a formula item passed in as a serializable "yfdetail" extra, copying its text fields into
 * eight TextViews without any network request.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.YfItemListResponseBean.YfItemListInternalResponseBean;

/**
 * 名方详情：列表页把整条名方（"yfdetail"）传进来，这里直接显示，不再请求。
 */
public class YfDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout together with a page title through the BaseActivity overload.
        setContentView(R.layout.visit_yf_detail, "名方详情");
        YfItemListInternalResponseBean bean = (YfItemListInternalResponseBean) getIntent().getSerializableExtra("yfdetail");
        // Without the extra, the screen keeps the layout's default texts.
        if (bean == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(bean.chtitle);
        ((TextView) findViewById(R.id.tv_finame)).setText(bean.finame);
        ((TextView) findViewById(R.id.tv_zhusu)).setText(bean.chpzhusu);
        ((TextView) findViewById(R.id.tv_kexia)).setText(bean.chpkexia);
        ((TextView) findViewById(R.id.tv_zyzd)).setText(bean.chfzyzd);
        ((TextView) findViewById(R.id.tv_xyzd)).setText(bean.chfxyzd);
        ((TextView) findViewById(R.id.tv_fm)).setText(bean.chffm);
        ((TextView) findViewById(R.id.tv_fjzc)).setText(bean.chffjzc);
    }
}
