/*
 * Robolectric tests for the remaining health screens. Each test signs in, reaches a screen either
 * by an explicit Intent or through the health and record tabs, taps labels or view ids, and
 * asserts on the foreground activity's simple name, the visible texts, or the URL last loaded into
 * the my_webwiew WebView. loadedUrl and screen keep those two checks short. URLs are matched by
 * suffix and texts by substring.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lannevo.lhjk.AppDriver;
import com.rennevan.visit.ui.ShetaiShibieActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The rest of the health area: the daily list, new cases, the AI planet, guidance, sub-health and the tongue history. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HealthMoreJobsTest {


    /**
     * getLastLoadedUrl gives the most recent URL loaded into the WebView with id my_webwiew on the
     * current screen.
     */
    private static String loadedUrl(AppDriver app) {
        return shadowOf((WebView) app.find("my_webwiew")).getLastLoadedUrl();
    }

    /**
     * Returns the simple class name of the foreground activity, which is the form every screen
     * assertion in this class compares against.
     */
    private static String screen(AppDriver app) {
        return app.current().getClass().getSimpleName();
    }

    @Test
    public void theDailyListShowsItsItemsAndOpensAHerbAndAPage() throws Exception {
        AppDriver app = AppDriver.login();
        app.open(new Intent(app.current(), XyActivity.class));
        assertTrue(app.texts(), app.texts().contains("tv_xy_title: 每日学园"));
        // 黄芪 opens the herb detail. back then returns to XyActivity, so 四季养生 can be tapped from
        // the same list.
        app.tap("黄芪");
        assertEquals("ZhongyaoDetailActivity", screen(app));
        assertTrue(app.texts(), app.texts().contains("黄芪"));
        app.back();
        app.tap("四季养生");
        assertEquals("WebViewActivity", screen(app));
        assertTrue(loadedUrl(app), loadedUrl(app).endsWith("四季养生"));
    }

    @Test
    public void theNewCasesListShowsTheServersCases() throws Exception {
        AppDriver app = AppDriver.login();
        app.open(new Intent(app.current(), XFXAActivity.class));
        assertTrue(app.texts(), app.texts().contains("tv_title: 补中益气汤新用"));
        assertTrue(app.texts(), app.texts().contains("tv_summary: 酸枣仁汤加减"));
    }

    @Test
    public void theAiPlanetOpensAnItemWithAPageAndNotOneWithout() throws Exception {
        AppDriver app = AppDriver.login();
        app.open(new Intent(app.current(), AIXQActivity.class));
        // An item without a page leaves AIXQActivity current; an item with one opens a WebView
        // whose URL ends with the item's name.
        app.tap("AI体质辨识");
        assertEquals("AIXQActivity", screen(app));
        app.tap("AI舌诊");
        assertEquals("WebViewActivity", screen(app));
        assertTrue(loadedUrl(app), loadedUrl(app).endsWith("AI舌诊"));
    }

    @Test
    public void theTongueHistoryListsPastDiagnosesAndOpensOne() throws Exception {
        AppDriver app = AppDriver.login();
        app.open(new Intent(app.current(), ShetaiShibieActivity.class));
        // btn_history on ShetaiShibieActivity opens the past-diagnosis list, and tapping an entry
        // by its summary opens its page.
        app.tap("btn_history");
        assertEquals("ShezhenHistoryListActivity", screen(app));
        app.tap("舌淡红，苔薄白");
        assertEquals("WebViewActivity", screen(app));
        assertTrue(loadedUrl(app), loadedUrl(app).endsWith("舌淡红"));
    }

    @Test
    public void theHospitalGuideListsTheServersHospitals() throws Exception {
        AppDriver app = AppDriver.login();
        app.open(new Intent(app.current(), JiankangzhidaoActivity.class));
        assertTrue(app.texts(), app.texts().contains("市中医院"));
        assertTrue(app.texts(), app.texts().contains("电话：0000-1234567"));
        assertTrue(app.texts(), app.texts().contains("重点科室：针灸科"));
    }

    @Test
    public void theSubHealthTabShowsItsScaleAndHistoryAndOpensTheResult() throws Exception {
        AppDriver app = AppDriver.login();
        app.tap("radio_health");
        app.tap("亚健康");
        assertTrue(app.texts(), app.texts().contains("亚健康自评"));
        // The score row and the 亚健康自评 entry must both lead to the same result URL, 6分:轻度亚健康; back
        // returns to the tab between the two taps.
        app.tap("得分：6分");
        assertEquals("WebViewActivity", screen(app));
        assertTrue(loadedUrl(app), loadedUrl(app).endsWith("6分:轻度亚健康"));
        app.back();
        app.tap("亚健康自评");
        assertTrue(loadedUrl(app), loadedUrl(app).endsWith("6分:轻度亚健康"));
    }

    @Test
    public void theSymptomCheckTabRanksSyndromesAndOpensOnlyAFreeOne() throws Exception {
        AppDriver app = AppDriver.login();
        app.tap("radio_health");
        app.tap("症状自查");
        app.tap("发热");
        app.tap("咳嗽");
        String texts = app.texts();
        // indexOf >= 0 requires 风寒束表证 to be present. If it is absent, indexOf is -1 and the test
        // fails even though -1 is less than any other index. The comparison requires it to come
        // before 气虚发热证 in the collected texts.
        assertTrue(texts, texts.indexOf("风寒束表证") >= 0 && texts.indexOf("风寒束表证") < texts.indexOf("气虚发热证"));
        app.tap("气虚发热证");
        // Only the detail screen is ruled out here; the test then goes back before tapping the
        // free syndrome, which must open ZhkfResultDetailActivity with its treatment text.
        assertNotEquals("ZhkfResultDetailActivity", screen(app));
        app.back();
        app.tap("风寒束表证");
        assertEquals("ZhkfResultDetailActivity", screen(app));
        assertTrue(app.texts(), app.texts().contains("辛温解表，宣肺散寒。"));
    }

    @Test
    public void theRecordTabsReportListOpensOnlyAFinishedReport() throws Exception {
        AppDriver app = AppDriver.login();
        app.tap("radio_record_add");
        // On the record tab, iv_image opens HealthReportListActivity. An entry that does not open
        // leaves that list current, as the next two lines check.
        app.tap("iv_image");
        assertEquals("HealthReportListActivity", screen(app));
        app.tap("本周饮食报告");
        assertEquals("HealthReportListActivity", screen(app));
        app.tap("2023年睡眠分析报告");
        assertEquals("WebViewActivity", screen(app));
        assertTrue(loadedUrl(app), loadedUrl(app).endsWith("睡眠分析"));
    }
}
