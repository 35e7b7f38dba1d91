/*
 * Robolectric tests for the record tab's girth, habit punch-in, device, step, water and sleep
 * screens. Each test starts from RecordJobsTest.recordTab and, for water and sleep, adds a value
 * through RecordJobsTest.addRecord. The tests check texts, toasts and the simple name of the
 * current activity. The girth test also reads chart labels out of the screen's ViewPager.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.lannevo.lhjk.AppDriver;
import com.lannevo.lhjk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The record tab's girth, habits and punch-in, steps, water and sleep screens, and unbinding a device. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecordHabitJobsTest {

    @Test
    public void addedWaistGirthShowsInTodaysGridAndItsDateGroup() throws Exception {
        AppDriver app = RecordJobsTest.recordTab();
        app.tap("searchBt");
        app.tap("围度");
        assertEquals("WeiduMainActivity", app.current().getClass().getSimpleName());
        // Before anything is added, the girth screen already shows an 80.0cm summary. Tapping 腰围
        // opens the number dialog, where 85 is typed and confirmed.
        assertTrue(app.texts(), app.texts().contains("tv_summary: 80.0cm"));
        app.tap("腰围");
        app.type("et_content", "85");
        app.tap("确定");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_summary: 85.0cm") && texts.contains("tv_summary: 95.0cm"));
        // today is formatted with the app's own DateUtil, so it matches the label format the chart
        // uses.
        String today = com.rennevan.visit.util.DateUtil.getDateYMD(System.currentTimeMillis());
        ViewPager pager = (ViewPager) app.current().findViewById(R.id.pager);
        String waistDates = "";
        // The pager's current children are taken as LineChart pages. The waist page is recognised
        // as the one whose x axis has exactly three labels; if several match, the last wins, and
        // if none matches waistDates stays empty and the assertion fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            LineChart page = (LineChart) pager.getChildAt(i);
            if (page.getXAxis().getLabelCount() == 3) {
                waistDates = page.getXAxis().getFormattedLabel(0) + "," + page.getXAxis().getFormattedLabel(1) + "," + page.getXAxis().getFormattedLabel(2);
            }
        }
        // The three labels are the two stored dates followed by today, so the newly added value
        // becomes the last point.
        assertEquals("2024-02-04,2024-02-05," + today, waistDates);
        // 日期 groups the records by day; both the oldest stored date and today must appear as
        // parent_tv headings.
        app.tap("日期");
        texts = app.texts();
        assertTrue(texts, texts.contains("parent_tv: 2024-02-04") && texts.contains("parent_tv: " + today));
    }

    @Test
    public void habitAddedFromAllHabitsIsPunchedInAndCounted() throws Exception {
        AppDriver app = RecordJobsTest.recordTab();
        app.open(new Intent(app.current(), DakaActivity.class));
        assertTrue(app.texts(), app.texts().contains("tv_title: 早睡早起") && app.texts().contains("tv_summary: 已打卡2次"));
        // btn_add opens the list of all habits, and tapping 吃早餐 adds it with the 添加新习惯成功 toast;
        // back returns to DakaActivity, where the new habit is listed.
        app.tap("btn_add");
        app.tap("吃早餐");
        assertEquals("添加新习惯成功", ShadowToast.getTextOfLatestToast());
        app.back();
        assertTrue(app.texts(), app.texts().contains("tv_title: 吃早餐"));
        app.tap("打卡");
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        app.back();
        app.open(new Intent(app.current(), JkdkListActivity.class));
        String texts = app.texts();
        // The single 打卡 tap counted for 早睡早起, raising it from 2 to 3 and marking it done today,
        // while the newly added 吃早餐 is listed as not punched.
        assertTrue(texts, texts.contains("tv_title: 早睡早起") && texts.contains("tv_summary: 已打卡3次") && texts.contains("tv_status: 今日已打卡"));
        assertTrue(texts, texts.contains("tv_title: 吃早餐") && texts.contains("tv_status: 今日未打卡"));
    }

    @Test
    public void deletedHabitLeavesThePunchInList() throws Exception {
        AppDriver app = RecordJobsTest.recordTab();
        app.open(new Intent(app.current(), DakaActivity.class));
        app.tap("btn_add");
        app.tap("午休半小时");
        app.back();
        // tv_delete is tapped once and removes 早睡早起, while the just-added 午休半小时 stays.
        app.tap("tv_delete");
        String texts = app.texts();
        assertFalse(texts, texts.contains("早睡早起"));
        assertTrue(texts, texts.contains("tv_title: 午休半小时"));
    }

    @Test
    public void deletingTheOnlyHabitEmptiesThePunchInList() throws Exception {
        AppDriver app = RecordJobsTest.recordTab();
        app.open(new Intent(app.current(), DakaActivity.class));
        assertTrue(app.texts(), app.texts().contains("tv_title: 早睡早起"));
        app.tap("tv_delete");
        String texts = app.texts();
        assertFalse(texts, texts.contains("早睡早起"));
        // With no tv_delete left in the texts, no habit rows remain.
        assertFalse(texts, texts.contains("tv_delete"));
    }

    @Test
    public void boundDeviceIsUnboundFromItsRecordsScreen() throws Exception {
        AppDriver app = RecordJobsTest.recordTab();
        app.tap("我的设备");
        // QG-B2 opens DeviceRecordDetailActivity. searchBt_base asks for unbinding and 确定 confirms
        // it. After two backs, the device list no longer shows QG-B2.
        app.tap("QG-B2");
        assertEquals("DeviceRecordDetailActivity", app.current().getClass().getSimpleName());
        app.tap("searchBt_base");
        app.tap("确定");
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        app.back();
        app.back();
        app.tap("我的设备");
        assertFalse(app.texts(), app.texts().contains("QG-B2"));
    }

    @Test
    public void stepScreenShowsTodaysStepsAndKeepsANewGoal() throws Exception {
        AppDriver app = RecordJobsTest.recordTab();
        app.tap("bushu_latest_single_record_view");
        assertEquals("BushuMainActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        // Today's distance and an 8000步 goal come from stored data. Picking 10000步 under 设置 must
        // replace the goal shown in tv_summary3.
        assertTrue(texts, texts.contains("tv_title1: 今天走了4公里") && texts.contains("tv_summary3: 8000步"));
        app.tap("设置");
        app.tap("10000步");
        assertTrue(app.texts(), app.texts().contains("tv_summary3: 10000步"));
    }

    @Test
    public void addedWaterShowsTodaysAmountAndTheCupAdvice() throws Exception {
        AppDriver app = RecordJobsTest.recordTab();
        RecordJobsTest.addRecord(app, "喝水", "喝水量", "300");
        assertEquals("HeshuiMainActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_yjmx_title: 300毫升"));
        // After 300 is added, the cup-advice title shows a time slot, and 全部 must list the new
        // record with its amount.
        assertTrue(texts, texts.contains("tv_heshui_fenxi_title: 06:30-07:00"));
        app.tap("全部");
        assertTrue(app.texts(), app.texts().contains("tv_title: 喝水") && app.texts().contains("tv_summary: 300毫升"));
    }

    @Test
    public void addedSleepShowsItsHoursInTheDayAndAllRecords() throws Exception {
        AppDriver app = RecordJobsTest.recordTab();
        RecordJobsTest.addRecord(app, "睡眠", "睡眠时长", "7");
        assertEquals("ShuimianMainActivity", app.current().getClass().getSimpleName());
        // The same value 7 is shown as 7.0小时 on the sleep screen and as 7小时 in the full record
        // list, so the two views format it differently.
        assertTrue(app.texts(), app.texts().contains("tv_yjmx_title: 7.0小时"));
        app.tap("全部");
        assertTrue(app.texts(), app.texts().contains("tv_title: 睡眠") && app.texts().contains("tv_summary: 7小时"));
    }
}
