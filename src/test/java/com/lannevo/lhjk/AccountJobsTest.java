package com.lannevo.lhjk;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The main screen's tabs, the update check, and the account: register, login, logout, passwords, mobile, personal info. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void homeTabsAreOrderedByDragging() throws Exception {
        AppDriver app = AppDriver.login();
        app.tap("首页");
        app.tap("iv_more");
        app.tap("排序");
        assertEquals("CommonTabSortActivity", app.current().getClass().getSimpleName());
        drag(app, "养生", "推荐");
        app.tap("完成");
        app.back();
        String texts = app.texts();
        assertTrue(texts, texts.indexOf("tv_home_vp_tab_title: 养生") < texts.indexOf("tv_home_vp_tab_title: 推荐"));
    }

    /** A finger presses the list row showing one text and drags it onto the row showing another. */
    private static void drag(AppDriver app, String from, String to) throws Exception {
        float[] start = centre(row(app.find(from)));
        float[] end = centre(row(app.find(to)));
        View root = app.root();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, start[0], start[1], 0));
        for (int i = 1; i <= 10; i++) {
            float y = start[1] + (end[1] - start[1]) * i / 10;
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, start[0], y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, end[0], end[1], 0));
        // the list animates the drop on the clock: the finger's time has passed
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        app.settle(0);
    }

    private static View row(View v) {
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static float[] centre(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new float[] {at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }
}
