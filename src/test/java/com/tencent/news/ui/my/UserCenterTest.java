package com.tencent.news.ui.my;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import app.guest.focus.HomeUserTabFragment;
import server.NewsServer;
import testc.TestApp;

/**
 * Job 25: the user center (UserCenterActivity.jump) hosts the "me" tab, whose view is the
 * HobbyUserCenterView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UserCenterTest {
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
    public void userCenterShowsTheMeTab() throws Exception {
        TestApp.app();
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        HomeUserTabFragment tab = (HomeUserTabFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.tencent.news.R.id.container);
        assertNotNull("the me tab is shown", tab);
        assertNotNull(tab.userCenterView);
        assertTrue(tab.userCenterView.isAttachedToWindow());
    }
}
