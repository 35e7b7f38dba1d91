package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;

import com.lannevo.lhjk.AppDriver;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Medical cases from the home tab "宝库". */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CaseJobsTest {

    /**
     * Taps while the stand-in holds its answers for a moment, as a network does: the search screen sends its
     * search before its pages exist, and a device draws the screen (creating the pages that hear the answer)
     * long before the answer comes; the host's clock stands still while a screen starts, so an answer of the
     * stand-in would otherwise be handed back ahead of the screen's first frame.
     */
    static void tapWithNetworkDelay(AppDriver app, String what) throws Exception {
        Object stand = AppDriver.server();
        // The tap has to wait on this latch, so the server's lock is held before the search goes
        // out, not after.
        CountDownLatch held = new CountDownLatch(1);
        Thread network = new Thread(() -> {
            // Per this method's own description, holding the server object's lock is what keeps
            // its answers back; the sleep sets how long, 300 ms here.
            synchronized (stand) {
                held.countDown();
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set so join() and the caller can still see it.
                    Thread.currentThread().interrupt();
                }
            }
        });
        network.start();
        held.await();
        app.tap(what);
        // The tap returns while the answer is still held; joining lets it through, and settle(0)
        // then hands it to pages that now exist.
        network.join();
        app.settle(0);
    }

    @Test
    public void aDiseaseOfADepartmentListsItsCasesOpensTheFreeCaseAndLocksTheMembersCase() throws Exception {
        AppDriver app = KnowledgeJobsTest.baoku();
        app.tap("医案");
        app.tap("疾病");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_cat_title: 内科") && texts.contains("child_tv: 失眠") && !texts.contains("child_tv: 月经不调"));
        // The search screen lists its results only when its pages are drawn before the answer
        // arrives.
        tapWithNetworkDelay(app, "感冒");
        texts = app.texts();
        assertEquals("SearchMainActivity", app.current().getClass().getSimpleName());
        assertTrue(texts, texts.contains("search_content: 感冒") && texts.contains("tv_result_count: 共找到 1 条结果"));
        app.tap("叶天士·感冒·上呼吸道感染");
        texts = app.texts();
        assertEquals("YianDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(texts, texts.contains("tv_title: 叶天士治感冒案") && texts.contains("【处方】荆芥、防风、紫苏叶。"));
        assertFalse(texts, texts.contains("tv_paytip") || texts.contains("bt_pay"));
        // Two steps back, past the detail and the search screen, to the disease list.
        app.back();
        app.back();
        tapWithNetworkDelay(app, "失眠");
        app.tap("叶天士·失眠·睡眠障碍");
        texts = app.texts();
        assertTrue(texts, texts.contains("tv_paytip: 本医案为会员内容") && texts.contains("bt_pay: 开通会员"));
    }
}
