/*
 * Covers three paths: a locked syndrome result whose month-card purchase fails at payment, the
 * circle's treasury tab, and a doctor editing a case's pulse entry. Before each test,
 * AppDriver.freshStatics is given the static fields for preferences, the data cache, activity
 * tracking, user info and the event bus. The first and third tests sign in with AppDriver.login,
 * and the second goes through the circle tab helper of the wallet tests.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.lannevo.lhjk.AppDriver;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.ui.CaseDetailActivity;
import com.rennevan.visit.ui.VisitMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Locked VIP content offers the VIP prices; buying ends unpaid and the content stays locked. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VipJobsTest {

    @Before
    public void newProcess() throws Exception {
        // Each string is a fully qualified class name followed by the name of one of its static
        // fields.
        AppDriver.freshStatics("com.rennevan.visit.util.Preferences.mInstance", "com.rennevan.visit.db.Preferences.mInstance",
                "com.rennevan.visit.cache.DataCacheManager.mCacheManager", "com.rennevan.visit.app.ActivityManager.mInstance",
                "com.rennevan.visit.util.SettingSharedPreferences.saveInfo", "com.rennevan.visit.util.SettingSharedPreferences.mSaveEditor",
                "com.rennevan.visit.util.SettingSharedPreferences.mContext", "com.rennevan.visit.app.VisitApp.mUserInfo",
                "de.greenrobot.event.EventBus.defaultInstance");
    }

    @Test
    public void aLockedSyndromeShowsTheVipPricesAndBuyingEndsUnpaidWithItStillLocked() throws Exception {
        AppDriver app = AppDriver.login();
        app.tap("radio_health");
        app.tap("症状自查");
        app.tap("发热");
        app.tap("咳嗽");
        app.tap("气虚发热证");
        String texts = app.texts();
        // The syndrome is locked, so the screen shows the VIP offers, each with its monthly price
        // and count of buyers.
        assertTrue(texts, texts.contains("tv_title: 月卡会员"));
        assertTrue(texts, texts.contains("tv_mprice: 月均30元"));
        assertTrue(texts, texts.contains("tv_bnumber: 1200人已开通"));
        app.tap("月卡会员");
        // Choosing the month card sets the order total to its price, shown with one decimal.
        assertEquals("¥30.0", ((TextView) app.find("tv_total")).getText().toString());
        app.tap("btn_pay");
        assertTrue(app.current() instanceof OrderPayActivity);
        assertTrue(app.texts(), app.texts().contains("tv_yingfujine: ¥30.0"));
        // tv_pay starts payment. After 500 ms of settling, the latest toast reports failure and
        // the user's VIP flag is still false.
        app.tap("tv_pay");
        app.settle(500);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(VisitApp.mUserInfo.isIsvip());
        // Back leaves the order screen. If the purchase screen with its 支付 button is still
        // current, one more back is needed to reach the main screen.
        app.back();
        if (app.texts().contains("btn_pay: 支付")) {
            app.back();
        }
        assertTrue(app.current() instanceof ZyzkMainActivity);
        // Tapping the syndrome again must not open its detail activity, and the prices show once
        // more.
        app.tap("气虚发热证");
        assertFalse(app.current().getClass().getSimpleName(), app.current() instanceof ZhkfResultDetailActivity);
        assertTrue(app.texts(), app.texts().contains("tv_mprice: 月均30元"));
    }

    @Test
    public void theCirclesTreasuryTabShowsTheKindsAndTheLikedItemsAndOpensOne() throws Exception {
        AppDriver app = WalletWabaoCircleJobsTest.circleTab("宝库");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv3: 常用中药"));
        assertTrue(texts, texts.contains("养生常识"));
        app.tap("黄芪");
        assertEquals("ZhongyaoDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("豆科植物蒙古黄芪的干燥根。"));
    }

    @Test
    public void aDoctorSavesTheCasesPulseWithTheTitleButtonAndTheCaseShowsIt() throws Exception {
        AppDriver app = AppDriver.login();
        // The signed-in user's type is set to doc before VisitMainActivity opens, so the screens
        // that follow take the doctor's path to patients and cases.
        VisitApp.getUserInfo().setType("doc");
        app.open(new Intent(RuntimeEnvironment.getApplication(), VisitMainActivity.class));
        app.tap("患者");
        app.tap("陈红");
        app.tap("医疗团队");
        app.tap("市中医院-内科");
        assertTrue(app.texts(), app.texts().contains("mai_desc_tv: 脉浮紧"));
        // Tapping the pulse container opens its editor, and 保存 returns to CaseDetailActivity.
        // Reopening the team's case must show the newly typed text.
        app.tap("mai_content_container");
        app.type("content_et", "脉浮数");
        app.tap("保存");
        assertTrue(app.current() instanceof CaseDetailActivity);
        app.back();
        app.tap("市中医院-内科");
        assertTrue(app.texts(), app.texts().contains("mai_desc_tv: 脉浮数"));
    }
}
