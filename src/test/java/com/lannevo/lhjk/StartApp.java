package com.lannevo.lhjk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * The start command (README): the server stand-in and the app from its launcher activity, then the steps of the
 * file named by -Dsteps, one a line: "tap ID-NAME-OR-TEXT", "type ID-NAME TEXT", "back", "wait MS".
 * After each step it prints the current activity and its visible texts, and saves target/start/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() throws Exception {
        // Without -Dsteps, only the start is shown.
        String steps = System.getProperty("steps");
        List<String> lines = steps == null ? Collections.<String>emptyList()
                : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8);
        AppDriver app = AppDriver.start();
        show(app, 0, "start");
        int n = 0;
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The limit of 3 keeps the spaces of typed text.
            String[] word = line.split(" ", 3);
            if (word[0].equals("tap")) {
                // Everything after "tap " is the target, so it may contain spaces.
                app.tap(line.substring(4));
            } else if (word[0].equals("type")) {
                app.type(word[1], word.length > 2 ? word[2] : "");
            } else if (word[0].equals("back")) {
                app.back();
            } else if (word[0].equals("wait")) {
                // "wait MS" settles for at least MS milliseconds.
                app.settle(Long.parseLong(word[1]));
            } else {
                throw new IllegalArgumentException("unknown step: " + line);
            }
            show(app, ++n, line);
        }
    }

    private static void show(AppDriver app, int n, String step) throws Exception {
        // 00 is the start. Blank and # lines take no number.
        File png = new File(String.format("target/start/%02d.png", n));
        app.shot(png);
        System.out.println("== " + step + " -> " + app.current().getClass().getName() + "  (" + png + ")");
        System.out.print(app.texts());
    }
}
