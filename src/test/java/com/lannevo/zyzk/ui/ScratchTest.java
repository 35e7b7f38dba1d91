package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.lannevo.lhjk.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    private static void show(AppDriver app, String step) {
        System.out.println("=== " + step + " @ " + app.current().getClass().getSimpleName() + "\n" + app.texts());
    }

    private static void pick(AppDriver app, File photo) throws Exception {
        ((ViewGroup) app.find("grid_layout1")).getChildAt(0).performClick();
        app.settle(0);
        show(app, "dialog");
        app.tap("从相册选择");
        app.answer(new Intent().setData(Uri.fromFile(photo)));
        System.out.println("grid children " + ((ViewGroup) app.find("grid_layout1")).getChildCount());
    }

    @Test
    public void explore() throws Exception {
        File photo = File.createTempFile("tongue", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppDriver app = AppDriver.login();
        app.tap("radio_health");
        app.tap("舌诊");
        show(app, "shezhen");
        app.tap("分析");
        show(app, "upload1");
        ((ViewGroup) app.find("grid_layout1")).getChildAt(0).performClick();
        app.settle(0);
        pick(app, photo);
        app.tap("btn_next");
        show(app, "upload2");
        pick(app, photo);
        app.tap("btn_next");
        show(app, "upload3");
        pick(app, photo);
        app.tap("btn_next");
        show(app, "questions");
        app.tap("怕冷");
        app.tap("btn_next");
        show(app, "done");
        app.tap("更多记录");
        show(app, "list");
        app.tap("已完成");
        show(app, "report");
        app.tap("舌象辨识");
        show(app, "vip");
    }
}
