/*
 * Drives the doctor's and the patient's screens through AppDriver: team and sharing, certificates,
 * registration and its notice, visit kinds, group chat, reading a prescription photo, and shake
 * points. Each test starts from VisitPatientJobsTest.fresh(). patient() signs in and opens the
 * main screen as a patient, while the doctor's tests start from VisitPatientJobsTest.doctor().
 * pickPicture, scrollToEnd and unreadMarker are shared steps: pickPicture writes an 8x8 PNG to the
 * cache dir and hands its URI back through app.answer, and unreadMarker scrolls the notification
 * list before reading a row's read marker.
 */
package com.rennevan.visit.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannevo.lhjk.AppDriver;
import com.lannevo.lhjk.R;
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

/** The doctor side's team, certificates, registrations, notifications, visit kinds, group chat, prescription photos and shake points. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VisitTeamNoticeJobsTest {

    @Before
    public void newProcess() throws Exception {
        VisitPatientJobsTest.fresh();
    }

    /** Signed in in the patient's role, on the visit screens. */
    static AppDriver patient() throws Exception {
        AppDriver app = AppDriver.login();
        // The role is set on VisitApp's user info before the main screen opens.
        VisitApp.getUserInfo().setType("pat");
        app.open(new Intent(RuntimeEnvironment.getApplication(), VisitMainActivity.class));
        return app;
    }

    /** A gallery picture, as the picker hands it back. */
    static void pickPicture(AppDriver app, String name) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.answer(new Intent().setData(Uri.fromFile(picture)));
    }

    /** Scrolls the list down to its last row, as a finger would. */
    static void scrollToEnd(AppDriver app, ListView list) throws Exception {
        // Each step scrolls half the list's height and then settles. It stops early once the list
        // can't scroll further, and after 5 steps at most, so it covers at most two and a half
        // heights.
        for (int i = 0; i < 5 && list.canScrollList(1); i++) {
            list.scrollListBy(list.getHeight() / 2);
            app.settle(0);
        }
    }

    /** The unread marker of the notification row showing the text, the list scrolled to it. */
    static int unreadMarker(AppDriver app, String title) throws Exception {
        // The list is scrolled first, so the notification row is laid out even when it sits far
        // down.
        scrollToEnd(app, ((PullToRefreshListView) app.find("notifications_pull_listview")).getRefreshableView());
        View view = app.find(title);
        // Climbs from the title's view up to the row that sits directly in the ListView. The title
        // must therefore sit inside a list row, and the marker is looked up only within that row.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view.findViewById(R.id.isRead).getVisibility();
    }

    @Test
    public void patientCompletesHisRealNameInfoToRegisterWithHisDoctorAndReadsTheNotice() throws Exception {
        AppDriver app = patient();
        VisitCareJobsTest.open(app, MyTeamActivity.class);
        app.tap("张明远");
        assertEquals("DoctorDetailActivity", app.current().getClass().getSimpleName());
        app.tap("exchange_card_layout");
        assertEquals("RegistrationPersonInfoEditAcitivity", app.current().getClass().getSimpleName());
        // Fills the real-name form as the registration test does, then sends it with 完成.
        VisitRegistrationPlanJobsTest.fillRealNameInfo(app);
        app.tap("完成");
        assertEquals("DoctorDetailActivity", app.current().getClass().getSimpleName());
        // While the real-name information is under review, registering again only shows the review
        // toast and stays on the doctor's page.
        app.tap("exchange_card_layout");
        assertEquals("实名信息正在审核中,审核通过后即可挂号", ShadowToast.getTextOfLatestToast());
        assertEquals("DoctorDetailActivity", app.current().getClass().getSimpleName());

        app.back();
        app.back();
        // btn_left, reached after two backs, leads to the notifications, where the registration
        // notice is still unread.
        app.tap("btn_left");
        assertEquals(View.VISIBLE, unreadMarker(app, "挂号通知"));
        app.tap("挂号通知");
        assertEquals("NoficationRegistrationInfoAcitivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        assertTrue(texts, texts.contains("info_name_tv: 演示用户"));
        assertTrue(texts, texts.contains("id_num_tv: 110101199001011234"));
        app.back();
        app.back();
        app.tap("btn_left");
        // Once the notice has been opened, its row's marker is hidden.
        assertEquals(View.GONE, unreadMarker(app, "挂号通知"));
    }

    @Test
    public void doctorFindsHisPatientsByName() throws Exception {
        AppDriver app = VisitCareJobsTest.open(VisitPatientJobsTest.doctor(), NewSearchActivity.class);
        // "王" matches none of the doctor's patients, so the suggestion list stays hidden. "李" then
        // shows 李四 only.
        app.type("search_content", "王");
        assertEquals(View.GONE, app.current().findViewById(R.id.suggest_listview).getVisibility());
        app.type("search_content", "李");
        assertTrue(app.texts(), app.texts().contains("李四"));
        assertFalse(app.texts(), app.texts().contains("陈红"));
        app.tap("李四");
        assertEquals("PatientDetailMainActivity", app.current().getClass().getSimpleName());
    }

    @Test
    public void teamLeaderSharesHisPatientsWithTheTeamAndTakesItBack() throws Exception {
        AppDriver app = VisitCareJobsTest.open(VisitPatientJobsTest.doctor(), TeamManageActivity.class);
        app.tap("脾胃调理团队");
        app.tap("演示用户");
        assertEquals("NewDocInfoActivity", app.current().getClass().getSimpleName());
        // Sharing starts off. Checking it shares the doctor's patients, and the box is still
        // checked when the member page is opened again.
        CheckBox share = (CheckBox) app.find("cb_grgx");
        assertFalse(share.isChecked());
        app.tap("cb_grgx");
        assertEquals("共享病人成功", ShadowToast.getTextOfLatestToast());
        app.back();
        app.tap("演示用户");
        share = (CheckBox) app.find("cb_grgx");
        assertTrue(share.isChecked());
        // Unchecking it takes the sharing back, with its own toast.
        app.tap("cb_grgx");
        assertEquals("已取消病人共享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doctorAddsAPictureOfHisPracticeCertificateWhichIsKept() throws Exception {
        AppDriver app = VisitCareJobsTest.open(VisitPatientJobsTest.doctor(), DocInfoActivity.class);
        app.tap("去认证");
        ((ViewGroup) app.find("grid_layout1")).getChildAt(0).performClick();
        app.settle(0);
        app.tap("tv_ablum");
        pickPicture(app, "zy.png");
        // After one photo is picked the grid holds 3 children.
        assertEquals(3, ((ViewGroup) app.find("grid_layout1")).getChildCount());
        app.tap("btn_next");
        assertEquals("上传完毕,请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("DocInfoActivity", app.current().getClass().getSimpleName());
        app.tap("去认证");
        // Reopened after the upload, the grid has 2 photos plus one other cell. The photo at index
        // 1 carries the tag "zy001".
        ViewGroup practice = (ViewGroup) app.find("grid_layout1");
        assertEquals(2, practice.getChildCount() - 1);
        assertEquals("zy001", practice.getChildAt(1).getTag());
        // The third grid also comes back with 2 photos plus one other cell.
        assertEquals(2, ((ViewGroup) app.find("grid_layout3")).getChildCount() - 1);
    }

    @Test
    public void patientReadsTheRegistrationStepsAndThePhotoNotes() throws Exception {
        AppDriver app = VisitCareJobsTest.open(patient(), RegistrationTimeSelectListActivity.class, "uid", "doc001");
        app.tap("title_right_tv_base");
        assertEquals("ProcessActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("选择医生"));
        // Only scrolled to the end does the last step show. A step that isn't in the process never
        // appears.
        scrollToEnd(app, (ListView) app.find("process_listview"));
        assertTrue(app.texts(), app.texts().contains("等待审核"));
        assertFalse(app.texts(), app.texts().contains("电话预约"));
        app.back();
        app.tap("2024-05-13");
        app.tap("胃胀");
        // Each photo hint opens a page whose tv_desc_intro gives that kind of photo's
        // instructions. Back returns to the form for the next hint.
        app.tap("first_img_intro_tv");
        assertTrue(app.texts(), app.texts().contains("tv_desc_intro: 首诊照片:请上传近期的舌象与面部照片各一张。"));
        app.back();
        app.tap("img_intro_tv");
        assertTrue(app.texts(), app.texts().contains("tv_desc_intro: 病历照片:请上传近三个月的检查报告与病历。"));
    }

    @Test
    public void patientOpensHisRegistrationAndCancelsIt() throws Exception {
        AppDriver app = VisitCareJobsTest.open(patient(), RegistrationRecordActivity.class);
        app.tap("预约成功");
        assertEquals("NotiRegistrationSymptomDetailActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        // The detail shows only this registration's symptoms and answers, never another
        // registration's question.
        assertTrue(texts, texts.contains("id_symptom_desc_tv: 胃胀,嗳气"));
        assertTrue(texts, texts.contains("1.胃胀多久了:一个月以上"));
        assertTrue(texts, texts.contains("2.伴有哪些情况:嗳气,反酸"));
        assertFalse(texts, texts.contains("另一次挂号的问题"));
        // After cancelling, the status reads 挂号取消 and the cancel button is gone.
        app.tap("取消挂号");
        assertEquals("取消挂号成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts(), app.texts().contains("tv_status: 挂号取消"));
        assertFalse(app.texts(), app.texts().contains("取消挂号"));
    }

    @Test
    public void patientSeesHisVisitsByKind() throws Exception {
        AppDriver app = VisitCareJobsTest.open(patient(), MyVisitActivity.class);
        String texts = app.texts();
        // The first kind of visit is shown by default, without the questionnaire and without
        // another patient's scale. The 问卷 tab then shows the questionnaire.
        assertTrue(texts, texts.contains("胃痛量表第一周"));
        assertFalse(texts, texts.contains("睡眠情况问卷"));
        assertFalse(texts, texts.contains("李四的胃痛量表"));
        app.tap("问卷");
        assertTrue(app.texts(), app.texts().contains("睡眠情况问卷"));
    }

    @Test
    public void doctorStartsAGroupChatWithPatientsAndTurnsOnInviteConfirmation() throws Exception {
        AppDriver app = VisitPatientJobsTest.doctor();
        app.tap("消息");
        // searchBt on the message tab picks patients for a group chat. Confirming two of them
        // returns to the main screen.
        app.tap("searchBt");
        assertEquals("PatientSelectActivity", app.current().getClass().getSimpleName());
        app.tap("陈红");
        app.tap("李四");
        app.tap("确定");
        assertEquals("VisitMainActivity", app.current().getClass().getSimpleName());
        // The invite setting of chat "1" is opened by its "sid" extra. Turning the switch on is
        // confirmed by a toast.
        VisitCareJobsTest.open(app, GroupChatInviteSetActivity.class, "sid", "1");
        app.tap("cb_switch");
        assertEquals("已开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doctorScansAGroupsCodeAndJoinsIt() throws Exception {
        // The scan helper of VisitTongueScanJobsTest, given "doc" and "n-g001", lands on the page
        // for joining the group with its member count. Joining leaves that page.
        AppDriver app = VisitTongueScanJobsTest.scan("doc", "n-g001");
        assertEquals("ScanResultGroupChatAddActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("tv_1: 脾胃调理交流群（共2人）"));
        app.tap("加入此群聊");
        assertNotEquals("ScanResultGroupChatAddActivity", app.current().getClass().getSimpleName());
    }

    @Test
    public void doctorReadsThePrescriptionOfAPhoto() throws Exception {
        AppDriver app = VisitPatientJobsTest.doctor();
        app.tap("名方");
        app.tap("sf_bt");
        assertEquals("SfActivity", app.current().getClass().getSimpleName());
        app.tap("相册");
        // A picture picked from the album goes straight to the success screen, which lists the
        // herbs read from it.
        pickPicture(app, "sf.png");
        assertEquals("SfResultSuccessActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        assertTrue(texts, texts.contains("黄芪"));
        assertTrue(texts, texts.contains("白术"));
    }

    @Test
    public void doctorAddsChangesAndDeletesAShakePoint() throws Exception {
        AppDriver app = VisitCareJobsTest.open(VisitPatientJobsTest.doctor(), DocInfoActivity.class);
        app.tap("info_talents_layout");
        assertEquals("ShakePointListActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("擅长针灸治疗颈肩腰腿痛"));
        app.tap("新增");
        assertEquals("PersonalInfoEdit2Activity", app.current().getClass().getSimpleName());
        // An empty highlight is refused with a toast, and the editor stays open.
        app.tap("完成");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        app.type("content", "擅长调理脾胃");
        app.tap("完成");
        assertEquals("添加亮点成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts(), app.texts().contains("擅长调理脾胃"));
        // Tapping a highlight reopens it for editing. 完成 then updates it in place instead of
        // adding another.
        app.tap("擅长调理脾胃");
        app.type("content", "擅长调理脾胃虚弱");
        app.tap("完成");
        assertEquals("更新亮点成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts(), app.texts().contains("擅长调理脾胃虚弱"));

        ListView list = ((PullToRefreshListView) app.find("shakepoint_pull_listview")).getRefreshableView();
        // Long-clicking the row at position 1 asks to delete it. After 确定, the first highlight is
        // gone from the list.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        app.settle(0);
        app.tap("确定");
        assertFalse(app.texts(), app.texts().contains("擅长针灸治疗颈肩腰腿痛"));
        app.back();
        // Reopening the list shows the deletion and the update both kept.
        app.tap("info_talents_layout");
        assertFalse(app.texts(), app.texts().contains("擅长针灸治疗颈肩腰腿痛"));
        assertTrue(app.texts(), app.texts().contains("擅长调理脾胃虚弱"));
    }
}
