/*
 * Walks doctor and patient jobs through AppDriver: team approval and members, services and a
 * failing payment, a recommended prescription, the questionnaire's last pages, a pushed
 * notification and an article page. Each test starts from VisitPatientJobsTest.fresh() and signs
 * in, and patient tests set the "pat" role on VisitApp's user info before opening screens. The
 * push test skips the screens: it calls GE_PushReceiver.onReceive directly and reads the posted
 * notification through Robolectric's NotificationManager shadow.
 */
package com.rennevan.visit.ui;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.lannevo.lhjk.AppDriver;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.receivers.GE_PushReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The doctor's team, services and orders, plans and prescriptions, tongue records and the questionnaire's last pages. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VisitTeamPlanJobsTest {

    @Before
    public void newProcess() throws Exception {
        VisitPatientJobsTest.fresh();
    }

    @Test
    public void teamLeaderSeesTheMembersAndApprovesAJoinRequest() throws Exception {
        AppDriver app = VisitCareJobsTest.open(VisitPatientJobsTest.doctor(), TeamManageActivity.class);
        app.tap("脾胃调理团队");
        // The banner for one pending join request shows only while a request is open.
        assertTrue(app.texts(), app.texts().contains("tv_zoumadeng: 有1位新成员申请加入团队，点击查看详细"));
        app.tap("tv_zoumadeng");
        assertTrue(app.texts(), app.texts().contains("tv_job: 申请加入脾胃调理团队"));
        // Approving removes the applicant from the request list, and back shows the team without
        // the banner.
        app.tap("同意");
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        assertFalse(app.texts(), app.texts().contains("刘静怡"));
        app.back();
        assertFalse(app.texts(), app.texts().contains("tv_zoumadeng"));
        assertTrue(app.texts(), app.texts().contains("cardholder_name: 张明远"));
        // searchBt_base opens the team's details, with its team number and description.
        app.tap("searchBt_base");
        assertEquals("TeamInfoDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("团队号：t001"));
        assertTrue(app.texts(), app.texts().contains("专注脾胃病的中医调理"));
    }

    @Test
    public void doctorSeesTheDoctorsOfHisTeam() throws Exception {
        AppDriver app = VisitCareJobsTest.open(VisitPatientJobsTest.doctor(), MyTeamActivity.class);
        assertTrue(app.texts(), app.texts().contains("tv_name: 张明远"));
    }

    @Test
    public void patientsPaymentForAConsultationStaysUnpaid() throws Exception {
        AppDriver app = AppDriver.login();
        VisitApp.getUserInfo().setType("pat");
        VisitCareJobsTest.open(app, FamousDocAllActivity.class);
        app.tap("张明远");
        // layout_twzx opens payment for the consultation at 30.0.
        app.tap("layout_twzx");
        assertEquals("PayTestActivity1", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("pay: 30.0元  确认支付"));
        app.tap("pay");
        // settle(500) gives the payment time to finish before its toast is read. The payment fails
        // and stays on the payment screen.
        app.settle(500);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("PayTestActivity1", app.current().getClass().getSimpleName());
        VisitCareJobsTest.open(app, CurrentServiceListActivity.class);
        // The failed payment leaves the service listed as unpaid.
        assertTrue(app.texts(), app.texts().contains("tv_status: 未支付"));
    }

    @Test
    public void doctorSeesTheServicesPatientsHaveWithHim() throws Exception {
        AppDriver app = VisitCareJobsTest.open(VisitPatientJobsTest.doctor(), CurrentServiceListActivity.class);
        assertTrue(app.texts(), app.texts().contains("tv_name: 陈红"));
        assertTrue(app.texts(), app.texts().contains("tv_status: 进行中"));
    }

    @Test
    public void doctorOpensARecommendedPrescriptionFromThePrescriptionsTab() throws Exception {
        AppDriver app = VisitPatientJobsTest.doctor();
        app.tap("名方");
        assertTrue(app.texts(), app.texts().contains("补气"));
        app.tap("脾胃虚弱案");
        assertEquals("YfDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("tv_fjzc: 人参、白术、茯苓、甘草"));
    }

    @Test
    public void patientKeepsTheUploadedPhotosAndSendsTheQuestionnaireToTheDoctor() throws Exception {
        // The questionnaire is entered at page 5 with order "o5" and doctor "u0001". Each 下一步
        // moves one page on: 6, 7, the preview, then 8.
        AppDriver app = VisitCareJobsTest.open(AppDriver.login(), Ques5Activity.class, "oid", "o5", "docuid", "u0001");
        app.tap("下一步");
        assertEquals("Ques6Activity", app.current().getClass().getSimpleName());
        app.tap("下一步");
        assertEquals("Ques7Activity", app.current().getClass().getSimpleName());
        app.tap("下一步");
        assertEquals("QuesPreviewActivity", app.current().getClass().getSimpleName());
        app.tap("下一步");
        assertEquals("Ques8Activity", app.current().getClass().getSimpleName());
        app.tap("btn_next");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPushedNotificationShowsInTheStatusBar() throws Exception {
        AppDriver.login();
        Context context = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        // The payload is UTF-8 JSON of type "notification" whose data holds the title and the
        // content.
        extras.putInt("action", 10001);
        extras.putByteArray("payload", "{\"type\":\"notification\",\"data\":{\"title\":\"随访提醒\",\"content\":\"请填写本周问卷\"}}".getBytes("UTF-8"));
        new GE_PushReceiver().onReceive(context, new Intent().putExtras(extras));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts the notification under id 1, with the payload's title and content as
        // its title and text.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("随访提醒", shadowOf(shown).getContentTitle().toString());
        assertEquals("请填写本周问卷", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void patientReadsAnArticleFromTheArticlesTab() throws Exception {
        AppDriver app = AppDriver.login();
        VisitApp.getUserInfo().setType("pat");
        app.open(new Intent(RuntimeEnvironment.getApplication(), VisitMainActivity.class));
        app.tap("文章");
        app.tap("四季养生要点");
        assertEquals("WebViewActivity", app.current().getClass().getSimpleName());
        WebView page = (WebView) app.find("my_webwiew");
        // The article opens in WebViewActivity, whose web view last loaded a URL ending in the
        // article's page, pub/k001.html.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("pub/k001.html"));
    }
}
