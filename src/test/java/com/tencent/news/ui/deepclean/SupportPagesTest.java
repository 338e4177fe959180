package com.tencent.news.ui.deepclean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.AboutActivity;
import com.tencent.news.ui.ReportLogActivity;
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

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.log.upload.UploadLog;
import app.storage.StoragePaths;
import server.NewsServer;
import tips.toast.TipsToast2;

/**
 * Job 36: the support pages reached from the settings. Cache clean empties the data folders and tells the
 * app's caches; five quick taps on the about page's logo open the debug page; the upload-logs page (as the
 * app's "report_log_file" link opens it) sends the log to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class SupportPagesTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(0, new File("stubs/server/data"));
        System.setProperty(NewsServer.SETTING, server.getBaseUrl());
        System.setProperty("java.vm.version", "2.1.0");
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

    /** The text of the app's tips toast (TipsToast2 shows its own view). */
    static String toastText() {
        StringBuilder out = new StringBuilder();
        texts(TipsToast2.getInstance().tipsView, out);
        return out.toString();
    }

    static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void cleanAboutDebugAndLogUpload() throws Exception {
        Application app = Application.getInstance();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();

        // Cache clean: starts as the page opens and ends with "已清除"; the data folder is gone.
        assertNotNull("the storage paths are set up", StoragePaths.dataDir);
        File cached = new File(StoragePaths.dataDir, "cached.dat");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.setting_clear_cache).performClick();
        DeepCleanActivity clean = (DeepCleanActivity) open(settings, DeepCleanActivity.class);
        waitFor("the clean ends", () -> "已清除".equals(clean.cleanCacheHint.getText().toString()));
        assertEquals(View.GONE, clean.progressBar.getVisibility());
        assertFalse(cached.exists());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.tencent.news.clear.cache".equals(i.getAction())));

        // About: four quick taps after the first open the debug page.
        settings.findViewById(R.id.setting_about).performClick();
        AboutActivity about = (AboutActivity) open(settings, AboutActivity.class);
        for (int i = 0; i < 5; i++) {
            about.logoView.performClick();
            SystemClock.sleep(100);
        }
        open(about, SurpriseDebugActivity.class);

        // Upload logs.
        UploadLog.logInfoAlt("SupportPagesTest", "a line for the log");
        Intent upload = new Intent(app, ReportLogActivity.class).putExtra("option", "upload").putExtra("url", "");
        Robolectric.buildActivity(ReportLogActivity.class, upload).setup();
        waitFor("the log reached the server", () -> toastText().contains("上传成功"));
    }
}
