package com.tencent.news.ui.guest;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.tencent.news.model.pojo.GuestInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import app.list.item.MediaDataHelper;
import server.NewsServer;
import testc.TestApp;

/**
 * Job 26: a guest's profile page opened as the app's lists open it (MediaDataHelper.buildGuestIntent)
 * with only the user id known; the page loads the user from the server and fills its header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GuestPageTest {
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
    public void guestPageLoadsTheUser() throws Exception {
        GuestInfo guest = new GuestInfo();
        guest.setUserId("u1001");
        Intent intent = MediaDataHelper.buildGuestIntent(TestApp.app(), guest, "hobby_photo", "", null);
        final GuestActivity activity = Robolectric.buildActivity(GuestActivity.class, intent).setup().get();
        assertTrue("the header shows the server's user",
                TestApp.until(() -> "光影小站".equals(activity.guestInfo.getNickName())));
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }
}
