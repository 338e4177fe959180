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
 * Job 25: signed in with QQ as the server's account, the user center (UserCenterActivity.jump)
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
    }

    @Test
    public void myPostsListWhatIPosted() throws Exception {
        SignIn.withQq();
        // a text post as the composer sends it
        final TextPicWeibo post = new TextPicWeibo("今天的晚霞", Collections.<String>emptyList());
        TextPicWeiboPublisher.getInstance().sendWeibo(post);
        assertTrue(TestApp.until(() -> post.weibo_audit_status == WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue()));

        // "my works" on the me tab: the publish cell, then my posts
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        HobbyUserCenterView me = ((HomeUserTabFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.tencent.news.R.id.container)).userCenterView;
        assertTrue("my posts arrive", TestApp.until(() -> me.albumPresenter.albumPresenter.adapter.getDataCount() == 2));
        assertEquals(View.VISIBLE, me.albumView.importantListContent.getVisibility());
        assertEquals("今天的晚霞", me.albumPresenter.albumPresenter.adapter.getDataItem(1).getTitle());

        // the my-publish page opens with my profile's tabs
        UserCenterNavigator.openMyPublish(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MyPublishActivity page = Robolectric.buildActivity(MyPublishActivity.class, intent).setup().get();
        assertFalse("the page has its tab config", page.isFinishing());
        assertEquals("动态", page.tabConfig.tabList.get(0).tabName);
    }
}
