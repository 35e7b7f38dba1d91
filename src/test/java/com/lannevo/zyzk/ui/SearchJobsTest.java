/*
 * Drives the app's search screens under Robolectric and checks what they show. Each test starts a
 * session through AppDriver, either from the main screen, from the knowledge base screen built by
 * KnowledgeJobsTest.baoku, or from a login. It then types words, taps rows and asserts on two
 * things: the class name of the current activity and the screen's text dump. The search helper
 * fires the keyboard's search action itself, and tapTitleSearch reaches the search from the title
 * bar. The top-list test reopens the list after a book is shelved and checks that its reader count
 * went up.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** The home search, the knowledge search's 古籍, 方剂 and 偏方 tabs, and the top list. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SearchJobsTest {

    /** Types the word into the knowledge search and presses the keyboard's search key. */
    private static void search(AppDriver app, String word) throws Exception {
        app.type("search_content", word);
        ((TextView) app.find("search_content")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle(0);
    }

    /** The knowledge base screen's title search button (the right end of its title). */
    private static void tapTitleSearch(AppDriver app) throws Exception {
        ViewGroup title = (ViewGroup) app.find("ctv_job_field_secret_news");
        // The button is taken by position as the title's last child, so a change to the order of
        // the title's children makes this tap a different view.
        title.getChildAt(title.getChildCount() - 1).performClick();
        app.settle(0);
    }

    @Test
    public void homeSearchListsTheMatchingItemsAndTheirDetail() throws Exception {
        AppDriver app = AppDriver.main();
        app.tap("search_layout");
        app.type("search_content", "黄芪");
        String texts = app.texts();
        assertEquals("SearchActivity", app.current().getClass().getSimpleName());
        // The whole dump is the failure message, so a failed check prints everything the screen
        // showed.
        assertTrue(texts, texts.contains("中药:黄芪") && texts.contains("拼音:huangqi") && !texts.contains("当归"));
        app.tap("中药:黄芪");
        texts = app.texts();
        assertEquals("SearchDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(texts, texts.contains("中药：黄芪") && texts.contains("拼音：huangqi"));
        app.back();
        app.type("search_content", "汤");
        texts = app.texts();
        assertTrue(texts, texts.contains("方剂:桂枝汤") && texts.contains("方剂:麻黄汤") && !texts.contains("中药:"));
        // "汤" gives four suggestion rows, of which the check above names two, and none of them is
        // an herb.
        assertEquals(4, ((ListView) app.find("suggest_listview")).getAdapter().getCount());
        app.type("search_content", "无此物");
        texts = app.texts();
        assertFalse(texts, texts.contains("方剂:") || texts.contains("中药:"));
        // the box cleared before the reply for the word came
        ((TextView) app.find("search_content")).setText("黄芪");
        app.type("search_content", "");
        // With the box empty, the result row for the earlier word must be gone.
        assertFalse(app.texts(), app.texts().contains("中药:黄芪"));
    }

    @Test
    public void bookSearchCountsAndListsTheMatchingBooks() throws Exception {
        AppDriver app = KnowledgeJobsTest.baoku();
        app.tap("古籍");
        tapTitleSearch(app);
        search(app, "伤寒");
        String texts = app.texts();
        assertEquals("SearchMainActivity", app.current().getClass().getSimpleName());
        // One match is reported as "共找到 1 条结果"; the no-match case below shows the dashed "搜索无结果"
        // line instead.
        assertTrue(texts, texts.contains("tv_result_count: 共找到 1 条结果") && texts.contains("tv1: 伤寒论") && !texts.contains("黄帝内经"));
        app.tap("tv1");
        assertEquals("GujiDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("伤寒论"));
        app.back();
        search(app, "本草");
        texts = app.texts();
        assertTrue(texts, texts.contains("tv_result_count: ----- 搜索无结果 -----") && !texts.contains("tv1: 伤寒论"));
    }

    @Test
    public void formulaSearchCountsAndListsTheMatchingFormulas() throws Exception {
        AppDriver app = KnowledgeJobsTest.baoku();
        app.tap("方剂");
        tapTitleSearch(app);
        search(app, "汤");
        String texts = app.texts();
        // The count is 3 while only two formula names are checked by text.
        assertTrue(texts, texts.contains("tv_result_count: 共找到 3 条结果") && texts.contains("tv1: 桂枝汤") && texts.contains("tv1: 麻黄汤"));
        app.tap("桂枝汤");
        assertEquals("FangjiDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("【功用】解肌发表，调和营卫"));
        app.back();
        search(app, "丸");
        texts = app.texts();
        assertTrue(texts, texts.contains("tv_result_count: ----- 搜索无结果 -----") && !texts.contains("tv1: 桂枝汤"));
    }

    @Test
    public void remedySearchCountsAndListsTheMatchingRemedies() throws Exception {
        AppDriver app = KnowledgeJobsTest.baoku();
        app.tap("偏方");
        // In the 偏方 tab the search opens from searchBt_base rather than from the title's last
        // child.
        app.tap("searchBt_base");
        search(app, "粥");
        String texts = app.texts();
        // The result row also shows the remedy's ingredients, so "酸枣仁15克" is matched in the list
        // itself.
        assertTrue(texts, texts.contains("tv_result_count: 共找到 1 条结果") && texts.contains("tv1: 酸枣仁粥")
                && texts.contains("酸枣仁15克") && !texts.contains("葱白"));
        app.tap("tv1");
        assertEquals("PianfangDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("酸枣仁15克，粳米100克，煮粥。"));
        app.back();
        search(app, "无此方");
        texts = app.texts();
        assertTrue(texts, texts.contains("tv_result_count: ----- 搜索无结果 -----") && !texts.contains("酸枣仁粥"));
    }

    @Test
    public void topListRanksByReadersAndABookPutOnTheShelfCountsOneMore() throws Exception {
        AppDriver app = AppDriver.login();
        Intent top = new Intent().setClassName(RuntimeEnvironment.getApplication(), Top5Activity.class.getName());
        app.open(top);
        String texts = app.texts();
        assertEquals("Top5Activity", app.current().getClass().getSimpleName());
        // Each row appears in the dump as tv_1 rank, tv_2 name and tv_3 reader count, joined by a
        // newline and a two-space indent, so this exact run also checks the order of the first two
        // ranks.
        assertTrue(texts, texts.contains("tv_1: 1\n  tv_2: 伤寒论\n  tv_3: 2人在学\n  tv_1: 2\n  tv_2: 黄帝内经\n  tv_3: 1人在学"));
        assertTrue(texts, texts.contains("tv_2: 麻黄汤\n  tv_3: 2人在学\n  tv_1: 2\n  tv_2: 桂枝汤\n  tv_3: 1人在学"));
        // Opening the book and shelving it adds one reader; the two backs leave the detail and
        // then the top list.
        app.tap("黄帝内经");
        app.tap("放入书架");
        app.back();
        app.back();
        app.open(top);
        texts = app.texts();
        // After reopening, the shelved book counts 2 readers instead of 1.
        assertTrue(texts, texts.contains("tv_2: 黄帝内经\n  tv_3: 2人在学"));
        CaseJobsTest.tapWithNetworkDelay(app, "失眠");
        texts = app.texts();
        // Tapping the 失眠 entry leads to the knowledge search screen with its single matching
        // result.
        assertEquals("SearchMainActivity", app.current().getClass().getSimpleName());
        assertTrue(texts, texts.contains("tv_result_count: 共找到 1 条结果") && texts.contains("叶天士·失眠·睡眠障碍"));
    }
}
