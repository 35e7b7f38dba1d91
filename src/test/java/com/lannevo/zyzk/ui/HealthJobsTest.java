/*
 * Robolectric tests that drive the health tab through AppDriver. Each test signs in, moves between
 * screens by tapping labels or view ids, and then checks the current activity's simple name and,
 * for result pages, the last URL loaded into the WebView with id my_webwiew. healthTab and
 * loadedUrl are the shared steps. Results are matched by URL suffix, so the assertions hold
 * whatever host and path come before the score and verdict text.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lannevo.lhjk.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;

/** The health tab's jobs: assessments, their history, check-ups, health reports and the tongue diagnosis. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HealthJobsTest {


    /**
     * Signs in, selects radio_health and then the named sub-tab, and returns the driver left on
     * that sub-tab, so callers tap its contents directly.
     */
    private static AppDriver healthTab(String tab) throws Exception {
        AppDriver app = AppDriver.login();
        app.tap("radio_health");
        app.tap(tab);
        return app;
    }

    /**
     * Reads Robolectric's shadow of the view found by id my_webwiew; getLastLoadedUrl returns the
     * most recent URL loaded into that WebView on the current screen.
     */
    private static String loadedUrl(AppDriver app) {
        return shadowOf((WebView) app.find("my_webwiew")).getLastLoadedUrl();
    }

    @Test
    public void anAnsweredScaleIsScoredByTheServerAndItsResultOpens() throws Exception {
        AppDriver app = healthTab("健康测评");
        // The next three taps answer the scale, one answer per question, and 提交 submits them; the
        // result page must then be a WebView whose URL ends with the score and verdict, 4分:轻度失眠.
        app.tap("开始测评");
        assertEquals("VisitDetailActivity", app.current().getClass().getSimpleName());
        app.tap("半小时到一小时");
        app.tap("醒三次以上");
        app.tap("略感疲倦");
        app.tap("提交");
        assertEquals("WebViewActivity", app.current().getClass().getSimpleName());
        // Passing the URL as the message puts the actual URL into the failure report.
        assertTrue(loadedUrl(app), loadedUrl(app).endsWith("4分:轻度失眠"));
    }

    @Test
    public void theHistoryOfAScaleListsThePastScoresAndOpensAResult() throws Exception {
        AppDriver app = healthTab("健康测评");
        app.tap("测评历史");
        assertEquals("PingceHistoryActivity", app.current().getClass().getSimpleName());
        // texts() is checked for "id: text" pairs, so this line expects a tv_title view showing
        // 得分：1分 in the history list, and the next tap opens that entry.
        assertTrue(app.texts(), app.texts().contains("tv_title: 得分：1分"));
        app.tap("得分：1分");
        assertTrue(loadedUrl(app), loadedUrl(app).endsWith("1分:睡眠良好"));
    }

    @Test
    public void theCheckUpsTabListsTheUsersCheckUpsAndOpensOne() throws Exception {
        AppDriver app = healthTab("健康测评");
        app.tap("健康体检");
        // The summary pairs the user name, sex and check-up kind in one tv_summary line; tapping
        // 血脂偏高 must open that check-up's page.
        assertTrue(app.texts(), app.texts().contains("tv_summary: 演示用户  男  常规体检"));
        app.tap("血脂偏高");
        assertEquals("WebViewActivity", app.current().getClass().getSimpleName());
        assertTrue(loadedUrl(app), loadedUrl(app).endsWith("血脂偏高"));
    }

    @Test
    public void theReportsTabOpensOnlyAFinishedReport() throws Exception {
        AppDriver app = healthTab("健康报告");
        // 本周饮食报告 does not open anything, so ZyzkMainActivity stays current; only 2023年睡眠分析报告 leads
        // to a WebView.
        app.tap("本周饮食报告");
        assertEquals("ZyzkMainActivity", app.current().getClass().getSimpleName());
        app.tap("2023年睡眠分析报告");
        assertEquals("WebViewActivity", app.current().getClass().getSimpleName());
        assertTrue(loadedUrl(app), loadedUrl(app).endsWith("睡眠分析"));
    }

    @Test
    public void aTongueDiagnosisUploadsThreePicturesAndAnswersAndItsReportStaysLockedBeyondTheSummary() throws Exception {
        // A real 40x30 ARGB bitmap is compressed to JPEG in a temp file, so the picker answer
        // below carries a URI to an actual image file.
        File photo = File.createTempFile("tongue", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppDriver app = healthTab("舌诊");
        app.tap("分析");
        // the first tap on the add tile asks for the camera; the screen asks to be tapped again
        ((ViewGroup) app.find("grid_layout1")).getChildAt(0).performClick();
        app.settle(0);
        // The loop goes through the three photo screens in order: it checks the screen's title,
        // taps the add tile, picks 从相册选择, answers the pending request with the temp file, expects
        // grid_layout1 to hold exactly two children, and moves on with btn_next.
        for (String screen : new String[]{"舌面照片", "舌底照片", "面照"}) {
            assertTrue(app.texts(), app.texts().contains(screen));
            ((ViewGroup) app.find("grid_layout1")).getChildAt(0).performClick();
            app.settle(0);
            app.tap("从相册选择");
            // The Intent's data is the file URI, which is how a gallery pick delivers its result.
            app.answer(new Intent().setData(Uri.fromFile(photo)));
            assertEquals(2, ((ViewGroup) app.find("grid_layout1")).getChildCount());
            app.tap("btn_next");
        }
        // After the photos, one answer, 怕冷, is chosen and btn_next submits; the flow ends back on
        // ZyzkMainActivity with tv_status 已完成.
        app.tap("怕冷");
        app.tap("btn_next");
        assertEquals("ZyzkMainActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("tv_status: 已完成"));

        // From 更多记录 the finished entry opens ShezhenReportActivity with the summary as its status.
        // Tapping 舌象辨识 keeps the same activity current, which is how the test shows the detail
        // staying locked.
        app.tap("更多记录");
        app.tap("已完成");
        assertEquals("ShezhenReportActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("tv_status: 舌淡红，苔薄白"));
        app.tap("舌象辨识");
        assertEquals("ShezhenReportActivity", app.current().getClass().getSimpleName());
    }

    @Test
    public void theThreeDetailReportsOfATongueDiagnosisShowTheServersAnalysis() throws Exception {
        AppDriver app = AppDriver.login();
        // Each detail report activity is opened directly with the uuid extra sz01 and checked for
        // one phrase of its analysis text.
        app.open(new Intent(app.current(), ShexiangbianshiReportActivity.class).putExtra("uuid", "sz01"));
        assertTrue(app.texts(), app.texts().contains("您的健康状态辨识结果：舌淡红，苔薄白"));
        app.open(new Intent(app.current(), JiankangfenxiReportActivity.class).putExtra("uuid", "sz01"));
        assertTrue(app.texts(), app.texts().contains("脾胃功能正常"));
        app.open(new Intent(app.current(), TiaolifanganReportActivity.class).putExtra("uuid", "sz01"));
        assertTrue(app.texts(), app.texts().contains("少食生冷"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void aScaleWithAResultOpensTheResultInsteadOfTheQuestions() throws Exception {
        AppDriver app = healthTab("健康测评");
        app.tap("查看结果");
        assertEquals("WebViewActivity", app.current().getClass().getSimpleName());
        assertTrue(loadedUrl(app), loadedUrl(app).endsWith("2分:无焦虑"));
    }

    @Test
    public void changingASingleChoiceAnswerScoresOnlyTheLastChoice() throws Exception {
        AppDriver app = healthTab("健康测评");
        app.tap("开始测评");
        // 一小时以上 is tapped first and then 半小时内入睡. The expected total of 0分 shows that only the
        // final choice of each question is scored.
        app.tap("一小时以上");
        app.tap("半小时内入睡");
        app.tap("整夜不醒");
        app.tap("精神饱满");
        app.tap("提交");
        assertTrue(loadedUrl(app), loadedUrl(app).endsWith("0分:睡眠良好"));
    }

    @Test
    public void healthGuidanceListsTheServersArticlesAndOpensOne() throws Exception {
        AppDriver app = AppDriver.login();
        // JiankangzhidaoActivity1 is opened directly by Intent; one article title is checked in
        // the list, and tapping another must load a URL ending with 秋冬养肺.
        app.open(new Intent(app.current(), JiankangzhidaoActivity1.class));
        assertTrue(app.texts(), app.texts().contains("每小时起身活动"));
        app.tap("秋冬季节如何养肺");
        assertTrue(loadedUrl(app), loadedUrl(app).endsWith("秋冬养肺"));
    }
}
