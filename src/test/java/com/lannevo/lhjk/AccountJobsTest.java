package com.lannevo.lhjk;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.visit.app.VisitApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** The main screen's tabs, the update check, and the account: register, login, logout, passwords, mobile, personal info. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountJobsTest {

    @Test
    public void bottomTabsEachShowTheirFragmentWithTheServersData() throws Exception {
        // signedIn() has already waited for ZyzkMainActivity, so the first tap finds the bottom
        // bar's radio_health.
        AppDriver app = signedIn();
        app.tap("radio_health");
        // The match includes the id name so a tab title is told apart from the same word in other
        // views.
        assertTrue(app.texts(), app.texts().contains("tv_home_vp_tab_title: 健康报告"));
        assertTrue(app.texts(), app.texts().contains("高血压日常注意事项"));
        app.tap("radio_record_add");
        assertTrue(app.texts(), app.texts().contains("记录体重变化"));
        app.tap("radio_circle");
        assertTrue(app.texts(), app.texts().contains("tv_home_vp_tab_title: 好友圈"));
        assertTrue(app.texts(), app.texts().contains("分享我的减重经验"));
        app.tap("radio_me");
        assertTrue(app.texts(), app.texts().contains("tv_username: 演示用户"));
    }

    @Test
    public void updateCheckSaysTheAppIsTheLatestVersion() throws Exception {
        AppDriver app = AppDriver.main();
        // No update prompt may be shown at launch; only the explicit check below reports the
        // version.
        assertFalse(app.texts(), app.texts().contains("发现新版本"));
        app.tap("我的");
        app.tap("关于我们");
        assertTrue(app.texts(), app.texts().contains("中医智库 1.0"));
        app.tap("检查更新");
        // Only the most recent toast is read, so this must be the toast raised by the 检查更新 tap
        // itself.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeTabsAreShownAndHiddenInTheTabSettings() throws Exception {
        AppDriver app = signedIn();
        app.tap("首页");
        app.tap("iv_more");
        assertEquals("CommonTabSettingActivity", app.current().getClass().getSimpleName());
        // tapIn clicks the tv_status inside the row showing that text, not some other row's
        // tv_status; after returning, 药膳 must be a shown tab and 养生 a hidden one.
        tapIn(app, "养生", "tv_status");
        tapIn(app, "药膳", "tv_status");
        app.back();
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_home_vp_tab_title: 药膳"));
        assertFalse(texts, texts.contains("tv_home_vp_tab_title: 养生"));
        assertTrue(texts, texts.contains("山药小米粥"));
    }

    @Test
    public void homeTabsAreOrderedByDragging() throws Exception {
        AppDriver app = signedIn();
        app.tap("首页");
        app.tap("iv_more");
        app.tap("排序");
        assertEquals("CommonTabSortActivity", app.current().getClass().getSimpleName());
        // Drops the 养生 row onto the 推荐 row; after 完成 and back, texts(), which lists views in tree
        // order, must name 养生's title before 推荐's.
        drag(app, "养生", "推荐");
        app.tap("完成");
        app.back();
        String texts = app.texts();
        assertTrue(texts, texts.indexOf("tv_home_vp_tab_title: 养生") < texts.indexOf("tv_home_vp_tab_title: 推荐"));
    }

    @Test
    public void theHealthTabsSortScreenListsTheHealthTabsNotTheHomeTabs() throws Exception {
        AppDriver app = signedIn();
        app.tap("radio_health");
        app.tap("iv_more");
        assertEquals("CommonTabSettingActivity", app.current().getClass().getSimpleName());
        app.tap("排序");
        assertEquals("CommonTabSortActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        // The sort screen opened from the health tab must list that tab's titles and none of the
        // home tab's.
        assertTrue(texts, texts.contains("tv_title: 健康测评"));
        assertTrue(texts, texts.contains("tv_title: 舌诊"));
        assertFalse(texts, texts.contains("tv_title: 推荐"));
        assertFalse(texts, texts.contains("tv_title: 养生"));
    }

    @Test
    public void registerWithAnSmsCodeAndAPassword() throws Exception {
        AppDriver app = AppDriver.main();
        app.tap("我的");
        app.tap("个人资料");
        app.tap("注册");
        app.type("regist_phone", "13900139000");
        app.tap("regist_bt");
        // Submitting before a code exists gives the empty-code toast and stays on the form.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        app.tap("获取验证码");
        app.type("regist_auth_code", AppDriver.server().smsCode("13900139000"));
        app.tap("regist_bt");
        app.type("username_et", "张三");
        // The password holds a double quote, and the same value goes into both password fields.
        app.type("pwd_et", "abc\"123");
        app.type("pwd_et1", "abc\"123");
        app.tap("cb_privacy");
        app.tap("regist_bt");
        // The base-info step is recognised by its title view's text rather than by activity class.
        assertEquals("完善基本信息", ((TextView) app.find("title_textView_base")).getText().toString());
        app.tap("性别");
        app.tap("男");
        app.tap("确定");
        app.tap("立即注册");
        // Registration ends on the main screen, whose me tab then shows the new user name.
        await(app, "ZyzkMainActivity");
        assertTrue(app.texts(), app.texts().contains("tv_username: 张三"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginBySmsCode() throws Exception {
        AppDriver app = AppDriver.main();
        app.tap("我的");
        app.tap("个人资料");
        app.tap("验证码登录");
        app.type("yzm_phone", "13800138000");
        app.tap("获取验证码");
        app.type("regist_auth_code", AppDriver.server().smsCode("13800138000"));
        app.tap("cb_privacy");
        app.tap("yzm_login_bt");
        await(app, "ZyzkMainActivity");
        assertTrue(app.texts(), app.texts().contains("tv_username: 演示用户"));
    }

    @Test
    public void aWrongPasswordIsRefusedWithItsMessage() throws Exception {
        AppDriver app = AppDriver.main();
        app.tap("我的");
        app.tap("个人资料");
        app.type("login_account_edit", "13800138000");
        app.tap("cb_privacy");
        app.tap("login_bt");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        app.type("login_pwd_edit", "999999");
        app.tap("login_bt");
        // Up to 50 rounds of settle(100), each lasting at least 100 ms, stopping as soon as the
        // refusal toast is the latest one.
        for (int i = 0; i < 50 && !"用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()); i++) {
            app.settle(100);
        }
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login leaves LoginActivity on top.
        assertEquals("LoginActivity", app.current().getClass().getSimpleName());
    }

    @Test
    public void logoutLeavesAGuest() throws Exception {
        AppDriver app = signedIn();
        logout(app);
        app.tap("我的");
        // After logout the me tab shows the guest name instead of an account's.
        assertTrue(app.texts(), app.texts().contains("tv_username: 游客"));
    }

    @Test
    public void changePasswordThenSignInWithTheNewOne() throws Exception {
        AppDriver app = signedIn();
        app.tap("设置");
        app.tap("修改密码");
        app.tap("完成");
        // With every field empty, 完成 reports the old password first.
        assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
        app.type("et_pwd_old", "123456");
        app.type("et_pwd_new1", "654321");
        app.type("et_pwd_new2", "654321");
        app.tap("完成");
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        logout(app);
        app.tap("radio_me");
        app.tap("个人资料");
        // Reaching the main screen with 654321 shows the server stored the changed password.
        signIn(app, "13800138000", "654321");
        assertTrue(app.texts(), app.texts().contains("tv_username: 演示用户"));
    }

    @Test
    public void resetPasswordBySmsThenSignInWithTheNewOne() throws Exception {
        AppDriver app = AppDriver.main();
        app.tap("我的");
        app.tap("个人资料");
        app.tap("忘记密码");
        app.type("regist_phone", "13800138000");
        app.tap("获取验证码");
        app.type("regist_auth_code", AppDriver.server().smsCode("13800138000"));
        // The Java literal 88\"88\\88 is the eight characters 88"88\88, a quote and a backslash
        // included.
        app.type("regist_pass", "88\"88\\88");
        app.type("regist_pass_new", "88\"88\\88");
        app.tap("regist_bt");
        // A successful reset returns to LoginActivity with its toast.
        await(app, "LoginActivity");
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        app.type("login_account_edit", "13800138000");
        app.type("login_pwd_edit", "88\"88\\88");
        app.tap("cb_privacy");
        app.tap("login_bt");
        await(app, "ZyzkMainActivity");
        assertTrue(app.texts(), app.texts().contains("tv_username: 演示用户"));
    }

    @Test
    public void bindAMobileThenChangeItAndSignInWithIt() throws Exception {
        AppDriver app = AppDriver.main();
        app.tap("我的");
        app.tap("个人资料");
        app.type("login_account_edit", "gh0701");
        app.type("login_pwd_edit", "123456");
        app.tap("cb_privacy");
        app.tap("login_bt");
        // The seed account gh0701 signs in to MobileBdActivity instead of the main screen.
        await(app, "MobileBdActivity");
        app.type("regist_phone", "13700137001");
        app.tap("获取验证码");
        // A code was requested but not typed, so submitting gives the empty-code toast.
        app.tap("regist_bt");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        app.type("regist_auth_code", AppDriver.server().smsCode("13700137001"));
        app.tap("regist_bt");
        assertEquals("绑定手机号成功", ShadowToast.getTextOfLatestToast());
        app.tap("设置");
        app.tap("更换手机号");
        app.type("regist_phone", "13700137002");
        app.tap("获取验证码");
        app.type("regist_auth_code", AppDriver.server().smsCode("13700137002"));
        app.tap("regist_bt");
        assertEquals("更改手机号成功", ShadowToast.getTextOfLatestToast());
        logout(app);
        app.tap("我的");
        app.tap("个人资料");
        // Signs in with the new number and the seed password; the name 李医生 shows it is the same
        // account.
        signIn(app, "13700137002", "123456");
        assertTrue(app.texts(), app.texts().contains("tv_username: 李医生"));
    }

    @Test
    public void editTheNameAndTheBaseInfo() throws Exception {
        AppDriver app = signedIn();
        app.tap("个人资料");
        app.tap("姓名");
        // The name field is found by its full current text, 演示用户, through find's fallback from id
        // name to text.
        app.type("演示用户", "王五");
        app.tap("完成");
        assertTrue(app.texts(), app.texts().contains("info_name_tv: 王五"));
        app.back();
        assertTrue(app.texts(), app.texts().contains("tv_username: 王五"));
        app.tap("基本信息");
        app.tap("性别");
        app.tap("确定");
        // Confirming without a choice gives this toast and keeps the picker open.
        assertEquals("选择不能为空", ShadowToast.getTextOfLatestToast());
        app.tap("女");
        app.tap("确定");
        app.tap("过敏史");
        app.tap("青霉素");
        app.tap("磺胺类");
        app.tap("其他");
        // Tapping 其他 makes topic_add_et available for a free-text allergy.
        app.type("topic_add_et", "头孢");
        app.tap("确定");
        app.tap("确定");
        app.back();
        app.tap("基本信息");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_value: 女"));
        // The chosen allergies come back joined by spaces in the order they were picked, the free
        // text last.
        assertTrue(texts, texts.contains("tv_value: 青霉素 磺胺类 头孢"));
    }

    @Test
    public void uploadAnAvatarPickedFromTheGallery() throws Exception {
        AppDriver app = signedIn();
        app.tap("个人资料");
        app.tap("头像");
        app.tap("从相册选择");
        // Writes an 8x8 PNG into the app's cache directory to serve as the gallery's pick.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // answer() hands RESULT_OK with the file's Uri to the latest intent the app sent without a
        // component.
        app.answer(new Intent().setData(Uri.fromFile(picture)));
        assertEquals("设置头像成功", ShadowToast.getTextOfLatestToast());
        // getRealpath gives the id the server stored the upload under; the bytes fetched back must
        // equal the file's bytes exactly.
        String id = VisitApp.getUserInfo().getRealpath();
        try (InputStream in = new URL(AppDriver.server().base() + "zapi/img?id=" + id).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    /** The main screen's me tab, signed in as the demo user. */
    private static AppDriver signedIn() throws Exception {
        // AppDriver.login() waits only while LoginActivity is on top; await() then requires the
        // main screen.
        AppDriver app = AppDriver.login();
        await(app, "ZyzkMainActivity");
        return app;
    }

    /**
     * Expects the password login form on top; ends once the main screen is reached.
     */
    private static void signIn(AppDriver app, String account, String password) throws Exception {
        app.type("login_account_edit", account);
        app.type("login_pwd_edit", password);
        app.tap("cb_privacy");
        app.tap("login_bt");
        await(app, "ZyzkMainActivity");
    }

    private static void logout(AppDriver app) throws Exception {
        // Starts from a screen with 设置 shown and confirms the sign-out dialog.
        app.tap("设置");
        app.tap("退出登录");
        app.tap("确定");
    }

    /** Lets the app work until the named screen is on top (password encryption runs on its own thread). */
    private static void await(AppDriver app, String screen) throws Exception {
        // Up to 50 rounds of settle(100), about 5 s or more in all, stopping once the named screen
        // is on top.
        for (int i = 0; i < 50 && !screen.equals(app.current().getClass().getSimpleName()); i++) {
            app.settle(100);
        }
        // The message is texts(), so a failure prints what is on screen instead.
        assertEquals(app.texts(), screen, app.current().getClass().getSimpleName());
    }

    private static void tapIn(AppDriver app, String rowText, String idName) throws Exception {
        View row = row(app.find(rowText));
        // getIdentifier resolves the id name in the app's package, searched only within the row;
        // settle(0) lets the app react to the click.
        row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName())).performClick();
        app.settle(0);
    }

    /** A finger presses the list row showing one text and drags it onto the row showing another. */
    private static void drag(AppDriver app, String from, String to) throws Exception {
        // Both centres are in screen coordinates, matching the coordinates the root window's touch
        // events use.
        float[] start = centre(row(app.find(from)));
        float[] end = centre(row(app.find(to)));
        View root = app.root();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, start[0], start[1], 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves at equal steps with x held at the start, e.g. start y 100 and end y 300
            // gives 120 at i=1 and 300 at i=10.
            float y = start[1] + (end[1] - start[1]) * i / 10;
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, start[0], y, 0));
        }
        // Lifting 20 ms after the last move, which was at down+200.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, end[0], end[1], 0));
        // the list animates the drop on the clock: the finger's time has passed
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        // settle(0) after the clock jump lets the drop's callbacks run before the next step.
        app.settle(0);
    }

    private static View row(View v) {
        // Requires v to sit inside a ListView; returns the list's direct child that contains v.
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static float[] centre(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Centre = left edge + half the width, e.g. x 0 and width 720 give 360.
        return new float[] {at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }
}
