package com.tencent.news.ui.deepclean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.ArticleDetailFlowTest;
import com.tencent.news.ui.AboutActivity;
import com.tencent.news.ui.SettingActivity;
import com.tencent.news.ui.SettingSwitchesTest;
import com.tencent.news.ui.SurpriseDebugActivity;
import com.tencent.news.ui.view.settingitem.SettingItemView;

import androidx.core.graphics.ColorUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.article.meta.NewsConstants;
import app.core.lib.util.DeviceConfig;
import app.prefs.AppPreferences;
import server.NewsServer;
import testc.TestApp;

/**
 * The about page reached from the settings. Five quick taps on its logo open the debug page;
 * a long press asks the server for a newer version and offers its download. (The cache clean is in
 * DeepCleanTest, the log upload in app.log.upload.LogUploadTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /** The view is on the screen, whole, with a size. */
    static void assertShows(String what, View view) {
        Rect seen = new Rect();
        assertTrue(what, view.isShown() && view.getGlobalVisibleRect(seen)
                && seen.width() == view.getWidth() && seen.height() == view.getHeight());
    }

    static AboutActivity openAbout() {
        Application app = TestApp.app();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        settings.findViewById(R.id.setting_about).performClick();
        return (AboutActivity) open(settings, AboutActivity.class);
    }

    @Test
    public void quickTapsOnTheLogoOpenTheDebugPage() throws Exception {
        AboutActivity about = openAbout();
        shadowOf(Looper.getMainLooper()).idle();
        // the version, the build text and the device id show, and the mask is not over them
        assertEquals(NewsConstants.versionUserAgent, about.versionView.getText().toString());
        assertTrue(about.serialView.getText().toString().startsWith(NewsConstants.versionUserAgent + " Build"));
        assertEquals(AppPreferences.getGlobalUuid(), about.uidView.getText().toString());
        assertShows("the title", about.titleBar.titleView);
        assertShows("the logo", about.logoView);
        assertShows("the version", about.versionView);
        assertShows("the build text", about.serialView);
        assertShows("the device id", about.uidView);
        assertFalse("the mask is not over the page", about.maskView.isShown());
        ArticleDetailFlowTest.png(about, "target/about.png");

        // four quick taps after the first
        for (int i = 0; i < 5; i++) {
            about.logoView.performClick();
            SystemClock.sleep(100);
        }
        SurpriseDebugActivity debug = (SurpriseDebugActivity) open(about, SurpriseDebugActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertShows("the debug title", debug.titleBar.titleView);
        // each switch row shows its mark; a tap on 写网络日志 turns it on and a second tap off, the marks
        // apart (3:1); a pressed row draws apart from an unpressed one
        for (SettingItemView row : new SettingItemView[] {debug.dnsItem, debug.writeLogItem,
                debug.writeLogcatItem, debug.writeVideoLogItem, debug.writeVideoCoreLogItem}) {
            assertShows("the switch's mark", row.rightIcon);
        }
        waitFor("taps are taken", () -> !debug.isInitialState);
        View mark = debug.writeLogItem.rightIcon;
        int off = SettingSwitchesTest.drawnAt(mark, mark.getWidth() / 2, mark.getHeight() / 2);
        debug.writeLogItem.performClick();
        int on = SettingSwitchesTest.drawnAt(mark, mark.getWidth() / 2, mark.getHeight() / 2);
        assertTrue(ColorUtils.calculateContrast(on, off) >= 3);
        int unpressed = SettingSwitchesTest.drawnAt(debug.dnsItem, 2, debug.dnsItem.getHeight() / 2);
        debug.dnsItem.setPressed(true);
        assertTrue(ColorUtils.calculateContrast(unpressed,
                SettingSwitchesTest.drawnAt(debug.dnsItem, 2, debug.dnsItem.getHeight() / 2)) >= 1.3);
        ArticleDetailFlowTest.png(debug, "target/debug-switch-on-pressed.png");
        debug.dnsItem.setPressed(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        debug.writeLogItem.performClick();
        assertEquals(off, SettingSwitchesTest.drawnAt(mark, mark.getWidth() / 2, mark.getHeight() / 2));
        // its last lines show once the list is scrolled down to them
        debug.scrollView.scrollTo(0, debug.versionInfoItem.getBottom());
        assertEquals("TargetApi:" + DeviceConfig.getTargetSdkVersion(), debug.targetApiItem.leftDesc.getText().toString());
        assertTrue(debug.versionInfoItem.leftDesc.getText().toString().startsWith("VersionInfo:XIAOMI_1006"));
        assertShows("the target api line", debug.targetApiItem.leftDesc);
        assertShows("the version line", debug.versionInfoItem.leftDesc);
        // the lines read on their rows' backgrounds (4.5:1)
        for (SettingItemView row : new SettingItemView[] {
                debug.dnsItem, debug.targetApiItem, debug.versionInfoItem, debug.svnInfoItem}) {
            assertTrue(SettingSwitchesTest.contrast(row.leftDesc, row, 2, row.getHeight() / 2) >= 4.5);
        }
        ArticleDetailFlowTest.png(debug, "target/debug-options.png");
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
