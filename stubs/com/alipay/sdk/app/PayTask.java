// Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app): no Alipay here, every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 支付宝支付替身：pay 返回“用户取消”（resultStatus 6001），不算支付成功；
 * 只有测试自己的调用（同包的 setPayResult）能换成别的答复
 */
public class PayTask {

    static final String RESULT_CANCELED = "resultStatus={6001};memo={用户中途取消};result={}";

    private static String sPayResult = RESULT_CANCELED;

    public PayTask(Activity activity) {
    }

    /** 仅供测试：设定 pay 的答复，传 null 恢复为未支付 */
    static void setPayResult(String result) {
        sPayResult = result == null ? RESULT_CANCELED : result;
    }

    public String pay(String orderInfo) {
        return sPayResult;
    }

    /** 终端上没有支付宝认证账户 */
    public boolean checkAccountIfExist() {
        return false;
    }

    public String getVersion() {
        return "stand-in";
    }
}
