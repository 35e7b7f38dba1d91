/*
 * Robolectric tests for the me tab and the screens it opens. signedIn waits for ZyzkMainActivity
 * after login, and meTab then taps 我的. Every test starts from one of the two, follows a button
 * into a screen, and checks the visible texts, the latest toast through ShadowToast, the url extra
 * of an opened WebViewActivity, or the static VisitApp.mUserInfo.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.AppDriver;
import com.rennevan.visit.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The me tab and what it opens: user data and coupon count, feedback, about us, QR code and scan, coupons, bill, VIP. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MeJobsTest {


    /**
     * Calls settle(500) up to 20 times until ZyzkMainActivity is current. The assert afterwards
     * stops the test at this point if the main screen never appears.
     */
    static AppDriver signedIn() throws Exception {
        AppDriver app = AppDriver.login();
        for (int i = 0; i < 20 && !(app.current() instanceof ZyzkMainActivity); i++) {
            app.settle(500);
        }
        assertTrue(app.current() instanceof ZyzkMainActivity);
        return app;
    }

    /**
     * Builds on signedIn and taps 我的, leaving the driver on the me tab.
     */
    static AppDriver meTab() throws Exception {
        AppDriver app = signedIn();
        app.tap("我的");
        return app;
    }

    @Test
    public void meTabShowsTheUserAndCountsOnlyTheirUnusedCoupons() throws Exception {
        AppDriver app = meTab();
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_username: 演示用户"));
        assertTrue(texts, texts.contains("tv_vip_tip1: 开通会员，尊享更多特权"));
        // 3 coupons of the user, one used; another user's coupon does not count
        assertTrue(texts, texts.contains("tv_coupons_tip1: 有2张优惠券可用"));
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        AppDriver app = meTab();
        app.tap("意见反馈");
        app.tap("提交");
        // An empty submit must show the validation toast and not send anything. After text is
        // typed into tv_feedback, the second submit shows the thanks toast and returns to
        // ZyzkMainActivity.
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        app.type("tv_feedback", "希望增加夜间模式");
        app.tap("提交");
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof ZyzkMainActivity);
    }

    @Test
    public void aboutUsShowsTheVersionChecksForUpdatesAndOpensTheFeatureIntro() throws Exception {
        AppDriver app = meTab();
        app.tap("关于我们");
        assertTrue(app.texts(), app.texts().contains("tv_versionName: 中医智库 1.0"));
        app.tap("检查更新");
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        app.tap("功能介绍");
        assertTrue(app.current() instanceof WebViewActivity);
        // The feature intro must be a WebViewActivity whose url extra ends with pub/function.html.
        assertTrue(app.current().getIntent().getStringExtra("url").endsWith("pub/function.html"));
    }

    @Test
    public void scannedCodeIsLookedUpAndItsPageOpens() throws Exception {
        AppDriver app = meTab();
        app.tap("扫一扫");
        // The scanned text is built from the driver's server base URL plus a scan path, so the
        // lookup goes to that server; the page opened must carry exactly that string as its url
        // extra.
        String code = AppDriver.server().base() + "zapi/qrcode/scan?code=u0001";
        app.type("edit", code);
        app.tap("确定");
        assertTrue(app.current().getClass().getName(), app.current() instanceof WebViewActivity);
        assertEquals(code, app.current().getIntent().getStringExtra("url"));
    }

    @Test
    public void myQrCodeShowsTheSignedInUser() throws Exception {
        AppDriver app = signedIn();
        // nothing in the app opens this screen: opened through its manifest entry
        app.open(new Intent(app.current(), QRCodeShowActivity.class));
        String texts = app.texts();
        assertTrue(texts, texts.contains("我的二维码"));
        assertTrue(texts, texts.contains("tv_username: 演示用户"));
        // A non-null drawable shows that a QR image was set on qrcode_iv.
        assertNotNull(((ImageView) app.find("qrcode_iv")).getDrawable());
    }

    @Test
    public void couponListShowsTheUsersCouponsWithTheirState() throws Exception {
        AppDriver app = meTab();
        app.tap("我的卡券");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_title: 会员8折券"));
        assertTrue(texts, texts.contains("来源：邀请好友"));
        assertTrue(texts, texts.contains("tv_status: 已使用"));
        // split gives one more piece than there are separators, so subtracting 1 counts the
        // tv_status lines. For example, "a tv_status: x tv_status: y tv_status: z" splits into 4
        // pieces, giving 3.
        assertEquals(3, texts.split("tv_status: ").length - 1);
    }

    @Test
    public void billListsTheUsersOrders() throws Exception {
        AppDriver app = meTab();
        app.tap("我的订单");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_title: 月卡会员 ¥30.0"));
        assertTrue(texts, texts.contains("古籍《黄帝内经》 ¥12.0"));
        // The 年卡会员 order must not be listed, while the two other orders are.
        assertFalse(texts, texts.contains("年卡会员 ¥198.0"));
    }

    @Test
    public void buyingVipEndsUnpaidAndTheUserStaysWithoutVip() throws Exception {
        AppDriver app = meTab();
        app.tap("会员");
        // Before a plan is picked, tv_mprice shows 月均16.5元. Picking 年卡会员 sets tv_total to ¥198.0,
        // and tv_coupon repeats the count of two usable coupons from the me tab.
        assertTrue(app.texts(), app.texts().contains("tv_mprice: 月均16.5元"));
        app.tap("年卡会员");
        assertEquals("¥198.0", ((TextView) app.find("tv_total")).getText().toString());
        assertEquals("您有2张优惠券可用", ((TextView) app.find("tv_coupon")).getText().toString());
        app.tap("btn_pay");
        assertTrue(app.current() instanceof OrderPayActivity);
        assertTrue(app.texts(), app.texts().contains("tv_yingfujine: ¥198.0"));
        // tv_pay starts the payment, and settle(500) lets it finish before the failure toast is
        // read. The static user info must still report no VIP.
        app.tap("tv_pay");
        app.settle(500);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(com.rennevan.visit.app.VisitApp.mUserInfo.isIsvip());
        // Two backs leave OrderPayActivity and then the purchase screen. The me tab still shows
        // the VIP prompt, so the failed payment changed nothing visible.
        app.back();
        app.back();
        assertTrue(app.current() instanceof ZyzkMainActivity);
        assertTrue(app.texts(), app.texts().contains("tv_vip_tip1: 开通会员，尊享更多特权"));
    }
}
