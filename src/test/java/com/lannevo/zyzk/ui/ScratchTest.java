package com.lannevo.zyzk.ui;

import com.lannevo.lhjk.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    private static void show(AppDriver app, String step) {
        System.out.println("=== " + step + " @ " + app.current().getClass().getSimpleName() + "\n" + app.texts());
    }

    @Test
    public void explore() throws Exception {
        AppDriver app = AppDriver.login();
        app.tap("radio_health");
        show(app, "health");
        app.tap("健康测评");
        show(app, "ceping tab");
        app.tap("开始测评");
        show(app, "questionnaire");
        app.tap("半小时到一小时");
        app.settle(700);
        app.tap("醒三次以上");
        app.settle(700);
        app.tap("略感疲倦");
        show(app, "answered");
        app.tap("提交");
        show(app, "submitted");
        System.out.println("URL " + app.current().getIntent().getStringExtra("url"));
        app.back();
        show(app, "back");
        app.tap("测评历史");
        show(app, "history");
        app.back();
        app.tap("健康体检");
        app.tap("血脂偏高");
        show(app, "tijian");
        System.out.println("URL " + app.current().getIntent().getStringExtra("url"));
        app.back();
        app.tap("健康报告");
        app.tap("2023年睡眠分析报告");
        show(app, "report");
        System.out.println("URL " + app.current().getIntent().getStringExtra("url"));
        app.back();
        app.tap("舌诊");
        show(app, "shezhen");
    }
}
