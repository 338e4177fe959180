package com.tencent.news.ui.deepclean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.core.lib.util.DeviceConfig;
import app.storage.StoragePaths;
import testc.TestApp;

/**
 * The deep clean page, opened from the settings' clear-cache row, clears the data folders in
 * the background as it opens, tells the app's caches and then says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeepCleanTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cleanFromSettingsClearsTheCaches() throws Exception {
        System.setProperty("java.vm.version", "2.1.0");
        Application app = TestApp.app();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        assertNotNull("the storage paths are set up", StoragePaths.dataDir);
        File cached = new File(StoragePaths.dataDir, "cached.dat");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());

        settings.findViewById(R.id.setting_clear_cache).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(DeepCleanActivity.class.getName(), next.getComponent().getClassName());
        final DeepCleanActivity clean = Robolectric.buildActivity(DeepCleanActivity.class, next).setup().get();
        assertTrue("the clean ends", TestApp.until(() -> "已清除".equals(clean.cleanCacheHint.getText().toString())));
        assertEquals(View.GONE, clean.progressBar.getVisibility());
        // the title bar, the row and its result show
        assertEquals("清除缓存", clean.titleBar.titleView.getText().toString());
        assertEquals(DeviceConfig.getAppName() + "缓存清除", clean.cleanCacheText.getText().toString());
        SupportPagesTest.assertShows("the title", clean.titleBar.titleView);
        SupportPagesTest.assertShows("the row's text", clean.cleanCacheText);
        SupportPagesTest.assertShows("the result", clean.cleanCacheHint);
        // the row's text and its result read on the row's background (4.5:1)
        View row = clean.cleanCacheButton;
        assertTrue(com.tencent.news.ui.SettingSwitchesTest.contrast(clean.cleanCacheText, row, 2, row.getHeight() / 2) >= 4.5);
        assertTrue(com.tencent.news.ui.SettingSwitchesTest.contrast(clean.cleanCacheHint, row, 2, row.getHeight() / 2) >= 4.5);
        // a pressed row draws apart from an unpressed one
        int unpressed = com.tencent.news.ui.SettingSwitchesTest.drawnAt(row, 2, row.getHeight() / 2);
        row.setPressed(true);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(unpressed,
                com.tencent.news.ui.SettingSwitchesTest.drawnAt(row, 2, row.getHeight() / 2)) >= 1.3);
        com.tencent.news.ui.ArticleDetailFlowTest.png(clean, "target/deep-clean-pressed.png");
        row.setPressed(false);
        com.tencent.news.ui.ArticleDetailFlowTest.png(clean, "target/deep-clean.png");
        assertFalse(cached.exists());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.tencent.news.clear.cache".equals(i.getAction())));
    }
}
