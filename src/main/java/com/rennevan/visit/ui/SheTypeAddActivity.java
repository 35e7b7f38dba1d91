/*
 * Collects a name and a description and posts them to one of two add endpoints chosen by the
 * integer "flag" extra, where 1 and 2 also pick the field label and hint. The save action in the
 * title bar checks both fields, builds one request bean and sends it, and the reply arrives later
 * through EventBus in onEventMainThread. A successful reply closes the screen and broadcasts a
 * SheTypeAddEvent carrying the same flag.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevo.lhjk.R;
import com.rennevan.visit.eventbus.SheTypeAddEvent;
import com.rennevan.visit.http.requestBean.SheTypeAddRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

public class SheTypeAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the "flag" extra, defaulting to -1; only 1 and 2 are handled, both for the
     * labels and for the endpoint.
     */
    private int currentFlag;
    private EditText tv_she_desc;
    private EditText she_name_et;
    private TextView she_name_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_she_type_add, "添加类型");
        currentFlag = getIntent().getIntExtra("flag", -1);
        mContext = this;
        findViews();
        addListener();
    }

    private void findViews() {
        title_right_tv.setText("保存");
        tv_she_desc = (EditText) findViewById(R.id.tv_she_desc);
        she_name_et = (EditText) findViewById(R.id.she_name_et);
        she_name_tv = (TextView) findViewById(R.id.she_name_tv);

        // For any flag other than 1 or 2, the label and hint keep whatever the layout sets.
        switch (currentFlag) {
            case 1:
                she_name_tv.setText("舌名称");
                she_name_et.setHint("新增舌名称");
                break;
            case 2:
                she_name_tv.setText("苔名称");
                she_name_et.setHint("新增苔名称");
                break;
        }
    }

    private void addListener() {
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_tv_base:
                doAddUserFeedback();
                break;
        }
    }

    /**
     * Fields are trimmed first, so whitespace-only input counts as empty; the description is
     * checked before the name, so with both empty only the description prompt shows.
     */
    private void doAddUserFeedback() {
        String desc = tv_she_desc.getText().toString().trim();
        String name = she_name_et.getText().toString().trim();


        if (TextUtil.isEmpty(desc)) {
            Toast.makeText(mContext, "请填写描述", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtil.isEmpty(name)) {
            Toast.makeText(mContext, "请填写名称", Toast.LENGTH_LONG).show();
            return;
        }


        SheTypeAddRequestBean sheTypeAddRequestBean = new SheTypeAddRequestBean();
        sheTypeAddRequestBean.summary = desc;
        sheTypeAddRequestBean.name = name;
        String url = "";
        switch (currentFlag) {
            case 1:
                url = APIProtocol.SHE_KIND_ADD_URL;
                break;
            case 2:
                url = APIProtocol.TAI_KIND_ADD_URL;
                break;
        }
        mHttpExecutor.executePostRequest(url, sheTypeAddRequestBean, NewBaseResponseBean.class, this, null);
    }

    public void onEventMainThread(NewBaseResponseBean result) {
        if (null == result) {
            return;
        }
        // EventBus hands every NewBaseResponseBean to each subscriber, so replies to requests
        // posted by other classes are dropped here.
        if (result.requestParams.posterClass != getClass()) {
            return;
        }
        // A non-zero status shows the server's text and leaves the screen open for another try.
        if (result.status != 0) {
            ToastFactory.showToast(this, result.statusText);
            return;
        }

        finish();
        SheTypeAddEvent sheTypeAddEvent = new SheTypeAddEvent();
        // The flag tells subscribers which of the two kinds was added.
        sheTypeAddEvent.flag = currentFlag;
        EventBus.getDefault().post(sheTypeAddEvent);
    }
}
