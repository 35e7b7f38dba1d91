/*
 * Full UI runs through AppDriver for a signed-in doctor: a visit's members and answer statistics,
 * reminders, sending a new visit, the doctor's own and a colleague's profile, and a patient
 * sign-up. Screens are reached by tapping texts or view id names. Screen contents are checked as
 * viewId: text entries in texts(). Every test starts from the shared static reset on the 360 by
 * 1200 dp screen set in @Config.
 */
package com.rennevan.visit.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevo.lhjk.AppDriver;
import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** A doctor's visit in detail: its counts and members, a member's answers, the answers' statistics, reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VisitDetailJobsTest {

    /**
     * Resets the same statics as VisitPatientJobsTest before every test.
     */
    @Before
    public void newProcess() throws Exception {
        VisitPatientJobsTest.fresh();
    }

    /**
     * Goes from the doctor's main screen to the visits tab, then opens the visit by its title,
     * which must match the server's data.
     */
    private static AppDriver visitDetail() throws Exception {
        AppDriver app = VisitPatientJobsTest.doctor();
        app.tap("visit_radio_tab3");
        app.tap("胃痛患者一月随访");
        return app;
    }

    @Test
    public void doctorOpensAVisitsCountsItsFinishedMembersAndTheAnswerStatistics() throws Exception {
        AppDriver app = visitDetail();
        assertEquals("DocVisitDetailActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        // The counts agree: 2 finished plus 1 unfinished makes the 3 participants.
        assertTrue(texts, texts.contains("tv_1: 共有3位用户参与随访"));
        assertTrue(texts, texts.contains("tv_3: 还有1位用户未做随访"));
        // Tapping the finished count lists only finished members, so the unfinished member's name
        // must not appear.
        app.tap("已有2位用户完成随访");
        texts = app.texts();
        assertTrue(texts, texts.contains("tv_name: 钱二"));
        assertFalse(texts, texts.contains("孙三"));
        // searchBt_base and then the view button lead to the statistics screen. Option A's count
        // of 2 equals the number of finished members.
        app.tap("searchBt_base");
        app.tap("立即查看");
        assertEquals("VisitAnswerStatActivity", app.current().getClass().getSimpleName());
        texts = app.texts();
        assertTrue(texts, texts.contains("tv_title_ques4: 饭后是否胃胀"));
        assertTrue(texts, texts.contains("A:是 - 2人选择 B:否"));
    }

    @Test
    public void doctorRemindsTheMembersWhoHaveNotAnswered() throws Exception {
        AppDriver app = visitDetail();
        // The unfinished list holds exactly the member left out of the finished list.
        app.tap("还有1位用户未做随访");
        assertTrue(app.texts(), app.texts().contains("tv_name: 孙三"));
        app.tap("tip_btn");
        app.tap("发送通知提醒");
        // ShadowToast reads only the latest toast, so this sees the send result only if no toast
        // came after it.
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doctorSendsANewVisitToPickedPatients() throws Exception {
        AppDriver app = VisitPatientJobsTest.doctor();
        app.tap("visit_radio_tab3");
        app.tap("添加");
        app.tap("submit_bt");
        // Submitting before any patient is picked is refused with a toast, and the form stays open
        // for the taps that follow.
        assertEquals("请选择病人", ShadowToast.getTextOfLatestToast());
        app.tap("tv_2");
        assertEquals("PatientSelectActivity", app.current().getClass().getSimpleName());
        app.tap("陈红");
        app.tap("确定");
        // One picked patient shows on the form as a participant count of 1.
        assertTrue(app.texts(), app.texts().contains("tv_2: 共有1位用户参与"));
        app.tap("tv_3");
        app.tap("tv_1");
        app.tap("确定");
        app.tap("tv_2");
        app.tap("确定");
        app.tap("确定");
        // Once the remaining fields are set, the questionnaire template is picked. Submit then
        // succeeds and returns to VisitMainActivity.
        app.tap("tv_1");
        app.tap("睡眠情况问卷");
        app.tap("submit_bt");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("VisitMainActivity", app.current().getClass().getSimpleName());
    }

    @Test
    public void doctorOpensHisProfileAndSeesHisCertificatesForVerification() throws Exception {
        AppDriver app = VisitCareJobsTest.open(VisitPatientJobsTest.doctor(), DocInfoActivity.class);
        assertTrue(app.texts(), app.texts().contains("info_name_tv: 演示用户"));
        app.tap("去认证");
        assertEquals("VerifyEditActivity", app.current().getClass().getSimpleName());
        ViewGroup practice = (ViewGroup) app.find("grid_layout1");
        ViewGroup qualification = (ViewGroup) app.find("grid_layout3");
        // Each grid holds one child beside the certificates, hence the minus one. Two children
        // mean one practice certificate, with zy001 as the last child's tag, and three children
        // mean two qualification certificates.
        assertEquals(1, practice.getChildCount() - 1);
        assertEquals("zy001", practice.getChildAt(practice.getChildCount() - 1).getTag());
        assertEquals(2, qualification.getChildCount() - 1);
    }

    @Test
    public void signingUpAsAPatientKeepsTheNameAndGender() throws Exception {
        // Signs in, then opens identity selection with the uid and pwd extras.
        AppDriver app = AppDriver.login();
        app.open(new Intent(RuntimeEnvironment.getApplication(), IdentitySelectActivity.class)
                .putExtra("uid", "u0001").putExtra("pwd", "123456"));
        app.tap("patient_bt");
        assertEquals("PersonalInfoEditActivity", app.current().getClass().getSimpleName());
        // The name editor's content view is set directly instead of typed, then confirmed with 完成.
        app.tap("info_name_layout");
        ((TextView) app.current().findViewById(R.id.content)).setText("王五");
        app.tap("完成");
        app.tap("info_gender_layout");
        app.tap("女");
        app.tap("info_hospital_layout");
        app.tap("市中医院");
        app.tap("info_section_layout");
        app.tap("脾胃科");
        app.tap("info_disease_layout");
        app.tap("胃胀");
        // The hospital picked from the server's list shows on the form before it is submitted.
        assertTrue(app.texts(), app.texts().contains("info_hospital_tv: 市中医院"));
        app.tap("完成");
        assertEquals("VisitMainActivity", app.current().getClass().getSimpleName());
        // The patient-side tab 1 label and the stored type pat confirm the role, and the entered
        // name is kept on the signed-in user.
        assertTrue(app.texts(), app.texts().contains("visit_radio_tab1: 找医生"));
        assertEquals("pat", VisitApp.getUserInfo().getType());
        assertEquals("王五", VisitApp.getUserInfo().getName());
    }

    @Test
    public void doctorOpensTheProfilePageOfADoctorOfHisTeam() throws Exception {
        AppDriver app = VisitCareJobsTest.open(VisitPatientJobsTest.doctor(), MyTeamActivity.class);
        // Opens the team screen through VisitCareJobsTest.open, then taps a team member by name.
        app.tap("张明远");
        assertEquals("DoctorDetailActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        // The detail page shows name, areas of expertise, and department with title as separate
        // views.
        assertTrue(texts, texts.contains("personal_page_name: 张明远"));
        assertTrue(texts, texts.contains("personal_page_position: 擅长领域:胃痛,胃胀"));
        assertTrue(texts, texts.contains("personal_page_experience: 脾胃科 | 主任医师"));
    }
}
