/*
 * Drives the signed-in app through several screens and asserts the texts, list contents and
 * activities each path reaches: the health tab's trend and care pages, the diet and exercise
 * record screens, the combined record, a bound watch's ECG list and the location footprints. Every
 * test starts from signedIn. The helpers all and firstContent reach into view trees and adapters
 * where a text search is not enough. openBoundDevice binds a device through its scanned-code link
 * and then opens it from the record tab's device list.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;
import com.lannevo.lhjk.AppDriver;
import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.TaishiDataResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/** The health tab's trend and care pages, diet and exercise records, the combined record and the ECG list. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecordMoreJobsTest {

    /** The main screen signed in (the sign-in's key exchange and request can outlast one settle). */
    static AppDriver signedIn() throws Exception {
        AppDriver app = AppDriver.login();
        // At most ten settles of 500 ms, 5 s in all, until the main activity is current. If it is
        // still not current after that, the driver is returned anyway, so the test's own next step
        // is what fails.
        for (int i = 0; i < 10 && !(app.current() instanceof ZyzkMainActivity); i++) {
            app.settle(500);
        }
        return app;
    }

    /**
     * Depth-first walk that adds to out each view under v, v included, whose id matches and which
     * is an instance of type. Parents come before children and children go in index order, which
     * is what lets the trend test index the collected lists by position. It returns out itself, so
     * several calls can fill one list.
     */
    static <T extends View> List<T> all(View v, int id, Class<T> type, List<T> out) {
        if (v.getId() == id && type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), id, type, out);
            }
        }
        return out;
    }

    /**
     * Reads the content of the adapter's first row, cast to the trend bean's inner item type. It
     * throws if the adapter is empty or holds another type, so call it only on lists expected to
     * hold rows.
     */
    static String firstContent(ListView list) {
        return ((TaishiDataResponseBean.TaishiDataInternalResponseBean) list.getAdapter().getItem(0)).content;
    }

    @Test
    public void healthTrendShowsTodayTomorrowAndTheWeek() throws Exception {
        AppDriver app = signedIn();
        app.tap("健康");
        app.tap("健康态势");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_home_vp_tab_title: 今日") && texts.contains("tv_home_vp_tab_title: 健康指数"));
        List<BarChart> charts = new ArrayList<BarChart>();
        List<ListView> lists = new ArrayList<ListView>();
        // Charts and lists are collected only inside v_taishi pages under the current window's
        // decor view. Bar charts or lists elsewhere on the main screen therefore cannot shift the
        // positions used below.
        for (TaishiMainView view : all(app.current().getWindow().getDecorView(), R.id.v_taishi, TaishiMainView.class, new ArrayList<TaishiMainView>())) {
            all(view, R.id.barChart, BarChart.class, charts);
            all(view, R.id.lv_content, ListView.class, lists);
        }
        // today: 健康指数, 运动指数; tomorrow: 健康指数, 运动指数
        assertEquals(4, lists.size());
        // The formatted x-axis label at index 0 of the first chart is the first hour slot.
        assertEquals("6时", charts.get(0).getXAxis().getFormattedLabel(0));
        assertEquals("上午精力一般，午后状态转好", firstContent(lists.get(0)));
        assertEquals("宜散步半小时", firstContent(lists.get(1)));
        assertEquals("全天状态良好，宜早起锻炼", firstContent(lists.get(2)));
        // Tomorrow's exercise list has no rows, so its count is checked instead of calling
        // firstContent, which would throw.
        assertEquals(0, lists.get(3).getAdapter().getCount());

        // 本周 switches to the week page, whose rows pair a day title with a summary. The double
        // spaces are part of the expected titles.
        app.tap("本周");
        texts = app.texts();
        assertTrue(texts, texts.contains("tv_title: 健康  周六") && texts.contains("tv_summary: 本周状态最好的一天"));
        assertTrue(texts, texts.contains("tv_title: 周四  忌") && texts.contains("tv_summary: 熬夜饮酒"));
    }

    @Test
    public void careShowsTheCaredPersonAndChangesTheRelation() throws Exception {
        AppDriver app = signedIn();
        app.tap("健康");
        app.tap("智能关怀");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_home_vp_tab_title: 父亲") && texts.contains("tv_name: 张建国"));
        assertTrue(texts, texts.contains("tv_location: 北京市朝阳区建国路88号") && texts.contains("item_text: 健康手表"));
        // The setting icon opens the relation choice, and picking 母亲 changes the tab title of the
        // cared person.
        app.tap("iv_setting");
        app.tap("母亲");
        assertTrue(app.texts(), app.texts().contains("tv_home_vp_tab_title: 母亲"));
        // Leaving for 健康报告 and returning checks that the changed relation is kept when the page is
        // shown again, not only in the view that was open.
        app.tap("健康报告");
        app.tap("智能关怀");
        assertTrue(app.texts(), app.texts().contains("tv_home_vp_tab_title: 母亲"));
    }

    @Test
    public void exerciseRecordedFromTheDietScreenShowsUnderTheDay() throws Exception {
        AppDriver app = signedIn();
        app.tap("记录");
        // searchBt then 饮食 reaches the diet screen from the record tab, and btn_yundong switches
        // it to the exercise catalogue.
        app.tap("searchBt");
        app.tap("饮食");
        app.tap("btn_yundong");
        // Each exercise row summarises its energy per 30 minutes.
        assertTrue(app.texts(), app.texts().contains("tv_summary: 100.0千卡/30分钟"));
        app.tap("散步");
        // The 60 typed into the amount dialog comes back later as 60.0分钟, the number shown as a
        // decimal.
        app.type("et_content", "60");
        app.tap("确定");
        // The counter on btn_select shows how many items are chosen, here one.
        assertTrue(app.texts(), app.texts().contains("btn_select: 已选1个"));
        app.tap("btn_ok");
        assertEquals("YinshiEditActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_title: 运动") && texts.contains("tv_title: 散步") && texts.contains("tv_summary: 60.0分钟"));
    }

    @Test
    public void breakfastChosenFromCommonFoodsShowsUnderBreakfast() throws Exception {
        AppDriver app = signedIn();
        app.tap("记录");
        app.tap("searchBt");
        app.tap("饮食");
        app.tap("早餐");
        // Each food row summarises its energy per 100 g.
        assertTrue(app.texts(), app.texts().contains("tv_summary: 46.0千卡/100克"));
        app.tap("小米粥");
        app.type("et_content", "200");
        app.tap("确定");
        // btn_select opens YinshiSelectActivity with the chosen items. Back returns to the
        // choosing screen so that btn_ok can confirm the choice.
        app.tap("btn_select");
        assertEquals("YinshiSelectActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("tv_title: 小米粥"));
        app.back();
        app.tap("btn_ok");
        assertEquals("YinshiEditActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        // The 200 typed as the amount shows as 200.0克 under the 早餐 heading.
        assertTrue(texts, texts.contains("tv_title: 早餐") && texts.contains("tv_title: 小米粥") && texts.contains("tv_summary: 200.0克"));
    }

    /** No screen of the app opens the combined record: the system starts it through its manifest entry. */
    @Test
    public void combinedRecordShowsTheAssessmentsAndTheCheckUps() throws Exception {
        AppDriver app = signedIn();
        // An explicit intent from the current activity starts ZongheRecordActivity directly.
        app.open(new Intent(app.current(), ZongheRecordActivity.class));
        assertTrue(app.texts(), app.texts().contains("失眠自评量表"));
        // 健康体检 switches to the check-up list, where a finding text must appear.
        app.tap("健康体检");
        assertTrue(app.texts(), app.texts().contains("血脂偏高"));
    }

    @Test
    public void boundWatchListsItsEcgResultsAndOpensOne() throws Exception {
        AppDriver app = signedIn();
        // The ECG entry is reached only after the device with this IMEI is bound and opened by its
        // shown name.
        openBoundDevice(app, "860001", "QG-W1");
        app.tap("心电图");
        assertEquals("XindiantuListActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_title: 窦性心律，正常心电图") && texts.contains("tv_title: 窦性心动过速"));
        // A result row opens in WebViewActivity.
        app.tap("窦性心动过速");
        assertEquals("WebViewActivity", app.current().getClass().getSimpleName());
    }

    /** The map itself is AMap's native view (not loaded here): the test ends on the map screen, with its place. */
    @Test
    public void footprintsOfThePreviousDayOpenTheirPlaceOnTheMap() throws Exception {
        AppDriver app = signedIn();
        app.tap("记录");
        app.tap("位置");
        assertTrue(app.texts(), app.texts().contains("tv_date: 2024-02-05"));
        // iv_before steps the footprint date back one day, and the list shows that day's places.
        app.tap("iv_before");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_date: 2024-02-04") && texts.contains("tv_title: 北京市海淀区颐和园"));
        // The later day's place must be gone, so the list is replaced rather than added to.
        assertFalse(texts, texts.contains("北京市朝阳区朝阳公园"));
        app.tap("北京市海淀区颐和园");
        assertEquals("MapLocationActivity", app.current().getClass().getSimpleName());
        // The map screen receives the place's coordinates as the lat and lng double extras. The 0
        // defaults make a missing extra fail the check, and 1e-6 allows for floating-point
        // rounding.
        assertEquals(39.9999, app.current().getIntent().getDoubleExtra("lat", 0), 1e-6);
        assertEquals(116.2755, app.current().getIntent().getDoubleExtra("lng", 0), 1e-6);
    }

    /** The device of that IMEI bound from its scanned code (我的 -> 扫一扫), then opened from 记录 -> 我的设备. */
    static void openBoundDevice(AppDriver app, String imei, String name) throws Exception {
        app.tap("我的");
        app.tap("扫一扫");
        // The typed text is the device intro link on the driver server's base address with the
        // IMEI as its query parameter. It is entered in the scan screen's edit field and
        // confirmed.
        app.type("edit", AppDriver.server().base() + "zauth/qinge/smdv/intro/detail?imei=" + imei);
        app.tap("确定");
        app.tap("btn_bind");
        // After binding, 我知道了 closes the notice, and back leaves the device page so the bottom tab
        // 记录 can be tapped.
        app.tap("我知道了");
        app.back();
        app.tap("记录");
        app.tap("我的设备");
        app.tap(name);
    }
}
