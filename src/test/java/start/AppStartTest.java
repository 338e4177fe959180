package start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.news.activity.BootActivity;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.system.Application;
import com.tencent.news.R;
import com.tencent.news.ui.GuideActivity;
import com.tencent.news.ui.LoginActivity;
import com.tencent.news.ui.MainHomeMgr;
import com.tencent.news.ui.SettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.tencent.news.model.pojo.NewsVersion;
import com.tencent.news.system.ExternalStorageReceiver;

import app.article.meta.InfoConfigUtil;
import app.cleanup.CacheCleanService;
import app.crashreport.CrashReporter;
import app.download.install.ApkFileUtils;
import app.net.CacheClient;
import app.net.callback.EmptyHttpRecvListener;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.prefs.AppPreferences;
import app.prefs.UpdateVersionStore;
import app.proxy.ApplicationProxy;
import app.thread.TaskDispatcher;
import server.NewsServer;
import testc.TestApp;

/**
 * The start: Robolectric creates the manifest's Application, the launcher activity is launched as a
 * tap on the icon would launch it, and the started screens are followed to the main host, whose
 * first channel's list is loaded from the news server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(0, new File("stubs/server/data"));
        System.setProperty(NewsServer.SETTING, server.getBaseUrl());
        // What the device's runtime reports (ART); the app's start checks it.
        System.setProperty("java.vm.version", "2.1.0");
        // A device with room on its storage, from before the Application starts.
        ShadowStatFs.registerStats("/", 1 << 22, 1 << 21, 1 << 21);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Lets the given time pass: the main looper's clock runs on with the wall clock, so the
     * background threads' results and the delayed messages are handled as on a device.
     */
    static void settle(long millis) throws Exception {
        for (long passed = 0; passed < millis; passed += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass as settle does until the condition holds, for at most 30 s. */
    static boolean settleUntil(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            settle(100);
        }
        return condition.getAsBoolean();
    }

    static void visibleTexts(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }

    /** Launches the next activity that the given one started, as the system would. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no activity", next);
        System.out.println(from.getClass().getSimpleName() + " -> " + next.getComponent().getClassName());
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** What a tap on the launcher icon starts: the MAIN/LAUNCHER activity of the manifest. */
    static Activity tapLauncherIcon(Application app) throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals("one launcher activity", 1, found.size());
        launch.setPackage(null);
        launch.setClassName(app, found.get(0).activityInfo.name);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        settle(200);
        return activity;
    }

    static List<String> dump(String name, Activity activity) {
        List<String> texts = new ArrayList<>();
        visibleTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("---- " + name + " (" + activity.getClass().getSimpleName() + ") ----");
        for (String t : texts) {
            System.out.println(t);
        }
        System.out.println("----");
        return texts;
    }

    /** Draws the screen as it shows now into a PNG file (Robolectric's native graphics). */
    static void writePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }

    /** The texts the shown dialogs hold (their message views). */
    static List<String> dialogMessages() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                visibleTexts(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    /** The release the app's version check gets from the server (AboutActivity's request). */
    static NewsVersion checkVersion() throws Exception {
        final NewsVersion[] version = new NewsVersion[1];
        final CountDownLatch answered = new CountDownLatch(1);
        TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().checkAppVersionSpecialRequest(), new EmptyHttpRecvListener() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object data) {
                version[0] = (NewsVersion) data;
                answered.countDown();
            }
        });
        for (int i = 0; i < 200 && answered.getCount() > 0; i++) {
            settle(20);
        }
        assertNotNull("the version check answered", version[0]);
        return version[0];
    }

    /**
     * After an update (the saved version code is older than the app's), a start with the privacy
     * terms accepted leads through the main host to the guide again.
     */
    @Test
    public void startAfterAnUpdateShowsTheGuide() throws Exception {
        Application application = Application.getInstance();
        app.prefs.DeviceConfig.setCheckState(true);
        UpdateVersionStore.saveVersionCode(app.core.lib.util.DeviceConfig.getAppVersionCode() - 1);
        Activity screen = follow(tapLauncherIcon(application));
        assertTrue("the launcher leads to the main host, not " + screen.getClass().getName(),
                screen instanceof SplashActivity);
        Activity host = screen;
        assertTrue("the main host hands on", settleUntil(() -> shadowOf(host).peekNextStartedActivity() != null));
        screen = follow(screen);
        assertTrue("an updated app shows the guide, not " + screen.getClass().getName(),
                screen instanceof GuideActivity);
    }

    @Test
    public void launcherTapShowsHomeChannelList() throws Exception {
        Application app = Application.getInstance();
        assertNotNull("the manifest's Application was created", app);
        assertSame(app, RuntimeEnvironment.getApplication());
        // What the server logs: the reports that reach it.
        ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new org.apache.commons.io.output.TeeOutputStream(out, serverLog), true));
        try {
            startToHome(app, serverLog);
        } finally {
            System.setOut(out);
        }
    }

    void startToHome(Application app, ByteArrayOutputStream serverLog) throws Exception {

        // First tap on the launcher icon after the install: the guide with the privacy terms.
        Activity screen = follow(tapLauncherIcon(app));
        assertTrue("a first start shows the guide, not " + screen.getClass().getName(),
                screen instanceof GuideActivity);
        dump("guide", screen);
        // "Immediate experience": no one is signed in, so the guide hands on to the sign-in screen,
        // where the user accepts the privacy agreement and leaves without signing in.
        View experience = screen.findViewById(R.id.immediate_experience);
        assertNotNull(experience);
        assertTrue(experience.performClick());
        settle(200);
        screen = follow(screen);
        assertTrue("the guide leads to sign-in, not " + screen.getClass().getName(),
                screen instanceof LoginActivity);
        dump("sign-in", screen);
        CheckBox agree = (CheckBox) screen.findViewById(R.id.check_box);
        assertFalse(agree.isChecked());
        agree.performClick();
        assertTrue(agree.isChecked());
        screen.onBackPressed();
        settle(200);
        // A crash the app caught on this start, kept to be reported on the next one.
        CrashReporter.saveCrash(new IllegalStateException("test crash"));
        assertEquals(1, CrashReporter.loadReports().size());

        // The next tap on the icon goes to the main host, once the toggles that the app's start asked
        // the server for have come (the splash's among them).
        assertTrue("the splash's toggle came", TestApp.until(() -> CacheClient.getMap("YOUR_APP_ID", "288").containsKey("hobby_splash")));
        screen = follow(tapLauncherIcon(app));
        assertTrue("the launcher leads to the main host, not " + screen.getClass().getName(),
                screen instanceof SplashActivity);
        SplashActivity splash = (SplashActivity) screen;
        List<String> shown = new ArrayList<>();
        assertTrue("the home shows the server's channels and items", settleUntil(() -> {
            shown.clear();
            visibleTexts(splash.getWindow().getDecorView(), shown);
            return shown.contains("摄影") && shown.contains("山顶看日出直播");
        }));

        MainHomeMgr home = splash.getMainHomeMgr();
        assertNotNull("the main host built MainHomeMgr", home);

        List<String> texts = dump("home", splash);
        // The channel bar holds the app's own tabs and then the server's, each once.
        assertEquals(1, Collections.frequency(texts, "探索"));
        assertTrue("the server's channels are in the bar", texts.contains("摄影"));
        // the channel's newest item heads the list
        assertTrue("the list shows the channel's items from the server", texts.contains("山顶看日出直播"));
        writePng(splash, new File("target/home-screen.png"));
        assertFalse("no storage dialog where there is room", dialogMessages().contains("手机存储剩余空间不足，请释放部分空间"));

        // After the home shows, the deferred start-up work runs: plug-ins, web view warm-up and
        // the cache clean-up, which sets the next clean-up time; a second after it shows, the home
        // asks for the phone permission.
        assertTrue("the deferred work ran and its reports reached the server", settleUntil(() -> ApplicationProxy.getInstance().delayedInitDone
                && shadowOf(splash).getLastRequestedPermission() != null && CrashReporter.loadReports().isEmpty()
                && serverLog.toString().contains("POST /getQQNewsRemoteConfigAndroidLite 200")
                && serverLog.toString().contains("POST /reportLog 200") && serverLog.toString().contains("GET /reportLog 200")));
        assertTrue("the deferred work ran", ApplicationProxy.getInstance().delayedInitDone);
        assertFalse("the clean-up time is set", AppPreferences.getRawString(CacheCleanService.SP_CLEAN_KEY).isEmpty());
        // The home, come to the foreground, asked the server for the remote config and kept the
        // release it names.
        assertTrue("the remote config was asked for", serverLog.toString().contains("POST /getQQNewsRemoteConfigAndroidLite 200"));
        NewsVersion kept = InfoConfigUtil.getNewsVersion();
        assertNotNull("the remote config's release is kept", kept);
        assertEquals("新版本上线", kept.getMessage());
        // The crash kept from the last start and the channel read reached the server.
        assertTrue("the crash report left the device", CrashReporter.loadReports().isEmpty());
        assertTrue("the crash report reached the server", serverLog.toString().contains("POST /reportLog 200"));
        assertTrue("the channel read reached the server", serverLog.toString().contains("GET /reportLog 200"));

        // A newer release on the server: the update dialog shows its text and closes.
        home.newVersion = checkVersion();
        splash.showDialog(MainHomeMgr.DIALOG_NEW_VERSION);
        settle(200);
        DialogFragment update = (DialogFragment) splash.getFragmentManager().findFragmentByTag("update_dialog");
        assertNotNull("the update dialog shows", update);
        List<String> updateTexts = new ArrayList<>();
        visibleTexts(update.getDialog().getWindow().getDecorView(), updateTexts);
        assertTrue(updateTexts.toString(), updateTexts.contains("新版本上线"));
        assertTrue(update.getDialog().findViewById(R.id.iv_dialog_update_close).performClick());
        settle(200);
        assertNull("the update dialog closed", splash.getFragmentManager().findFragmentByTag("update_dialog"));

        // Its 立即更新 opens the settings, which download the release with the update's notification
        // and hand the APK to the installer; a tap on the notification shows the download's state.
        splash.showDialog(MainHomeMgr.DIALOG_NEW_VERSION);
        settle(200);
        update = (DialogFragment) splash.getFragmentManager().findFragmentByTag("update_dialog");
        assertTrue(update.getDialog().findViewById(R.id.tv_dialog_update_btn).performClick());
        assertTrue(follow(splash) instanceof SettingActivity);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> noticeTexts = new ArrayList<>();
        for (int i = 0; i < 100 && !noticeTexts.contains("最新版本已下载成功,点击安装"); i++) {
            settle(100);
            Notification notice = shadowOf(notifications).getNotification(13185416);
            noticeTexts.clear();
            visibleTexts(notice == null ? null : notice.contentView.apply(app, null), noticeTexts);
        }
        assertTrue("the update's notification: " + noticeTexts, noticeTexts.contains("最新版本已下载成功,点击安装"));
        assertTrue("the APK was asked for", serverLog.toString().contains("GET /apk/news_5.7.0.apk 200"));
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        Robolectric.buildActivity(SettingActivity.class, shadowOf(shadowOf(notifications).getNotification(13185416)
                .contentIntent).getSavedIntent()).setup();
        settle(100);
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg);
        assertEquals("最新版本已下载成功", tip.getText().toString());

        // The server's toggle turns the splash on: the next start shows it, with the picture that
        // the start before fetched. A start asks for the picture twice (its config, its show), and
        // when both asks reach the download manager at once the second stops the first; the next
        // start asks again (a few seconds a start).
        File picture = new File(ApkFileUtils.getMd5PngPath(server.getBaseUrl() + "/img/photo3.png"));
        for (int start = 0; !TestApp.until(picture::exists, 5000) && start < 3; start++) {
            follow(tapLauncherIcon(app));
        }
        assertTrue("the splash's picture was fetched (asked for: " + serverLog.toString().contains("GET /img/photo3.png")
                + ")", picture.exists());
        SplashActivity next = (SplashActivity) follow(tapLauncherIcon(app));
        assertNotNull("the splash shows", next.splashAdView);
        assertTrue("the splash is on screen", next.splashAdView.isAttachedToWindow());
        assertEquals(View.VISIBLE, next.closeButton.getVisibility());
        assertEquals("跳过", next.closeButton.getText().toString());
    }
}
