/*
 * Shows the doctor's own service. On creation it requests the service detail, and the EventBus
 * response handler fills in the service name and an open/price status line, then makes the service
 * row open TWServiceSetActivity with that detail. A RefreshTWSetEvent re-runs the same request, so
 * the screen picks up edits made on the settings screen.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevan.visit.eventbus.RefreshTWSetEvent;
import com.rennevan.visit.http.responseBean.MyServiceDetailResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * 医生的我的服务
 */
public class MyServiceActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv1;
    private TextView tv2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_service, "我的服务");
        initView();
        postRequest();
    }

    @Override
    public void onClick(View v) {

    }

    private void initView() {
        tv1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv_2);
    }

    private void postRequest() {
        mHttpExecutor.executeGetRequest(APIProtocol.DOC_SERVICE_PT_DETAIL_URL, MyServiceDetailResponseBean.class, this, null);
    }


    //==========以下是Event EventBus部分===========

    /**
     * 获取医生的服务详情
     */
    public void onEventMainThread(final MyServiceDetailResponseBean event) {
        // Every subscriber to this bean type receives the response, so only responses to requests
        // posted from this class are applied. A non-zero status or missing data leaves the views
        // unchanged.
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.status != 0)
                return;
            if (event.data == null)
                return;
            tv1.setText(event.data.sname);

            // A price above zero shows the amount, e.g. price 20 with oflag true gives
            // "已开启，价格20元". Zero or less shows the free wording, and oflag false gives "未开启" in
            // both cases.
            if (event.data.price > 0) {
                tv2.setText(event.data.oflag ? "已开启，价格" + event.data.price + "元" : "未开启");
            } else {
                tv2.setText(event.data.oflag ? "已开启-免费" : "未开启");
            }

            // The listener is replaced on each successful response, so the row passes the most
            // recent detail to the settings screen.
            findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyServiceActivity.this, TWServiceSetActivity.class);
                    intent.putExtra("data", event.data);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 更新服务名称或收费后 发起请求
     */
    public void onEventMainThread(RefreshTWSetEvent event) {
        postRequest();
    }

    /**
     * 下拉刷新的监听器
     */
    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }
    }
}
