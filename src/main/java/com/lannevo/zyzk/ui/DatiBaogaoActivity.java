/*
 * Builds a score report for one qzmkuuid from a request sent through
 * BaseEncryptActivity.postRequest. The String reply is parsed with Gson into question beans, and
 * each question is marked locally by comparing uanswer with zanswer. The results fill mData as
 * status codes for the DatikaAdapter grid, and the number of matches becomes the score text. Two
 * buttons reopen the same questions in TikuQuestionListActivity with different from values.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.DatikaAdapter;
import com.lannevo.zyzk.http.responsebean.TikuQuestionListResponseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennevan.visit.protocol.APIProtocol;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 答题报告界面
 * 
 */
public class DatiBaogaoActivity extends BaseEncryptActivity<String> {

    private TextView tv_score;
    private GridView gridview_content;
    private DatikaAdapter mAdapter;
    /**
     * One entry per question, in reply order: 0 for unanswered, 1 for correct, 2 for wrong.
     */
    private ArrayList<Integer> mData = new ArrayList<Integer>();
    private String qzmkuuid;
    private String cpname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_datibaogao, "答题报告");

        // qzmkuuid keys both the request and the buttons' extras, while cpname is only forwarded.
        qzmkuuid = getIntent().getStringExtra("qzmkuuid");
        cpname = getIntent().getStringExtra("cpname");

        // initView must run before the request, so that mAdapter and tv_score exist when
        // onRawResponse writes to them.
        initView();

        BaseEncryptActivity.ResponseListener listener = new ResponseListener<String>() {
            @Override
            public void onRawResponse(String data) {
                Gson gson = new Gson();// 创建Gson对象
                Type type = new TypeToken<ArrayList<TikuQuestionListResponseBean.TikuQuestionListInternalResponseBean>>() {
                }.getType();// 获取json数据中的类型
                // The reply text is parsed as a JSON array of question beans, using the TypeToken
                // above for the generic list type.
                ArrayList<TikuQuestionListResponseBean.TikuQuestionListInternalResponseBean> tempData = gson
                        .fromJson(data, type);
                // 进行本地答案解析
                ArrayList<Integer> temp = new ArrayList<Integer>();
                int score = 0;
                for (TikuQuestionListResponseBean.TikuQuestionListInternalResponseBean bean : tempData) {
                    // An empty or null uanswer counts as unanswered. Otherwise the match is an
                    // exact, case-sensitive string comparison. Example: answer pairs A/A, B/C and
                    // empty/A give codes [1, 2, 0] and the text 1分.
                    if (TextUtils.isEmpty(bean.answer.uanswer)) {
                        // 未做答
                        temp.add(0);
                    } else {
                        if (bean.answer.uanswer.equals(bean.answer.zanswer)) {
                            // 做对
                            score++;
                            temp.add(1);
                        } else {
                            // 做错
                            temp.add(2);
                        }
                    }
                }

                // Results are built in temp first, then copied into mData in place before the
                // adapter is notified.
                mData.clear();
                mData.addAll(temp);
                mAdapter.notifyDataSetChanged();

                tv_score.setText(score + "分");
            }
        };
        // String.class matches the listener's type parameter, so onRawResponse receives the reply
        // as a String.
        postRequest(APIProtocol.L_TIKU_QZMK_KAOSHI_QUESTION_LIST_RESULT_ENCRYPT_URL
                + "?qzmkuuid=" + qzmkuuid, listener, String.class, true);

    }

    private void initView() {
        tv_score = (TextView) findViewById(R.id.tv_score);
        gridview_content = (GridView) findViewById(R.id.gridview_content);
        mAdapter = new DatikaAdapter(this, mData);
        gridview_content.setAdapter(mAdapter);
        gridview_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            }
        });

        findViewById(R.id.btn_zzyb).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DatiBaogaoActivity.this,
                                TikuQuestionListActivity.class);
                        intent.putExtra("qzmkuuid", qzmkuuid);
                        intent.putExtra("cpname", cpname);
                        // Both buttons start TikuQuestionListActivity with the same qzmkuuid and
                        // cpname and differ only in the from extra: 9 here and 10 for btn_dtjx.
                        intent.putExtra("from", 9);
                        startActivity(intent);
                    }
                });

        findViewById(R.id.btn_dtjx).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DatiBaogaoActivity.this,
                                TikuQuestionListActivity.class);
                        intent.putExtra("qzmkuuid", qzmkuuid);
                        intent.putExtra("cpname", cpname);
                        intent.putExtra("from", 10);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
