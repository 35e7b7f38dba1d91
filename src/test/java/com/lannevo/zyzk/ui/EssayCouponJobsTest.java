/*
 * Robolectric tests of the visit part of the app: essays with pictures and a recording, coupons,
 * the invitation page, the diamond exchange, a payment and the push client id. They sign in
 * through AppDriver, set the user's type on VisitApp before some screens, open screens by Intent
 * where nothing in the app leads to them, and read adapter items through timeline and coupons.
 * picture writes a small JPEG for the album answer, and record drives the hold-to-record button
 * with touch events. PushAnswers collects the EventBus answers to the push receiver's requests,
 * and toasts are read through ShadowToast after each action.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lannevo.lhjk.AppDriver;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.EssaysListResponseBean;
import com.rennevan.visit.ui.VisitMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Essays with pictures and voice, the coupons that fit a price and a member coupon used, the invitation page, the diamonds' exchange, an order paid by WeChat (unpaid), the push client id. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EssayCouponJobsTest {

    /**
     * A 40 × 30 bitmap written as JPEG at quality 90 into a new temp file gives the album pick a
     * real image; the try block closes the stream before the file is returned.
     */
    private static File picture(String name) throws Exception {
        File photo = File.createTempFile(name, ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** The user holds the record button for a second and a half. */
    private static void record(AppDriver app) throws Exception {
        View button = app.find("btn_speek");
        // Both events share the down time t, and the up event's time is t + 1500, matching the
        // wait between them, so the press lasts a second and a half.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        app.settle(1500);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 10, 0));
        // The extra wait gives the app time to handle the release before the test goes on.
        app.settle(300);
    }

    private static String today() {
        // Today's date in the default time zone, in the form the new essay's day header uses.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    /** The timeline's days and their essays, as its list holds them (a new one: tag, pictures, voices). */
    private static String timeline(AppDriver app) {
        // The timeline is an expandable list inside the pull-to-refresh view: groups are days and
        // children are essays.
        android.widget.ExpandableListAdapter list = ((com.handmark.pulltorefresh.library.PullToRefreshExpandableListView)
                app.find("cardholder_listview")).getRefreshableView().getExpandableListAdapter();
        StringBuilder sb = new StringBuilder();
        for (int g = 0; g < list.getGroupCount(); g++) {
            // Groups are joined with " | " and each ends with ":", so a day whose essays are gone
            // shows as just its date and a colon.
            sb.append(g > 0 ? " | " : "").append(((EssaysListResponseBean.EssaysListInternalResponseBean) list.getGroup(g)).dateyd).append(":");
            for (int c = 0; c < list.getChildrenCount(g); c++) {
                EssaysListResponseBean.EssaysListInternalResponseBean1 essay =
                        (EssaysListResponseBean.EssaysListInternalResponseBean1) list.getChild(g, c);
                sb.append(" ").append(essay.content);
                // The bracket appears only for an essay with a tag, a picture path or voices, and
                // the voice count is always written inside it: "[标签 图 0语音]" is an essay with a tag
                // and pictures but no voice.
                if (essay.tagflag || !android.text.TextUtils.isEmpty(essay.imgrealpath) || essay.vnumber > 0) {
                    sb.append(" [").append(essay.tagflag ? "标签 " : "").append(android.text.TextUtils.isEmpty(essay.imgrealpath) ? "" : "图 ")
                            .append(essay.vnumber).append("语音]");
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void anEssayWithPicturesAndVoiceIsKeptListedFoundOpenedAndDeleted() throws Exception {
        AppDriver app = AppDriver.login();
        // The user's type is set to "doc" before VisitMainActivity opens.
        VisitApp.getUserInfo().setType("doc");
        app.open(new Intent(RuntimeEnvironment.getApplication(), VisitMainActivity.class));
        app.tap("essays_textview");
        app.tap("保存");
        // Saving with empty content is refused with a toast.
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        app.type("content_edit", "午后喝了一杯菊花茶");
        app.tap("tag_layout");
        app.type("tag_edit", "茶饮");
        app.tap("weather_iv");
        // the weather's icon above its name
        ((View) app.find("多云").getParent()).findViewById(com.lannevo.lhjk.R.id.gif_icon).performClick();
        app.tap("pic_layout");
        for (String name : new String[] {"essay1", "essay2"}) {
            app.tap("添加");
            app.tap("从相册选择");
            // Each pick answers the album request with a file Uri to a fresh picture, so two
            // pictures are added.
            app.answer(new Intent().setData(Uri.fromFile(picture(name))));
        }
        app.back();
        // The picture entry now shows a count of 2.
        assertTrue(app.texts(), app.texts().contains("iv_new_pic: 2"));
        // the device's storage is mounted, as the recorder needs
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        app.tap("voice_layout");
        record(app);
        app.back();
        app.tap("保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("EssaysListActivity", app.current().getClass().getSimpleName());
        // The new essay joins today's day after the earlier days, with its tag, its pictures and
        // one recording.
        assertEquals("2026-12-08: 晨起练八段锦，神清气爽 [标签 图 0语音] 晚饭后散步半小时 | 2026-12-09: 今日艾灸足三里 | "
                + today() + ": 午后喝了一杯菊花茶 [标签 图 1语音]", timeline(app));

        // the photo wall, from the bar's picture button (the timeline's items have a picture of that id too):
        // a cell per day, the day's pictures behind it
        View bar = app.current().findViewById(com.lannevo.lhjk.R.id.add_iv);
        android.view.ViewGroup bottom = (android.view.ViewGroup) bar.getParent();
        // The click goes to the sibling just before add_iv in the bottom bar.
        bottom.getChildAt(bottom.indexOfChild(bar) - 1).performClick();
        app.settle(0);
        String texts = app.texts();
        assertTrue(texts, texts.contains("title_tv: 8\n  summary_tv: 2026年12月 星期二"));
        // The day's grid holds its two pictures.
        assertEquals(2, ((android.view.ViewGroup) app.find("grid_layout1")).getChildCount());
        ((android.view.ViewGroup) app.find("grid_layout1")).getChildAt(1).findViewById(com.lannevo.lhjk.R.id.pic_iv).performClick();
        app.settle(0);
        // Tapping the second picture opens the viewer with both of the day's picture urls.
        assertEquals(2, app.current().getIntent().getStringArrayListExtra("picUrls").size());
        app.back();
        app.back();
        // found by search: a word of one essay, then a word of none (the list stays hidden)
        app.tap("searchBt_base");
        app.type("search_content", "菊花");
        assertTrue(app.texts(), app.texts().contains("content_tv: 午后喝了一杯菊花茶"));
        assertFalse(app.texts(), app.texts().contains("艾灸"));
        app.type("search_content", "游泳");
        // No match leaves no content_tv in the dump at all.
        assertFalse(app.texts(), app.texts().contains("content_tv: "));
        app.type("search_content", "菊花");
        app.tap("午后喝了一杯菊花茶");
        texts = app.texts();
        assertTrue(texts, texts.contains("content_tv: 午后喝了一杯菊花茶"));
        // The tag is shown followed by a comma.
        assertTrue(texts, texts.contains("tag_tv: 茶饮,"));
        assertNotNull(app.find("weather_iv"));
        assertEquals(2, ((android.view.ViewGroup) app.find("grid_layout1")).getChildCount());
        // The voice list holds the one recording.
        assertEquals(1, ((android.widget.ListView) app.find("voice_listview")).getAdapter().getCount());
        // the previous and next essays of the user's
        app.tap("ivBackward");
        // Backward steps to older essays: from the new one to 艾灸, then to 散步.
        assertTrue(app.texts(), app.texts().contains("content_tv: 今日艾灸足三里"));
        assertTrue(app.texts(), app.texts().contains("time_tv: 2026-12-09 07:45 星期三"));
        app.tap("ivBackward");
        assertTrue(app.texts(), app.texts().contains("content_tv: 晚饭后散步半小时"));
        app.tap("ivForward");
        // Two forwards return to the new essay, and one more stays on it because it is the newest.
        app.tap("ivForward");
        assertTrue(app.texts(), app.texts().contains("content_tv: 午后喝了一杯菊花茶"));
        app.tap("ivForward");
        assertTrue(app.texts(), app.texts().contains("content_tv: 午后喝了一杯菊花茶"));
        // deleted: gone from the search and the timeline
        app.tap("ivDelete");
        app.tap("确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting returns to the search screen.
        assertEquals("EssaysSearchActivity", app.current().getClass().getSimpleName());
        app.back();
        app.tap("searchBt_base");
        app.type("search_content", "菊花");
        // The search no longer finds the essay, and the timeline keeps today's header with no
        // essays under it.
        assertFalse(app.texts(), app.texts().contains("content_tv: "));
        app.back();
        assertEquals("2026-12-08: 晨起练八段锦，神清气爽 [标签 图 0语音] 晚饭后散步半小时 | 2026-12-09: 今日艾灸足三里 | " + today() + ":",
                timeline(app));
    }

    /** The names of the coupons a coupon list holds. */
    private static String coupons(AppDriver app) {
        // Only coupon beans are counted, so header or footer rows in the adapter are skipped
        // without unwrapping it.
        android.widget.ListAdapter list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.find("pull_listview"))
                .getRefreshableView().getAdapter();
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItem(i) instanceof com.rennevan.visit.http.responseBean.CouponListResponseBean.CouponListInternalResponseBean) {
                names.add(((com.rennevan.visit.http.responseBean.CouponListResponseBean.CouponListInternalResponseBean) list.getItem(i)).cname);
            }
        }
        return names.toString();
    }

    @Test
    public void aMemberCouponIsUsedOnceAndLeavesTheUserWithoutVip() throws Exception {
        // a user with two member coupons signs in
        AppDriver app = AppDriver.login("13900139001");
        // Waits up to 20 × 500 ms and stops as soon as the main activity is current.
        for (int i = 0; i < 20 && !(app.current() instanceof ZyzkMainActivity); i++) {
            app.settle(500);
        }
        app.tap("我的");
        app.tap("我的卡券");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_title: 月卡会员体验券"));
        // Splitting at the status text gives one more piece than it has occurrences, so the pieces
        // minus one count the unused coupons.
        assertEquals(2, texts.split("tv_status: 未使用").length - 1);
        app.tap("月卡会员体验券");
        app.tap("使用优惠券");
        texts = app.texts();
        // The newline after the title shows it is the whole title text.
        assertTrue(texts, texts.contains("tv_title: 月卡会员体验券\n"));
        // One of the two coupons is now used and one is still unused.
        assertEquals(texts, 1, texts.split("tv_status: 已使用").length - 1);
        assertEquals(texts, 1, texts.split("tv_status: 未使用").length - 1);
        // a used coupon is not offered again; the membership is not opened here
        app.tap("已使用");
        // Tapping the used coupon stays on the list and opens nothing.
        assertEquals("CouponsListActivity", app.current().getClass().getSimpleName());
        assertFalse(VisitApp.mUserInfo.isIsvip());
    }

    @Test
    public void consultationCouponsThatFitThePriceAreOfferedTheInvitationShownAndThePaymentStaysUnpaid() throws Exception {
        AppDriver app = AppDriver.login();
        VisitApp.getUserInfo().setType("pat");
        // the patient's coupons (a screen nothing opens: through its manifest entry)
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.rennevan.visit.ui.CouponsListActivity.class));
        assertTrue(app.texts(), app.texts().contains("tv_condition: 满50元可用"));
        // All four of the patient's coupons are listed, the expired one included.
        assertEquals("[咨询代金券, 专家咨询券, 无门槛券, 过期代金券]", coupons(app));
        app.back();
        // the invitation page: its rule, the friends invited with the user's code, the code copied, the share
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.rennevan.visit.ui.CouponInviteActivity.class));
        String texts = app.texts();
        assertTrue(texts, texts.contains("您即可获取10.0元优惠券"));
        assertTrue(texts, texts.contains("已邀请 2 人"));
        // The user's invitation code is shown to copy.
        assertTrue(texts, texts.contains("tv_7: INV8800"));
        app.tap("copy_bt");
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        app.tap("searchBt_base");
        app.back();
        // a consultation of 30 yuan: the coupons of up to 30 that are still valid
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.rennevan.visit.ui.FamousDocAllActivity.class));
        app.tap("张明远");
        app.tap("layout_twzx");
        // The consultation page counts the usable coupons before any is chosen.
        assertTrue(app.texts(), app.texts().contains("info_coupon_tv: 您有2张可用优惠券"));
        app.tap("info_coupon_layout");
        // The chooser lists only those two.
        assertEquals("[咨询代金券, 无门槛券]", coupons(app));
        app.tap("咨询代金券");
        assertTrue(app.texts(), app.texts().contains("info_coupon_tv: 您将要使用5.0元咨询代金券"));
        // 30 − 5 = 25.0 yuan to pay.
        assertTrue(app.texts(), app.texts().contains("pay: 25.0元  确认支付"));
        app.tap("pay");
        app.settle(500);
        // The payment cannot complete in the test, so the app toasts a failure and stays on its
        // pay screen.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("PayTestActivity1", app.current().getClass().getSimpleName());
    }

    @Test
    public void diamondsExchangedForARedPacketAreKeptAndLowerTheBalance() throws Exception {
        // the wabao screen's sound: the device plays it
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        AppDriver app = WalletWabaoCircleJobsTest.circleTab("魔盒");
        app.tap("挖宝");
        app.tap("紫钻兑换");
        // The starting balance is 1250 diamonds.
        assertTrue(app.texts(), app.texts().contains("紫钻总数：1250"));
        app.tap("regist_bt");
        assertEquals("请输入紫钻兑换数量", ShadowToast.getTextOfLatestToast());
        app.type("et_zizuan_account", "1300");
        app.tap("regist_bt");
        // 1300 is above the balance and is refused before any code is asked for.
        assertEquals("超过可兑换最大数量", ShadowToast.getTextOfLatestToast());
        app.type("et_zizuan_account", "250");
        app.tap("regist_getauth_code");
        // The SMS code for this number is read from AppDriver.server().
        app.type("regist_auth_code", AppDriver.server().smsCode("13800138000"));
        app.tap("regist_bt");
        assertEquals("兑换红包成功", ShadowToast.getTextOfLatestToast());
        // 1250 − 250 = 1000 left, shown in the title and again when the exchange is reopened.
        assertTrue(app.texts(), app.texts().contains("tv_title_zizuan: 紫钻 1000"));
        app.tap("紫钻兑换");
        assertTrue(app.texts(), app.texts().contains("紫钻总数：1000"));
        app.back();
        app.open(new Intent(app.current(), WalletMainActivity.class));
        app.tap("紫钻红包");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_title: 3.75元红包已兑换"));
        // 250 diamonds became 3.75 yuan, which is 0.015 yuan each; a 7.5-yuan packet is listed
        // beside it.
        assertTrue(texts, texts.contains("3.75元红包通过250个紫钻"));
        assertTrue(texts, texts.contains("tv_title: 7.5元红包已兑换"));
    }

    @Test
    public void payingAnOrderByWeixinLeavesItUnpaidAndTheUserWithoutVip() throws Exception {
        AppDriver app = MeJobsTest.meTab();
        app.tap("会员");
        app.tap("年卡会员");
        app.tap("btn_pay");
        assertTrue(app.current() instanceof OrderPayActivity);
        app.tap("ll_weixin");
        // Tapping ll_weixin selects that option and unselects the other.
        assertTrue(app.find("iv_select_weixin").isSelected());
        assertFalse(app.find("iv_select_zhifubao").isSelected());
        // the payment config comes from the stand-in; WeChat's own order service cannot be had
        app.tap("tv_pay");
        app.settle(500);
        // The payment does not succeed and the pay screen stays current.
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof OrderPayActivity);
        assertFalse(VisitApp.mUserInfo.isIsvip());
    }

    /** The answers the push receiver's requests get (the app shows none of them). */
    public static class PushAnswers {
        /**
         * Statuses are kept in arrival order, and only answers whose request was posted by
         * GE_PushReceiver are kept.
         */
        final java.util.List<Integer> statuses = new java.util.ArrayList<>();

        /**
         * EventBus calls onEventMainThread on the main thread for each posted event of this type
         * once the object is registered.
         */
        public void onEventMainThread(com.rennevan.visit.http.responseBean.NewBaseResponseBean bean) {
            if (bean.requestParams.posterClass == com.rennevan.visit.receivers.GE_PushReceiver.class) {
                statuses.add(bean.status);
            }
        }
    }

    @Test
    public void thePushClientIdIsKeptWithTheSignedInUser() throws Exception {
        AppDriver app = AppDriver.login();
        PushAnswers listener = new PushAnswers();
        // The listener is registered before the receiver runs, so no answer is missed.
        de.greenrobot.event.EventBus.getDefault().register(listener);
        // the push service hands the app an empty id, then its client id
        for (String cid : new String[] {"", "cid-7f3a"}) {
            android.os.Bundle extras = new android.os.Bundle();
            // Both deliveries carry the same action extra; only clientid changes.
            extras.putInt("action", 10002);
            extras.putString("clientid", cid);
            new com.rennevan.visit.receivers.GE_PushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtras(extras));
            app.settle(0);
        }
        // Two deliveries produced one answer with status 0, so the empty id brings no answered
        // request.
        assertEquals("[0]", listener.statuses.toString());
        // The second id ends up in VisitApp.cid.
        assertEquals("cid-7f3a", com.rennevan.visit.app.VisitApp.cid);
    }
}
