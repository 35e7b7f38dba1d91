/*
 * Robolectric tests for the record tab: a record of one kind is added and then checked on that
 * kind's screen, its chart and its full list, and the tab's latest values open their screens.
 * recordTab, addRecord and chartOf are the shared steps, and RecordHabitJobsTest uses the first
 * two as well. Device binding starts from the me tab's scanner, and location reads footprints for
 * the day.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.lannevo.lhjk.AppDriver;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.fragments.XiyanIndexMonthFragment;
import com.lannevo.zyzk.fragments.XiyanIndexWeekFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The record tab: add a record of a kind, see it in that kind's screen; the latest record of each kind. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecordJobsTest {


    /** Signed in and on the record tab (the sign-in finishes in the background). */
    static AppDriver recordTab() throws Exception {
        AppDriver app = AppDriver.login();
        // Calls settle(500) up to 40 times while ZyzkMainActivity is not current. Unlike
        // MeJobsTest.signedIn, there is no assert afterwards, so 记录 is tapped on whatever screen
        // is current.
        for (int i = 0; i < 40 && !(app.current() instanceof ZyzkMainActivity); i++) {
            app.settle(500);
        }
        app.tap("记录");
        return app;
    }

    /** The shared path of the number kinds: add screen -> kind's screen -> 添加 -> the form -> the number dialog. */
    static void addRecord(AppDriver app, String kind, String field, String value) throws Exception {
        // field opens the number dialog, et_content takes the value, 确定 closes the dialog and
        // btn_ok saves the form. Forms with two numbers, such as blood pressure, repeat the middle
        // steps by hand.
        app.tap("searchBt");
        app.tap(kind);
        app.tap("添加");
        app.tap(field);
        app.type("et_content", value);
        app.tap("确定");
        app.tap("btn_ok");
    }

    /** The chart on that page of the screen's pager (a child of the index fragment). */
    static BarChart chartOf(AppDriver app, Class<? extends Fragment> page) {
        // Fragment.getView returns null until the fragment's view is created, so callers tap the
        // page's tab before reading its chart.
        return (BarChart) CircleTopicJobsTest.fragment(app, page).getView().findViewById(R.id.barChart);
    }

    @Test
    public void addedBloodSugarShowsInItsChartHistoryAndVerdict() throws Exception {
        AppDriver app = recordTab();
        // 8.2 typed as blood sugar must appear on XuetangMainActivity as 8.2mmol/L with the
        // high-sugar verdict, and 全部 must list it.
        addRecord(app, "血糖", "血糖值", "8.2");
        assertEquals("XuetangMainActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_yjmx_title: 8.2mmol/L"));
        assertTrue(texts, texts.contains("tv_detail: 血糖偏高，注意控制饮食"));
        app.tap("全部");
        texts = app.texts();
        assertTrue(texts, texts.contains("tv_title: 血糖") && texts.contains("tv_summary: 8.2mmol/L"));
    }

    @Test
    public void addedBloodPressureShowsBothValues() throws Exception {
        AppDriver app = recordTab();
        app.tap("searchBt");
        app.tap("血压");
        app.tap("添加");
        // Each of the two fields gets its own dialog round, and btn_ok saves both together, shown
        // as 150/95mmHg with the high-pressure advice.
        app.tap("收缩压");
        app.type("et_content", "150");
        app.tap("确定");
        app.tap("舒张压");
        app.type("et_content", "95");
        app.tap("确定");
        app.tap("btn_ok");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_summary: 150/95mmHg"));
        assertTrue(texts, texts.contains("血压偏高，请遵医嘱"));
    }

    @Test
    public void recordTabShowsTheLatestWeightAndOpensItsScreen() throws Exception {
        AppDriver app = recordTab();
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_summary: 65kg"));
        // The latest weight, 65kg, shown on the tab opens TizhongMainActivity, and 全部 lists the
        // same value.
        app.tap("65kg");
        assertEquals("TizhongMainActivity", app.current().getClass().getSimpleName());
        app.tap("全部");
        assertTrue(app.texts(), app.texts().contains("tv_summary: 65kg"));
    }

    @Test
    public void smokingWeekAndMonthChartsGroupTheRecords() throws Exception {
        AppDriver app = recordTab();
        app.tap("吸烟");
        assertEquals("XiyanMainActivity", app.current().getClass().getSimpleName());
        app.tap("周");
        // The week chart has exactly two x labels, weeks 5 and 6 of 2024. The month chart's first
        // two labels are 2024-01 and 2024-02.
        BarChart chart = chartOf(app, XiyanIndexWeekFragment.class);
        assertEquals(2, chart.getXAxis().getLabelCount());
        assertEquals("2024第5周", chart.getXAxis().getFormattedLabel(0));
        assertEquals("2024第6周", chart.getXAxis().getFormattedLabel(1));
        app.tap("月");
        chart = chartOf(app, XiyanIndexMonthFragment.class);
        assertEquals("2024-01", chart.getXAxis().getFormattedLabel(0));
        assertEquals("2024-02", chart.getXAxis().getFormattedLabel(1));
    }

    @Test
    public void scannedWatchIsBoundByImeiAndShowsItsRecords() throws Exception {
        AppDriver app = recordTab();
        app.tap("我的");
        app.tap("扫一扫");
        // The scanned text is built from the driver's server base URL plus a device detail path
        // carrying imei=860001, and 确定 opens DeviceDetailActivity.
        app.type("edit", AppDriver.server().base() + "zauth/qinge/smdv/intro/detail?imei=860001");
        app.tap("确定");
        assertEquals("DeviceDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("青鸽智能手表"));
        app.tap("btn_bind");
        // 我知道了 dismisses the dialog shown after btn_bind. back then returns to the tabs, where the
        // bound watch appears under 我的设备 by its IMEI.
        app.tap("我知道了");
        app.back();
        app.tap("记录");
        app.tap("我的设备");
        assertTrue(app.texts(), app.texts().contains("860001"));
        // Tapping QG-W1 opens its record detail, which must show a heart-rate value of 72次/分.
        app.tap("QG-W1");
        assertEquals("DeviceRecordDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("72次/分"));
    }

    @Test
    public void locationShowsTheDaysFootprintsFromTheServer() throws Exception {
        AppDriver app = recordTab();
        app.tap("位置");
        assertEquals("LocationMainActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        // Both addresses from the day's footprints must appear on LocationMainActivity.
        assertTrue(texts, texts.contains("北京市朝阳区朝阳公园") && texts.contains("北京市东城区王府井大街"));
    }
}
