package com.rennevan.visit.ui;

import static org.junit.Assert.*;

import android.content.Intent;

import com.lannevo.lhjk.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Questionnaires, team, chat, services, plans, tongue records and notifications of the doctor-visit screens. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VisitCareJobsTest {

    @Before
    public void newProcess() throws Exception {
        VisitPatientJobsTest.fresh();
    }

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
        assertTrue(app.texts(), app.texts().contains("(多选)有哪些不适"));
        app.tap("较差");
        app.tap("头痛");
        app.tap("提交");
        assertEquals("Ques5Activity", app.current().getClass().getSimpleName());
    }

    @Test
    public void aQuestionWhoseOnlyChoiceIsTakenBackCountsAsUnanswered() throws Exception {
        AppDriver app = questionnaire();
        app.tap("较差");
        app.tap("头痛");
        app.tap("头痛");
        app.tap("提交");
        assertTrue(app.texts(), app.texts().contains("请回答完所有问题"));
        app.tap("我知道了");
        assertEquals("Ques4Activity", app.current().getClass().getSimpleName());
    }
}
