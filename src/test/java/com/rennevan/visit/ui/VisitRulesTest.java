/*
 * Checks two rules of the visit screens: the unread count on the message tab, and which
 * registration time slot is carried forward. The message test seeds MqttMessageRecModel rows
 * through DataCacheManager, then posts new messages and a clear event on EventBus, settling the UI
 * after each post before reading texts. The class runs on a tall w360dp-h1200dp screen, so more
 * list rows fit at once.
 */
package com.rennevan.visit.ui;

import static org.junit.Assert.*;

import android.content.Intent;

import com.lannevo.lhjk.AppDriver;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.eventbus.ClearMqttMessageCountEvent;
import com.rennevan.visit.im.MqttMessageRecModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import de.greenrobot.event.EventBus;

/** The rules the visit jobs rest on: the message tab's unread count, the registration time slot picked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VisitRulesTest {

    @Before
    public void newProcess() throws Exception {
        VisitPatientJobsTest.fresh();
    }

    /**
     * Builds a text message (tp 0) owned by user "u0001". read is 0 for unread and 1 for read, as
     * the counts below treat it.
     */
    private static MqttMessageRecModel message(String msgid, String sid, String from, String name, String text, long ts, int read) {
        MqttMessageRecModel model = new MqttMessageRecModel();
        model.msgid = msgid;
        model.sid = sid;
        model.fr = from;
        model.fn = name;
        model.currentUid = "u0001";
        model.m = text;
        model.ts = ts;
        model.tp = 0;
        model.isRead = read;
        return model;
    }

    @Test
    public void messageTabCountsUnreadMessagesPerConversationAndInTotal() throws Exception {
        AppDriver app = AppDriver.login();
        DataCacheManager cache = DataCacheManager.getInstance(RuntimeEnvironment.getApplication());
        cache.save(MqttMessageRecModel.class, message("m1", "p-a", "doc001", "张明远", "饭后再服药", 1000, 0));
        cache.save(MqttMessageRecModel.class, message("m2", "p-a", "doc001", "张明远", "少吃辛辣", 2000, 0));
        cache.save(MqttMessageRecModel.class, message("m3", "p-b", "doc002", "刘静怡", "睡前泡脚", 1500, 1));
        cache.save(MqttMessageRecModel.class, message("m4", "p-b", "doc002", "刘静怡", "早点休息", 3000, 0));
        cache.save(MqttMessageRecModel.class, message("m5", "p-c", "doc002", "刘静怡", "别人的消息", 3000, 0));
        // The raw update moves m5 to another user, so it leaves u0001's counts although it was
        // saved as unread.
        cache.executeRaw(MqttMessageRecModel.class, "update MqttMessageRecModel set currentUid='u0002' where msgid='m5'");
        app.open(new Intent(RuntimeEnvironment.getApplication(), VisitMainActivity.class));
        // Three unread: m1, m2 and m4. m3 is already read, and m5 belongs to u0002.
        assertTrue(app.texts(), app.texts().contains("visit_main_unread: 3"));

        app.tap("visit_radio_tab2");
        String texts = app.texts();
        // Conversations are listed newest first: p-b's latest message is at 3000, ahead of p-a's
        // at 2000.
        assertTrue(texts, texts.indexOf("早点休息") < texts.indexOf("少吃辛辣"));
        // p-a has 2 unread (m1, m2), and p-b has 1 (m4, since m3 is read).
        assertTrue(texts, texts.contains("has_bubble_count: 2"));
        assertTrue(texts, texts.contains("has_bubble_count: 1"));

        // A message posted on the bus counts at once, so the total goes from 3 to 4. settle(0)
        // lets the posted event be handled before texts are read.
        EventBus.getDefault().post(message("m6", "p-b", "doc002", "刘静怡", "明天复诊", 4000, 0));
        app.settle(0);
        assertTrue(app.texts(), app.texts().contains("visit_main_unread: 4"));

        // Clearing p-a removes its 2 unread: 4 - 2 = 2. p-b now holds 2 unread (m4, m6), so no
        // bubble of 1 is left.
        ClearMqttMessageCountEvent read = new ClearMqttMessageCountEvent();
        read.sid = "p-a";
        EventBus.getDefault().post(read);
        app.settle(0);
        texts = app.texts();
        assertTrue(texts, texts.contains("visit_main_unread: 2"));
        assertFalse(texts, texts.contains("has_bubble_count: 1"));
    }

    @Test
    public void pickingARegistrationTimeSlotCarriesThatSlotOnAfterItsWarning() throws Exception {
        AppDriver app = AppDriver.login();
        // The slot list is opened directly with the doctor's "uid" extra.
        app.open(new Intent(RuntimeEnvironment.getApplication(), RegistrationTimeSelectListActivity.class)
                .putExtra("uid", "doc001"));
        assertTrue(app.texts(), app.texts().contains("tv_desc_intro: 挂号成功后请按时就诊"));
        // The 2024-05-14 slot first shows a warning that fewer than half of its places are left.
        // 继续挂号 goes on and carries slot id 302 as "reg_time_id".
        app.tap("2024-05-14");
        assertTrue(app.texts(), app.texts().contains("该时段号源已不足一半"));
        app.tap("继续挂号");
        assertEquals("RegistrationDiseaseSelectListActivity", app.current().getClass().getSimpleName());
        assertEquals(302, app.current().getIntent().getIntExtra("reg_time_id", 0));
        assertTrue(app.texts(), app.texts().contains("胃胀"));
        app.back();

        // The 2024-05-13 slot has no warning, so one tap goes straight on, carrying id 301.
        app.tap("2024-05-13");
        assertEquals("RegistrationDiseaseSelectListActivity", app.current().getClass().getSimpleName());
        assertEquals(301, app.current().getIntent().getIntExtra("reg_time_id", 0));
    }
}
