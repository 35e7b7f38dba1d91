/*
 * Drives the health tab's assessment screens through AppDriver from a signed-in start and checks
 * which activity is current and what it shows. constitutionTest opens the constitution test and is
 * shared by two tests; photoPage turns that test's pager to its photo page and returns the picture
 * grid. The tests check that answers are scored into the URL the result WebView loads, that a
 * picked picture survives reopening the test until it is deleted, that a scale with an unanswered
 * question prompts instead of scoring, and that a follow-up's tips stop showing once confirmed.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.AppDriver;
import com.rennevan.visit.ui.VisitTipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;

/** The constitution test of the health tab, pictures added to its answers, and a follow-up's tips. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AssessmentJobsTest {

    /**
     * Each caller starts from its own freshly signed-in app, and the assert makes a wrong tap path
     * fail here rather than in a later step.
     */
    private static AppDriver constitutionTest() throws Exception {
        AppDriver app = AppDriver.login();
        app.tap("radio_health");
        app.tap("健康测评");
        app.tap("辨识体质");
        assertEquals("TizhiDetailActivity", app.current().getClass().getSimpleName());
        return app;
    }

    /** The photo question, the last page; its grid holds the pictures and then the add tile. */
    private static ViewGroup photoPage(AppDriver app) throws Exception {
        ((ViewPager) app.find("visit_pages")).setCurrentItem(4);
        // The page is switched in code, not by a swipe, and the grid is looked up only after
        // settle so the search runs on the page now shown.
        app.settle(0);
        return (ViewGroup) app.find("grid_layout");
    }

    @Test
    public void theConstitutionTestScoresTheAnswersIntoAConstitution() throws Exception {
        AppDriver app = constitutionTest();
        // The first submit is made with nothing ticked, and the screen must still be
        // TizhiDetailActivity afterwards, so an empty submit does not produce a score.
        app.tap("提交");
        assertEquals("TizhiDetailActivity", app.current().getClass().getSimpleName());
        app.tap("有时疲乏");
        app.tap("总是发凉");
        app.tap("有时口干");
        app.tap("比较充沛");
        app.tap("提交");
        assertEquals("WebViewActivity", app.current().getClass().getSimpleName());
        // The score is read from Robolectric's record of the last URL loaded into the WebView, not
        // from a rendered page; "阳虚质:2分" is the result expected for the four answers tapped above.
        String url = shadowOf((WebView) app.find("my_webwiew")).getLastLoadedUrl();
        assertTrue(url, url.endsWith("阳虚质:2分"));
    }

    @Test
    public void aPictureAddedToAnAnswerIsKeptAndShownAgainUntilDeleted() throws Exception {
        // An 8x8 PNG in the cache dir serves as the gallery pick; Uri.fromFile turns it into the
        // file URI handed back through app.answer.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tongue.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppDriver app = constitutionTest();
        ViewGroup grid = photoPage(app);
        // With no picture yet, the only child is the add tile.
        assertEquals(1, grid.getChildCount());
        // the first tap on the add tile only prepares the dialog; the second shows it
        grid.getChildAt(0).performClick();
        grid.getChildAt(0).performClick();
        app.settle(0);
        app.tap("从相册选择");
        app.answer(new Intent().setData(Uri.fromFile(picture)));
        assertEquals(2, grid.getChildCount());
        // Child 0 is now the added picture, and its tag is compared with the tag on the reopened
        // screen.
        Object kept = grid.getChildAt(0).getTag();

        // Going back and reopening the test builds a new screen, so finding the same tag there
        // shows the picture was kept.
        app.back();
        app.tap("辨识体质");
        grid = photoPage(app);
        assertEquals(2, grid.getChildCount());
        assertEquals(kept, grid.getChildAt(0).getTag());
        // Tapping the picture opens ImageViewGestureUI; deleting there drops the grid of the
        // screen beneath it to 1 without reopening.
        grid.getChildAt(0).performClick();
        app.settle(0);
        assertEquals("ImageViewGestureUI", app.current().getClass().getSimpleName());
        app.tap("delete_tv");
        assertEquals(1, grid.getChildCount());

        // A third opening checks that the deletion was kept as well.
        app.back();
        app.tap("辨识体质");
        assertEquals(1, photoPage(app).getChildCount());
    }

    @Test
    public void aScaleSubmittedWithAQuestionLeftAsksFirstAndScoresOnceAllAreAnswered() throws Exception {
        AppDriver app = AppDriver.login();
        app.tap("radio_health");
        app.tap("健康测评");
        app.tap("开始测评");
        app.tap("半小时到一小时");
        app.tap("醒三次以上");
        app.tap("提交");
        // Two of the three questions are answered, so submitting shows this prompt instead of a
        // result.
        assertTrue(app.texts(), app.texts().contains("还有1道题未作答"));
        app.tap("继续作答");
        assertEquals("VisitDetailActivity", app.current().getClass().getSimpleName());
        app.tap("略感疲倦");
        app.tap("提交");
        String url = shadowOf((WebView) app.find("my_webwiew")).getLastLoadedUrl();
        // "4分:轻度失眠" is the result expected once the third answer is given.
        assertTrue(url, url.endsWith("4分:轻度失眠"));
    }

    @Test
    public void aFollowUpsTipsAreShownAndGoneOnceClosed() throws Exception {
        AppDriver app = AppDriver.login();
        // The tips screen is opened by intent with visit_id 9001; after 确认 closes it, the same
        // intent no longer shows the text.
        Intent tips = new Intent(app.current(), VisitTipsActivity.class).putExtra("visit_id", 9001);
        app.open(tips);
        assertTrue(app.texts(), app.texts().contains("tv_content: 本量表用于了解您近一个月的睡眠"));
        app.tap("确认");
        assertNotEquals("VisitTipsActivity", app.current().getClass().getSimpleName());
        app.open(tips);
        assertFalse(app.texts(), app.texts().contains("本量表"));
    }
}
