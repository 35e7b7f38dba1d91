/*
 * Exercises the wallet and cash-out, bought books, the wabao screen with its diamonds, tasks,
 * records and exchange, and the circle tab's articles. Each session is signed in through
 * MeJobsTest.signedIn. circleTab and wallet are the entry helpers, and VipJobsTest also uses
 * circleTab. The checks cover amounts such as the balance limit and the exchange rate, and the
 * paging of the energy record list.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.AppDriver;
import com.lannevo.zyzk.wabao.ui.YuanqiRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Wallet and cash-out, my purchases, wabao tasks and rewards, the circle tab's articles; the amounts and paging they rest on. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WalletWabaoCircleJobsTest {

    @Before
    public void newProcess() throws Exception {
        // the wabao screen's sound: the device plays it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    static AppDriver circleTab(String tab) throws Exception {
        AppDriver app = MeJobsTest.signedIn();
        app.tap("圈子");
        app.tap(tab);
        return app;
    }

    /** The wallet is opened by a link of the app's web pages: here through its manifest entry. */
    static AppDriver wallet() throws Exception {
        AppDriver app = MeJobsTest.signedIn();
        // An explicit intent from the current activity starts WalletMainActivity directly.
        app.open(new Intent(app.current(), WalletMainActivity.class));
        return app;
    }

    @Test
    public void walletShowsTheBalanceAndACashOutIsKeptInItsList() throws Exception {
        AppDriver app = wallet();
        assertEquals("56", ((TextView) app.find("tv_remain_price")).getText().toString());
        app.tap("提现");
        assertTrue(app.texts(), app.texts().contains("账户余额：56"));
        // Requesting the code makes the driver's server hold one for the account's number, and it
        // is read back from there.
        app.tap("regist_getauth_code");
        String code = AppDriver.server().smsCode("13800138000");
        assertNotNull(code);
        app.type("et_alipay_account", "demo@example.com");
        app.type("et_alipay_name", "演示用户");
        app.type("regist_auth_code", code);
        // 30 is below the balance of 56, so the request is accepted. The list then shows it
        // pending alongside an earlier one already paid out.
        app.type("et_cash_out_money", "30");
        app.tap("regist_bt");
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        app.tap("提现记录");
        String texts = app.texts();
        assertTrue(texts, texts.contains("30元提现审核中"));
        assertTrue(texts, texts.contains("50元提现已到账"));
        app.back();
        app.tap("现金记录");
        assertTrue(app.texts(), app.texts().contains("39元现金奖励已领取"));
        app.back();
        app.tap("紫钻红包");
        assertTrue(app.texts(), app.texts().contains("7.5元红包已兑换"));
    }

    @Test
    public void cashOutAboveTheBalanceIsRefused() throws Exception {
        AppDriver app = wallet();
        app.tap("提现");
        app.type("et_alipay_account", "demo@example.com");
        app.type("et_alipay_name", "演示用户");
        app.type("regist_auth_code", "123456");
        // Only the amount breaks a rule: 56.5 is half a yuan above the balance of 56.
        app.type("et_cash_out_money", "56.5");
        app.tap("regist_bt");
        assertEquals("提现金额不能大于账户余额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myPurchasesListTheBoughtBooks() throws Exception {
        AppDriver app = circleTab("宝库");
        app.tap("我的特权");
        String texts = app.texts();
        assertTrue(texts, texts.contains("黄帝内经"));
        assertTrue(texts, texts.contains("[2025-12-31到期]"));
    }

    @Test
    public void wabaoShowsScoresTasksAndRecordsAndCollectsADiamond() throws Exception {
        AppDriver app = circleTab("魔盒");
        app.tap("挖宝");
        assertTrue(app.texts(), app.texts().contains("tv_title_zizuan: 紫钻 1250"));
        // Tapping the diamond labelled 12.5 adds it to the total: 1250 + 12.5 = 1262.5.
        app.tap("12.5");
        assertTrue(app.texts(), app.texts().contains("tv_title_zizuan: 紫钻 1262.5"));
        app.tap("tv_renwu");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv1: 绑定手机"));
        assertTrue(texts, texts.contains("tv2: 已完成"));
        assertTrue(texts, texts.contains("tv1: 开通月卡会员"));
        app.back();
        app.tap("tv_title_zizuan");
        assertTrue(app.texts(), app.texts().contains("tv_summary: 紫钻可兑换现金红包"));
        // The diamond records screen lists its entries with a signed amount, here +10.5.
        assertTrue(app.texts(), app.texts().contains("+10.5"));
        app.back();
        app.back();
        // the collected diamond is gone from the next start of the screen
        app.tap("挖宝");
        // On reopening, the total is back at 1250 and the collected diamond must not be shown.
        assertTrue(app.texts(), app.texts().contains("紫钻 1250"));
        // find is expected to throw AssertionError for a text that is not shown, so reaching fail
        // means the diamond appeared again.
        try {
            app.find("12.5");
            fail("collected diamond shown again");
        } catch (AssertionError expected) {
        }
    }

    @Test
    public void diamondExchangePreviewsItsCashAtTheServersRate() throws Exception {
        AppDriver app = circleTab("魔盒");
        app.tap("挖宝");
        app.tap("紫钻兑换");
        assertTrue(app.texts(), app.texts().contains("兑换比例：100紫钻兑换1.5元"));
        app.type("et_zizuan_account", "250");
        // At 100 diamonds per 1.5 yuan, 250 diamonds give 250 × 1.5 / 100 = 3.75, and 33 give
        // 0.495, which is shown as 0.5.
        assertTrue(app.texts(), app.texts().contains("折合现金：3.75元"));
        app.type("et_zizuan_account", "33");
        assertTrue(app.texts(), app.texts().contains("折合现金：0.5元"));
    }

    @Test
    public void energyRecordsLoadTheNextPageAtTheListsEnd() throws Exception {
        AppDriver app = circleTab("魔盒");
        app.tap("挖宝");
        app.tap("tv_title_yuanqi");
        assertTrue(app.current() instanceof YuanqiRecordActivity);
        ListView list = (ListView) app.find("lv_weizhang");
        // The adapter counts one row more than the records: ten on the first page, and twelve
        // after the next page is added.
        assertEquals(1 + 10, list.getAdapter().getCount());
        // the user scrolls to the list's end and pulls it up
        list.setSelection(list.getAdapter().getCount() - 1);
        app.settle(0);
        android.view.View refresh = app.find("rfl_wenzhang");
        long t = android.os.SystemClock.uptimeMillis();
        // A synthetic drag on the refresh layout: down at y 800, moves upward in 50-pixel steps to
        // 300 with rising event times, then up at 300. This upward pull at the list's end triggers
        // loading the next page.
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 800, 0));
        for (int y = 750; y >= 300; y -= 50) {
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 900 - y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 100, 300, 0));
        app.settle(0);
        // Two more records arrive, so the count goes from 11 to 13.
        assertEquals(1 + 12, list.getAdapter().getCount());
    }

    @Test
    public void circleArticleOpensWithItsCommentsAndKeepsANewComment() throws Exception {
        AppDriver app = circleTab("精选");
        app.tap("我的减重三个月");
        String texts = app.texts();
        assertTrue(texts, texts.contains("坚持三个月，每天快走一小时"));
        assertTrue(texts, texts.contains("comment_content_tv: 很有用，我也试试"));
        app.type("input_edit", "写得真好");
        // Sending the comment shows a success toast, and reopening the article must list the new
        // comment.
        app.tap("send_btn");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        app.back();
        app.tap("我的减重三个月");
        assertTrue(app.texts(), app.texts().contains("comment_content_tv: 写得真好"));
    }

    @Test
    public void magicBoxArticlesListTheServersArticles() throws Exception {
        AppDriver app = circleTab("魔盒");
        app.tap("问诊");
        // 问诊 opens WenzhangActivity, which lists the server's articles with their read counts.
        assertTrue(app.current() instanceof WenzhangActivity);
        assertTrue(app.texts(), app.texts().contains("四季养生要点"));
        assertTrue(app.texts(), app.texts().contains("86 阅读"));
    }
}
