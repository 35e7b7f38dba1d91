/*
 * Walks the question bank through its screens: choosing the exam kind and subject, chapter
 * practice with single and multiple choices, the answer sheet, wrong questions, answer history,
 * favourites, daily practice, random papers and mock exams, plus the health tab's ranking and the
 * VIP lock. Tests reach their start through a chain of helpers, signedIn then tiku then chapter,
 * each adding taps to the previous one. An answer is judged by the selected and reference answer
 * texts and by comparing an option's text colour with the red and green colour resources. Screens
 * are identified by the current activity's simple class name.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;

import android.widget.GridView;
import android.widget.TextView;

import com.lannevo.lhjk.AppDriver;
import com.lannevo.lhjk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The question bank tab: exam kind and subject, practice, answer sheet, wrong questions, history, favourites, exams. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TikuJobsTest {


    /** The main screen signed in (the sign-in's key exchange and request can outlast one settle). */
    static AppDriver signedIn() throws Exception {
        AppDriver app = AppDriver.login();
        // At most ten settles of 500 ms until the main activity is current. After that the driver
        // is returned whatever screen it is on.
        for (int i = 0; i < 10 && !(app.current() instanceof ZyzkMainActivity); i++) {
            app.settle(500);
        }
        return app;
    }

    /** Signed in, on the question bank: the home tab's page "题库". */
    static AppDriver tiku() throws Exception {
        AppDriver app = signedIn();
        app.tap("首页");
        app.tap("题库");
        return app;
    }

    static String screen(AppDriver app) {
        return app.current().getClass().getSimpleName();
    }

    /**
     * Text colour of the view the driver finds for that text, cast to TextView. It tells a wrongly
     * chosen option (red) from the right one (green).
     */
    static int textColor(AppDriver app, String text) {
        return ((TextView) app.find(text)).getCurrentTextColor();
    }

    /**
     * Resolves a colour resource through the current activity's resources so it can be compared
     * with textColor.
     */
    static int color(AppDriver app, int id) {
        return app.current().getResources().getColor(id);
    }

    /** Chapter practice of the first chapter: 考点练习 -> 中医基础理论 -> 第一章 阴阳五行. */
    static AppDriver chapter() throws Exception {
        AppDriver app = tiku();
        app.tap("考点练习");
        app.tap("中医基础理论");
        app.tap("第一章 阴阳五行");
        return app;
    }

    @Test
    public void chooseExamKindAndSubject() throws Exception {
        AppDriver app = tiku();
        assertTrue(app.texts(), app.texts().contains("tv_tiku_kaoshi: 中医执业医师"));
        app.tap("切换科目");
        assertEquals("TikuSubSelectActivity", screen(app));
        app.tap("中医执业医师冲刺题库");
        assertTrue(app.texts(), app.texts().contains("tv_tiku_sub: 中医执业医师冲刺题库"));

        // Switching the exam takes two taps, category then kind. It returns to the main screen
        // with the subject set to that kind's bank.
        app.tap("切换考试");
        assertEquals("NewTikuKindSelectActivity", screen(app));
        app.tap("药师资格");
        app.tap("执业中药师");
        assertEquals("ZyzkMainActivity", screen(app));
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_tiku_kaoshi: 执业中药师"));
        assertTrue(texts, texts.contains("tv_tiku_sub: 执业中药师题库"));
    }

    @Test
    public void chapterPracticeMarksAWrongAnswerAndShowsTheRightOneWithTheExplanation() throws Exception {
        AppDriver app = chapter();
        assertEquals("TikuQuestionListActivity", screen(app));
        // The title counter reads position/total: the chapter holds three questions and opens on
        // the first.
        assertTrue(app.texts().contains("title_right_tv_base: 1/3"));
        // 心 is a wrong option, so the selected answer B, the reference answer A and the
        // explanation all appear at once.
        app.tap("心");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_select_answer: B"));
        assertTrue(texts, texts.contains("tv_cankao_answer: A"));
        assertTrue(texts, texts.contains("肝属木，主疏泄，喜条达。"));
        assertEquals(color(app, R.color.red), textColor(app, "心"));
        assertEquals(color(app, R.color.green), textColor(app, "肝"));
        // Two backs return to the subject list, where the chapter counts one answered question out
        // of three.
        app.back();
        app.back();
        app.tap("中医基础理论");
        assertTrue(app.texts(), app.texts().contains("已答1道 / 共3道"));
    }

    @Test
    public void multipleChoiceInAnyOrderIsRightAndTheAnswerSheetShowsEachQuestionsState() throws Exception {
        AppDriver app = chapter();
        // Question 1 is answered right first, so the answer sheet has a state for it too.
        app.tap("肝");
        app.tap("下一步");
        app.tap("阴阳消长平衡");
        app.tap("阴阳对立制约");
        app.tap("阴阳互根互用");
        // The options are tapped out of letter order, and btn_multi_select submits them. The
        // selected answer is still listed as A,B,D and marked right in green.
        app.tap("btn_multi_select");
        assertTrue(app.texts(), app.texts().contains("tv_select_answer: A,B,D"));
        assertEquals(color(app, R.color.green), textColor(app, "阴阳消长平衡"));

        app.tap("答题卡");
        assertEquals("DatikaGridActivity", screen(app));
        GridView grid = (GridView) app.find("gridview_content");
        assertEquals(3, grid.getAdapter().getCount());
        // Answer-sheet items are state codes: 1 for each of the two answered right and 0 for the
        // unanswered third. The next test shows 2 for a wrong answer.
        assertEquals(1, grid.getAdapter().getItem(0));
        assertEquals(1, grid.getAdapter().getItem(1));
        assertEquals(0, grid.getAdapter().getItem(2));
        // Clicking grid position 2 and then settling opens question 3 of 3 in the question list.
        grid.performItemClick(null, 2, 2);
        app.settle(0);
        assertEquals("TikuQuestionListActivity", screen(app));
        assertTrue(app.texts(), app.texts().contains("title_right_tv_base: 3/3"));
    }

    @Test
    public void aMultipleChoiceMissingAnOptionIsWrong() throws Exception {
        AppDriver app = chapter();
        app.tap("下一步");
        // Only two of the right options are chosen, which counts as wrong: the option shows red
        // and the sheet code of question 2 is 2.
        app.tap("阴阳对立制约");
        app.tap("阴阳互根互用");
        app.tap("btn_multi_select");
        assertTrue(app.texts(), app.texts().contains("tv_select_answer: A,B"));
        assertEquals(color(app, R.color.red), textColor(app, "阴阳对立制约"));
        app.tap("答题卡");
        assertEquals(2, ((GridView) app.find("gridview_content")).getAdapter().getItem(1));
    }

    @Test
    public void questionsAnsweredWronglyAppearInTheWrongQuestionCentre() throws Exception {
        AppDriver app = chapter();
        // 心 answers question 1 wrongly, question 2 is skipped, and 金 answers question 3 rightly.
        // The wrong-question centre therefore counts one question and lists only the first.
        app.tap("心");
        app.tap("下一步");
        app.tap("下一步");
        app.tap("金");
        // Three backs leave the question list, the chapter list and the subject list and return to
        // the question bank.
        app.back();
        app.back();
        app.back();
        app.tap("错题中心");
        app.tap("考点练习");
        assertEquals("CuotiKemuSelectActivity", screen(app));
        assertTrue(app.texts(), app.texts().contains("错题1道"));
        app.tap("中医基础理论");
        app.tap("第一章 阴阳五行");
        // Wrong questions are grouped by answering round, and 第1次答题 opens the first round.
        assertEquals("CuotiAnswerVersionSelectActivity", screen(app));
        app.tap("第1次答题");
        String texts = app.texts();
        assertTrue(texts, texts.contains("title_right_tv_base: 1/1"));
        assertTrue(texts, texts.contains("五行中属木的脏是"));
        assertTrue(texts, texts.contains("tv_select_answer: B"));
        assertFalse(texts, texts.contains("五行中火所克的是"));
    }

    @Test
    public void answerHistoryListsTheAnsweredQuestions() throws Exception {
        AppDriver app = chapter();
        // Only question 3 is answered, so the history lists just its chapter and shows only that
        // question.
        app.tap("下一步");
        app.tap("下一步");
        app.tap("金");
        app.back();
        app.back();
        app.back();
        app.tap("答题历史");
        app.tap("考点练习");
        assertEquals("HistoryKemuSelectActivity", screen(app));
        app.tap("中医基础理论");
        assertEquals("HistoryChapterSelectActivity", screen(app));
        assertFalse(app.texts().contains("第二章 藏象"));
        app.tap("第一章 阴阳五行");
        app.tap("第1次答题");
        String texts = app.texts();
        assertTrue(texts, texts.contains("五行中火所克的是"));
        assertTrue(texts, texts.contains("tv_select_answer: A"));
        assertFalse(texts, texts.contains("五行中属木的脏是"));
    }

    @Test
    public void aFavouriteQuestionIsListedUnderFavourites() throws Exception {
        AppDriver app = chapter();
        app.tap("下一步");
        // 收藏 toggles the favourite, and its label becomes 取消收藏 once the question is saved.
        app.tap("收藏");
        assertTrue(app.texts(), app.texts().contains("tv_shoucang: 取消收藏"));
        app.back();
        app.back();
        app.back();
        app.tap("收藏记录");
        assertEquals("ShoucangKemuSelectActivity", screen(app));
        assertTrue(app.texts(), app.texts().contains("收藏1道"));
        app.tap("中医基础理论");
        app.tap("第一章 阴阳五行");
        String texts = app.texts();
        assertTrue(texts, texts.contains("属于阴阳学说基本内容的有"));
        assertTrue(texts, texts.contains("tv_shoucang: 取消收藏"));
        assertFalse(texts, texts.contains("五行中属木的脏是"));
    }

    @Test
    public void dailyPracticeShowsTodaysQuestionsAndMarksAnAnswer() throws Exception {
        AppDriver app = tiku();
        app.tap("每日一练");
        assertEquals("MrylChapterSelectActivity", screen(app));
        // The daily set opens from the row that shows how many people answered it.
        app.tap("已有56人进行答题");
        assertTrue(app.texts(), app.texts().contains("心的主要生理功能是"));
        app.tap("主血脉");
        assertTrue(app.texts(), app.texts().contains("tv_select_answer: A"));
        assertEquals(color(app, R.color.green), textColor(app, "主血脉"));
    }

    @Test
    public void pastExamPaperAndItsWrongQuestionsAndHistory() throws Exception {
        AppDriver app = tiku();
        app.tap("历年真题");
        assertEquals("ChapterSelectActivity", screen(app));
        assertTrue(app.texts().contains("2023年真题"));
        app.back();

        // 试卷 builds a random paper from a subject, the scope 全部, the mode 练习 and 15 questions,
        // confirmed with btn_ok.
        app.tap("试卷");
        assertEquals("SjztSelectActivity", screen(app));
        app.tap("中医基础理论");
        app.tap("全部");
        app.tap("练习");
        app.tap("15题");
        app.tap("btn_ok");
        assertEquals("TikuQuestionListActivity", screen(app));
        // 主疏泄 answers the first question wrongly as B. The random-paper wrong list then shows that
        // question and not the unanswered ones.
        app.tap("主疏泄");
        app.back();
        app.back();
        app.tap("错题中心");
        app.tap("随机组题");
        assertEquals("SjztCuotiChapterSelectActivity", screen(app));
        app.tap("第1次组题");
        String texts = app.texts();
        assertTrue(texts, texts.contains("心的主要生理功能是"));
        assertTrue(texts, texts.contains("tv_select_answer: B"));
        assertFalse(texts, texts.contains("麻黄的主要功效是"));
        app.back();
        app.back();
        app.back();
        // The same paper also appears under 随机组题 in the answer history as its first round.
        app.tap("答题历史");
        app.tap("随机组题");
        assertEquals("SjztHistoryChapterSelectActivity", screen(app));
        assertTrue(app.texts().contains("第1次组题"));
    }

    @Test
    public void mockExamSubmittedShowsTheScore() throws Exception {
        AppDriver app = tiku();
        app.tap("模拟考试");
        app.tap("2024年中医执业医师全真模考");
        assertEquals("QzmkDetailActivity", screen(app));
        // The pass mark shown for this mock exam is 1 point.
        assertTrue(app.texts(), app.texts().contains("合格分数： 1分"));
        app.tap("考试");
        // Question 1 gets 脾 and question 2 gets only 风 and 寒. Of two one-point questions the first
        // is right (code 1) and the second wrong (code 2), so the score is 1 point.
        app.tap("脾");
        app.tap("下一步");
        app.tap("风");
        app.tap("寒");
        app.tap("交卷");
        app.tap("确定交卷");
        assertEquals("DatiBaogaoActivity", screen(app));
        assertTrue(app.texts(), app.texts().contains("tv_score: 1分"));
        GridView grid = (GridView) app.find("gridview_content");
        assertEquals(1, grid.getAdapter().getItem(0));
        assertEquals(2, grid.getAdapter().getItem(1));
    }

    @Test
    public void aMockExamWithEveryAnswerRightScoresFullMarksWhateverTheOrderOfTheChoices() throws Exception {
        AppDriver app = tiku();
        app.tap("模拟考试");
        app.tap("2024年中医执业医师全真模考");
        app.tap("考试");
        app.tap("肾");
        app.tap("脾");
        app.tap("下一步");
        // The choices for question 2 are tapped as 湿, 风, 寒, yet the analysis lists A,B,D and the
        // score is the full 2 points.
        app.tap("湿");
        app.tap("风");
        app.tap("寒");
        app.tap("交卷");
        app.tap("确定交卷");
        assertTrue(app.texts(), app.texts().contains("tv_score: 2分"));
        app.tap("答题解析");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_select_answer: A,B,D"));
        assertTrue(texts, texts.contains("怒属七情。"));
    }

    @Test
    public void theRankingShowsTheListAndTheUsersOwnPlace() throws Exception {
        AppDriver app = signedIn();
        app.tap("健康");
        app.tap("排行榜");
        String texts = app.texts();
        assertTrue(texts, texts.contains("养生达人"));
        assertTrue(texts, texts.contains("12880步"));
        assertTrue(texts, texts.contains("第2名"));
    }

    @Test
    public void practiceStaysLockedForAUserWithoutVipWhenTheFreeQuotaIsUsedUp() throws Exception {
        AppDriver app = tiku();
        app.tap("切换科目");
        // This bank's free quota shows as fully used, 30 of 30. For a user without VIP, 考点练习
        // therefore opens the VIP centre with a toast instead of the chapters.
        app.tap("中医执业医师冲刺题库");
        assertTrue(app.texts(), app.texts().contains("tv_tiku_free: 30/30道"));
        app.tap("考点练习");
        assertEquals("VipCenterActivity", screen(app));
        assertEquals("请充值VIP", ShadowToast.getTextOfLatestToast());
    }
}
