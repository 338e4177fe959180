package com.tencent.news.ui.tag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.tencent.news.business.sports.LeagueTeamActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.topic.TopicAggregateActivity;
import com.tencent.news.ui.ArticleDetailFlowTest;
import com.tencent.news.ui.imagedetail.DetailPreViewActivity;
import com.tencent.news.ui.mainchannel.HomeChannelListTest;
import com.tencent.news.topic.TopicSelectActivity;
import com.tencent.news.ui.TeamTagActivity;
import com.tencent.news.ui.channelheader.LanlaNiaActivity;
import com.tencent.news.ui.hottopic.HotTopicListActivity;
import com.tencent.news.ui.hottopic.multihotlist.VellaNorTopicListActivity;
import com.tencent.news.ui.topic.hottopicList.ChoiceHotTopicListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.hottopic.list.HotTopicItem;
import app.topic.link.helper.ItemLinkHelper;
import app.topic.report2.TopicNavigator;
import server.NewsServer;
import topic.aggregate.list.TopicListFragment;

/**
 * The topic screens, opened as their callers open them (list cells, TopicNavigator, ActivityRouter by
 * article type). The hot lists come from the news server's topics, hottest (most posts) first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TopicPagesFlowTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(0, sixTopics());
        System.setProperty(NewsServer.SETTING, server.getBaseUrl());
        System.setProperty("java.vm.version", "2.1.0");
    }

    /** The server's data with a sixth topic, 面包出炉了 on the tag 烘焙, and 探索's hot-topics cell naming all six. */
    static File sixTopics() throws Exception {
        java.nio.file.Path to = testc.TestApp.dataCopy();
        com.google.gson.JsonArray topics = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(to.resolve("topics.json"))).getAsJsonArray();
        topics.add(com.google.gson.JsonParser.parseString("{\"id\": \"tp6\", \"name\": \"面包出炉了\", \"desc\": \"晒晒刚烤好的面包\", "
                + "\"type\": \"film\", \"tag\": \"t5\", \"selected\": false}"));
        java.nio.file.Files.writeString(to.resolve("topics.json"), topics.toString());
        com.google.gson.JsonArray items = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(to.resolve("items.json"))).getAsJsonArray();
        for (com.google.gson.JsonElement item : items) {
            if ("K0001".equals(item.getAsJsonObject().get("id").getAsString())) {
                item.getAsJsonObject().getAsJsonArray("topics").add("tp4");
                item.getAsJsonObject().getAsJsonArray("topics").add("tp5");
                item.getAsJsonObject().getAsJsonArray("topics").add("tp6");
            }
        }
        java.nio.file.Files.writeString(to.resolve("items.json"), items.toString());
        return to.toFile();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A list cell's intent (SingleButtonItemView, HotTopicCard): the channel id. */
    static Intent fromCell(Class<? extends Activity> page) {
        return new Intent().setClassName("com.tencent.news", page.getName()).putExtra("com.tencent_news_detail_chlid", "hobby_recommend");
    }

    /** What ItemLinkHelper.openItemDetail starts for an item of this article type. */
    static Intent openItem(String articleType) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Item item = new Item();
        item.setId("a1");
        item.setArticletype(articleType);
        assertTrue(ItemLinkHelper.openItemDetail(host, "hobby_recommend", item, 0, "", "", "", ""));
        return shadowOf(host).getNextStartedActivity();
    }

    /** Lets the page's first requests answer. */
    static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static List<String> names(List<HotTopicItem> items) {
        List<String> out = new ArrayList<>();
        for (HotTopicItem item : items) {
            out.add(item.topicItem.getTpname());
        }
        return out;
    }

    /**
     * The hot list as 探索's hot-topic cell opens it; a tap on a row opens its topic's page: the head of the topic's
     * tag, the tabs and the tag's items from the server.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void hotTopicListShowsTopicsByPostsAndOpensOne() throws Exception {
        HotTopicListActivity page = ArticleDetailFlowTest.show(HotTopicListActivity.class, fromCell(HotTopicListActivity.class));
        TagPageFlowTest.idleUntil(() -> !page.adapter.items.isEmpty());
        assertEquals(Arrays.asList("夜色里的城市", "面包出炉了", "一人食", "周末去爬山", "胶片不死", "我的手账本"), names(page.adapter.items));
        assertEquals(1, page.adapter.items.get(0).position);
        TagPageFlowTest.idleUntil(() -> ArticleDetailFlowTest.texts(page).contains("晒出你拍的夜景"));
        assertTrue("the row shows its topic's text", ArticleDetailFlowTest.texts(page).contains("晒出你拍的夜景"));
        ArticleDetailFlowTest.png(page, "target/hot-topic-list.png");

        TopicAggregateActivity topic = tapRow(page, "# 夜色里的城市 #");
        List<String> items = serverTitles("t3", "new", 0);
        HomeChannelListTest.waitFor("the head, the tabs and the topic's items", () -> "城市夜景".equals(topic.headView.titleView.getText().toString())
                && ArticleDetailFlowTest.texts(topic).containsAll(Arrays.asList("城市夜景", "最新", "最热"))
                && topic.getCurrentContentSubView() instanceof TopicListFragment && titles((TopicListFragment) topic.getCurrentContentSubView()).equals(items)
                && ArticleDetailFlowTest.withText(((TopicListFragment) topic.getCurrentContentSubView()).recyclerView, items.get(0)) != null);
        ArticleDetailFlowTest.png(topic, "target/topic-from-hot-list.png");
    }

    /** A topic without posts (the hot list's last row) shows its tag's page with the empty state, not 加载失败. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void topicWithoutPostsShowsTheEmptyState() throws Exception {
        HotTopicListActivity list = ArticleDetailFlowTest.show(HotTopicListActivity.class, fromCell(HotTopicListActivity.class));
        TopicAggregateActivity topic = tapRow(list, "# 我的手账本 #");
        HomeChannelListTest.waitFor("the empty state", () -> ArticleDetailFlowTest.texts(topic).containsAll(Arrays.asList("手账", "没有更多了")));
        assertFalse(ArticleDetailFlowTest.texts(topic).contains("加载失败，点击重试"));
        ArticleDetailFlowTest.png(topic, "target/topic-empty.png");
    }

    /** A tap on the hot list's row of the topic (scrolled on until it shows): the topic page it opens, shown. */
    static TopicAggregateActivity tapRow(HotTopicListActivity list, String name) throws Exception {
        android.view.View[] row = new android.view.View[1];
        HomeChannelListTest.waitFor("the row of " + name, () -> {
            row[0] = ArticleDetailFlowTest.withText(list.getWindow().getDecorView(), name);
            if (row[0] == null) {
                list.listLayout.getPullRefreshRecyclerView().scrollToPosition(list.listLayout.getPullRefreshRecyclerView().getAdapter().getItemCount() - 1);
            }
            return row[0] != null;
        });
        while (!(row[0].getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row[0] = (android.view.View) row[0].getParent();
        }
        assertTrue(row[0].performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ArticleDetailFlowTest.show(TopicAggregateActivity.class, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void choiceListShowsTheSelectedTopics() throws Exception {
        ChoiceHotTopicListActivity page = Robolectric.buildActivity(ChoiceHotTopicListActivity.class, fromCell(ChoiceHotTopicListActivity.class)).setup().get();
        TagPageFlowTest.idleUntil(() -> !page.adapter.items.isEmpty());
        assertEquals(Arrays.asList("夜色里的城市", "周末去爬山"), names(page.adapter.items));
    }

    /**
     * The hot-topic list (an item of type 352 on 探索, the channels known from the server): the header shows the
     * channel's name and the tabs 电视剧 综艺 电影; a tap on a tab shows its page's rows on screen, the server's
     * topics of that kind; a row's 关注, and 已关注 once tapped, read on the button; pushed up, the header leaves the
     * title bar with the channel's 热播榜 over the tabs.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void multiTopicListLoadsEachKindOnItsPage() throws Exception {
        HomeChannelListTest.channelPage(HomeChannelListTest.startHome(), "hobby_recommend");
        VellaNorTopicListActivity page = ArticleDetailFlowTest.show(VellaNorTopicListActivity.class, openItem("352"));
        android.view.View name = ArticleDetailFlowTest.withText(page.headerView, "探索");
        assertTrue("the header shows the channel's name", name != null && onScreen(name));
        String[] tabs = {"电视剧", "综艺", "电影"}; // TAB_TYPES: tv, art, film
        android.view.View screen = page.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i : new int[] {1, 2, 0}) {
            int tab = i;
            List<String> topics = serverTopics(VellaNorTopicListActivity.TAB_TYPES[tab]);
            assertFalse(topics.isEmpty());
            android.view.View label = ArticleDetailFlowTest.withText(page.tabBar, tabs[tab]);
            assertTrue("the tab " + tabs[tab] + " shows", label != null && onScreen(label));
            assertTrue(label.performClick());
            HomeChannelListTest.waitFor("the rows of " + tabs[tab] + ": " + topics, () -> {
                screen.draw(frame); // the pager slides to the page frame by frame
                if (page.contentViewPager.getCurrentItem() != tab || page.contentViewPager.getScrollX() != tab * page.contentViewPager.getWidth()) {
                    return false;
                }
                for (String topic : topics) {
                    android.view.View row = ArticleDetailFlowTest.withText(page.pageFrames[tab], topic);
                    if (row == null || !onScreen(row)) {
                        return false;
                    }
                }
                return true;
            });
            ArticleDetailFlowTest.png(page, "target/multi-hot-topic-list-" + VellaNorTopicListActivity.TAB_TYPES[tab] + ".png");
        }

        // a row's 关注 reads on its button, and so does 已关注 once the signed-in user taps it
        android.widget.TextView follow = (android.widget.TextView) ArticleDetailFlowTest.withText(page.pageFrames[0], "关注");
        assertTrue("关注 reads on its button", reads(follow));
        app.cache.publish.PublishPostTest.signIn();
        android.view.View button = follow;
        while (!(button instanceof com.tencent.news.ui.view.CustomFocusBtn)) {
            button = (android.view.View) button.getParent();
        }
        assertTrue(button.performClick());
        HomeChannelListTest.waitFor("the row's 已关注", () -> "已关注".equals(follow.getText().toString()));
        assertTrue("已关注 reads on its button", reads(follow));
        ArticleDetailFlowTest.png(page, "target/multi-hot-topic-list-followed.png");

        // a finger pushes the header up: the title bar's title shows over the tabs, which stay on screen
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 9; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 9 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100 * i, action, screen.getWidth() / 2f, screen.getHeight() * (0.75f - Math.min(i, 8) / 16f), 0));
        }
        android.view.View title = ArticleDetailFlowTest.withText(page.titleBar, "探索 · 热播榜");
        HomeChannelListTest.waitFor("the title over the tabs", () -> {
            screen.draw(frame);
            return title != null && title.getAlpha() == 1f && onScreen(title) && onScreen(ArticleDetailFlowTest.withText(page.tabBar, tabs[0]));
        });
        ArticleDetailFlowTest.png(page, "target/multi-hot-topic-list-up.png");
    }

    /** Whether the label's text colour stands off (4.5:1) what its box draws beside the text. */
    static boolean reads(android.widget.TextView label) {
        android.view.View box = (android.view.View) label.getParent();
        int[] at = new int[2];
        box.getLocationInWindow(at);
        return com.tencent.news.ui.SettingSwitchesTest.contrast(label, label.getRootView(), at[0] + box.getWidth() - 3, at[1] + box.getHeight() / 2) >= 4.5;
    }

    /** Whether the view shows whole in the window and its box is not covered by views drawn after it (its own row's aside). */
    static boolean onScreen(android.view.View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(shown) || shown.width() != view.getWidth() || shown.height() != view.getHeight()) {
            return false;
        }
        for (android.view.View child = (android.view.View) view.getParent(); child.getParent() instanceof android.view.ViewGroup; child = (android.view.View) child.getParent()) {
            android.view.ViewGroup parent = (android.view.ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                android.graphics.Rect over = new android.graphics.Rect();
                android.view.View sibling = parent.getChildAt(i);
                if (sibling.isShown() && sibling.getAlpha() > 0 && sibling.getBackground() != null && sibling.getBackground().getAlpha() > 0
                        && sibling.getGlobalVisibleRect(over) && android.graphics.Rect.intersects(over, shown)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The names of the server's topics of the kind (the hot-topic list's request), hottest first. */
    static List<String> serverTopics(String type) throws Exception {
        String text = new String(new java.net.URL(server.getBaseUrl() + "/getTopicList?type=" + type).openStream().readAllBytes(), "UTF-8");
        List<String> out = new ArrayList<>();
        for (com.google.gson.JsonElement topic : com.google.gson.JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("idlist").getAsJsonArray("topicList")) {
            out.add(topic.getAsJsonObject().get("name").getAsString());
        }
        return out;
    }

    @Test
    public void topicSelectListsTheHotTopics() throws Exception {
        // Nothing in the app starts TopicSelectActivity; opened with the extras it reads.
        TopicSelectActivity page = Robolectric.buildActivity(TopicSelectActivity.class,
                new Intent().putExtra(TopicSelectActivity.KEY_TOPIC_TYPE, "")).setup().get();
        TagPageFlowTest.idleUntil(() -> page.adapter.getDataCount() > 0);
        assertTrue(page.adapter.getDataCount() >= 5); // the title row and the four topics
        assertFalse(page.isFinishing());
    }

    @Test
    public void topicAggregateOpensFromTheNavigator() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TopicItem topic = new TopicItem();
        topic.setTpid("tp1");
        TopicNavigator.openTopic(topic, host, "hobby_recommend", "list");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("tp1", ((TopicItem) intent.getParcelableExtra("topicItem")).getTpid());
        TopicAggregateActivity page = Robolectric.buildActivity(TopicAggregateActivity.class, intent).setup().get();
        settle();
        assertFalse(page.isFinishing());
    }

    /**
     * The topic-aggregate cell (article type 4) on home opens TopicAggregateActivity on the item's first tag, shown from the
     * server: its tabs, and the first tab's list of the tag's items, which loads the next page when scrolled to its end.
     * The hot-topics cell (article type 529) on home shows its item's topics, and a tap on one opens that topic's page;
     * of six topics it shows the first four and a 更多 tile, which opens the hot-topic list.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void homeTopicCellOpensTheTopicPage() throws Exception {
        Intent next = ArticleDetailFlowTest.tapOnHome("一起来烘焙");
        assertEquals(TopicAggregateActivity.class.getName(), next.getComponent().getClassName());
        TopicAggregateActivity page = ArticleDetailFlowTest.show(TopicAggregateActivity.class, next);
        assertEquals("t5", page.tpid);
        HomeChannelListTest.waitFor("the topic's head shows", () -> ArticleDetailFlowTest.texts(page).contains("烘焙"));

        List<String> first = serverTitles("t5", "new", 0);
        List<String> more = serverTitles("t5", "new", 1);
        assertFalse("the topic has a second page", more.isEmpty());
        HomeChannelListTest.waitFor("the tabs and the first page of the topic's items", () -> ArticleDetailFlowTest.texts(page).containsAll(Arrays.asList("最新", "最热"))
                && page.getCurrentContentSubView() instanceof TopicListFragment && titles((TopicListFragment) page.getCurrentContentSubView()).equals(first)
                && ArticleDetailFlowTest.withText(((TopicListFragment) page.getCurrentContentSubView()).recyclerView, first.get(0)) != null);
        ArticleDetailFlowTest.png(page, "target/topic-aggregate.png");

        TopicListFragment list = (TopicListFragment) page.getCurrentContentSubView();
        List<String> all = new ArrayList<>(first);
        all.addAll(more);
        HomeChannelListTest.waitFor("scrolled to its end, the list loads the next page and shows its rows", () -> {
            list.recyclerView.scrollToPosition(list.recyclerView.getAdapter().getItemCount() - 1);
            return titles(list).equals(all) && ArticleDetailFlowTest.withText(list.recyclerView, more.get(more.size() - 1)) != null;
        });
        assertFalse("the topic cell is not among its topic's items", titles(list).contains("一起来烘焙"));

        // The hot-topics cell (article type 529) on 探索 shows the topics its item names; a tap on one opens its tag's page.
        String text = new String(new java.net.URL(server.getBaseUrl() + "/fentario/newsCenter/news/getNewsInfo?newsId=K0001").openStream().readAllBytes(), "UTF-8");
        List<String> topics = new ArrayList<>();
        for (com.google.gson.JsonElement topic : com.google.gson.JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("topicList")) {
            topics.add(topic.getAsJsonObject().get("name").getAsString());
        }
        com.tencent.news.activity.SplashActivity home = HomeChannelListTest.startHome();
        com.tencent.news.ui.mainchannel.MainChannelListController feed = HomeChannelListTest.channelPage(home, "hobby_recommend").getMainChannelListController();
        android.view.View[] tile = new android.view.View[1];
        HomeChannelListTest.waitFor("the cell's topic 周末去爬山 shows", () -> {
            tile[0] = ArticleDetailFlowTest.withText(feed.pullRefreshRecyclerView, "周末去爬山");
            if (tile[0] != null && onScreen(tile[0])) {
                return true;
            }
            if (feed.channelAdapter != null) {
                int at = feed.channelAdapter.getDataList().size();
                while (--at >= 0 && !"大家在聊的话题".equals(feed.channelAdapter.getDataList().get(at).getTitle())) {
                }
                feed.pullRefreshRecyclerView.scrollToPosition(at < 0 ? feed.pullRefreshRecyclerView.getAdapter().getItemCount() - 1
                        : at + feed.pullRefreshRecyclerView.getHeaderViewsCount());
            }
            return false;
        });
        while (!(tile[0].getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            tile[0] = (android.view.View) tile[0].getParent();
        }
        androidx.recyclerview.widget.RecyclerView strip = (androidx.recyclerview.widget.RecyclerView) tile[0].getParent();
        assertNotSame(feed.pullRefreshRecyclerView, strip);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens the start asked for
        }
        assertTrue(tile[0].performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TopicAggregateActivity hiking = ArticleDetailFlowTest.show(TopicAggregateActivity.class, shadowOf(home).getNextStartedActivity());
        List<String> hikes = serverTitles("t4", "new", 0);
        assertFalse(hikes.isEmpty());
        HomeChannelListTest.waitFor("the head, the tabs and the topic's items", () -> "徒步".equals(hiking.headView.titleView.getText().toString())
                && ArticleDetailFlowTest.texts(hiking).containsAll(Arrays.asList("最新", "最热"))
                && hiking.getCurrentContentSubView() instanceof TopicListFragment && titles((TopicListFragment) hiking.getCurrentContentSubView()).equals(hikes)
                && ArticleDetailFlowTest.withText(((TopicListFragment) hiking.getCurrentContentSubView()).recyclerView, hikes.get(0)) != null);
        ArticleDetailFlowTest.png(hiking, "target/topic-from-hot-topics-cell.png");

        // Of six topics or more the strip shows the first four and, beside them, a 更多 tile that opens the hot-topic list.
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            int at = i;
            HomeChannelListTest.waitFor("the strip's tile " + at, () -> {
                strip.scrollToPosition(at);
                return strip.getLayoutManager().findViewByPosition(at) != null;
            });
            android.view.View shownTile = strip.getLayoutManager().findViewByPosition(at);
            android.widget.TextView name = shownTile.findViewById(com.tencent.news.R.id.topic_name);
            tiles.add((name != null ? name : (android.widget.TextView) shownTile.findViewById(com.tencent.news.R.id.btn_text)).getText().toString().trim());
        }
        List<String> expected = new ArrayList<>(topics.subList(0, 4));
        expected.add("更多");
        assertEquals("the cell's strip of tiles", expected, tiles);
        android.view.View moreTile = strip.getLayoutManager().findViewByPosition(4);
        android.view.View last = strip.getLayoutManager().findViewByPosition(3);
        android.widget.TextView word = moreTile.findViewById(com.tencent.news.R.id.btn_text);
        HomeChannelListTest.waitFor("the 更多 tile on screen", () -> onScreen(word));
        assertTrue("a tile beside the topics' tiles", last != null && moreTile.getTop() == last.getTop() && moreTile.getLeft() >= last.getRight() && moreTile.getWidth() <= last.getWidth());
        int[] wordAt = new int[2];
        word.getLocationInWindow(wordAt);
        int[] moreAt = new int[2];
        moreTile.getLocationInWindow(moreAt);
        assertTrue("更多 reads on its tile", com.tencent.news.ui.SettingSwitchesTest.contrast(word, home.getWindow().getDecorView(), moreAt[0] + 2, wordAt[1] + word.getHeight() / 2) >= 4.5);
        ArticleDetailFlowTest.png(home, "target/home-hot-topics-cell.png");
        assertTrue(moreTile.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        HotTopicListActivity hot = ArticleDetailFlowTest.show(HotTopicListActivity.class, shadowOf(home).getNextStartedActivity());
        TagPageFlowTest.idleUntil(() -> !hot.adapter.items.isEmpty());
        assertEquals("the hot list, with the topics the strip leaves out", serverTopics(""), names(hot.adapter.items));
    }

    /** The titles of a page of the tag's items as the server lists them on the tab. */
    static List<String> serverTitles(String tagId, String tabId, int page) throws Exception {
        String text = new String(new java.net.URL(server.getBaseUrl() + "/fentario/newsCenter/news/getNewsInfoByTagId?tagId=" + tagId
                + "&tabId=" + tabId + "&page=" + page).openStream().readAllBytes(), "UTF-8");
        List<String> out = new ArrayList<>();
        for (com.google.gson.JsonElement item : com.google.gson.JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("newsList")) {
            out.add(item.getAsJsonObject().get("title").getAsString());
        }
        return out;
    }

    static List<String> titles(TopicListFragment list) {
        List<String> out = new ArrayList<>();
        for (Item item : list.adapter.getDataList()) {
            out.add(item.getTitle());
        }
        return out;
    }

    /** A tag's topic page shows the tag's picture from the server in its head; a tap opens the picture viewer with it. */
    @Test
    public void topicHeadPictureOpensInTheViewer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TopicItem topic = new TopicItem();
        topic.setTpid("t3");
        TopicNavigator.openTopic(topic, host, "hobby_recommend", "list");
        TopicAggregateActivity page = Robolectric.buildActivity(TopicAggregateActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        HomeChannelListTest.waitFor("the head's picture", () -> page.topicItem != null && page.topicItem.getTopicHeadIcon().length() > 0);
        assertTrue(page.topicItem.getTopicHeadIcon(), page.topicItem.getTopicHeadIcon().endsWith("/img/tag.png"));
        assertTrue(page.headView.headIcon.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DetailPreViewActivity viewer = ArticleDetailFlowTest.show(DetailPreViewActivity.class, shadowOf(page).getNextStartedActivity());
        HomeChannelListTest.waitFor("the picture shows", () -> viewer.viewPager.getCurrentBitmap() != null);
        assertEquals(32, viewer.viewPager.getCurrentBitmap().getWidth());
        assertFalse("the loading tip is gone once the picture shows", ArticleDetailFlowTest.texts(viewer).contains("图片加载中"));
    }

    /**
     * The league entry on home opens LeagueTeamActivity, which lists the leagues and their teams from the server;
     * a team row opens its team page with the team from the server, its name and followers under the top bar. The
     * collection on home opens
     * LanlaNiaActivity with the items it gathers.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void homeLeagueAndCollectionListTheirItems() throws Exception {
        LeagueTeamActivity league = ArticleDetailFlowTest.show(LeagueTeamActivity.class, ArticleDetailFlowTest.tapOnHome("全部兴趣小组"));
        HomeChannelListTest.waitFor("the teams", () -> ArticleDetailFlowTest.texts(league).contains("家常菜"));
        List<String> texts = ArticleDetailFlowTest.texts(league);
        assertTrue(texts.toString(), texts.contains("生活"));
        assertTrue(texts.toString(), texts.contains("胶片"));
        android.view.View row = ArticleDetailFlowTest.withText(league.getWindow().getDecorView(), "家常菜");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        assertTrue(row.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TeamTagActivity team = ArticleDetailFlowTest.show(TeamTagActivity.class, shadowOf(league).getNextStartedActivity());
        HomeChannelListTest.waitFor("the team", () -> ArticleDetailFlowTest.texts(team).contains("家常菜"));
        // The team's name and its followers show under the top bar, whose back is as wide as the bar is high.
        android.view.View top = team.findViewById(com.tencent.news.R.id.topbar);
        android.widget.TextView followers = team.findViewById(com.tencent.news.R.id.focus_num);
        android.view.View name = ArticleDetailFlowTest.withText(team.getWindow().getDecorView(), "家常菜");
        HomeChannelListTest.waitFor("the name and the followers show under the top bar", () -> below(name, top) && below(followers, top)
                && followers.getText().toString().matches("\\d+关注") && followers.getHeight() > 0);
        int[] at = new int[2];
        followers.getLocationInWindow(at);
        int under = com.tencent.news.ui.SettingSwitchesTest.drawnAt(team.getWindow().getDecorView(), at[0] - 4, at[1] + followers.getHeight() / 2);
        assertTrue("the followers read", androidx.core.graphics.ColorUtils.calculateContrast(followers.getCurrentTextColor(), under) >= 4.5);
        assertEquals(top.getHeight(), team.findViewById(com.tencent.news.R.id.back_btn).getWidth());
        ArticleDetailFlowTest.png(team, "target/team-page.png");

        LanlaNiaActivity collection = ArticleDetailFlowTest.show(LanlaNiaActivity.class, ArticleDetailFlowTest.tapOnHome("编辑推荐合集"));
        HomeChannelListTest.waitFor("the collection's items", () -> ArticleDetailFlowTest.texts(collection).contains("番茄炒蛋的火候"));
        assertTrue(ArticleDetailFlowTest.texts(collection).contains("清晨的街角"));
    }

    /** Whether the view shows on screen below the bottom of the bar. */
    static boolean below(android.view.View view, android.view.View bar) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int[] barAt = new int[2];
        bar.getLocationOnScreen(barAt);
        return view.isShown() && at[1] >= barAt[1] + bar.getHeight() && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    @Test
    public void routerOpensLanlaNiaLeagueTeamsAndTeamTag() throws Exception {
        Intent lanla = openItem("314");
        assertEquals(LanlaNiaActivity.class.getName(), lanla.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(LanlaNiaActivity.class, lanla).setup().get().isFinishing());

        Intent league = openItem("351");
        assertEquals(LeagueTeamActivity.class.getName(), league.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(LeagueTeamActivity.class, league).setup().get().isFinishing());

        // LeagueTeamPagePresenter's team cell
        Intent team = new Intent().putExtra("expand", true).putExtra("leagueName", "NBA").putExtra("leagueid", "1").putExtra("teamid", "2");
        TeamTagActivity tag = Robolectric.buildActivity(TeamTagActivity.class, team).setup().get();
        settle();
        assertFalse(tag.isFinishing());
    }
}
