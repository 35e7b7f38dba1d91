/*
 * Covers the doctor-visit screens: the registration questionnaire, the chat service, chat rating,
 * notifications and the price of the chat service. Before each test, VisitPatientJobsTest.fresh
 * runs. The open helper starts a screen with string extras given as alternating keys and values,
 * and questionnaire builds on it; VisitCasePlanJobsTest reuses both. The chat tests register an
 * Arrivals listener on the default EventBus. They then drive IMService in one of two ways: through
 * Robolectric's service controller, or by handing replies built by poll straight to its event
 * handler. Either way, the id and content of each message that is passed on are recorded.
 */
package com.rennevan.visit.ui;

import static org.junit.Assert.*;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.AppDriver;
import com.rennevan.visit.eventbus.MessageArrivalEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.RequestParams;
import com.rennevan.visit.http.requestBean.ChatRatingSubmitModel;
import com.rennevan.visit.http.responseBean.MessageListResponseBean;
import com.rennevan.visit.im.IMConstant;
import com.rennevan.visit.im.IMService;
import com.rennevan.visit.im.MMessage;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Questionnaires, team, chat, services, plans, tongue records and notifications of the doctor-visit screens. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VisitCareJobsTest {

    @Before
    public void newProcess() throws Exception {
        VisitPatientJobsTest.fresh();
    }

    /**
     * Extras come as key, value pairs. For example, "uid", "doc002" puts one extra, uid=doc002. An
     * odd count makes extras[i + 1] run past the end and throw.
     */
    static AppDriver open(AppDriver app, Class<?> screen, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.open(intent);
        return app;
    }

    /** A patient's registration questionnaire for the demo doctor, up to its question pages. */
    static AppDriver questionnaire() throws Exception {
        // The three "下一步" taps pass the symptom choice, the description and the mb_et value of 72,
        // which leaves the app on the first question page.
        AppDriver app = open(AppDriver.login(), Ques1Activity.class, "oid", "o1", "docuid", "u0001");
        app.tap("失眠");
        app.tap("下一步");
        app.type("content_et", "失眠多梦一月");
        app.tap("下一步");
        app.type("mb_et", "72");
        app.tap("下一步");
        return app;
    }

    @Test
    public void patientFillsTheQuestionnaireStepByStep() throws Exception {
        AppDriver app = questionnaire();
        assertEquals("Ques4Activity", app.current().getClass().getSimpleName());
        // Each question's title shows with its choice kind in brackets ahead of it.
        assertTrue(app.texts(), app.texts().contains("(单选)上床后多久能睡着"));
        app.tap("半小时到一小时");
        app.tap("醒一两次");
        ((ViewPager) app.find("visit_pages")).setCurrentItem(2);
        app.settle(0);
        app.tap("略感疲倦");
        app.tap("提交");
        assertEquals("Ques5Activity", app.current().getClass().getSimpleName());
    }

    @Test
    public void aQuestionLeftUnansweredStopsTheSubmit() throws Exception {
        AppDriver app = questionnaire();
        app.tap("半小时到一小时");
        app.tap("醒一两次");
        // Here page index 2 is never answered, so the submit is refused with a dialog.
        app.tap("提交");
        assertTrue(app.texts(), app.texts().contains("请回答完所有问题"));
        app.tap("我知道了");
        // Dismissing the dialog leaves the patient on the same question screen.
        assertEquals("Ques4Activity", app.current().getClass().getSimpleName());
    }

    /** Hears the messages the chat service hands on. */
    public static class Arrivals {
        public final List<String> texts = new ArrayList<String>();

        /**
         * greenrobot EventBus calls a method named onEventMainThread on the main thread. Each
         * message is kept as "id:content" so that order and identity are compared in one list.
         */
        public void onEventMainThread(MessageArrivalEvent event) {
            for (MMessage message : event.messages) {
                texts.add(message.id + ":" + message.content);
            }
        }
    }

    @Test
    public void chatServicePollsTheConversationAndHandsOnItsMessagesOldestFirst() throws Exception {
        AppDriver app = AppDriver.login();
        Arrivals arrivals = new Arrivals();
        EventBus.getDefault().register(arrivals);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IMService.class).setAction(IMConstant.ACTION_SERVICE_START)
                .putExtra("oid", "c1");
        // The start intent names conversation c1, and startCommand uses flags 0 and start id 1.
        // settle(300) gives the service's poll time to come back.
        Robolectric.buildService(IMService.class, start).create().startCommand(0, 1);
        app.settle(300);
        // Messages 1 and 2 arrive in ascending id order.
        assertEquals(Arrays.asList("1:最近睡眠怎么样", "2:吃药后好多了"), arrivals.texts);
    }

    @Test
    public void aChatLeftBeforeItsReplyCameHandsNothingOnForTheNextChat() throws Exception {
        AppDriver app = AppDriver.login();
        Arrivals arrivals = new Arrivals();
        EventBus.getDefault().register(arrivals);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IMService.class).setAction(IMConstant.ACTION_SERVICE_START);
        IMService service = Robolectric.buildService(IMService.class, start.putExtra("oid", "c1")).create().startCommand(0, 1).get();
        // A second start for conversation c9, made before c1's reply came, must leave c1's
        // messages unpassed.
        service.onStartCommand(new Intent(start).putExtra("oid", "c9"), 0, 2);
        app.settle(300);
        assertEquals(new ArrayList<String>(), arrivals.texts);
    }

    /**
     * Builds a message-list reply that names IMService as its poster and carries a default
     * ConfigOption. The ids are kept in the order given, newest first in the callers below, and
     * each message's content is "m" + id.
     */
    static MessageListResponseBean poll(int... ids) {
        MessageListResponseBean response = new MessageListResponseBean();
        response.requestParams = new RequestParams();
        response.requestParams.posterClass = IMService.class;
        response.requestParams.configOption = new ConfigOption();
        response.data = new ArrayList<MMessage>();
        for (int id : ids) {
            MMessage message = new MMessage();
            message.id = id;
            message.content = "m" + id;
            response.data.add(message);
        }
        return response;
    }

    @Test
    public void pollingHandsOnOnlyMessagesNewerThanAnySeenOrSent() throws Exception {
        AppDriver.login();
        Arrivals arrivals = new Arrivals();
        EventBus.getDefault().register(arrivals);
        // The service is only created, not started, so polls reach it solely through the direct
        // onEventMainThread calls below.
        IMService service = Robolectric.buildService(IMService.class).create().get();
        service.onEventMainThread(poll(7, 5, 3));
        service.onEventMainThread(poll(9, 8, 7, 5, 3));
        MMessage sent = new MMessage();
        sent.id = 10;
        service.onStartCommand(new Intent(IMConstant.ACTION_SERVICE_SEND).putExtra(IMConstant.INTENT_DATA_KEY_MSG, sent), 0, 2);
        service.onEventMainThread(poll(10, 9, 8));
        // Trace: the first poll (7, 5, 3) passes on 3, 5 and 7, oldest first. The second poll (9,
        // 8, 7, 5, 3) passes on only 8 and 9, the ids above 7. Sending message 10 marks 10 as
        // known, so the last poll (10, 9, 8) passes on nothing.
        assertEquals(Arrays.asList("3:m3", "5:m5", "7:m7", "8:m8", "9:m9"), arrivals.texts);
    }

    @Test
    public void patientRatesAChatWithStarsAndAComment() throws Exception {
        AppDriver app = AppDriver.login();
        ChatRatingSubmitModel rating = new ChatRatingSubmitModel();
        rating.refcode = "c1";
        rating.refuser = "u0001";
        // putExtra accepts the rating model, so it is Serializable or Parcelable. refcode names
        // the chat and refuser the doctor.
        app.open(new Intent(RuntimeEnvironment.getApplication(), ChatRatingActivity.class).putExtra("rating", rating));
        app.tap("star_4");
        app.type("comment_et", "医生很耐心");
        app.tap("发表");
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // A rating that succeeds closes the rating screen.
        assertNotEquals("ChatRatingActivity", app.current().getClass().getSimpleName());
    }

    @Test
    public void doctorReadsNotificationsFromTheMainScreen() throws Exception {
        AppDriver app = VisitPatientJobsTest.doctor();
        // On the doctor's main screen, btn_left leads to the notification list.
        app.tap("btn_left");
        assertEquals("NotificationActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("contents: 您的随访计划已更新"));
    }

    @Test
    public void doctorSetsThePriceOfTheChatService() throws Exception {
        AppDriver app = open(VisitPatientJobsTest.doctor(), MyServiceActivity.class);
        // The chat service starts out switched on and free.
        assertTrue(app.texts(), app.texts().contains("tv_2: 已开启-免费"));
        app.tap("layout_1");
        app.type("price_et", "30");
        app.tap("开启");
        assertEquals("MyServiceActivity", app.current().getClass().getSimpleName());
        // The typed price of 30 comes back shown as 30.0, after the service screen was left and
        // reopened.
        assertTrue(app.texts(), app.texts().contains("tv_2: 已开启，价格30.0元"));
    }
}
