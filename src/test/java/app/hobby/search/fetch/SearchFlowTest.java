package app.hobby.search.fetch;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.search.resultpage.NewsSearchResultListActivity;
import com.tencent.news.ui.search.tab.NewsSearchTabFrameLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.search.slide.SlideSearchPageHelper;
import search.history.SearchHistoryManager;
import server.NewsServer;
import testc.TestApp;

/**
 * Content search as the search tab's presenter runs it (SearchContentFetcher): the first
 * page for a keyword, then the next page, each item tagged with the sort's query type.
 * The search screens - the home bar's search icon opens the search page and a word typed
 * in its box lists the matching items; a keyword opens the result page whose content list shows
 * the matching items, a blank word is refused with a tip, and the shortcut entry shows the history
 * and the server's daily hot list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchFlowTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static class Listener implements SearchContentFetcher.ContentDataListener {
        final List<Item> first = new ArrayList<>();
        final List<Item> more = new ArrayList<>();
        boolean hasMore;
        String error;
        CountDownLatch done = new CountDownLatch(1);

        public void onFirstDataLoaded(List<? extends Item> list, boolean isHasMore) { first.addAll(list); hasMore = isHasMore; done.countDown(); }
        public void onMoreDataLoaded(List<? extends Item> list, boolean isHasMore) { more.addAll(list); hasMore = isHasMore; done.countDown(); }
        public void onError(boolean isFirstRequest, String msg) { error = isFirstRequest + " " + msg; done.countDown(); }
    }

    @Test
    public void searchPagesThroughResults() throws Exception {
        TestApp.app();
        Listener listener = new Listener();
        SearchContentFetcher fetcher = new SearchContentFetcher(listener);
        fetcher.refresh("的", "hotValue:desc");
        TestApp.await(listener.done, "first page");
        assertNull(listener.error);
        assertEquals(10, listener.first.size());
        assertTrue(listener.hasMore);
        for (Item item : listener.first) {
            assertEquals("hot", item.queryType);
        }

        listener.done = new CountDownLatch(1);
        fetcher.loadMore("的", "hotValue:desc");
        TestApp.await(listener.done, "next page");
        assertFalse(listener.more.isEmpty());
        assertFalse("the next page holds other items", listener.first.get(0).getId().equals(listener.more.get(0).getId()));
        assertEquals(2, fetcher.page);
    }

    /** The texts of the shown text views under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && !(view instanceof EditText)) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** The first shown text view under a view with this text. */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static NewsSearchResultListActivity searchFor(String word) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SlideSearchPageHelper.openSearchResult(from, word);
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("the result page is started", next);
        assertEquals(NewsSearchResultListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewsSearchResultListActivity.class, next).setup().get();
    }

    @Test
    public void theHomeSearchBoxListsTheMatchingItems() throws Exception {
        com.tencent.news.activity.SplashActivity home = com.tencent.news.ui.mainchannel.HomeChannelListTest.startHome();
        com.tencent.news.ui.mainchannel.HomeChannelListTest.waitFor("the home bar shows the search icon", () ->
                home.findViewById(R.id.search_icon) != null && home.findViewById(R.id.search_icon).isShown());
        View icon = home.findViewById(R.id.search_icon);
        // A tap, not a double tap: the entry ignores taps within half a second of the last one.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        icon.performClick();
        com.tencent.news.ui.view.HomeSearchViewSlideWrapper wrapper = home.findViewById(R.id.channel_view_pager_wrapper);
        assertTrue("the search page is open", wrapper.isExpanded());
        EditText box = home.findViewById(R.id.search_page_box);
        assertTrue("the box takes input", box.isEnabled());
        box.setText("夜");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View page = home.findViewById(R.id.news_search_frame_layout);
        assertTrue("matching items listed: " + texts(page),
                TestApp.until(() -> texts(page).contains("城市夜景长曝光")));
        assertTrue(texts(page).contains("夜宿山间"));
        assertFalse("only matching items", texts(page).contains("番茄炒蛋的火候"));
    }

    /** With its box empty, the search page's back button closes it. */
    @Test
    public void theBackButtonClosesTheEmptySearchPage() throws Exception {
        com.tencent.news.activity.SplashActivity home = com.tencent.news.ui.mainchannel.HomeChannelListTest.startHome();
        com.tencent.news.ui.mainchannel.HomeChannelListTest.waitFor("the home bar shows the search icon", () ->
                home.findViewById(R.id.search_icon) != null && home.findViewById(R.id.search_icon).isShown());
        com.tencent.news.ui.view.HomeSearchViewSlideWrapper wrapper = home.findViewById(R.id.channel_view_pager_wrapper);
        wrapper.openSearch();
        assertTrue("the search page is open", wrapper.isExpanded());
        home.findViewById(R.id.imgBackInSearchHome).performClick();
        com.tencent.news.ui.mainchannel.HomeChannelListTest.waitFor("the search page closes", wrapper::isCollapsed);
    }

    /** How often the server answered the content search, from its log. */
    static int contentRequests(ByteArrayOutputStream log) {
        return log.toString().split("GET /hobby/search/content/list ", -1).length - 1;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aKeywordShowsTheMatchingItems() throws Exception {
        TestApp.app();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new org.apache.commons.io.output.TeeOutputStream(out, log), true));
        NewsSearchResultListActivity page = searchFor("夜");
        NewsSearchTabFrameLayout tabs = page.findViewById(R.id.news_search_frame_layout);
        assertNotNull(tabs.pagerAdapter);
        assertTrue("the tabs: " + tabs.pagerAdapter.getCount(), tabs.pagerAdapter.getCount() >= 2);
        // The page opens on its third tab (商品); the 内容 tab asks for the word's items once it shows.
        assertEquals(2, tabs.viewPager.getCurrentItem());
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("no content search while 商品 shows", 0, contentRequests(log));
        find(tabs.tabBar, "内容").performClick();
        View content = page.getWindow().getDecorView();
        assertTrue("matching items listed: " + texts(content),
                TestApp.until(() -> texts(content).contains("城市夜景长曝光")));
        assertTrue(texts(content).contains("夜宿山间"));
        assertFalse("only matching items", texts(content).contains("番茄炒蛋的火候"));
        assertEquals("the content tab asks once for the word", 1, contentRequests(log));
        assertTrue("the word is kept in the history", SearchHistoryManager.getInstance().getHistory().contains("夜"));
        // The order labels 全部 / 最热 / 最新 show in a row above the results, each result shown holds the
        // word, and a tap on a result opens its page as a tap on a home cell does.
        assertTrue(TestApp.until(() -> find(tabs.viewPager, "夜宿山间") != null && find(tabs.viewPager, "夜宿山间").isShown()));
        View row = find(tabs.viewPager, "夜宿山间");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) row.getParent();
        View root = list;
        while (root.findViewById(R.id.search_all) == null) {
            root = (View) root.getParent();
        }
        int[] at = new int[2];
        list.getLocationInWindow(at);
        int listTop = at[1], left = -1, top = -1;
        String[] labels = {"全部", "最热", "最新"};
        int[] ids = {R.id.search_all, R.id.search_hot_sort, R.id.search_newest_sort};
        for (int i = 0; i < 3; i++) {
            TextView label = root.findViewById(ids[i]);
            assertEquals(labels[i], label.getText().toString());
            label.getLocationInWindow(at);
            assertTrue(labels[i] + " shows in the row above the list", label.isShown() && label.getWidth() > 0
                    && at[0] > left && (top < 0 || at[1] == top) && at[1] + label.getHeight() <= listTop
                    && com.tencent.news.ui.SettingSwitchesTest.contrast(label, page.getWindow().getDecorView(), at[0], at[1]) >= 4.5);
            left = at[0];
            top = at[1];
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View shown = list.getChildAt(i);
            if (list.getAdapter().getItemViewType(list.getChildAdapterPosition(shown)) != -2) {
                assertTrue("a result holds the word: " + texts(shown), String.join("", texts(shown)).contains("夜"));
            }
        }
        com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/search-content-tab.png");
        assertTrue(row.performClick());
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertNotNull("a tap on the result opens its page", next);
        com.tencent.hobby.activity.ContentDetailActivity detail = com.tencent.news.ui.ArticleDetailFlowTest.show(
                com.tencent.hobby.activity.ContentDetailActivity.class, next);
        assertTrue(TestApp.until(() -> detail.mItem.getUser() != null));
        assertEquals("夜宿山间", ((com.tencent.hobby.view.RichTextView) detail.findViewById(R.id.content_desc)).getText());

        // A new word typed in the box brings its suggestions; a tap on one lists its items.
        EditText box = ((com.tencent.news.ui.search.SearchBox) page.findViewById(
                R.id.news_search_result_list_layout_search_box)).getSearchInput();
        box.setText("");
        box.setText("雪");
        View suggestions = tabs.getNoResultFrameLayout();
        assertTrue("suggestions shown: " + texts(suggestions), TestApp.until(() -> find(suggestions, "雪山脚下") != null));
        row = find(suggestions, "雪山脚下");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue("the suggestion's items listed: " + texts(content),
                TestApp.until(() -> texts(tabs.viewPager).contains("雪山脚下") && !texts(tabs.viewPager).contains("城市夜景长曝光")));
        assertEquals("once for the new word", 2, contentRequests(log));
        System.setOut(out);
    }

    @Test
    public void aBlankWordIsRefused() throws Exception {
        TestApp.app();
        NewsSearchResultListActivity page = searchFor("夜");
        EditText box = ((com.tencent.news.ui.search.SearchBox) page.findViewById(
                R.id.news_search_result_list_layout_search_box)).getSearchInput();
        assertEquals("搜索感兴趣的内容", box.getHint().toString());
        // Tips show while the app is in front: its task is the top one.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(page, NewsSearchResultListActivity.class);
        Shadows.shadowOf((android.app.ActivityManager) page.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        int before = SearchHistoryManager.getInstance().getHistory().size();
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue("a tip is shown", TestApp.until(() -> ShadowToast.getLatestToast() != null));
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg);
        assertEquals("搜索内容无效", tip.getText().toString());
        assertEquals("nothing searched", before, SearchHistoryManager.getInstance().getHistory().size());

        // A word typed in the box is searched on the same page.
        box.setText("山");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue("the typed word is searched",
                TestApp.until(() -> SearchHistoryManager.getInstance().getHistory().contains("山")));
    }

    @Test
    public void theShortcutShowsHistoryAndDailyHot() throws Exception {
        TestApp.app();
        SearchHistoryManager.getInstance().addKeyword("夜景");
        Intent intent = new Intent(TestApp.app(), NewsSearchResultListActivity.class);
        intent.putExtra("scheme_from", "static_shortcut");
        NewsSearchResultListActivity page = Robolectric.buildActivity(NewsSearchResultListActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue("daily hot shown: " + texts(root), TestApp.until(() -> texts(root).contains("热门话题")));
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("搜索历史"));
        assertTrue(shown.toString(), shown.contains("夜景"));
        // Under the title and its 更多: the hottest item (most likes, saves and comments) first, tagged 热.
        int header = shown.indexOf("热门话题");
        assertEquals(shown.toString(), "更多", shown.get(header + 1));
        assertEquals(shown.toString(), "热", shown.get(header + 3));
    }

    /**
     * 更多 on the search page's 热门话题 row opens 今日热点, which asks the server's daily hot once and lists its
     * hot words (the first tagged 热, in a badge that reads), then its topics; a word row searches the word, and a topic
     * row opens that topic's 话题聚合 with the topic's items.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void moreOpensTodaysHotAndItsRows() throws Exception {
        com.tencent.news.activity.SplashActivity home = com.tencent.news.ui.mainchannel.HomeChannelListTest.startHome();
        com.tencent.news.ui.mainchannel.HomeChannelListTest.waitFor("the home bar shows the search icon", () ->
                home.findViewById(R.id.search_icon) != null && home.findViewById(R.id.search_icon).isShown());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        home.findViewById(R.id.search_icon).performClick();
        View searchPage = home.getWindow().getDecorView();
        assertTrue("热门话题 and its 更多 shown", TestApp.until(() -> find(searchPage, "更多") != null && find(searchPage, "更多").isShown()));
        com.tencent.news.ui.ArticleDetailFlowTest.png(home, "target/search-page-daily-hot.png");
        TextView hotBadge = (TextView) find(searchPage, "热");
        assertTrue("热 reads on the search page's badge", hotBadge.isShown()
                && com.tencent.news.ui.SettingSwitchesTest.contrast(hotBadge, hotBadge, 1, hotBadge.getHeight() / 2) >= 4.5);
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            // screens the start asked for
        }
        com.google.gson.JsonObject hot = com.google.gson.JsonParser.parseString(new String(new java.net.URL(
                server.getBaseUrl() + "/searchPage").openStream().readAllBytes(), "UTF-8")).getAsJsonObject();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new org.apache.commons.io.output.TeeOutputStream(out, log), true));
        try {
            assertTrue(rowOf(find(searchPage, "更多")).performClick());
            Intent next = Shadows.shadowOf(home).getNextStartedActivity();
            assertNotNull("更多 opens 今日热点", next);
            com.tencent.news.ui.search.DailyHotDetailActivity page = com.tencent.news.ui.ArticleDetailFlowTest.show(
                    com.tencent.news.ui.search.DailyHotDetailActivity.class, next);
            List<String> rows = new ArrayList<>();
            for (com.google.gson.JsonElement show : hot.getAsJsonArray("showInfo")) {
                rows.add(show.getAsJsonObject().get("desc").getAsString());
            }
            int words = rows.size();
            for (com.google.gson.JsonElement topic : hot.getAsJsonArray("topiclist")) {
                rows.add(topic.getAsJsonObject().get("name").getAsString());
            }
            androidx.recyclerview.widget.RecyclerView list = page.listView.getPullRefreshRecyclerView();
            assertTrue("the hot words and the topics listed", TestApp.until(() -> list.getAdapter() != null
                    && list.getAdapter().getItemCount() > rows.size() && find(list, rows.get(0)) != null));
            assertEquals("今日热点", page.titleBar.titleView.getText().toString());
            List<String> listed = new ArrayList<>();
            for (int i = 0; i < page.adapter.hotItems.size(); i++) {
                listed.add(page.adapter.hotItems.get(i).listener.word);
            }
            assertEquals(rows, listed);
            TextView badge = (TextView) rowOf(find(list, rows.get(0))).findViewById(R.id.daily_hot_tag);
            assertEquals("热", badge.getText().toString());
            assertTrue("热 reads on its badge", badge.isShown()
                    && com.tencent.news.ui.SettingSwitchesTest.contrast(badge, badge, 1, badge.getHeight() / 2) >= 4.5);
            com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/daily-hot-detail.png");

            // a word row searches the word
            assertTrue(rowOf(find(list, rows.get(0))).performClick());
            next = Shadows.shadowOf(page).getNextStartedActivity();
            assertEquals(NewsSearchResultListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(rows.get(0), next.getStringExtra("news_search_query"));

            // a topic row opens its topic's page with the topic's items
            String name = rows.get(words);
            String tag = null;
            for (com.google.gson.JsonElement topic : hot.getAsJsonArray("topiclist")) {
                tag = name.equals(topic.getAsJsonObject().get("name").getAsString()) ? topic.getAsJsonObject().get("id").getAsString() : tag;
            }
            View[] row = new View[1];
            com.tencent.news.ui.mainchannel.HomeChannelListTest.waitFor("the row of " + name, () -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                row[0] = find(list, name);
                return row[0] != null && row[0].isShown();
            });
            assertTrue(rowOf(row[0]).performClick());
            com.tencent.news.topic.TopicAggregateActivity topic = com.tencent.news.ui.ArticleDetailFlowTest.show(
                    com.tencent.news.topic.TopicAggregateActivity.class, Shadows.shadowOf(page).getNextStartedActivity());
            List<String> items = new ArrayList<>();
            for (com.google.gson.JsonElement item : com.google.gson.JsonParser.parseString(new String(new java.net.URL(server.getBaseUrl()
                    + "/fentario/newsCenter/news/getNewsInfoByTagId?tagId=" + tag + "&tabId=new&page=0").openStream().readAllBytes(), "UTF-8"))
                    .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("newsList")) {
                items.add(item.getAsJsonObject().get("title").getAsString());
            }
            assertFalse("the topic has items", items.isEmpty());
            com.tencent.news.ui.mainchannel.HomeChannelListTest.waitFor("the topic's page lists its items", () ->
                    com.tencent.news.ui.ArticleDetailFlowTest.texts(topic).containsAll(java.util.Arrays.asList("最新", "最热", items.get(0)))
                    && !com.tencent.news.ui.ArticleDetailFlowTest.texts(topic).contains("加载失败，点击重试"));
            com.tencent.news.ui.ArticleDetailFlowTest.png(topic, "target/daily-hot-topic.png");
            assertEquals("今日热点 asks the daily hot once", 1, log.toString().split("GET /searchPage ", -1).length - 1);
        } finally {
            System.setOut(out);
        }
    }

    /** 全部动态 rebuilt from its saved state (as after the process was killed) shows one list, not two. */
    @Test
    public void theWeiboListIsOneListWhenRecreated() throws Exception {
        com.tencent.news.ui.search.tab.model.SearchTabInfo tab = new com.tencent.news.ui.search.tab.model.SearchTabInfo("weibo", "微博", false);
        tab.queryString = "雨";
        Intent intent = new Intent(TestApp.app(), com.tencent.news.ui.search.SearchWeiBoMidListActivity.class)
                .putExtra(com.tencent.news.ui.search.SearchWeiBoMidListActivity.EXTRA_TAB_INFO_KEY, (android.os.Parcelable) tab);
        com.tencent.news.ui.search.SearchWeiBoMidListActivity page = Robolectric.buildActivity(
                com.tencent.news.ui.search.SearchWeiBoMidListActivity.class, intent).setup().recreate().get();
        ViewGroup container = page.findViewById(R.id.fragment_container);
        assertEquals(1, container.getChildCount());
    }

    /** The list row (the RecyclerView's child) that holds the view. */
    static View rowOf(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
