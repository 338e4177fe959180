package com.tencent.news.ui.guest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.my.focusfans.fans.MyFansActivity;
import com.tencent.news.ui.my.focusfans.newfocus.HobbyFocusActivity;
import com.tencent.news.ui.my.hobbyfavor.HobbyFavorActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.album.list.AlbumListFragment;
import app.list.item.MediaDataHelper;
import server.NewsServer;
import testc.SignIn;
import testc.TestApp;

/**
 * Job 26: a guest's profile page opened as the app's lists open it (MediaDataHelper.buildGuestIntent)
 * with only the user id known; the page loads the user from the server, fills its header, shows the
 * content tabs with the user's posts and the interaction panel, whose entries open the user's fans,
 * follows and favourites.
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

    static GuestActivity open(String userId) {
        GuestInfo guest = new GuestInfo();
        guest.setUserId(userId);
        Intent intent = MediaDataHelper.buildGuestIntent(TestApp.app(), guest, "hobby_photo", "", null);
        return Robolectric.buildActivity(GuestActivity.class, intent).setup().get();
    }

    /** The panel entry whose name is the given text. */
    static View panelEntry(ViewGroup panel, String name) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            TextView label = panel.getChildAt(i).findViewById(R.id.name);
            if (label != null && name.contentEquals(label.getText())) {
                return panel.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void guestPageLoadsTheUser() throws Exception {
        SignIn.withQq();
        final GuestActivity activity = open("u1001");
        assertTrue("the header shows the server's user",
                TestApp.until(() -> "光影小站".equals(activity.guestInfo.getNickName())));
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertTrue(activity.headerView.getHeight() > 0);

        // the content tabs, the first listing the user's posts
        assertEquals(2, activity.pagerAdapter.getCount());
        assertEquals("动态", activity.guestInfo.getTabConfig().tabList.get(0).tabName);
        assertTrue("the user's posts arrive", TestApp.until(() -> activity.pagerAdapter.getCurrentFragment() instanceof AlbumListFragment
                && activity.pagerAdapter.getCurrentFragment().getView() != null
                && activity.pagerAdapter.getCurrentFragment().getView().findViewById(R.id.title_text) != null));
        TextView newest = activity.pagerAdapter.getCurrentFragment().getView().findViewById(R.id.title_text);
        assertEquals("the newest post of 光影小站", "老相机的第一卷", newest.getText().toString());

        // the interaction panel opens the user's fans, follows and favourites
        ViewGroup panel = activity.headerView.headerHelper.infoPresenter.recyclerView;
        assertEquals("2", ((TextView) panelEntry(panel, "粉丝").findViewById(R.id.num)).getText().toString());
        panelEntry(panel, "粉丝").performClick();
        Intent fans = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("u1001", fans.getStringExtra("guest_user_id"));
        panelEntry(panel, "关注").performClick();
        assertEquals(HobbyFocusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        panelEntry(panel, "收藏").performClick();
        assertEquals(HobbyFavorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mediaPageLoadsTheMedia() throws Exception {
        SignIn.withQq();
        com.tencent.news.ui.cp.model.CpInfo media = new com.tencent.news.ui.cp.model.CpInfo();
        media.setChlid("u1001");
        final com.tencent.news.ui.cp.CpActivity activity = Robolectric.buildActivity(com.tencent.news.ui.cp.CpActivity.class,
                MediaDataHelper.buildCpIntent(TestApp.app(), media, "hobby_photo", "", null)).setup().get();
        assertTrue("the header shows the server's media", TestApp.until(() ->
                "光影小站".contentEquals(((TextView) activity.headerView.findViewById(R.id.tv_user_name)).getText())));
        assertTrue("its focus button shows", activity.headerView.userInfoView.getFocusBtn().getHeight() > 0);
        assertTrue("its item arrived", TestApp.until(() -> activity.feedItem != null && "老相机的第一卷".equals(activity.feedItem.getTitle())));
    }
}
