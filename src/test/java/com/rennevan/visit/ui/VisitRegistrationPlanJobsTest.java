/*
 * Drives the visit screens under Robolectric through AppDriver: it taps, types, reads view texts
 * and answers the photo picker, and checks registration, the doctor's plans, prescription search
 * and prescription photos. Each test starts from VisitPatientJobsTest.fresh() and signs in again,
 * so no test depends on another having run. plan() and fillRealNameInfo() are shared with other
 * test classes: one leaves the doctor on a case's plan screen, the other fills the real-name form
 * up to its photo. Screens are checked by simple class name, and texts by the "view id: text"
 * lines the assertions read from app.texts().
 */
package com.rennevan.visit.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.lannevo.lhjk.AppDriver;
import com.rennevan.visit.app.VisitApp;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The registration after the disease is chosen and the record it leaves; the doctor's plans and prescriptions. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VisitRegistrationPlanJobsTest {

    @Before
    public void newProcess() throws Exception {
        // Runs before every test, so each one starts from whatever fresh() sets up and never from
        // the previous test's screens.
        VisitPatientJobsTest.fresh();
    }

    @Test
    public void patientFillsInTheRegistrationAndSeesItAmongHisRecords() throws Exception {
        AppDriver app = AppDriver.login();
        // Puts the signed-in user in the patient role before the first visit screen opens.
        VisitApp.getUserInfo().setType("pat");
        // The "uid", "doc001" pair is the same extra that VisitRulesTest puts on this screen's
        // intent by hand.
        VisitCareJobsTest.open(app, RegistrationTimeSelectListActivity.class, "uid", "doc001");
        // 2024-05-13 is the slot that goes on with no warning, as VisitRulesTest shows, so the
        // next tap already lands on the disease list.
        app.tap("2024-05-13");
        app.tap("胃胀");
        assertEquals("RegistrationInfoEditActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_title_intro: 挂号须知"));
        assertTrue(texts, texts.contains("registration_desc_et: 1.胃胀多久了:一个月以上"));
        // One of the two symptom questions is already answered, and its answer is the one shown in
        // registration_desc_et.
        assertTrue(texts, texts.contains("symptom_qus_tv: 已做1题,一共2题"));

        // Tapping the description opens the remaining question, a multiple-choice one, on its own
        // screen.
        app.tap("registration_desc_et");
        assertEquals("RegistrationSymptomQusActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("tv_title: (多选)伴有哪些情况"));
        app.tap("反酸");
        // Saving the answer returns to the same form, not to the time list.
        app.tap("保存");
        assertEquals("RegistrationInfoEditActivity", app.current().getClass().getSimpleName());

        // The symptom picker has no save button, so back closes it, and the chosen symptom must
        // still show in symptom_tv afterwards.
        app.tap("symptom_layout");
        app.tap("饭后腹胀");
        app.back();
        assertTrue(app.texts(), app.texts().contains("symptom_tv: 饭后腹胀"));
        app.tap("提交");
        assertEquals("提交病例成功", ShadowToast.getTextOfLatestToast());
        // A successful submit closes the form.
        assertNotEquals("RegistrationInfoEditActivity", app.current().getClass().getSimpleName());

        // The new record must show the hospital and department, the address, and the status under
        // review.
        VisitCareJobsTest.open(app, RegistrationRecordActivity.class);
        texts = app.texts();
        assertTrue(texts, texts.contains("tv_hosname: 市中医院-脾胃科"));
        assertTrue(texts, texts.contains("tv_address: 人民路1号门诊楼三楼"));
        assertTrue(texts, texts.contains("tv_status: 正在审核"));
    }

    /** The doctor on a patient's case, opening its plan. */
    static AppDriver plan() throws Exception {
        AppDriver app = VisitPatientJobsTest.doctor();
        app.open(new Intent(RuntimeEnvironment.getApplication(), CaseDetailActivity.class).putExtra("mdetailid", 101));
        assertTrue(app.texts(), app.texts().contains("tlfa_tv: 方案未出，点击编写方案。"));
        app.tap("tlfa_tv");
        assertEquals("PlanActivity", app.current().getClass().getSimpleName());
        return app;
    }

    @Test
    public void doctorWritesThePrescriptionOfAPlanAndSavesThePlan() throws Exception {
        AppDriver app = plan();
        String texts = app.texts();
        assertTrue(texts, texts.contains("patient_info_tv: 陈红 p001 男"));
        // No herbs are in yet, so the "not prescribed" hint shows, and the dose count starts at 7.
        assertTrue(texts, texts.contains("yf_desc_none: 还未开方，请填写处方"));
        assertTrue(texts, texts.contains("js_tv: 7剂"));

        app.tap("yf_content_ll");
        assertEquals("YfEditActivity", app.current().getClass().getSimpleName());
        // Typing "bz" into content_et lists matching herbs. Tapping 白术 and entering 10 grams adds
        // the row "白术 10g" after submit_bt.
        app.type("content_et", "bz");
        app.tap("白术");
        app.type("gram_et", "10");
        app.tap("submit_bt");
        assertTrue(app.texts(), app.texts().contains(": 白术 10g"));
        app.tap("保存");
        assertEquals("PlanActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains(": 白术 10g"));
        // Once a herb is in, the empty-prescription hint row is gone from the plan screen.
        assertFalse(app.texts(), app.texts().contains("yf_desc_none"));

        // Saving the plan asks for confirmation first. Only after 确定 does the toast appear and the
        // plan screen close.
        app.tap("submit_bt");
        app.tap("确定");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals("PlanActivity", app.current().getClass().getSimpleName());
    }

    @Test
    public void doctorCopiesAnEarlierPlanOfTheCase() throws Exception {
        AppDriver app = plan();
        // The history list shows earlier plans by their herbs. Tapping the "天麻10g" row opens that
        // plan read-only.
        app.tap("history_tv");
        app.tap("天麻10g");
        assertEquals("HistoryPlanActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        assertTrue(texts, texts.contains(": 钩藤 12g"));
        assertTrue(texts, texts.contains("bcsm_et: 头痛缓解"));
        // Copying brings the earlier plan back into PlanActivity, with its herbs and its dose
        // count of 5, in place of the 7 the empty plan starts with.
        app.tap("复制此方案");
        assertEquals("PlanActivity", app.current().getClass().getSimpleName());
        texts = app.texts();
        assertTrue(texts, texts.contains(": 天麻 10g"));
        assertTrue(texts, texts.contains("js_tv: 5剂"));
    }

    @Test
    public void doctorFindsPrescriptionsByEffectAndBySearch() throws Exception {
        AppDriver app = VisitPatientJobsTest.doctor();
        // On the prescriptions tab, an effect tag opens the filtered list of cases for that
        // effect.
        app.tap("名方");
        app.tap("补气");
        assertEquals("YfFilterActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("tv_title: 气虚乏力案"));
        app.back();

        app.tap("search_layout");
        assertEquals("YfSearchActivity", app.current().getClass().getSimpleName());
        // Typing "四君" must leave only matching prescriptions, so a prescription without those
        // characters is absent.
        app.type("search_content", "四君");
        assertFalse(app.texts(), app.texts().contains("柴胡疏肝散"));
        app.tap("四君子汤");
        app.tap("脾胃虚弱案");
        assertEquals("YfDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("tv_fjzc: 人参、白术、茯苓、甘草"));
    }

    @Test
    public void doctorAddsAPrescriptionPhotoToACase() throws Exception {
        AppDriver app = VisitPatientJobsTest.doctor();
        app.tap("患者");
        app.tap("陈红");
        app.tap("病历1");
        app.tap("处方照片");
        assertEquals("YfphotoAddActivity", app.current().getClass().getSimpleName());
        // The photo grid starts with a single cell, the one that starts adding a photo.
        ViewGroup grid = (ViewGroup) app.find("grid_layout1");
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).performClick();
        // tv_ablum chooses the album. The picker's result is then handed back with app.answer as
        // an Intent whose data is the file URI.
        app.tap("tv_ablum");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "yf.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 8x8 PNG written to the cache dir is enough for a picture the app can read
            // back.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.answer(new Intent().setData(Uri.fromFile(picture)));
        // The picked photo adds one cell, so the grid goes from 1 child to 2.
        assertEquals(2, grid.getChildCount());
        app.tap("btn_next");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("CasePreviewActivity", app.current().getClass().getSimpleName());

        // Opening the prescription photos again from the case preview shows the two cells again,
        // so the added photo was kept.
        app.tap("处方照片");
        assertEquals(2, ((ViewGroup) app.find("grid_layout1")).getChildCount());
    }

    @Test
    public void patientSubmitsHisRealNameInformationForRegistration() throws Exception {
        AppDriver app = AppDriver.login();
        VisitApp.getUserInfo().setType("pat");
        VisitCareJobsTest.open(app, RegistrationPersonInfoEditAcitivity.class);
        assertTrue(app.texts(), app.texts().contains("tv_title_intro: 实名信息"));
        // After the form is filled, the chosen id type and the id number must show on the form
        // before it is sent.
        fillRealNameInfo(app);
        String texts = app.texts();
        assertTrue(texts, texts.contains("身份证"));
        assertTrue(texts, texts.contains("110101199001011234"));
        app.tap("完成");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals("RegistrationPersonInfoEditAcitivity", app.current().getClass().getSimpleName());
    }

    /** The real-name form filled in: name, number, the id type from its list, the id number and a picked photo. */
    static void fillRealNameInfo(AppDriver app) throws Exception {
        app.tap("info_name_layout");
        app.type("content", "演示用户");
        app.tap("完成");
        app.tap("register_num_layout");
        app.type("content", "GH0001");
        app.tap("完成");
        app.tap("id_type_layout");
        app.tap("身份证");
        app.tap("id_num_layout");
        app.type("content", "110101199001011234");
        app.tap("完成");
        ViewGroup grid = (ViewGroup) app.find("grid_layout");
        // The last cell of the photo grid is clicked to start adding the id photo.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        app.tap("tv_ablum");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Leaves the form filled but unsent. The caller taps 完成 to submit it.
        app.answer(new Intent().setData(Uri.fromFile(picture)));
    }
}
