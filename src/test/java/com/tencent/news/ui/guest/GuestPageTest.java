package com.tencent.news.ui.guest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.SettingSwitchesTest;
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
 * A guest's profile page opened as the app's lists open it (MediaDataHelper.buildGuestIntent)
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
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("the name is drawn once over the header", 1,
                drawn(activity.titleBar, "光影小站") + drawn(activity.headerView, "光影小站"));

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
    public void unknownUserShowsTheError() throws Exception {
        SignIn.withQq();
        // the server answers a user it does not hold with code 1
        final GuestActivity activity = open("u9999");
        assertTrue("the error with its retry, not endless loading", TestApp.until(() -> activity.loadingView != null
                && activity.loadingView.m_errorView != null && activity.loadingView.m_errorView.getVisibility() == View.VISIBLE, 15_000));
    }

    /** A guest card offers to follow a user I do not follow yet, and not myself. */
    @Test
    public void guestCardShowsTheFollowButtonForAnotherUser() throws Exception {
        SignIn.withQq();
        GuestInfo guest = new GuestInfo();
        guest.setUserId("u1004");
        com.tencent.news.ui.listitem.common.focus.CommonUserView card =
                new com.tencent.news.ui.listitem.common.focus.CommonUserView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        card.setData(guest);
        assertEquals(View.VISIBLE, card.getFocusBtn().getVisibility());
        card.setData(app.user.session.UserInfoManager.getGuestInfo());
        assertEquals(View.GONE, card.getFocusBtn().getVisibility());
    }

    /** The media page of 光影小站 (u1001), once its header shows the medium's name. */
    static com.tencent.news.ui.cp.CpActivity openMedia() throws InterruptedException {
        com.tencent.news.ui.cp.model.CpInfo media = new com.tencent.news.ui.cp.model.CpInfo();
        media.setChlid("u1001");
        final com.tencent.news.ui.cp.CpActivity activity = Robolectric.buildActivity(com.tencent.news.ui.cp.CpActivity.class,
                MediaDataHelper.buildCpIntent(TestApp.app(), media, "hobby_photo", "", null)).setup().get();
        assertTrue("the header shows the server's media", TestApp.until(() ->
                "光影小站".contentEquals(((TextView) activity.headerView.findViewById(R.id.tv_user_name)).getText())));
        return activity;
    }

    /** Whether the server holds that I follow the user. */
    static boolean followed(String userId) {
        try (java.io.InputStream in = new java.net.URL(server.getBaseUrl() + "/fentario/newsCenter/follow/user").openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("\"" + userId + "\"");
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void mediaPageLoadsTheMedia() throws Exception {
        SignIn.withQq();
        final com.tencent.news.ui.cp.CpActivity activity = openMedia();
        assertTrue("its focus button shows", activity.headerView.userInfoView.getFocusBtn().getHeight() > 0);
        // the header draws the name, the avatar and the counts with their labels; the title bar
        // over the unscrolled header does not repeat the name
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("the name is drawn once", 1, drawn(activity.getWindow().getDecorView(), "光影小站"));
        assertTrue(activity.headerView.findViewById(R.id.user_icon).getWidth() > 1);
        assertEquals(1, drawn(activity.headerView.findViewById(R.id.tv_fans_flag), "粉丝"));
        assertEquals(1, drawn(activity.headerView.findViewById(R.id.tv_focus_flag), "关注"));
        assertEquals("its fans in the data: u1000 and u1002", 1, drawn(activity.headerView.findViewById(R.id.tv_fans), "2"));
        assertEquals("it follows none", 1, drawn(activity.headerView.findViewById(R.id.tv_focus), "0"));
        assertTrue("its item arrived", TestApp.until(() -> activity.feedItem != null && "老相机的第一卷".equals(activity.feedItem.getTitle())));
        assertTrue("its first tab lists the medium's items", TestApp.until(() -> activity.pagerAdapter != null
                && activity.pagerAdapter.getCurrentFragment() != null && com.tencent.news.ui.ArticleDetailFlowTest.withText(
                activity.pagerAdapter.getCurrentFragment().getView(), "老相机的第一卷") != null));

        // the follow button reads in both states, by day and at night (I follow 光影小站 in the data)
        final com.tencent.news.ui.view.CustomFocusBtn follow = activity.headerView.getFocusButton();
        assertEquals("已关注", follow.focusText.getText().toString());
        assertTrue(SettingSwitchesTest.reads(follow.focusText, follow));
        assertTrue(SettingSwitchesTest.contrast(follow.focusText, follow, 2, follow.getHeight() / 2) >= 4.5);
        int followedBg = SettingSwitchesTest.drawnAt(follow, 2, follow.getHeight() / 2);
        follow.performClick();
        assertTrue(TestApp.until(() -> "关注".contentEquals(follow.focusText.getText()) && !followed("u1001")));
        assertTrue(SettingSwitchesTest.reads(follow.focusText, follow));
        assertTrue(SettingSwitchesTest.contrast(follow.focusText, follow, 2, follow.getHeight() / 2) >= 4.5);
        assertNotEquals(followedBg, SettingSwitchesTest.drawnAt(follow, 2, follow.getHeight() / 2));
        com.tencent.news.ui.ArticleDetailFlowTest.png(activity, "target/media-page-follow.png");
        SettingSwitchesTest.nightMode(true);
        try {
            com.tencent.news.ui.cp.CpActivity night = openMedia();
            final com.tencent.news.ui.view.CustomFocusBtn nightFollow = night.headerView.getFocusButton();
            assertEquals("关注", nightFollow.focusText.getText().toString());
            assertTrue(SettingSwitchesTest.reads(nightFollow.focusText, nightFollow));
            assertTrue(SettingSwitchesTest.contrast(nightFollow.focusText, nightFollow, 2, nightFollow.getHeight() / 2) >= 4.5);
            nightFollow.performClick();
            assertTrue(TestApp.until(() -> "已关注".contentEquals(nightFollow.focusText.getText()) && followed("u1001")));
            assertTrue(SettingSwitchesTest.reads(nightFollow.focusText, nightFollow));
            assertTrue(SettingSwitchesTest.contrast(nightFollow.focusText, nightFollow, 2, nightFollow.getHeight() / 2) >= 4.5);
            com.tencent.news.ui.ArticleDetailFlowTest.png(night, "target/media-page-followed-night.png");
        } finally {
            SettingSwitchesTest.nightMode(false);
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void userCommentsPageListsTheUsersComments() throws Exception {
        SignIn.withQq();
        Intent intent = new Intent(TestApp.app(), com.tencent.news.ui.UserCommentActivity.class)
                .putExtra("uid", "u1001").putExtra("uin", "").putExtra("nick", "光影小站");
        final com.tencent.news.ui.UserCommentActivity activity = Robolectric.buildActivity(
                com.tencent.news.ui.UserCommentActivity.class, intent).setup().get();
        final com.tencent.news.ui.guest.view.GuestCommentListView list = activity.commentFragment.commentListView2;
        assertTrue("the user's comments arrive", TestApp.until(() -> list.getDataCount() > 1));
        // the newest comment comes first: the page's list is not the tag centre's, so it has no nearby-comments row
        assertEquals("太美了", list.getCommentList().get(0)[0].getReplyContent());
        // its row shows the nickname and the comment text on screen
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        for (com.tencent.news.module.comment.pojo.Comment[] row : list.getCommentList()) {
            assertNotEquals("附近评论", row[0].getNick());
        }
        assertNull(com.tencent.news.ui.ArticleDetailFlowTest.withText(list, "附近评论"));
        assertNull(com.tencent.news.ui.ArticleDetailFlowTest.withText(list, "点击查看附近的评论"));
        com.tencent.news.ui.ArticleDetailFlowTest.png(activity, "target/user-comments.png");
        View name = com.tencent.news.ui.ArticleDetailFlowTest.withText(list, "光影小站");
        assertTrue("the row shows the nickname", name != null && name.getHeight() > 0);
        View text = shownText(list, "太美了");
        assertTrue("the row shows the comment text", text != null && text.getHeight() > 0);
        View row = text;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        assertFalse("no empty article box under it", row.findViewById(R.id.comment_detail_area).isShown());
        // a comment with a reply shows the entry to its replies in a box under it, no blank block
        androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView) row.getParent();
        rows.scrollToPosition(6);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, drawn(rows, "查看全部1条回复"));
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue("no blank block", rows.getChildAt(i).getHeight() < rows.getHeight() / 2);
        }
        // 查看全部1条回复 brings the reply in under the comment, in a row as high as its content
        ((View) com.tencent.news.ui.ArticleDetailFlowTest.withText(rows, "查看全部1条回复").getParent()).performClick();
        assertTrue("the reply shows", TestApp.until(() -> com.tencent.news.ui.ArticleDetailFlowTest.withText(rows, "周末漫步 回复 光影小站") != null));
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue("no blank block", rows.getChildAt(i).getHeight() < rows.getHeight() / 2);
        }
        // its reply button opens the reply box
        View reply = row.findViewById(R.id.comment_reply_button);
        long now = android.os.SystemClock.uptimeMillis();
        reply.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        reply.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.app.DialogFragment box = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("publish_dialog");
        assertTrue("the reply box shows", box != null && box.getDialog().isShowing());
        assertEquals(1, drawn(box.getDialog().getWindow().getDecorView(), "发送"));

        // a user with one comment: the list fills the page under it, no block of colour
        final com.tencent.news.ui.guest.view.GuestCommentListView one = Robolectric.buildActivity(
                com.tencent.news.ui.UserCommentActivity.class, new Intent(intent).putExtra("uid", "u1000").putExtra("nick", "我"))
                .setup().get().commentFragment.commentListView2;
        assertTrue("the comment shows", TestApp.until(() -> shownText(one, "晨光真好看") != null));
        assertEquals("the list fills its page", one.getHeight(), one.mFrameLayout.getHeight());
    }

    /** How many shown, not transparent text views under view draw the given text whole. */
    static int drawn(View view, String text) {
        int count = 0;
        if (view instanceof TextView && view.isShown() && view.getAlpha() > 0 && text.contentEquals(((TextView) view).getText())
                && view.getWidth() >= ((TextView) view).getPaint().measureText(text)) {
            count++;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += drawn(((ViewGroup) view).getChildAt(i), text);
        }
        return count;
    }

    /** A shown view drawing the given text; comment text is drawn by a CellTextView, not a TextView. */
    static View shownText(View view, String text) {
        if (view instanceof com.tencent.hobby.celltext.CellTextView && view.isShown()
                && text.equals(((com.tencent.hobby.celltext.CellTextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
