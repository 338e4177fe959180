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


import android.widget.TextView;

import com.tencent.news.ui.my.focusfans.fans.MyFansActivity;

import java.util.ArrayList;
import java.util.List;

import g.p.e0.n2.m0.e.c.view.FocusUserFragment;
import server.NewsServer;
import testc.SignIn;
import testc.TestApp;

/**
 * "my follows" (HobbyFocusActivity.startSelf, as the lists and jumps open it) has the two
 * tabs, people and tags; the people tab loads the users I follow from the server, the channels tab
 * the channels I follow, by name. My fans (MyFansActivity.startSelf, as the profile's panel opens
 * it) list who follows me; following one from its row and unfollowing again reach the server, as my
 * follows then show.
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
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void myFollowsListThePeopleIFollow() throws Exception {
        TestApp.app();
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        HobbyFocusActivity.startSelf(from, true, "u1000", "hobby_follow", 12, "1");
        android.content.Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        final HobbyFocusActivity activity = Robolectric.buildActivity(HobbyFocusActivity.class, intent).setup().get();
        assertEquals(2, activity.pagerAdapter.getCount());
        assertTrue("the title bar and the tabs show", activity.titleBar.getHeight() > 0 && activity.channelBar.getHeight() > 0);
        assertTrue("the people tab is shown", TestApp.until(() -> activity.pagerAdapter.getCurrentFragment() instanceof FocusUserFragment));
        final FocusUserFragment people = (FocusUserFragment) activity.pagerAdapter.getCurrentFragment();
        assertTrue("the followed users arrive", TestApp.until(() -> people.adapter.getItemCount() > 0));
        android.widget.TextView name = people.recyclerView.findViewById(com.tencent.news.R.id.name);
        assertNotNull("a row shows the user", name);
        assertEquals("光影小站", name.getText().toString());
        assertTrue("its cell draws the name", name.isShown() && name.getWidth() >= name.getPaint().measureText("光影小站"));
        activity.viewPager.setCurrentItem(1, false);
        assertTrue("the followed channels show by name", TestApp.until(() -> app.cache.publish.PublishPostTest
                .withText(activity.getWindow().getDecorView(), "家常菜") != null
                && app.cache.publish.PublishPostTest.withText(activity.getWindow().getDecorView(), "家常菜").getWidth() > 0));

        // the channel's follow button reads: 关注 before I sign in, 已关注 once my channels are known
        com.tencent.news.ui.view.CustomFocusBtn follow = channelFollowButton(activity, "家常菜");
        assertEquals("关注", follow.focusText.getText().toString());
        assertTrue(com.tencent.news.ui.SettingSwitchesTest.reads(follow.focusText, follow));
        assertTrue(com.tencent.news.ui.SettingSwitchesTest.contrast(follow.focusText, follow, 2, follow.getHeight() / 2) >= 4.5);
        // its add icon, white, stands off the 关注 background
        android.graphics.Bitmap icon = android.graphics.Bitmap.createBitmap(follow.getWidth(), follow.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        follow.draw(new android.graphics.Canvas(icon));
        android.graphics.drawable.Drawable add = follow.focusText.getCompoundDrawables()[0];
        assertNotNull("关注 shows its add icon", add);
        int[] button = new int[2];
        int[] label = new int[2];
        follow.getLocationInWindow(button);
        follow.focusText.getLocationInWindow(label);
        int addAt = icon.getPixel(label[0] - button[0] + follow.focusText.getPaddingLeft() + add.getBounds().width() / 2,
                label[1] - button[1] + follow.focusText.getHeight() / 2);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(addAt, icon.getPixel(2, follow.getHeight() / 2)) >= 4.5);
        int unfollowedBg = com.tencent.news.ui.SettingSwitchesTest.drawnAt(follow, 2, follow.getHeight() / 2);
        SignIn.withQq();
        // my follows load again 200 ms after signing in
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue("my channels arrive", TestApp.until(() -> topic.cache.TopicCache.getInstance().isSubscribed("t2")));
        final HobbyFocusActivity mine = openMyFollows();
        mine.viewPager.setCurrentItem(1, false);
        assertTrue(TestApp.until(() -> app.cache.publish.PublishPostTest.withText(mine.getWindow().getDecorView(), "家常菜") != null));
        follow = channelFollowButton(mine, "家常菜");
        assertEquals("已关注", follow.focusText.getText().toString());
        assertTrue(com.tencent.news.ui.SettingSwitchesTest.reads(follow.focusText, follow));
        assertTrue(com.tencent.news.ui.SettingSwitchesTest.contrast(follow.focusText, follow, 2, follow.getHeight() / 2) >= 4.5);
        assertNotEquals(unfollowedBg, com.tencent.news.ui.SettingSwitchesTest.drawnAt(follow, 2, follow.getHeight() / 2));
        com.tencent.news.ui.ArticleDetailFlowTest.png(mine, "target/my-follows-channels.png");

        // tapping 已关注 unfollows the channel: the button reads 关注 and the server drops it
        follow.performClick();
        assertEquals("关注", follow.focusText.getText().toString());
        assertTrue("the unfollow reaches the server", TestApp.until(() -> !followedTags().contains("\"t2\"")));
        com.tencent.news.ui.ArticleDetailFlowTest.png(mine, "target/my-follows-channels-unfollowed.png");
    }

    /** The tags I follow as the server lists them. */
    static String followedTags() {
        try {
            return new String(new java.net.URL(server.getBaseUrl() + "/fentario/newsCenter/follow/tags")
                    .openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The follow button of the channel cell that shows the given name. */
    static com.tencent.news.ui.view.CustomFocusBtn channelFollowButton(android.app.Activity page, String name) {
        android.view.View cell = app.cache.publish.PublishPostTest.withText(page.getWindow().getDecorView(), name);
        while (cell.findViewById(com.tencent.news.R.id.focus_btn) == null) {
            cell = (android.view.View) cell.getParent();
        }
        return cell.findViewById(com.tencent.news.R.id.focus_btn);
    }

    /**
     * The follow category page (FocusCategoryActivity, as the my-follows header and the topic cards
     * open it) lists the server's interest topics under their category, each by its name.
     */
    @Test
    public void followCategoriesShowTheTopicNames() throws Exception {
        TestApp.app();
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        final com.tencent.news.ui.my.focusfans.focus.FocusCategoryActivity page = Robolectric.buildActivity(
                com.tencent.news.ui.my.focusfans.focus.FocusCategoryActivity.class,
                new android.content.Intent(from, com.tencent.news.ui.my.focusfans.focus.FocusCategoryActivity.class)).setup().get();
        assertTrue("the topics of 生活 show by name", TestApp.until(() -> rssNames(page.viewPager).contains("一人食")
                && rssNames(page.viewPager).contains("胶片不死")));

        // A topic's row opens its 话题聚合 with the topic's items; its 关注, signed in, is kept by the server.
        android.view.View row = app.cache.publish.PublishPostTest.withText(page.viewPager, "胶片不死");
        while (row.findViewById(com.tencent.news.R.id.click_area) == null) {
            row = (android.view.View) row.getParent();
        }
        assertTrue(row.findViewById(com.tencent.news.R.id.click_area).performClick());
        com.tencent.news.topic.TopicAggregateActivity topic = com.tencent.news.ui.ArticleDetailFlowTest.show(
                com.tencent.news.topic.TopicAggregateActivity.class, Shadows.shadowOf(page).getNextStartedActivity());
        String first = com.google.gson.JsonParser.parseString(new String(new java.net.URL(server.getBaseUrl()
                + "/fentario/newsCenter/news/getNewsInfoByTagId?tagId=t1&tabId=new&page=0").openStream().readAllBytes(), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("newsList").get(0).getAsJsonObject().get("title").getAsString();
        com.tencent.news.ui.mainchannel.HomeChannelListTest.waitFor("the topic's page lists its items", () ->
                com.tencent.news.ui.ArticleDetailFlowTest.texts(topic).containsAll(java.util.Arrays.asList("胶片", "最新", first)));
        SignIn.withQq();
        assertFalse(followedTags().contains("\"t1\""));
        row.findViewById(com.tencent.news.R.id.rss_arrow_icon_btn).performClick();
        assertTrue("the follow is kept by the server", TestApp.until(() -> followedTags().contains("\"t1\"")));
    }

    /** The names shown in the topic rows under view. */
    static List<String> rssNames(android.view.View view) {
        List<String> names = new ArrayList<>();
        if (view.getId() == com.tencent.news.R.id.rss_name && view.isShown()) {
            names.add(((TextView) view).getText().toString().strip());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            names.addAll(rssNames(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return names;
    }

    @Test
    public void myVisitorsShowWhenTheyCame() throws Exception {
        SignIn.withQq();
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.tencent.news.ui.my.visit.UserVisitActivity.startSelf(from, "u1000", 13, "hobby_user_center", true);
        final android.app.Activity visitors = Robolectric.buildActivity(com.tencent.news.ui.my.visit.UserVisitActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue("my visitors arrive", TestApp.until(() -> visitors.findViewById(com.tencent.news.R.id.visit_tv) != null));
        String visited = ((TextView) visitors.findViewById(com.tencent.news.R.id.visit_tv)).getText().toString();
        assertTrue(visited, visited.startsWith("2024年06月04日") && visited.endsWith("访问"));
        // 最近访客: the newest visitor first, as the data dates their visits
        assertEquals(List.of("周末漫步", "厨房日记", "背包客阿远"), names(((MyFansActivity) visitors).pullRefreshRecyclerView));
    }

    static HobbyFocusActivity openMyFollows() throws Exception {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        HobbyFocusActivity.startSelf(from, true, "u1000", "hobby_follow", 12, "1");
        final HobbyFocusActivity activity = Robolectric.buildActivity(HobbyFocusActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(TestApp.until(() -> activity.pagerAdapter.getCurrentFragment() instanceof FocusUserFragment
                && ((FocusUserFragment) activity.pagerAdapter.getCurrentFragment()).adapter.getItemCount() > 0));
        return activity;
    }

    public static List<String> names(android.view.ViewGroup list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(com.tencent.news.R.id.name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void myFansAndFollowUnfollow() throws Exception {
        SignIn.withQq();
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MyFansActivity.startSelf(from, "u1000", 11, "hobby_user_center", true);
        final MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue("my fans arrive", TestApp.until(() -> names(fans.pullRefreshRecyclerView).contains("背包客阿远")));
        assertTrue(names(fans.pullRefreshRecyclerView).contains("厨房日记"));
        assertFalse("not followed yet", followedNames().contains("背包客阿远"));

        row(fans.pullRefreshRecyclerView, "背包客阿远").findViewById(com.tencent.news.R.id.focus_btn).performClick();
        assertTrue("the follow reaches the server", TestApp.until(() -> followedNames().contains("背包客阿远")));

        row(fans.pullRefreshRecyclerView, "背包客阿远").findViewById(com.tencent.news.R.id.focus_btn).performClick();
        assertTrue("the unfollow reaches the server", TestApp.until(() -> !followedNames().contains("背包客阿远")));

        // a page shows 10 of my 12 fans in the data's order; at the end of the list the next page brings the last two
        assertEquals(10, fans.adapter.getDataCount());
        assertTrue("the last fans show", TestApp.until(() -> {
            fans.pullRefreshRecyclerView.scrollToPosition(fans.pullRefreshRecyclerView.getAdapter().getItemCount() - 1);
            return names(fans.pullRefreshRecyclerView).contains("朱朱");
        }));
        assertEquals(12, fans.adapter.getDataCount());
        assertTrue(names(fans.pullRefreshRecyclerView).contains("珍珠奶茶"));
    }

    /** Two fans followed one right after the other, while the first follow is on its way, both reach the server. */
    @Test
    public void twoFollowsInARowBothReachTheServer() throws Exception {
        SignIn.withQq();
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MyFansActivity.startSelf(from, "u1000", 11, "hobby_user_center", true);
        final MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue("my fans arrive", TestApp.until(() -> names(fans.pullRefreshRecyclerView).containsAll(List.of("背包客阿远", "厨房日记"))));
        row(fans.pullRefreshRecyclerView, "背包客阿远").findViewById(com.tencent.news.R.id.focus_btn).performClick();
        row(fans.pullRefreshRecyclerView, "厨房日记").findViewById(com.tencent.news.R.id.focus_btn).performClick();
        assertTrue("both follows reach the server", TestApp.until(() -> followedNames().containsAll(List.of("背包客阿远", "厨房日记"))));

        // back as it was: both unfollowed, one after the other
        row(fans.pullRefreshRecyclerView, "背包客阿远").findViewById(com.tencent.news.R.id.focus_btn).performClick();
        assertTrue(TestApp.until(() -> !followedNames().contains("背包客阿远")));
        row(fans.pullRefreshRecyclerView, "厨房日记").findViewById(com.tencent.news.R.id.focus_btn).performClick();
        assertTrue(TestApp.until(() -> !followedNames().contains("厨房日记")));
    }

    /**
     * The article 面包房开张记 (from home) shows under its body the 值得一看 row and its likers' heads, as the server
     * marks it. 不值得 offers its reasons; a tap on 值得一看 marks it with my like, which the server then counts. A tap
     * on the heads opens the likers page (ZanFansActivity): the likers the server names, me first, newest first; at the
     * end of the list the next page brings the oldest.
     */
    @Test
    @Config(qualifiers = "h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void articleLikersOpenTheLikersPage() throws Exception {
        com.tencent.news.ui.NewsDetailActivity page = com.tencent.news.ui.ArticleDetailFlowTest.show(com.tencent.news.ui.NewsDetailActivity.class,
                com.tencent.news.ui.ArticleDetailFlowTest.tapOnHome("面包房开张记"));
        assertTrue("the page has its list under the body", TestApp.until(() -> page.contentManager2 != null
                && page.contentManager2.commentController != null && page.contentManager2.commentController.getExtraView() != null));
        com.tencent.news.ui.view.NewsDetailExtraView extra = page.contentManager2.commentController.getExtraView();
        com.tencent.news.welmemex.darkmode.view.UpAndDownView[] worth = new com.tencent.news.welmemex.darkmode.view.UpAndDownView[1];
        com.tencent.news.ui.topic.view.TLTopicUserGroupView[] heads = new com.tencent.news.ui.topic.view.TLTopicUserGroupView[1];
        assertTrue("the 值得一看 row and the heads show", TestApp.until(() -> {
            worth[0] = extra.recyclerView.findViewById(com.tencent.news.R.id.detail_attitude);
            heads[0] = extra.recyclerView.findViewById(com.tencent.news.R.id.detail_attitude_users);
            if (worth[0] == null || heads[0] == null) {
                extra.recyclerView.scrollBy(0, 200);
                return false;
            }
            return true;
        }));
        com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/article-worth-row.png");
        // 值得一看 shows the count of the likers of the data
        int likes = likeCount("W0001");
        for (String label : new String[] {String.valueOf(likes), "不值得"}) {
            android.view.View shown = com.tencent.news.ui.ArticleDetailFlowTest.withText(worth[0], label);
            assertTrue(label + " shows", shown.isShown() && shown.getWidth() >= ((TextView) shown).getPaint().measureText(label));
        }
        assertEquals("the heads of its five newest likers", 5, heads[0].headContainer.getChildCount());

        // 不值得 offers its reasons over the page (the remote config names none, so its own one)
        assertTrue(((android.view.View) com.tencent.news.ui.ArticleDetailFlowTest.withText(worth[0], "不值得").getParent()).performClick());
        android.widget.PopupWindow popup = worth[0].getNotWorthPopup();
        assertTrue(popup.isShowing());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        for (String reason : new String[] {"文章质量差", "确定"}) {
            android.view.View shown = com.tencent.news.ui.ArticleDetailFlowTest.withText(popup.getContentView(), reason);
            assertTrue(reason + " shows", shown != null && shown.getWidth() >= ((TextView) shown).getPaint().measureText(reason));
        }
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(page.getWindow().getDecorView().getWidth(),
                page.getWindow().getDecorView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(frame);
        page.getWindow().getDecorView().draw(canvas);
        int[] at = new int[2];
        popup.getContentView().getRootView().getLocationOnScreen(at);
        canvas.translate(at[0], at[1]);
        popup.getContentView().getRootView().draw(canvas);
        try (java.io.OutputStream out = new java.io.FileOutputStream("target/article-not-worth-reasons.png")) {
            frame.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        popup.dismiss();

        // 值得一看 adds my like to the count, and the server counts me among the likers
        TextView up = worth[0].findViewById(com.tencent.news.R.id.tv_up);
        assertTrue(worth[0].llUp.performClick());
        assertEquals(String.valueOf(likes + 1), up.getText().toString());
        assertTrue(up.isSelected());
        assertTrue("the server counts my like", TestApp.until(() -> serverLikers("W0001").contains("\"我\"")));
        assertEquals(likes + 1, likeCount("W0001"));
        com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/article-worth-row-liked.png");

        // a tap on the heads opens the likers page: me, then its likers in the data, newest first, 10 to a page
        android.view.View row = heads[0];
        while (row.getParent() != extra.recyclerView) {
            row = (android.view.View) row.getParent();
        }
        Shadows.shadowOf(page).clearNextStartedActivities();
        assertTrue(row.performClick());
        com.tencent.news.ui.my.focusfans.fans.ZanFansActivity likers = com.tencent.news.ui.ArticleDetailFlowTest.show(
                com.tencent.news.ui.my.focusfans.fans.ZanFansActivity.class, Shadows.shadowOf(page).getNextStartedActivity());
        assertTrue(com.tencent.news.ui.ArticleDetailFlowTest.texts(likers).contains("TA们认为值得一看"));
        assertTrue("the likers arrive", TestApp.until(() -> names(likers.mPageList).size() >= 10));
        assertEquals(List.of("我", "朱朱", "珍珠奶茶", "左岸", "庄小蝶", "钟表匠", "赵大宝", "张小满", "紫苏", "竹子"),
                names(likers.mPageList).subList(0, 10));
        com.tencent.news.ui.ArticleDetailFlowTest.png(likers, "target/article-likers-page.png");
        // at the end of the list the next page brings the oldest three
        assertTrue("the oldest likers show", TestApp.until(() -> {
            likers.mPageList.scrollToPosition(likers.mPageList.getAdapter().getItemCount() - 1);
            return names(likers.mPageList).contains("背包客阿远");
        }));
        assertEquals(13, likers.mRecyclerAdapter.getDataCount());
        List<String> shown = names(likers.mPageList);
        assertEquals(List.of("知了", "周末漫步", "背包客阿远"), shown.subList(shown.size() - 3, shown.size()));
        com.tencent.news.ui.ArticleDetailFlowTest.png(likers, "target/article-likers-page2.png");
    }

    /** The likers of an article as the server answers them. */
    static String serverLikers(String articleId) {
        try {
            return new String(new java.net.URL(server.getBaseUrl() + "/fentario/newsCenter/user/getLikeUserList?num=20&id="
                    + articleId).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** How many likes the server counts for an article. */
    static int likeCount(String articleId) {
        return com.google.gson.JsonParser.parseString(serverLikers(articleId)).getAsJsonObject().getAsJsonObject("data").get("count").getAsInt();
    }

    static android.view.View row(android.view.ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(com.tencent.news.R.id.name);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + name);
    }

    /** The people of my follows page as it shows them now. */
    static List<String> followedNames() {
        try {
            HobbyFocusActivity follows = openMyFollows();
            return names(((FocusUserFragment) follows.pagerAdapter.getCurrentFragment()).recyclerView);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
