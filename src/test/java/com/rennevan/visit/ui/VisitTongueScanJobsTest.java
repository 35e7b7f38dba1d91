/*
 * Drives the app's screens under Robolectric through AppDriver, tapping views by their text or id
 * and checking the current activity, the visible texts and the latest toast. The doctor tests
 * reach a case overview through caseOverview. The scan tests go through scan, which signs in, sets
 * the role and feeds in a QR link built on the test server's base address as if the camera had
 * read it. Every assertion checks the page that the last tap left open, so the order of taps
 * within a test matters.
 */
package com.rennevan.visit.ui;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lannevo.lhjk.AppDriver;
import com.lannevo.zyzk.ui.ZyzkMainActivity;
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

/** Tongue records of a case, and what a doctor's or patient's scan of a team's or doctor's QR code opens. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VisitTongueScanJobsTest {

    @Before
    public void newProcess() throws Exception {
        VisitPatientJobsTest.fresh();
    }

    /** The case overview of the patient 陈红's first case. */
    static AppDriver caseOverview() throws Exception {
        AppDriver app = VisitPatientJobsTest.doctor();
        app.tap("患者");
        app.tap("陈红");
        app.tap("病历1");
        return app;
    }

    /** Signed in in the given role, the device binding page's scan, with the code typed as what the camera read. */
    static AppDriver scan(String type, String code) throws Exception {
        AppDriver app = AppDriver.login();
        // Waits through at most 40 rounds of settle(500) for the main activity. If it never
        // appears, the loop simply ends and the steps below run anyway.
        for (int i = 0; i < 40 && !(app.current() instanceof ZyzkMainActivity); i++) {
            app.settle(500);
        }
        // This is set after sign-in has finished, so the given role, "doc" or "pat", replaces
        // whatever sign-in stored for the user.
        VisitApp.getUserInfo().setType(type);
        // Granting this before the scan page opens means no camera permission request comes
        // between the taps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.tap("记录");
        app.tap("绑定设备");
        app.tap("iv_content");
        // For example, code "t002" gives the server base followed by zapi/qrcode/scan?code=t002.
        app.type("edit", AppDriver.server().base() + "zapi/qrcode/scan?code=" + code);
        app.tap("确定");
        return app;
    }

    @Test
    public void doctorMarksTheTongueOfACaseWithAKindOfHisOwnAndSavesIt() throws Exception {
        AppDriver app = caseOverview();
        app.tap("舌象照片");
        assertEquals("ShePhotoAddActivity", app.current().getClass().getSimpleName());
        app.tap("查看解读");
        // Before any change, the reading shows the case's tongue kind, 淡红舌, together with its
        // coating, 薄白苔.
        assertTrue(app.texts(), app.texts().contains("tv_5: 淡红舌薄白苔"));
        app.tap("layout_1");
        app.tap("添加舌象");
        app.type("she_name_et", "紫暗舌");
        app.type("tv_she_desc", "气滞血瘀");
        app.tap("保存");
        // The new kind appears in the list with the description typed for it before it is chosen.
        assertTrue(app.texts(), app.texts().contains("tv_desc: 气滞血瘀"));
        app.tap("紫暗舌");
        // Choosing the new kind replaces only the tongue part of the reading, so 淡红舌薄白苔 becomes
        // 紫暗舌薄白苔.
        assertTrue(app.texts(), app.texts().contains("tv_5: 紫暗舌薄白苔"));
        app.tap("确定");
        app.tap("保存");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Saving the photo page returns to the case preview.
        assertEquals("CasePreviewActivity", app.current().getClass().getSimpleName());
    }

    @Test
    public void doctorInvitesThePatientToUploadTonguePhotos() throws Exception {
        AppDriver app = caseOverview();
        // The overview's invite state is checked twice: it reads 未邀请患者 now and 已邀请患者 once the
        // photo page has been saved.
        assertTrue(app.texts(), app.texts().contains("未邀请患者"));
        app.tap("舌象照片");
        app.tap("邀请患者上传舌苔照片");
        assertEquals("邀请成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts(), app.texts().contains("btn_next: 已邀请患者上传舌苔照片"));
        app.tap("保存");
        assertTrue(app.texts(), app.texts().contains("已邀请患者"));
    }

    @Test
    public void doctorScansATeamsCodeAndAsksToJoin() throws Exception {
        AppDriver app = scan("doc", "t002");
        assertEquals("ScanResultTeamInviteActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("tv_1: 王建国 邀请你加入"));
        assertTrue(app.texts(), app.texts().contains("tv_2: 针灸康复团队"));
        app.tap("invite_bt");
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doctorAlreadyInATeamIsToldToLeaveItFirst() throws Exception {
        // Code t003 leads to the plain result page with the leave-your-team message, not to the
        // team invite page that t002 opens.
        AppDriver app = scan("doc", "t003");
        assertEquals("ScanResultActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("请先退出当前所在团队"));
    }

    @Test
    public void patientScansADoctorsCodeAndJoinsHisClinic() throws Exception {
        AppDriver app = scan("pat", "d001");
        assertEquals("ScanResultDoctorAddActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_1: 王建国 邀请你加入"));
        assertTrue(texts, texts.contains("tv_0: 市中医院-中医内科"));
        assertTrue(texts, texts.contains("tv_2: 失眠专病门诊"));
        app.tap("invite_bt");
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // Joining closes the doctor page.
        assertFalse(app.current() instanceof ScanResultDoctorAddActivity);
    }

    @Test
    public void aTonguePhotoIsRecognisedAndItsResultPageOpens() throws Exception {
        File photo = File.createTempFile("tongue", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Any readable JPEG file serves as the picked photo, and a blank 40 by 30 image keeps
            // it small.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppDriver app = AppDriver.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // nothing in the app opens this screen: opened through its manifest entry
        VisitCareJobsTest.open(app, ShetaiShibieActivity.class);
        app.tap("sf_bt");
        app.tap("从相册选择");
        // The intent's data is the photo's file URI, which is the form in which a picked image
        // comes back from ACTION_GET_CONTENT.
        app.answer(new Intent().setData(Uri.fromFile(photo)));
        assertEquals("WebViewActivity", app.current().getClass().getSimpleName());
        // The recognition result is a web page, named by the url extra.
        assertEquals("pub/shetai-st01.html", app.current().getIntent().getStringExtra("url"));
        app.back();
        // Back on the recognition screen, the history button opens ShezhenHistoryListActivity.
        app.tap("btn_history");
        assertEquals("ShezhenHistoryListActivity", app.current().getClass().getSimpleName());
    }
}
