package com.lannevo.lhjk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.HttpExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The host's part of a run: the server stand-in, the manifest's launcher activity, every activity the app starts
 * (and the results it hands back), and a user's taps, typing and back presses. No app logic here.
 */
public class AppDriver {
    private static server.Server sServer;

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode = -1;
    }

    private final List<Screen> mStack = new ArrayList<>();
    private ShadowActivity.PermissionsRequest mAsked;

    /** The server stand-in, started once; APIProtocol reads its address from lhjk.api.base. */
    public static synchronized server.Server server() throws Exception {
        if (sServer == null) {
            sServer = server.Server.start();
            // Android's HTTP client sends the app's Chinese query text percent-encoded as UTF-8; the JDK's does not.
            // The device here has no network but this machine: another host (WeChat's pay service...) is not reached.
            final URL plain = new URL("http://127.0.0.1/");
            URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    if (!"127.0.0.1".equals(u.getHost()) && !"localhost".equals(u.getHost())) {
                        throw new java.net.UnknownHostException(u.getHost());
                    }
                    StringBuilder ascii = new StringBuilder();
                    for (byte b : u.toString().getBytes(StandardCharsets.UTF_8)) {
                        ascii.append(b < 0 || b == ' ' ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
                    }
                    return new URL(plain, ascii.toString()).openConnection();
                }
            });
        }
        System.setProperty("lhjk.api.base", sServer.base());
        return sServer;
    }

    /** Starts the app the way Android does: the MAIN/LAUNCHER activity of the manifest, the server at its seed data. */
    public static AppDriver start() throws Exception {
        server().reset();
        // a new process: no singleton or bus of an earlier test's app (Robolectric keeps static fields)
        freshStatics("com.rennevan.visit.util.Preferences.mInstance", "com.rennevan.visit.db.Preferences.mInstance",
                "com.rennevan.visit.cache.DataCacheManager.mCacheManager", "com.rennevan.visit.app.ActivityManager.mInstance",
                "com.rennevan.visit.util.SettingSharedPreferences.saveInfo", "com.rennevan.visit.util.SettingSharedPreferences.mSaveEditor",
                "com.rennevan.visit.util.SettingSharedPreferences.mContext", "com.rennevan.visit.app.VisitApp.mUserInfo",
                "de.greenrobot.event.EventBus.defaultInstance");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        AppDriver driver = new AppDriver();
        driver.launch(main, -1);
        driver.settle(0);
        return driver;
    }

    /** A first start up to the main screen: past the splash, the service agreement and the guide. */
    public static AppDriver main() throws Exception {
        AppDriver app = start();
        app.settle(2500);
        app.tap("同意");
        app.tap("立即体验");
        return app;
    }

    /** The main screen, signed in as the stand-in's demo user (13800138000 / 123456) through the me tab. */
    public static AppDriver login() throws Exception {
        return login("13800138000");
    }

    /** Signed in as the seed's user of that account (password 123456). */
    public static AppDriver login(String account) throws Exception {
        AppDriver app = main();
        app.tap("我的");
        app.tap("个人资料");
        app.type("login_account_edit", account);
        app.type("login_pwd_edit", "123456");
        app.tap("cb_privacy");
        app.tap("login_bt");
        // the sign-in's key work runs off the main thread: wait until the login screen has gone
        for (int i = 0; i < 20 && app.current().getClass().getSimpleName().equals("LoginActivity"); i++) {
            app.settle(500);
        }
        return app;
    }

    /** Starts a declared activity the way the system does for an intent addressed to it, as a new screen on top. */
    public void open(Intent intent) throws Exception {
        launch(intent, -1);
        settle(0);
    }

    public Activity current() {
        return mStack.get(mStack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) throws Exception {
        if (!mStack.isEmpty() && !current().isFinishing()) {
            mStack.get(mStack.size() - 1).controller.pause().stop();
        }
        Screen screen = new Screen();
        screen.intent = intent;
        screen.requestCode = requestCode;
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screen.controller = Robolectric.buildActivity(type, intent);
        mStack.add(screen);
        screen.controller.setup();
    }

    /** Follows started and finished activities; true when something changed. */
    private boolean follow() throws Exception {
        if (mStack.isEmpty()) {
            return false;
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(current()).getLastRequestedPermission();
        if (asked != null && asked != mAsked) {
            // the system's permission dialog: the user allows
            mAsked = asked;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            System.out.println("[host] permissions allowed: " + String.join(", ", asked.requestedPermissions));
            return true;
        }
        ShadowActivity.IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
        if (next != null) {
            if (next.intent.getComponent() != null) {
                launch(next.intent, next.requestCode);
            }
            return true;
        }
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Screen screen = mStack.get(i);
            if (!screen.controller.get().isFinishing()) {
                continue;
            }
            boolean top = i == mStack.size() - 1;
            ShadowActivity gone = shadowOf(screen.controller.get());
            if (top) {
                screen.controller.pause();
            }
            screen.controller.stop().destroy();
            mStack.remove(i);
            if (top && !mStack.isEmpty()) {
                Screen back = mStack.get(mStack.size() - 1);
                if (screen.requestCode >= 0) {
                    shadowOf(back.controller.get()).receiveResult(screen.intent, gone.getResultCode(), gone.getResultIntent());
                }
                back.controller.restart().start().resume();
            }
            return true;
        }
        return false;
    }

    /** Lets the app work: the main looper runs with the real clock until the network and the screens are quiet. */
    public void settle(long atLeastMs) throws Exception {
        long start = System.currentTimeMillis();
        long calm = 0;
        while (System.currentTimeMillis() - start < 20000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (follow()) {
                calm = 0;
                continue;
            }
            long now = System.currentTimeMillis();
            if (now - start >= atLeastMs && sServer.quiet(200) && requestsDone() && shadowOf(Looper.getMainLooper()).isIdle()) {
                if (calm == 0) {
                    calm = now;
                } else if (now - calm > 300) {
                    return;
                }
            } else {
                calm = 0;
            }
            Thread.sleep(20);
        }
    }

    /** No request of the app's HttpExecutor is still queued, on the wire or waiting to be handed to its screen. */
    private static boolean requestsDone() throws Exception {
        VisitApp app = VisitApp.getInstance();
        if (app == null || app.httpExecutor == null) {
            return true;
        }
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        for (String name : new String[] {"mRequestQueue", "mUploadRequestQueue", "mDownloadRequestQueue"}) {
            Field queue = HttpExecutor.class.getDeclaredField(name);
            queue.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue.get(app.httpExecutor));
            synchronized (requests) {
                if (!requests.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The window a user sees on top: a showing dialog, else the current activity. */
    public View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    private static void collect(View v, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** A visible view by id name, else by its whole text, else by a part of its text. */
    public View find(String what) {
        List<View> views = new ArrayList<>();
        collect(root(), views);
        for (View v : views) {
            // the app's own ids before the framework's (android:id/content is every window's)
            if (what.equals(idName(v)) && v.getId() != android.R.id.content) {
                return v;
            }
        }
        for (View v : views) {
            if (v instanceof TextView && what.equals(((TextView) v).getText().toString().trim())) {
                return v;
            }
        }
        for (View v : views) {
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(what)) {
                return v;
            }
        }
        throw new AssertionError("no view \"" + what + "\" on " + current().getClass().getSimpleName() + "\n" + texts());
    }

    /** Taps as a finger would: the view or the nearest clickable parent, or the list item it stands in. */
    public void tap(String what) throws Exception {
        View v = find(what);
        for (View at = v; at != null; ) {
            ViewParent parent = at.getParent();
            if (at.hasOnClickListeners() || at.isClickable() && at != v && !(at instanceof AdapterView)) {
                at.performClick();
                break;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                break;
            }
            if (!(parent instanceof View)) {
                v.performClick();
                break;
            }
            at = (View) parent;
        }
        settle(0);
    }

    public void type(String what, String text) throws Exception {
        ((TextView) find(what)).setText(text);
        settle(0);
    }

    /** The system recreates the top screen, as after a rotation. */
    public void recreate() throws Exception {
        mStack.get(mStack.size() - 1).controller.recreate();
        settle(0);
    }

    public void back() throws Exception {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            current().onBackPressed();
        }
        settle(0);
    }

    /** The visible texts of the top window, each with its view's id name. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        List<View> views = new ArrayList<>();
        collect(root(), views);
        for (View v : views) {
            if (v instanceof TextView) {
                CharSequence text = ((TextView) v).getText();
                if (text.length() == 0) {
                    text = ((TextView) v).getHint() == null ? "" : "(" + ((TextView) v).getHint() + ")";
                }
                if (text.length() > 0) {
                    sb.append("  ").append(idName(v)).append(": ").append(text.toString().replace('\n', ' ')).append('\n');
                }
            }
        }
        return sb.toString();
    }

    /** Saves the top window as a PNG. */
    public void shot(File file) throws Exception {
        View root = root();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Another app (the gallery, the camera) answers the app's latest request to it, an intent with no component: RESULT_OK with the data. */
    public void answer(Intent data) throws Exception {
        Intent asked;
        do {
            asked = shadowOf(current()).getNextStartedActivity();
        } while (asked != null && asked.getComponent() != null);
        if (asked == null) {
            throw new AssertionError("no request to another app on " + current().getClass().getSimpleName());
        }
        shadowOf(current()).receiveResult(asked, Activity.RESULT_OK, data);
        settle(0);
    }

    /**
     * What a new process would not keep, before the app is created again (with a lazily created application):
     * the named static fields ("package.Class.field") set back to null, 0 or false.
     */
    public static void freshStatics(String... fields) throws Exception {
        for (String name : fields) {
            java.lang.reflect.Field field = Class.forName(name.substring(0, name.lastIndexOf('.')))
                    .getDeclaredField(name.substring(name.lastIndexOf('.') + 1));
            field.setAccessible(true);
            field.set(null, field.getType().isPrimitive()
                    ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(field.getType(), 1), 0) : null);
        }
    }
}
