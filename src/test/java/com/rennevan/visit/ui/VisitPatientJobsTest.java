/*
 * UI runs through AppDriver of a doctor handling patients: opening one from the list with cases
 * and details, adding a patient, and adding and opening a case. The file also holds fresh and
 * doctor, the static reset and doctor sign-in that VisitDetailJobsTest and VisitJobsTest reuse.
 */
package com.rennevan.visit.ui;

import static org.junit.Assert.*;

import android.content.Intent;

import com.lannevo.lhjk.AppDriver;
import com.rennevan.visit.app.VisitApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** The doctor's patients and their cases: the patient list, a patient's cases and details, adding both. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VisitPatientJobsTest {

    /** Each test a first start of a new process: no singleton or bus of an earlier test's app. */
    @Before
    public void newProcess() throws Exception {
        fresh();
    }

    /**
     * Names each static by class and field for AppDriver.freshStatics: both Preferences
     * singletons, the cache manager, the activity manager, three SettingSharedPreferences fields,
     * the signed-in user and EventBus's default instance. All three UI test classes reset through
     * this one list.
     */
    static void fresh() throws Exception {
        AppDriver.freshStatics("com.rennevan.visit.util.Preferences.mInstance", "com.rennevan.visit.db.Preferences.mInstance",
                "com.rennevan.visit.cache.DataCacheManager.mCacheManager", "com.rennevan.visit.app.ActivityManager.mInstance",
                "com.rennevan.visit.util.SettingSharedPreferences.saveInfo", "com.rennevan.visit.util.SettingSharedPreferences.mSaveEditor",
                "com.rennevan.visit.util.SettingSharedPreferences.mContext", "com.rennevan.visit.app.VisitApp.mUserInfo",
                "de.greenrobot.event.EventBus.defaultInstance");
    }

    /** Signed in as the demo user in the doctor's role (as the doctor registration leaves it), on the visit screens. */
    static AppDriver doctor() throws Exception {
        AppDriver app = AppDriver.login();
        // The type is set on the signed-in user before VisitMainActivity opens, so the main screen
        // is built with the doctor's tabs.
        VisitApp.getUserInfo().setType("doc");
        app.open(new Intent(RuntimeEnvironment.getApplication(), VisitMainActivity.class));
        return app;
    }

    @Test
    public void doctorOpensAPatientFromTheListToSeeCasesAndDetails() throws Exception {
        AppDriver app = doctor();
        app.tap("患者");
        // The list row shows the patient's disease. Tapping the name opens the patient's cases,
        // with the first case listed.
        assertTrue(app.texts(), app.texts().contains("cardholder_dis_name: 高血压"));
        app.tap("陈红");
        assertEquals("PatientDetailMainActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("tv_name: 病历1"));
        // person_iv opens the patient's details, where name and hospital are checked.
        app.tap("person_iv");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_username: 陈红"));
        assertTrue(texts, texts.contains("hospital_tv: 市中医院"));
    }

    @Test
    public void doctorAddsAPatientWhoThenShowsInTheList() throws Exception {
        AppDriver app = doctor();
        app.tap("患者");
        app.tap("添加");
        app.type("name_et", "艾米");
        app.type("phone_et", "13900000003");
        // Confirming returns to VisitMainActivity, whose list now holds the new patient.
        app.tap("确定");
        assertEquals("VisitMainActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("cardholder_name: 艾米"));
    }

    @Test
    public void doctorAddsACaseAndOpensTheCaseOverview() throws Exception {
        AppDriver app = doctor();
        app.tap("患者");
        app.tap("陈红");
        app.tap("添加");
        // After the second 添加, the case list holds a second case next to 病历1.
        app.tap("添加");
        assertTrue(app.texts(), app.texts().contains("tv_name: 病历2"));
        app.tap("病历1");
        String texts = app.texts();
        // The case overview states for each section what is uploaded or filled in. 档案照片 then opens
        // FileAddActivity showing the saved description.
        assertTrue(texts, texts.contains("case_photo_tv: 病例照片已上传"));
        assertTrue(texts, texts.contains("file_photo_tv: 病人照片还未上传，描述已填写"));
        app.tap("档案照片");
        assertEquals("FileAddActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("头痛三天"));
    }
}
