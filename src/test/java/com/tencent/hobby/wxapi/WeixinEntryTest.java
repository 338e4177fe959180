package com.tencent.hobby.wxapi;

import static org.junit.Assert.*;

import android.content.Intent;

import com.tencent.news.ui.ReportLogActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.NewsServer;
import testc.TestApp;

import org.robolectric.Shadows;

/**
 * The WeChat entry as the log page starts it ("wx": share the logs, code 4096) keeps the
 * request code and closes at once, whatever WeChat (a stand-in here) answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WeixinEntryTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void shareRequestGoesThroughTheEntry() {
        TestApp.app();
        Intent intent = new Intent(TestApp.app(), ReportLogActivity.class);
        intent.putExtra("option", ReportLogActivity.OPTION_WX);
        ReportLogActivity logPage = Robolectric.buildActivity(ReportLogActivity.class, intent).setup().get();
        Intent wx = Shadows.shadowOf(logPage).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get();
        assertEquals(4096, entry.doWhat);
        assertEquals(4096, app.prefs.WeixinSp.getDoWhat());
        assertTrue(entry.isFinishing());
    }
}
