package com.tencent.news.ui.my.focusfans;

import static org.junit.Assert.*;

import com.tencent.news.ui.my.focusfans.newfocus.HobbyFocusActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;


import g.p.e0.n2.m0.e.c.view.FocusUserFragment;
import server.NewsServer;
import testc.TestApp;

/**
 * Job 27: "my follows" (HobbyFocusActivity.startSelf, as the lists and jumps open it) has the two
 * tabs, people and tags; the people tab loads the users I follow from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FocusListTest {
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
    public void myFollowsListThePeopleIFollow() throws Exception {
        TestApp.app();
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        HobbyFocusActivity.startSelf(from, true, "u1000", "hobby_follow", 12, "1");
        android.content.Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        final HobbyFocusActivity activity = Robolectric.buildActivity(HobbyFocusActivity.class, intent).setup().get();
        assertEquals(2, activity.pagerAdapter.getCount());
        assertTrue("the people tab is shown", TestApp.until(() -> activity.pagerAdapter.getCurrentFragment() instanceof FocusUserFragment));
        final FocusUserFragment people = (FocusUserFragment) activity.pagerAdapter.getCurrentFragment();
        assertTrue("the followed users arrive", TestApp.until(() -> people.adapter.getItemCount() > 0));
        android.widget.TextView name = people.recyclerView.findViewById(com.tencent.news.R.id.name);
        assertNotNull("a row shows the user", name);
        assertEquals("光影小站", name.getText().toString());
    }
}
