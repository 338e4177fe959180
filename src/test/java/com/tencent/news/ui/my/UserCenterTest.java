package com.tencent.news.ui.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tencent.news.alvelia.pojo.TextPicWeibo;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.ui.my.edit.EditMyInfoActivity;
import com.tencent.news.ui.my.publish.MyPublishActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.cache.publish.TextPicWeiboPublisher;
import app.guest.focus.HomeUserTabFragment;
import app.usercenter.nav.UserCenterNavigator;
import server.NewsServer;
import testc.SignIn;
import testc.TestApp;

/**
 * Signed in with QQ as the server's account, the user center (UserCenterActivity.jump)
 * hosts the "me" tab with that profile and its interaction panel; the edit button opens the
 * profile editor once the server allows it; "my works" lists what the account posted, and the
 * my-publish page (UserCenterNavigator.openMyPublish) opens with the profile's tabs.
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
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void meTabShowsMyProfileAndEdits() throws Exception {
        SignIn.withQq();
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        HomeUserTabFragment tab = (HomeUserTabFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.tencent.news.R.id.container);
        assertNotNull("the me tab is shown", tab);
        HobbyHeadView head = tab.userCenterView.headerView;
        assertTrue("my profile from the server", TestApp.until(() -> "我".equals(head.userName.getText().toString())));
        assertEquals("本机用户", head.briefText.getText().toString());
        // the interaction panel: fans, follows, visitors, favourites, influence
        assertEquals(5, tab.userCenterView.headPresenter.infoPresenter.adapter.getItemCount());

        head.editProfileText.performClick();
        assertTrue("the server allows the edit", TestApp.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(EditMyInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the panel's 粉丝 opens my fans: a fan's 关注 and, once followed, its next state read on their
        // backgrounds (4.5:1), the two backgrounds apart
        android.view.ViewGroup panel = tab.userCenterView.headPresenter.infoPresenter.recyclerView;
        for (int i = 0; i < panel.getChildCount(); i++) {
            android.widget.TextView entry = panel.getChildAt(i).findViewById(com.tencent.news.R.id.name);
            if (entry != null && "粉丝".contentEquals(entry.getText())) {
                panel.getChildAt(i).performClick();
            }
        }
        final com.tencent.news.ui.my.focusfans.fans.MyFansActivity fans = Robolectric.buildActivity(
                com.tencent.news.ui.my.focusfans.fans.MyFansActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue("my fans arrive", TestApp.until(() -> fanButton(fans, "背包客阿远") != null));
        com.tencent.news.ui.view.GuestFocusBtn follow = fanButton(fans, "背包客阿远");
        assertEquals("关注", follow.focusText.getText().toString());
        assertTrue(com.tencent.news.ui.SettingSwitchesTest.contrast(follow.focusText, follow, 2, follow.getHeight() / 2) >= 4.5);
        int unfollowedBg = com.tencent.news.ui.SettingSwitchesTest.drawnAt(follow, 2, follow.getHeight() / 2);
        com.tencent.news.ui.ArticleDetailFlowTest.png(fans, "target/my-fans.png");
        follow.performClick();
        assertTrue("the fan is followed", TestApp.until(() -> !"关注".contentEquals(fanButton(fans, "背包客阿远").focusText.getText())));
        follow = fanButton(fans, "背包客阿远");
        assertTrue(com.tencent.news.ui.SettingSwitchesTest.contrast(follow.focusText, follow, 2, follow.getHeight() / 2) >= 4.5);
        assertNotEquals(unfollowedBg, com.tencent.news.ui.SettingSwitchesTest.drawnAt(follow, 2, follow.getHeight() / 2));
        com.tencent.news.ui.ArticleDetailFlowTest.png(fans, "target/my-fans-followed.png");
    }

    /** The shown 我的 tab among the fragments and their children, if any. */
    static HomeUserTabFragment meTab(java.util.List<androidx.fragment.app.Fragment> fragments) {
        for (androidx.fragment.app.Fragment f : fragments) {
            HomeUserTabFragment inner = f instanceof HomeUserTabFragment && f.isVisible() ? (HomeUserTabFragment) f
                    : meTab(f.getChildFragmentManager().getFragments());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The follow button of the fan's row that shows the given name, when the list shows it. */
    static com.tencent.news.ui.view.GuestFocusBtn fanButton(com.tencent.news.ui.my.focusfans.fans.MyFansActivity fans, String name) {
        android.view.ViewGroup list = fans.pullRefreshRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView label = list.getChildAt(i).findViewById(com.tencent.news.R.id.name);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i).findViewById(com.tencent.news.R.id.focus_btn);
            }
        }
        return null;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void myPostsListWhatIPosted() throws Exception {
        SignIn.withQq();
        // a text post as the composer sends it
        final TextPicWeibo post = new TextPicWeibo("今天的晚霞", Collections.<String>emptyList());
        TextPicWeiboPublisher.getInstance().sendWeibo(post);
        assertTrue(TestApp.until(() -> post.weibo_audit_status == WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue()));
        // and one whose picture is uploaded already (the server's photo1.png)
        TextPicWeibo picturePost = new TextPicWeibo("山间小路", Collections.<String>emptyList());
        com.tencent.news.model.pojo.UploadPicUrl uploaded = new com.tencent.news.model.pojo.UploadPicUrl();
        uploaded.image_id = "photo1.png";
        picturePost.addPicWithUrl("photo1.png", uploaded);
        java.util.concurrent.CountDownLatch sent = new java.util.concurrent.CountDownLatch(1);
        TextPicWeiboPublisher.getInstance().publishRequest(picturePost, "").subscribe(result -> sent.countDown());
        TestApp.await(sent, "the picture post");
        // and a third: with 发布, the grid's second row holds one
        final TextPicWeibo third = new TextPicWeibo("雨后的湖边", Collections.<String>emptyList());
        TextPicWeiboPublisher.getInstance().sendWeibo(third);
        assertTrue(TestApp.until(() -> third.weibo_audit_status == WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue()));

        // "my works" on the home screen's 我的 tab (the default screen size): the publish cell, then my posts
        com.tencent.news.activity.SplashActivity activity = com.tencent.news.ui.mainchannel.HomeChannelListTest.startHome();
        assertTrue(app.tab.presenter.BottomTabBarTest.tab(activity, "我的").performClick());
        HomeUserTabFragment[] tab = new HomeUserTabFragment[1];
        com.tencent.news.ui.mainchannel.HomeChannelListTest.waitFor("the 我的 tab", () -> (tab[0] = meTab(
                activity.getSupportFragmentManager().getFragments())) != null);
        HobbyUserCenterView me = tab[0].userCenterView;
        assertTrue("my posts arrive", TestApp.until(() -> me.albumPresenter.albumPresenter.adapter.getDataCount() == 4));
        assertEquals(View.VISIBLE, me.albumView.importantListContent.getVisibility());
        // in the strip's three columns: 发布 reads on its cell; each post shows its title, the picture post its
        // picture (the server's) whole in its column, on top, and the title under it
        View strip = me.albumPresenter.albumPresenter.recyclerView;
        android.widget.TextView publish = (android.widget.TextView) com.tencent.news.ui.ArticleDetailFlowTest.withText(strip, "发布");
        assertTrue(com.tencent.news.ui.SettingSwitchesTest.contrast(publish, (View) publish.getParent(), 2, 2) >= 4.5);
        View text = com.tencent.news.ui.ArticleDetailFlowTest.withText(strip, "今天的晚霞");
        View title = com.tencent.news.ui.ArticleDetailFlowTest.withText(strip, "山间小路");
        assertTrue(text.getWidth() > 0 && title.getWidth() > 0);
        android.widget.ImageView picture = strip.findViewById(com.tencent.news.R.id.single_image);
        assertTrue("the picture arrives", TestApp.until(() -> picture.getDrawable() != null
                && picture.getDrawable().getCurrent() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) picture.getDrawable().getCurrent()).getBitmap().getWidth() == 64));
        int photo = ((android.graphics.drawable.BitmapDrawable) picture.getDrawable().getCurrent()).getBitmap().getPixel(32, 24);
        com.tencent.news.ui.mainchannel.HomeChannelListTest.waitFor("its fade-in ends", () -> com.tencent.news.ui.SettingSwitchesTest
                .drawnAt(picture, picture.getWidth() / 2, picture.getHeight() / 2) == photo);
        int[] at = new int[2], under = new int[2];
        picture.getLocationOnScreen(at);
        title.getLocationOnScreen(under);
        assertTrue(at[0] == under[0] && at[1] + ((View) picture.getParent()).getHeight() <= under[1]);
        // the page scrolled to the picture's row
        picture.requestRectangleOnScreen(new android.graphics.Rect(0, 0, picture.getWidth(), picture.getHeight()), true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.ViewGroup cells = (android.view.ViewGroup) strip;
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i), image = cell.findViewById(com.tencent.news.R.id.single_image);
            android.graphics.Rect shown = new android.graphics.Rect(), column = new android.graphics.Rect();
            if (image != null) {
                assertTrue("the picture is as wide as its column at most", image.getMeasuredWidth() <= cell.getWidth());
                assertTrue(image.getGlobalVisibleRect(shown) && cell.getGlobalVisibleRect(column) && column.contains(shown)
                        && shown.width() == image.getWidth() && shown.height() == image.getHeight());
            }
        }
        // the second row's work shows whole, the page scrolled to it
        com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView grid = me.albumPresenter.albumPresenter.recyclerView;
        androidx.recyclerview.widget.RecyclerView.ViewHolder fourth = grid.findViewHolderForAdapterPosition(grid.getHeaderViewsCount() + 3);
        assertNotNull("the second row is laid out", fourth);
        View oldest = fourth.itemView;
        assertTrue("in the second row", oldest.getTop() >= grid.findViewHolderForAdapterPosition(grid.getHeaderViewsCount()).itemView.getBottom());
        oldest.requestRectangleOnScreen(new android.graphics.Rect(0, 0, oldest.getWidth(), oldest.getHeight()), true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.graphics.Rect whole = new android.graphics.Rect();
        assertTrue("shown whole", oldest.getGlobalVisibleRect(whole) && whole.width() == oldest.getWidth() && whole.height() == oldest.getHeight());
        com.tencent.news.ui.ArticleDetailFlowTest.png(activity, "target/me-works.png");

        // the my-publish page opens with my profile's tabs
        UserCenterNavigator.openMyPublish(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MyPublishActivity page = Robolectric.buildActivity(MyPublishActivity.class, intent).setup().get();
        assertFalse("the page has its tab config", page.isFinishing());
        assertEquals("动态", page.tabConfig.tabList.get(0).tabName);
    }

    /** A profile whose tab config lists no tab still opens the my-publish page. */
    @Test
    public void myPublishOpensWithNoTabs() {
        com.tencent.news.model.pojo.GuestInfo me = new com.tencent.news.model.pojo.GuestInfo();
        me.getTabConfig().tabList = new java.util.ArrayList<>();
        Intent intent = new Intent(TestApp.app(), MyPublishActivity.class).putExtra(MyPublishActivity.MY_PUBLISH_TAB_CONFIG, (java.io.Serializable) me);
        assertFalse(Robolectric.buildActivity(MyPublishActivity.class, intent).setup().get().isFinishing());
    }
}
