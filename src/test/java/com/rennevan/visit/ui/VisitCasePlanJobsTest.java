/*
 * Walks the patient and doctor sides of the visit module through cases, case photos, a patient's
 * star and labels, registration, plans, 师说 with a voice recording, tongue records, answer sheets,
 * and the preview of a patient's answers. Most tests save something, then leave and reopen the
 * same screen to check that the saved values come back. The pick helper stands in for the gallery,
 * and patient, registration, registrationPlan and registrationCase bring the app to a screen that
 * several tests share. The questionnaire and open helpers of VisitCareJobsTest and the pullUp of
 * KnowledgeJobsTest are reused here.
 */
package com.rennevan.visit.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannevo.lhjk.AppDriver;
import com.lannevo.zyzk.ui.KnowledgeJobsTest;
import com.rennevan.visit.app.VisitApp;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Cases and their pictures, a patient's star and labels, plans, 师说, tongue records, answer sheets and habits. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VisitCasePlanJobsTest {

    @Before
    public void newProcess() throws Exception {
        VisitPatientJobsTest.fresh();
    }

    /** The gallery hands back a small picture for the app's latest pick request. */
    static void pick(AppDriver app, String name) throws Exception {
        // tv_ablum starts the pick request. The file is written before answering, because the
        // reply's Uri points at it.
        app.tap("tv_ablum");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The picture is an 8 by 8 ARGB_8888 bitmap in PNG form; PNG is lossless, so the
            // quality of 100 has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The reply carries the file's Uri as its data, the shape of a gallery pick result.
        app.answer(new Intent().setData(Uri.fromFile(picture)));
    }

    /** Signed in in the patient's role, on the visit screens. */
    static AppDriver patient() throws Exception {
        AppDriver app = AppDriver.login();
        // The role is set to "pat" before the main screen opens, so that screen is built for a
        // patient.
        VisitApp.getUserInfo().setType("pat");
        app.open(new Intent(RuntimeEnvironment.getApplication(), VisitMainActivity.class));
        return app;
    }

    @Test
    public void patientSeesHisCasesByDoctorAndAddsAFileToOne() throws Exception {
        AppDriver app = patient();
        // nothing in the app opens the patient's case list: opened through its manifest entry
        VisitCareJobsTest.open(app, BlListActivity.class);
        // The count shows 2 cases.
        assertTrue(app.texts(), app.texts().contains("病历数：2"));
        KnowledgeJobsTest.pullUp(app, (PullToRefreshListView) app.find("doctor_pull_listview"));
        // Splitting on "病历数" gives 2 parts only when the word appears exactly once, so pulling up
        // the list must add no second row.
        assertEquals(app.texts(), 2, app.texts().split("病历数").length);
        app.tap("张明远");
        assertEquals("PatientDetailMainActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("tv_name: 病历2"));
        app.tap("病历1");
        app.tap("档案照片");
        assertEquals("FilePatientAddActivity", app.current().getClass().getSimpleName());
        app.tap("保存");
        // Saving with no photo is refused with a toast.
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        app.type("content_et", "胃胀两周,饭后明显");
        ViewGroup grid = (ViewGroup) app.find("grid_layout1");
        // The grid's last child is the cell that adds a photo.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        pick(app, "file");
        app.tap("保存");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("CasePreviewActivity", app.current().getClass().getSimpleName());

        app.tap("档案照片");
        assertTrue(app.texts(), app.texts().contains("content_et: 胃胀两周,饭后明显"));
        // The grid holds 2 children: the one saved photo and the add cell.
        assertEquals(2, ((ViewGroup) app.find("grid_layout1")).getChildCount());
    }

    @Test
    public void doctorAddsThePhotoOfANewCaseAndItShowsOnTheCaseOverview() throws Exception {
        AppDriver app = VisitPatientJobsTest.doctor();
        app.tap("患者");
        app.tap("陈红");
        app.tap("添加");
        app.tap("添加");
        app.tap("病历2");
        // A new case starts with its photo marked as not uploaded.
        assertTrue(app.texts(), app.texts().contains("case_photo_tv: 病例照片还未上传"));
        app.tap("病例照片");
        assertEquals("BlphotoAddActivity", app.current().getClass().getSimpleName());
        ViewGroup grid = (ViewGroup) app.find("grid_layout1");
        // An empty photo grid holds only the add cell, which is therefore child 0.
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).performClick();
        pick(app, "bl");
        app.tap("保存");
        assertEquals("CasePreviewActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("case_photo_tv: 病例照片已上传"));
        app.tap("病例照片");
        assertEquals(2, ((ViewGroup) app.find("grid_layout1")).getChildCount());
    }

    @Test
    public void doctorTakesAPatientsStarAwayAndUpdatesHisLabels() throws Exception {
        AppDriver app = VisitPatientJobsTest.doctor();
        app.tap("患者");
        app.tap("陈红");
        app.tap("person_iv");
        assertEquals("PatientInfoDetailActivity", app.current().getClass().getSimpleName());
        // searchBt_base offers "取消标记" while the patient is starred.
        app.tap("searchBt_base");
        app.tap("取消标记");
        assertEquals("取消标记成功", ShadowToast.getTextOfLatestToast());
        app.tap("id_tag_layout");
        assertEquals("IllUpdateEditActivity", app.current().getClass().getSimpleName());
        app.tap("submit_bt");
        // An empty label is refused with a toast, and the screen stays open.
        assertEquals("病症不能为空", ShadowToast.getTextOfLatestToast());
        app.type("content_et", "头晕");
        app.tap("submit_bt");
        // "更新" confirms the new label.
        app.tap("更新");
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        app.back();

        app.tap("person_iv");
        String texts = app.texts();
        // After the new label, the patient has 2 labels.
        assertTrue(texts, texts.contains("id_tag_tv: 此病人共有2个标签"));
        assertTrue(texts, texts.contains("头晕"));
        app.tap("searchBt_base");
        // With the star taken away, the same button offers "星级标记" again.
        assertTrue(app.texts(), app.texts().contains("星级标记"));
    }

    /** The patient's registration with the doctor doc002, from the time slot to the form. */
    static AppDriver registration() throws Exception {
        AppDriver app = patient();
        // The registration is opened for doctor doc002. Choosing the time slot and then a symptom
        // leads to the form.
        VisitCareJobsTest.open(app, RegistrationTimeSelectListActivity.class, "uid", "doc002");
        app.tap("2024-05-15");
        app.tap("失眠");
        assertEquals("RegistrationInfoEditActivity", app.current().getClass().getSimpleName());
        return app;
    }

    @Test
    public void patientsFirstRegistrationWithADoctorKeepsItsPicture() throws Exception {
        AppDriver app = registration();
        app.tap("symptom_layout");
        app.tap("饭后腹胀");
        app.back();
        app.tap("提交");
        // A first registration with a doctor is refused without a picture.
        assertEquals("第一次挂号,请上传图片", ShadowToast.getTextOfLatestToast());
        ViewGroup grid = (ViewGroup) app.find("grid_layout1");
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        pick(app, "first");
        app.tap("提交");
        assertEquals("提交病例成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals("RegistrationInfoEditActivity", app.current().getClass().getSimpleName());

        VisitCareJobsTest.open(app, RegistrationTimeSelectListActivity.class, "uid", "doc002");
        app.tap("2024-05-15");
        app.tap("失眠");
        // Reopening the form for the same doctor shows that the picture is already on file.
        assertTrue(app.texts(), app.texts().contains("first_img_tv: 已上传照片集合"));
    }

    /** The plan of the registration o7's case 7, as the doctor opens it from the registration's detail. */
    static AppDriver registrationPlan(AppDriver app) throws Exception {
        // the registration's detail that opens it is served by the registration area: opened through its manifest entry
        app.open(new Intent(RuntimeEnvironment.getApplication(), PlanActivity.class).putExtra("mdetailid", 7)
                .putExtra("oid", "o7").putExtra("docuid", "u0001"));
        return app;
    }

    @Test
    public void doctorSavesThePlanOfARegistrationWithTheChosenDoseTimeWayAndTaboos() throws Exception {
        AppDriver app = registrationPlan(VisitPatientJobsTest.doctor());
        // The plan starts at 7 doses; picking "14" below changes it.
        assertTrue(app.texts(), app.texts().contains("js_tv: 7剂"));
        app.tap("js_tv");
        app.tap("14");
        app.tap("fysj_tv");
        app.tap("睡前");
        app.tap("fysm_tv");
        app.tap("分服");
        app.tap("jk_tv");
        assertEquals("JkSelectActivity", app.current().getClass().getSimpleName());
        app.tap("生冷");
        app.tap("油腻");
        app.back();
        app.type("jysm_et", "服药期间忌酒");
        app.type("bcsm_et", "两周后复诊");
        app.tap("submit_bt");
        // Saving asks for a confirmation. Once saved, the plan screen closes.
        app.tap("确定");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals("PlanActivity", app.current().getClass().getSimpleName());

        registrationPlan(app);
        String texts = app.texts();
        assertTrue(texts, texts.contains("js_tv: 14剂"));
        assertTrue(texts, texts.contains("fysj_tv: 睡前"));
        assertTrue(texts, texts.contains("fysm_tv: 分服"));
        // The taboos come back joined by a space, in the order they were tapped.
        assertTrue(texts, texts.contains("jk_tv: 生冷 油腻"));
        assertTrue(texts, texts.contains("jysm_et: 服药期间忌酒"));
        assertTrue(texts, texts.contains("bcsm_et: 两周后复诊"));
    }

    /** The case of 陈红's registration at 市中医院, as the doctor opens it from the patient's registrations. */
    static AppDriver registrationCase() throws Exception {
        AppDriver app = VisitPatientJobsTest.doctor();
        app.tap("患者");
        app.tap("陈红");
        app.tap("radio_yltf");
        app.tap("市中医院-内科");
        // Choosing the registration's radio tab and then the registration opens its case.
        assertEquals("CaseDetailActivity", app.current().getClass().getSimpleName());
        return app;
    }

    @Test
    public void doctorAddsTeachersPicturesAndVoiceToACaseThenPlaysAndDeletesTheVoice() throws Exception {
        AppDriver app = registrationCase();
        assertTrue(app.texts(), app.texts().contains("ss_tv: 还未填写师说内容,点击此处编辑。"));
        app.tap("ss_tv");
        assertEquals("SsActivity", app.current().getClass().getSimpleName());
        ViewGroup grid = (ViewGroup) app.find("grid_layout1");
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        pick(app, "ss");
        // the device has its SD card in and plays what it records; the doctor holds the speak button for a second and a half
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Any source gets an empty MediaInfo, so the shadow media player accepts the recorded file
        // for playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        View speak = app.find("btn_speek");
        long down = SystemClock.uptimeMillis();
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The down and up events are 1500 ms apart, and the thread really sleeps between them, so
        // the recording lasts that long.
        Thread.sleep(1500);
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, 1, 1, 0));
        // Settles up to 20 times for 200 ms each, at most 4 s, until the duration row shows.
        for (int i = 0; i < 20 && !app.texts().contains("text_duration"); i++) {
            app.settle(200);
        }
        // A hold of 1.5 s is shown as 2".
        assertTrue(app.texts(), app.texts().contains("text_duration: 2\""));
        app.tap("保存");
        app.tap("确定");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("CaseDetailActivity", app.current().getClass().getSimpleName());

        app.back();
        app.tap("市中医院-内科");
        assertTrue(app.texts(), app.texts().contains("ss_tv: 师说已上传，点击此处编辑。"));
        app.tap("ss_tv");
        assertEquals(2, ((ViewGroup) app.find("grid_layout1")).getChildCount());
        File[] before = new File(SsActivity.getVoiceDir()).listFiles();
        app.tap("layout_content");
        File[] after = new File(SsActivity.getVoiceDir()).listFiles();
        assertEquals(before.length + 1, after.length);
        // Tapping the voice row adds one file to the voice directory, the same size as the file
        // already there. before must hold at least one file.
        assertEquals(before[0].length(), after[after.length - 1].length());

        app.find("layout_content").performLongClick();
        // A long click and "确定" delete the voice. Reopening 师说 checks that the deletion was saved.
        app.tap("确定");
        assertFalse(app.texts(), app.texts().contains("text_duration"));
        app.back();
        app.tap("ss_tv");
        assertFalse(app.texts(), app.texts().contains("text_duration"));
    }

    @Test
    public void doctorWritesTheTongueRecordOfACaseWithAPicture() throws Exception {
        AppDriver app = registrationCase();
        assertTrue(app.texts(), app.texts().contains("she_desc_tv: 还没填写舌象内容，点击此处编辑"));
        app.tap("she_content_container");
        assertEquals("SheEditActivity", app.current().getClass().getSimpleName());
        app.tap("保存");
        // Empty content is refused with a toast.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        app.type("content_et", "舌淡苔白腻");
        app.tap("she_add_upload_iv");
        pick(app, "she");
        app.tap("保存");
        assertEquals("CaseDetailActivity", app.current().getClass().getSimpleName());

        app.back();
        app.tap("市中医院-内科");
        assertTrue(app.texts(), app.texts().contains("she_desc_tv: 舌淡苔白腻"));
        app.tap("she_content_container");
        assertTrue(app.texts(), app.texts().contains("content_et: 舌淡苔白腻"));
        // The tongue picture grid has its own id, grid_layout, and holds one child after one
        // picture.
        assertEquals(1, ((ViewGroup) app.find("grid_layout")).getChildCount());
    }

    @Test
    public void doctorReadsAPatientsAnswerSheetAndMarksItsTongue() throws Exception {
        AppDriver app = VisitPatientJobsTest.doctor();
        // nothing in the app opens the answer sheet's whole detail: opened through its manifest entry
        Intent sheet = new Intent(RuntimeEnvironment.getApplication(), QuesTotalDetailActivity.class)
                .putExtra("oid", "o9").putExtra("docuid", "u0001");
        app.open(sheet);
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_title_ques4: 上床后多久能睡着"));
        assertTrue(texts, texts.contains("tv_content_ques4: 一小时以上"));
        assertTrue(texts, texts.contains("tv_title_ques4: 白天的精神"));
        assertFalse(texts, texts.contains("夜里醒来几次"));
        // Sheet o9 has no tongue reading yet, so "查看解读" is absent and tv_mark offers marking
        // instead.
        assertFalse(texts, texts.contains("查看解读"));
        app.tap("tv_mark");
        app.tap("layout_1");
        app.tap("淡红舌");
        app.tap("layout_2");
        app.tap("黄腻苔");
        // The tongue's colour and coating are chosen from their own lists and then confirmed.
        app.tap("确定");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        app.back();
        app.open(sheet);
        assertTrue(app.texts(), app.texts().contains("tv_mark: 查看解读"));
        // The reading joins the two picks with no separator.
        assertTrue(app.texts(), app.texts().contains("tv_she_jd: 淡红舌黄腻苔"));
    }

    @Test
    public void patientPreviewsHisAnswersChangesOneAndKeepsHisHealthHabits() throws Exception {
        AppDriver app = VisitCareJobsTest.questionnaire();
        app.tap("半小时到一小时");
        app.tap("醒一两次");
        ((ViewPager) app.find("visit_pages")).setCurrentItem(2);
        app.settle(0);
        app.tap("略感疲倦");
        app.tap("提交");
        // After the questions come two photo pages, she and mian. Each one gets a picture from its
        // grid's last cell and then moves on; one more "下一步" reaches the preview.
        for (String step : new String[] {"she", "mian"}) {
            ViewGroup grid = (ViewGroup) app.find("grid_layout1");
            grid.getChildAt(grid.getChildCount() - 1).performClick();
            pick(app, step);
            app.tap("下一步");
        }
        app.tap("下一步");
        assertEquals("QuesPreviewActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_content_ques4: 半小时到一小时"));
        assertTrue(texts, texts.contains("tv_content_ques4: 略感疲倦"));

        app.tap("tv_modify_que4");
        assertEquals("Ques4PreviewActivity", app.current().getClass().getSimpleName());
        app.tap("一小时以上");
        app.tap("保存");
        assertEquals("QuesPreviewActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("tv_content_ques4: 一小时以上"));
        // Changing the answer replaces the old one rather than adding a second one.
        assertFalse(app.texts(), app.texts().contains("tv_content_ques4: 半小时到一小时"));

        app.tap("tv_modify_info");
        assertEquals("HealthInfoEditActivity", app.current().getClass().getSimpleName());
        app.tap("饮酒");
        app.tap("熬夜");
        app.type("content_gms_et", "青霉素");
        app.tap("保存");
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts(), app.texts().contains("tv_content_info: 过敏历史:青霉素"));
        // Habits are joined by commas in the order they were tapped, after the allergy history.
        assertTrue(app.texts(), app.texts().contains("生活习惯:饮酒,熬夜"));
        app.tap("tv_modify_info");
        app.tap("熬夜");
        app.tap("保存");
        assertTrue(app.texts(), app.texts().contains("生活习惯:饮酒"));
        // Tapping "熬夜" again clears it, and the saved habits drop it.
        assertFalse(app.texts(), app.texts().contains("熬夜"));
    }
}
