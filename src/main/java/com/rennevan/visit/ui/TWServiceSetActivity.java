/*
 * Edits one service passed in as the serializable "data" extra: the checkbox mirrors its open
 * flag, and the price panel is shown while the box is on. Unchecking sends a close request at
 * once, while checking only reveals the price field; the title-bar button then parses the price
 * and sends an open request with it. Both requests carry the service's sid, and a successful reply
 * to either closes the screen and posts a RefreshTWSetEvent.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lannevo.lhjk.R;
import com.rennevan.visit.eventbus.RefreshTWSetEvent;
import com.rennevan.visit.http.requestBean.TWServiceSetCloseRequestBean;
import com.rennevan.visit.http.requestBean.TWServiceSetOpenRequestBean;
import com.rennevan.visit.http.responseBean.MyServiceDetailResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

public class TWServiceSetActivity extends BaseActivity {
    private CheckBox cb_switch;
    private View layout_price;
    private EditText price_et;
    /**
     * Set from the "data" extra before initView, which already reads its price, so the extra must
     * be present.
     */
    MyServiceDetailResponseBean.MyServiceDetailInternalResponseBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tw_set, "图文咨询");
        bean = (MyServiceDetailResponseBean.MyServiceDetailInternalResponseBean) getIntent().getSerializableExtra("data");
        initView();
        // The initial state is set before the listener is attached, so opening the screen sends no
        // request.
        cb_switch.setChecked(bean.oflag);
        layout_price.setVisibility(bean.oflag ? View.VISIBLE : View.GONE);
        layout_price.setClickable(true);
        cb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking only shows the price panel; nothing is sent until the title-bar button
                // is pressed.
                if (cb_switch.isChecked()) {
                    layout_price.setVisibility(View.VISIBLE);
                } else {
                    TWServiceSetCloseRequestBean twServiceSetCloseRequestBean = new TWServiceSetCloseRequestBean();
                    twServiceSetCloseRequestBean.sid = bean.sid;
                    mHttpExecutor.executePostRequest(APIProtocol.DOC_SERVICE_PT_CLOSE_URL, twServiceSetCloseRequestBean, NewBaseResponseBean.class, TWServiceSetActivity.this, null);
                }
            }
        });
    }

    private void initView() {
        cb_switch = (CheckBox) findViewById(R.id.cb_switch);
        layout_price = (View) findViewById(R.id.layout_price);
        price_et = (EditText) findViewById(R.id.price_et);
        price_et.setText(bean.price + "");

        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("开启");

        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = price_et.getText().toString();
                float price_number = 0;
                try {
                    // Any parse failure, such as empty text or "abc", shows a toast and sends
                    // nothing; "12.5" becomes 12.5f.
                    price_number = Float.parseFloat(price);
                } catch (Exception e) {
                    ToastFactory.showToast(getApplicationContext(), "请输入合法数字");
                    return;
                }
                TWServiceSetOpenRequestBean twServiceSetOpenRequestBean = new TWServiceSetOpenRequestBean();
                twServiceSetOpenRequestBean.price = price_number;
                twServiceSetOpenRequestBean.sid = bean.sid;
                mHttpExecutor.executePostRequest(APIProtocol.DOC_SERVICE_PT_OPEN_URL, twServiceSetOpenRequestBean, NewBaseResponseBean.class, TWServiceSetActivity.this, null);
            }
        });
    }


    public void onEventMainThread(NewBaseResponseBean result) {
        if (null == result) {
            return;
        }
        if (result.requestParams.posterClass != getClass()) {
            return;
        }
        // A non-zero status is ignored and the screen stays open.
        if (result.status != 0) {
            // 报错
            return;
        }
        // The reply's request URL tells which of the two posts succeeded; both lead to the same
        // close and refresh.
        if (APIProtocol.DOC_SERVICE_PT_OPEN_URL.equals(result.requestParams.url)) {
            finish();
            EventBus.getDefault().post(new RefreshTWSetEvent());
        }

        if (APIProtocol.DOC_SERVICE_PT_CLOSE_URL.equals(result.requestParams.url)) {
            finish();
            EventBus.getDefault().post(new RefreshTWSetEvent());
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
