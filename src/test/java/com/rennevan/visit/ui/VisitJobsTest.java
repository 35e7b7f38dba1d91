/*
 * UI runs through AppDriver on the visit screens: the main screen after a plain sign-in, finding
 * and searching doctors, signing up as a doctor, and a doctor's visit list and new-visit form. The
 * user's role decides the tabs. After AppDriver.login alone, tab 1 reads 找医生, while a user of type
 * doc gets 患者 on tab 1 and 随访 on tab 3.
 */
package com.rennevan.visit.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.lannevo.lhjk.AppDriver;
import com.lannevo.lhjk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The doctor-visit side: its main screen and tabs, finding doctors, a doctor's sign-up, a doctor's visits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VisitJobsTest {

    @Before
    public void newProcess() throws Exception {
        // Same static reset as the other UI test classes.
        VisitPatientJobsTest.fresh();
    }

    /**
     * Signs in and opens VisitMainActivity without changing the user's type, unlike
     * VisitPatientJobsTest.doctor.
     */
    private static AppDriver visitMain() throws Exception {
        AppDriver app = AppDriver.login();
        app.open(new Intent(RuntimeEnvironment.getApplication(), VisitMainActivity.class));
        return app;
    }

    @Test
    public void mainScreenShowsTopicsAnnouncementAndTheArticlesTab() throws Exception {
        AppDriver app = visitMain();
        String texts = app.texts();
        // The announcement and topic texts come from the main-screen data. Tab 4 then shows the
        // articles with their read counts.
        assertTrue(texts, texts.contains("tv_zoumadeng: 五一期间名医门诊照常开放"));
        assertTrue(texts, texts.contains("胃痛患者饮食宜清淡,定时定量。"));
        assertTrue(texts, texts.contains("visit_radio_tab1: 找医生"));
        app.tap("visit_radio_tab4");
        texts = app.texts();
        assertTrue(texts, texts.contains("四季养生要点"));
        assertTrue(texts, texts.contains("86 阅读"));
    }

    @Test
    public void patientFindsADoctorAmongAllDoctorsAndOpensHisPage() throws Exception {
        AppDriver app = visitMain();
        app.tap("visit_radio_tab1");
        assertTrue(app.texts(), app.texts().contains("tv_slogan: 调脾胃,养正气"));
        // The full list opens FamousDocAllActivity. Tapping a doctor there opens
        // NewDocInfoActivity, whose summary, introduction and consultation button are checked.
        app.tap("全部名医");
        assertEquals("FamousDocAllActivity", app.current().getClass().getSimpleName());
        app.tap("刘静怡");
        assertEquals("NewDocInfoActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        assertTrue(texts, texts.contains("doc_summary_tv: 省人民医院(三甲)"));
        assertTrue(texts, texts.contains("introduce_tv: 擅长失眠、头痛的中西医结合治疗。"));
        assertTrue(texts, texts.contains("btn_summary: 图文咨询服务暂时未开"));
    }

    @Test
    public void patientSearchesDoctorsByAHotWord() throws Exception {
        AppDriver app = visitMain();
        app.tap("visit_radio_tab1");
        app.tap("searchBt");
        // A hot word is tapped rather than typed. The results hold the matching doctor and leave
        // out the other one.
        app.tap("失眠");
        assertEquals("DocSearchResultActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_name: 刘静怡"));
        assertFalse(texts, texts.contains("张明远"));
    }

    /** A signed-in user picks the doctor's identity, fills the profile from the server's lists and submits. */
    private static AppDriver signUpAsDoctor() throws Exception {
        AppDriver app = AppDriver.login();
        app.open(new Intent(RuntimeEnvironment.getApplication(), IdentitySelectActivity.class)
                .putExtra("uid", "u0001").putExtra("pwd", "123456"));
        // The identity is picked by its label text here, while the patient sign-up taps patient_bt
        // by id.
        app.tap("医生");
        app.tap("info_name_layout");
        ((TextView) app.current().findViewById(R.id.content)).setText("张三");
        app.tap("完成");
        app.tap("info_gender_layout");
        app.tap("男");
        app.tap("info_hospital_layout");
        app.tap("市中医院");
        app.tap("info_section_layout");
        app.tap("脾胃科");
        app.tap("info_disease_layout");
        app.tap("胃胀");
        // back() comes after the disease pick and before the position row, which the patient
        // sign-up never taps.
        app.back();
        app.tap("doc_position_layout");
        app.tap("主任医师");
        // Returns before 完成 so a test can check the form before submitting it.
        return app;
    }

    @Test
    public void signingUpAsADoctorOpensTheDoctorsMainScreen() throws Exception {
        AppDriver app = signUpAsDoctor();
        String texts = app.texts();
        // The section and disease picks show on the form before it is submitted.
        assertTrue(texts, texts.contains("info_section_tv: 脾胃科"));
        assertTrue(texts, texts.contains("info_disease_tv: 胃胀"));
        // Submitting leads to the doctor's main screen, and the user is stored with type doc and
        // the entered name.
        app.tap("完成");
        assertEquals("VisitMainActivity", app.current().getClass().getSimpleName());
        texts = app.texts();
        assertTrue(texts, texts.contains("visit_radio_tab1: 患者"));
        assertTrue(texts, texts.contains("visit_radio_tab3: 随访"));
        assertEquals("doc", com.rennevan.visit.app.VisitApp.getUserInfo().getType());
        assertEquals("张三", com.rennevan.visit.app.VisitApp.getUserInfo().getName());
    }

    @Test
    public void doctorSeesHisVisitsAndPicksATemplateForANewOne() throws Exception {
        AppDriver app = VisitPatientJobsTest.doctor();
        app.tap("visit_radio_tab3");
        String texts = app.texts();
        // Visit rows are checked as shown, with the #量表# prefix before the title and the template
        // name in tv_job.
        assertTrue(texts, texts.contains("tv_name: #量表#胃痛患者一月随访"));
        assertTrue(texts, texts.contains("tv_job: 睡眠情况问卷"));
        app.tap("添加");
        assertEquals("DocVisitAddActivity", app.current().getClass().getSimpleName());
        // tv_1 opens the template choice, and picking the questionnaire sets tv_1 to its kind, 问卷.
        app.tap("tv_1");
        app.tap("睡眠情况问卷");
        assertTrue(app.texts(), app.texts().contains("tv_1: 问卷"));
    }
}
