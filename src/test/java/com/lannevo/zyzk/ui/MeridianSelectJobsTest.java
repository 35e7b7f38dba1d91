/*
 * A single Robolectric test starts from KnowledgeJobsTest.baoku(), opens 经络, and applies two
 * filters in turn through 筛选: first 合穴 under 五输穴, then 胸部 under 身体部位. After each btn_ok it checks
 * that one acupoint is listed and another is not, then opens 中府 and checks its indications text.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;

import com.lannevo.lhjk.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The meridian screen's filter "筛选": the five transport points and the body parts select the acupoints shown. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MeridianSelectJobsTest {

    @Test
    public void filteringByAFiveTransportPointOrABodyPartListsItsAcupointsAndOpensOne() throws Exception {
        AppDriver app = KnowledgeJobsTest.baoku();
        app.tap("经络");
        app.tap("筛选");
        app.tap("五输穴");
        assertEquals("JingluoWsxSelectActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        // Each check pairs a parent_tv heading with a child_tv option, so both the group and an
        // option under it must be shown.
        assertTrue(texts, texts.contains("parent_tv: 五输穴") && texts.contains("child_tv: 合穴"));
        assertTrue(texts, texts.contains("parent_tv: 五行") && texts.contains("child_tv: 金"));
        app.tap("合穴");
        app.tap("btn_ok");
        assertEquals("JingluoMainActivity", app.current().getClass().getSimpleName());
        texts = app.texts();
        assertTrue(texts, texts.contains("尺泽") && texts.contains("足三里") && !texts.contains("中府"));
        app.tap("筛选");
        app.tap("身体部位");
        assertTrue(app.texts(), app.texts().contains("child_tv: 胸部"));
        app.tap("胸部");
        app.tap("btn_ok");
        texts = app.texts();
        // With the body-part filter the list shows the meridian heading with its time span and 中府,
        // and 尺泽 from the previous filter is gone, so the new filter replaces the old one.
        assertTrue(texts, texts.contains("parent_tv: 手太阴肺经 (寅时 3-5点)") && texts.contains("中府") && !texts.contains("尺泽"));
        app.tap("中府");
        assertEquals("JingluoDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("【主治】咳嗽，气喘，胸痛。"));
    }
}
