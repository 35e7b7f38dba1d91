/*
 * Starts a purchase in two requests, then opens the payment screen. A create call, either for VIP
 * or for a normal purchase, first sends a user without login info to LoginActivity. Otherwise it
 * records which kind of order it is in payVip and sends a create request. The PayResponseBean
 * handler uses the returned oid to request order details. The OrderCreateResponseBean handler
 * opens OrderPayActivity with those details and the payVip flag.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.text.TextUtils;

import com.lannevo.zyzk.http.responsebean.OrderCreateResponseBean;
import com.lannevo.zyzk.http.responsebean.PayResponseBean;
import com.lannevo.zyzk.ui.LoginActivity;
import com.lannevo.zyzk.ui.OrderPayActivity;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;

public class BasePayFragment extends BaseFragment {
    /**
     * Set by whichever create method ran last, and read only when the payment screen is opened, so
     * it carries the order kind across both async responses.
     */
    boolean payVip = false;

    public void postVipOrderCreateRequest(String puuid, String cuuid) {
        if (VisitApp.mUserInfo == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        payVip = true;
        // cuuid is optional: null or empty omits it, e.g. puuid "p1" gives "?puuid=p1", otherwise
        // "&cuuid=..." is appended.
        if (TextUtils.isEmpty(cuuid)) {
            VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.PAYTYPE_VIP_ORDER_CREATE + "?puuid=" + puuid, PayResponseBean.class, this, null);
        } else {
            VisitApp.getInstance().httpExecutor
                    .executeGetRequest(APIProtocol.PAYTYPE_VIP_ORDER_CREATE + "?puuid=" + puuid + "&cuuid=" + cuuid, PayResponseBean.class, this, null);
        }
    }

    public void postOrderCreateRequest(String puuid, String ruuid) {
        // Delegates with a null zuuid, so the request is sent without the zuuid parameter.
        postOrderCreateRequest(puuid, ruuid, null);
    }

    public void postOrderCreateRequest(String puuid, String ruuid, String zuuid) {
        if (VisitApp.mUserInfo == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        payVip = false;
        // Same optional-parameter rule as the VIP path: zuuid is added only when non-empty.
        if (TextUtils.isEmpty(zuuid)) {
            VisitApp.getInstance().httpExecutor
                    .executeGetRequest(APIProtocol.ALIPAY_BUY_CREATE + "?puuid=" + puuid + "&ruuid=" + ruuid, PayResponseBean.class, this, null);
        } else {
            VisitApp.getInstance().httpExecutor
                    .executeGetRequest(APIProtocol.ALIPAY_BUY_CREATE + "?puuid=" + puuid + "&ruuid=" + ruuid + "&zuuid=" + zuuid, PayResponseBean.class, this, null);
        }
    }

    public void onEventMainThread(final PayResponseBean param) {
        // Only responses posted by this class are handled, because other subscribers receive the
        // same bean type.
        if (param != null && param.requestParams.posterClass == getClass()) {
            if (param.status != 0)
                return;
            if (param.data == null)
                return;
            // The second request is keyed by the oid from the create response, and its answer
            // reaches the handler below.
            VisitApp.getInstance().httpExecutor
                    .executeGetRequest(APIProtocol.PAYTYPE_ORDER_DETAIL_SIGNAL + "?oid=" + param.data.oid, OrderCreateResponseBean.class, this, null);
        }
    }

    public void onEventMainThread(final OrderCreateResponseBean param) {
        if (param != null && param.requestParams.posterClass == getClass()) {
            if (param.status != 0)
                return;
            if (param.data == null)
                return;
            Intent intent = new Intent(getActivity(), OrderPayActivity.class);
            intent.putExtra("info", param.data);
            // Tells OrderPayActivity whether this is a VIP order, using the flag set by the create
            // method.
            intent.putExtra("payvip", payVip);
            startActivity(intent);

        }
    }

}
