/*
 * Robolectric tests that start on the "宝库" tab through KnowledgeJobsTest.baoku() and walk through
 * the books, the encyclopedias, the diagnosis and the broadcast list. They check activity names
 * and texts in AppDriver's dump. Where order matters, the indexOf positions of texts in the one
 * dump stand for their order on screen.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import com.lannevo.lhjk.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Ancient books, the disease and symptom encyclopedias, smart diagnosis and the broadcast, from the home tab "宝库". */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EncyclopediaJobsTest {

    @Test
    public void ancientBookReadsItsFreeChapterAndAPaidChapterEndsUnpaidAndStaysLocked() throws Exception {
        AppDriver app = KnowledgeJobsTest.baoku();
        app.tap("古籍");
        app.tap("内经类");
        app.tap("黄帝内经");
        app.tap("bt_read_new");
        // bt_read_new opens the reader on the free first chapter.
        assertTrue(app.texts(), app.texts().contains("tv_reader: 素问者，黄帝问岐伯之书也。"));
        app.tap("btn_mulu");
        app.tap("上古天真论");
        assertTrue(app.texts(), app.texts().contains("tv_reader: 上古之人，其知道者，法于阴阳，和于术数。"));
        // btn_next from the free chapter leads to the pay screen, not to the next chapter.
        app.tap("btn_next");
        assertEquals("GujiPayActivity", app.current().getClass().getSimpleName());
        app.tap("购买");
        app.tap("9.9元");
        app.tap("btn_pay");
        assertEquals("OrderPayActivity", app.current().getClass().getSimpleName());
        // Leaving the order page and then the pay screen without paying keeps the book unpaid.
        app.back();
        app.back();
        app.tap("bt_read_new");
        app.tap("btn_mulu");
        app.tap("四气调神大论");
        // A paid chapter chosen from the contents goes to the pay screen again, so nothing was
        // unlocked.
        assertEquals("GujiPayActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("tv_paytip: 后续章节需付费阅读"));
    }

    @Test
    public void aBookPutOnTheShelfShowsOnMyShelf() throws Exception {
        AppDriver app = KnowledgeJobsTest.baoku();
        app.tap("古籍");
        app.tap("伤寒类");
        app.tap("伤寒论");
        app.tap("放入书架");
        // The button switches to its removal label once the book is on the shelf.
        assertTrue(app.texts(), app.texts().contains("bt_shelf: 移除书架"));
        app.back();
        app.back();
        app.back();
        // The three backs return to the screen holding "我的书架"; the shelf lists only the book put
        // there.
        app.tap("我的书架");
        assertEquals("MyShelfActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("伤寒论") && !app.texts().contains("黄帝内经"));
    }

    /** The letter index groups "k" and "K" under one K and orders the groups by letter, not as the server sent them. */
    @Test
    public void diseasesByLetterAreGroupedUnderTheirInitialInOrder() throws Exception {
        AppDriver app = KnowledgeJobsTest.baoku();
        app.tap("疾病");
        app.tap("字母");
        String texts = app.texts();
        int g = texts.indexOf("tv_letter: G");
        int k = texts.indexOf("tv_letter: K");
        int w = texts.indexOf("tv_letter: W");
        // A missing header gives -1, which fails either g >= 0 or the ordering.
        assertTrue(texts, g >= 0 && g < k && k < w);
        // The first and last positions of the K header match, so only one K group exists.
        assertEquals(texts, texts.lastIndexOf("tv_letter: K"), k);
        // The text between the K and W headers is the K group, which holds both diseases.
        String group = texts.substring(k, w);
        assertTrue(texts, group.contains("tv_title: 咳嗽病") && group.contains("tv_title: 咯血"));
        app.tap("感冒");
        assertTrue(app.texts(), app.texts().contains("【治疗】风寒者辛温解表，风热者辛凉解表。"));
    }

    @Test
    public void diseasesOfADepartmentAndOfABodyPartOpenTheirDetail() throws Exception {
        AppDriver app = KnowledgeJobsTest.baoku();
        app.tap("疾病");
        app.tap("消化内科");
        // A department opens the letter list screen with only that department's diseases.
        assertEquals("JbLetterActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_title: 胃痛") && !texts.contains("感冒"));
        app.back();
        app.tap("部位");
        // A body part lists its own diseases, not the department's.
        app.tap("肺");
        texts = app.texts();
        assertTrue(texts, texts.contains("tv_title: 感冒") && !texts.contains("胃痛"));
        app.tap("咳嗽病");
        texts = app.texts();
        assertEquals("JbDetailActivity", app.current().getClass().getSimpleName());
        // Here the treatment section is member content: the pay tip shows and the section is
        // absent.
        assertTrue(texts, texts.contains("tv_paytip: 治疗部分为会员内容") && !texts.contains("【治疗】"));
    }

    @Test
    public void symptomsByLetterOpenTheSymptomDetail() throws Exception {
        AppDriver app = KnowledgeJobsTest.baoku();
        app.tap("症状");
        app.tap("字母");
        String texts = app.texts();
        // Letter headers come in alphabetical order, F before T.
        assertTrue(texts, texts.indexOf("tv_letter: F") < texts.indexOf("tv_letter: T"));
        app.tap("乏力");
        assertEquals("ZzDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("【概述】自觉肢体懈怠。"));
    }

    @Test
    public void smartDiagnosisRanksSyndromesByTheChosenSymptomsAndOpensAFreeOne() throws Exception {
        AppDriver app = KnowledgeJobsTest.baoku();
        app.tap("健康");
        app.tap("智能诊断");
        app.tap("发热");
        app.tap("咳嗽");
        String texts = app.texts();
        int first = texts.indexOf("风寒束表证");
        int second = texts.indexOf("气虚发热证");
        // Screen order is the ranking, and a syndrome that does not match the chosen symptoms is
        // absent.
        assertTrue(texts, first >= 0 && first < second && !texts.contains("肝阳上亢证"));
        app.tap("气虚发热证");
        // This syndrome does not open the detail screen, unlike the free one tapped next.
        assertNotEquals("ZhkfResultDetailActivity", app.current().getClass().getSimpleName());
        app.back();
        app.tap("风寒束表证");
        assertEquals("ZhkfResultDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("辛温解表，宣肺散寒。"));
        app.back();
        app.tap("rl_selected_bingzhong");
        app.tap("眩晕");
        texts = app.texts();
        // After 眩晕 is chosen through rl_selected_bingzhong, neither syndrome is listed.
        assertTrue(texts, !texts.contains("风寒束表证") && !texts.contains("肝阳上亢证"));
    }

    @Test
    public void aFormulaListenedToIsOnMyBroadcastList() throws Exception {
        AppDriver app = KnowledgeJobsTest.baoku();
        app.tap("方剂");
        app.tap("桂枝汤");
        // Starting playback on the formula page is the step that puts it on the broadcast list.
        app.tap("iv_play_bar_play");
        app.back();
        app.back();
        app.tap("我的播单");
        app.tap("方剂");
        assertEquals("BodanMainActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("桂枝汤"));
    }
}
