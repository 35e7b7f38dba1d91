/*
 * Shows the details of one exam entry, which is passed whole as the Serializable extra "bean" by
 * QzmkListSelectActivity. It fills three text views from the bean. Both buttons open
 * TikuQuestionListActivity with the same uuid and title and differ only in the "from" extra: 8 for
 * btn_lianxi and 9 for btn_kaoshi.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.QzmkListResponseBean.QzmkListInternalResponseBean;
import com.rennevan.visit.ui.BaseActivity;

public class QzmkDetailActivity extends BaseActivity {
    private TextView tv_detail, tv_intro, tv_kqbd;
    private QzmkListInternalResponseBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean is read before setContentView because its title becomes the screen title. This
        // extra must be present for the screen to open.
        bean = (QzmkListInternalResponseBean) getIntent().getSerializableExtra("bean");
        setContentView(R.layout.layout_qzmk_detail, bean.title);
        initView();
    }

    private void initView() {
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        String year = bean.year;
        int tscore = bean.tscore;
        int mktime = bean.mktime;
        int pscore = bean.pscore;
        int dtpcount = bean.dtpcount;

        // Builds labeled lines as HTML: each label is dark gray, followed by the value and a unit,
        // and each line ends with a line break. The int fields are printed in decimal as they are.
        tv_detail.setText(Html
                .fromHtml("<font color='#333333'>年份： </font>" + year
                        + "年<br />"
                        + "<font color='#333333'>试卷分数： </font>" + tscore
                        + "分<br />"
                        + "<font color='#333333'>答题时间： </font>" + mktime
                        + "分<br />"
                        + "<font color='#333333'>合格分数： </font>" + pscore
                        + "分<br />"
                        + "<font color='#333333'>已答题人数： </font>" + dtpcount
                        + "人<br />"));
        tv_intro = (TextView) findViewById(R.id.tv_intro);
        // rcontent and kqbd are set as plain text, not HTML.
        tv_intro.setText(bean.rcontent);
        tv_kqbd = (TextView) findViewById(R.id.tv_kqbd);
        tv_kqbd.setText(bean.kqbd);
        findViewById(R.id.btn_lianxi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QzmkDetailActivity.this,
                        TikuQuestionListActivity.class);
                intent.putExtra("qzmkuuid", bean.uuid);
                intent.putExtra("cpname", bean.title);
                // The value 8 here, against 9 on the other button, is the only difference between
                // the two launches.
                intent.putExtra("from", 8);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_kaoshi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QzmkDetailActivity.this,
                        TikuQuestionListActivity.class);
                intent.putExtra("qzmkuuid", bean.uuid);
                intent.putExtra("cpname", bean.title);
                intent.putExtra("from", 9);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
