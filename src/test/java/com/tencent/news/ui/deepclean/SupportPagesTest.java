package com.tencent.news.ui.deepclean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.AboutActivity;
import com.tencent.news.ui.SettingActivity;
import com.tencent.news.ui.SurpriseDebugActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.NewsServer;
import testc.TestApp;

/**
 * Job 36: the about page reached from the settings. Five quick taps on its logo open the debug page;
 * a long press asks the server for a newer version and offers its download. (The cache clean is in
 * DeepCleanTest, the log upload in app.log.upload.LogUploadTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class SupportPagesTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void waitFor(String what, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }

    static Activity open(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static AboutActivity openAbout() {
        Application app = TestApp.app();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        settings.findViewById(R.id.setting_about).performClick();
        return (AboutActivity) open(settings, AboutActivity.class);
    }

    @Test
    public void quickTapsOnTheLogoOpenTheDebugPage() {
        AboutActivity about = openAbout();
        // four quick taps after the first
        for (int i = 0; i < 5; i++) {
            about.logoView.performClick();
            SystemClock.sleep(100);
        }
        open(about, SurpriseDebugActivity.class);
    }

    @Test
    public void longPressOffersTheNewerVersion() throws Exception {
        AboutActivity about = openAbout();
        about.logoView.performLongClick();
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(about.appUrl, about.appUrl.endsWith("/apk/news_5.7.0.apk"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(about.getString(R.string.dialog_test_app_title),
                shadowOf(dialog).getTitle().toString());
    }
}
