/*
 * Starts a paid order in two server round trips and then opens the payment screen. Each request
 * method first checks for a logged-in user. It then records in payVip which kind of order is being
 * made and sends a GET order-create request. The PayResponseBean handler takes the returned order
 * id and requests that order's details. The OrderCreateResponseBean handler passes those details
 * and the payVip flag to OrderPayActivity. Because payVip is one shared field read only at the
 * end, it reflects whichever request method was called last.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.lannevo.zyzk.http.responsebean.OrderCreateResponseBean;
import com.lannevo.zyzk.http.responsebean.PayResponseBean;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

public class BasePayActivity extends BaseActivity {
    /**
     * Set true by the VIP request and false by the regular one, then forwarded as the "payvip"
     * extra.
     */
    boolean payVip=false;
    public void postVipOrderCreateRequest(String puuid,String cuuid){
        // Without a logged-in user no request is sent and payVip is left unchanged.
        if (VisitApp.mUserInfo == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        payVip=true;
        // With a null or empty cuuid the parameter is left out of the URL entirely rather than
        // sent blank.
        if(TextUtils.isEmpty(cuuid)) {
            mHttpExecutor.executeGetRequest(APIProtocol.PAYTYPE_VIP_ORDER_CREATE
                    + "?puuid="+puuid, PayResponseBean.class, this, null);
        }else {
            mHttpExecutor.executeGetRequest(APIProtocol.PAYTYPE_VIP_ORDER_CREATE
                    + "?puuid=" + puuid+"&cuuid="+cuuid, PayResponseBean.class, this, null);
        }
    }

    public void postOrderCreateRequest(String puuid,String ruuid){
        // Passes a null zuuid, so the URL carries only puuid and ruuid.
        postOrderCreateRequest(puuid,ruuid,null);
    }
    public void postOrderCreateRequest(String puuid,String ruuid,String zuuid){
        if (VisitApp.mUserInfo == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        payVip=false;
        if(TextUtils.isEmpty(zuuid)) {
           mHttpExecutor.executeGetRequest(APIProtocol.ALIPAY_BUY_CREATE
                    + "?puuid="+puuid+"&ruuid="+ruuid, PayResponseBean.class, this, null);
        }else {
            mHttpExecutor.executeGetRequest(APIProtocol.ALIPAY_BUY_CREATE
                    + "?puuid="+puuid+"&ruuid="+ruuid+"&zuuid="+zuuid, PayResponseBean.class, this, null);
        }
    }

    public void onEventMainThread(PayResponseBean response) {
        // The posterClass check drops responses to requests made by other screens, so only this
        // activity's own order flow continues.
        if (response == null || response.requestParams.posterClass!= getClass()) {
            return;
        }
        if (response.status != 0 ) {
            return;
        }
        if (response.data == null) {
            return;
        }
        // Fetch the order details for the created order
        mHttpExecutor.executeGetRequest(APIProtocol.PAYTYPE_ORDER_DETAIL_SIGNAL
                + "?oid=" + response.data.oid, OrderCreateResponseBean.class, this, null);

    }

    public void onEventMainThread(OrderCreateResponseBean orderResponse) {
        if (orderResponse == null || orderResponse.requestParams.posterClass!= getClass()) {
            return;
        }
        if (orderResponse.status != 0 ) {
            return;
        }
        if (orderResponse.data == null) {
            return;
        }


        // Reached only when both requests succeeded with status 0 and non-null data; any failure
        // above ends the flow without feedback.
        Intent intent=new Intent(this, OrderPayActivity.class);
        intent.putExtra("info",orderResponse.data);
        intent.putExtra("payvip",payVip);
        startActivity(intent);

    }
}
