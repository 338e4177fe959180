package com.tencent.news.ui.deepclean;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import testc.TestApp;

/**
 * Job 36: the deep clean page clears the caches in the background and then says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeepCleanTest {

    @Test
    public void cleanButtonClearsTheCaches() throws Exception {
        System.setProperty("java.vm.version", "2.1.0");
        TestApp.app();
        final DeepCleanActivity activity = Robolectric.buildActivity(DeepCleanActivity.class).setup().get();
        activity.cleanCacheButton.performClick();
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        TestApp.until(() -> "已清除".equals(activity.cleanCacheHint.getText().toString()));
        assertEquals("the page reports the clean", "已清除", activity.cleanCacheHint.getText().toString());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }
}
