package com.lannevo.lhjk;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: splash, its first-run agreement and permissions, the guide, the main screen with its data. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartReachesTheMainScreenWithTheServersTabsAndArticles() throws Exception {
        AppDriver app = AppDriver.main();
        assertEquals("ZyzkMainActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        // Matches a texts() line, so both the tab title's id and its text are checked.
        assertTrue(texts, texts.contains("tv_home_vp_tab_title: 推荐"));
        assertTrue(texts, texts.contains("春季养肝小常识"));
    }
}
