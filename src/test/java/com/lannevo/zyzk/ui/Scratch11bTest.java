package com.lannevo.zyzk.ui;

import com.lannevo.lhjk.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Scratch11bTest {
    static void show(AppDriver app, String step) {
        System.out.println("=== " + step + " @ " + app.current().getClass().getSimpleName() + "\n" + app.texts());
        dump(app.current().getWindow().getDecorView(), "");
    }
    static void dump(android.view.View v, String ind) {
        if (v instanceof com.github.mikephil.charting.charts.BarChart) {
            com.github.mikephil.charting.charts.BarChart c = (com.github.mikephil.charting.charts.BarChart) v;
            System.out.println("CHART shown=" + v.isShown() + " h=" + v.getHeight() + " labels=" + c.getXAxis().getLabelCount() + " " + (c.getXAxis().getLabelCount() == 0 ? "nodata" : c.getXAxis().getFormattedLabel(0)));
        }
        if (v instanceof android.widget.ListView) {
            android.widget.ListView l = (android.widget.ListView) v;
            System.out.println("LIST shown=" + v.isShown() + " h=" + v.getHeight() + " n=" + (l.getAdapter() == null ? -1 : l.getAdapter().getCount()) + " children=" + l.getChildCount());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind);
        }
    }

    @Test
    public void explore() throws Exception {
        AppDriver app = AppDriver.login();
        for (int i = 0; i < 40 && !(app.current() instanceof ZyzkMainActivity); i++) {
            app.settle(500);
        }
        String[] steps = System.getProperty("steps", "").split(";");
        for (String s : steps) {
            if (s.isEmpty()) continue;
            try {
                if (s.equals("back")) app.back();
                else if (s.startsWith("type ")) { String[] p = s.split(" ", 3); app.type(p[1], p[2]); }
                else app.tap(s);
            } catch (Throwable t) { System.out.println("STEP FAIL " + s + ": " + t); }
            show(app, s);
        }
    }
}
