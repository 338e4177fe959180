package com.tencent.news.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.activity.SplashActivity;
import com.tencent.news.ui.mainchannel.HomeChannelListTest;
import com.tencent.news.ui.mainchannel.MainChannelListController;

import app.article.meta.ActivityRouter;
import server.NewsServer;

/**
 * An article item opens NewsDetailActivity (the screen ActivityRouter picks for it), which asks the
 * news server for the article's body.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ArticleDetailFlowTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(0, new File("stubs/server/data"));
        System.setProperty(NewsServer.SETTING, server.getBaseUrl());
        System.setProperty("java.vm.version", "2.1.0");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A web view that loads each page it is given, calling its clients back as a device's web view does. */
    @Implements(android.webkit.WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url);
        }
    }

    /** Runs the page with the server's log (one line per answered request) captured until the expected lines show up. */
    static String runUntilServerLog(Runnable open, String expected) throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new org.apache.commons.io.output.TeeOutputStream(out, log), true));
        try {
            open.run();
            for (int i = 0; i < 400 && !log.toString().matches(expected); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }

    static void visibleTexts(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        // comment text is drawn by a CellTextView
        if (view instanceof com.tencent.hobby.celltext.CellTextView && ((com.tencent.hobby.celltext.CellTextView) view).getText().trim().length() > 0) {
            out.add(((com.tencent.hobby.celltext.CellTextView) view).getText().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The shown text view with the text, or null. */
    public static View withText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the screen shows now. */
    public static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        visibleTexts(screen.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * The README start (the launcher opens the home host, "探索" shows the server's channel), scrolled on until
     * the item with the title is in the list, and a tap on its cell: the Intent the app starts for it.
     */
    public static Intent tapOnHome(String title) throws Exception {
        return tapOnHome(null, "hobby_recommend", title);
    }

    /** As tapOnHome(title), in the channel a tap on the channel bar's tab (null: the first channel) shows. */
    public static Intent tapOnHome(String tab, String channel, String title) throws Exception {
        SplashActivity home = HomeChannelListTest.startHome();
        HomeChannelListTest.channelPage(home, "hobby_recommend");
        if (tab != null) {
            View bar = withText(home.getWindow().getDecorView(), tab);
            while (!bar.isClickable()) {
                bar = (View) bar.getParent();
            }
            assertTrue(bar.performClick());
        }
        MainChannelListController list = HomeChannelListTest.channelPage(home, channel).getMainChannelListController();
        int[] at = {-1};
        HomeChannelListTest.waitFor("the list holds " + title, () -> {
            if (list.channelAdapter == null) {
                return false;
            }
            for (int i = 0; i < list.channelAdapter.getDataCount(); i++) {
                if (title.equals(list.channelAdapter.getDataList().get(i).getTitle())) {
                    at[0] = i;
                    return true;
                }
            }
            list.pullRefreshRecyclerView.scrollToPosition(list.pullRefreshRecyclerView.getAdapter().getItemCount() - 1);
            return false;
        });
        int position = at[0] + list.pullRefreshRecyclerView.getHeaderViewsCount();
        list.pullRefreshRecyclerView.scrollToPosition(position);
        View[] cell = new View[1];
        HomeChannelListTest.waitFor("the cell of " + title + " is on screen", () -> {
            cell[0] = list.pullRefreshRecyclerView.getLayoutManager().findViewByPosition(position);
            return cell[0] != null;
        });
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens the start asked for
        }
        assertTrue(cell[0].performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("a tap on " + title + " starts a screen", next);
        return next;
    }

    /** Builds the started screen and lets it draw its first frame, as the device does once it shows. */
    public static <T extends Activity> T show(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T page = Robolectric.buildActivity(screen, intent).setup().get();
        View root = page.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Draws the screen into the PNG file. */
    public static void png(Activity screen, String file) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A finger drawn up over the screen, as a reader scrolls on, and the frame drawn after it. */
    public static void drag(View screen, Canvas frame) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = screen.getWidth() / 2f;
        for (int i = 0; i <= 9; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 9 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, action, x, screen.getHeight() * (0.75f - Math.min(i, 8) / 16f), 0));
        }
        screen.draw(frame);
    }

    /**
     * A tap on a document item (article type 1000000) on home opens NewsDetailActivity: once its web view is
     * bound, the page renders the server's body into it; the write bar shows the article's comment count and
     * the page holds the server's related items. Scrolled to the end of the body, the comments show under them; a
     * tap on 查看更多 opens the full list, which pages on to the oldest comment; a tap on a comment row opens it too.
     * A comment sent from the write bar shows under the body at once.
     */
    @Test
    @Config(qualifiers = "h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void homeArticleShowsItsBody() throws Exception {
        NewsDetailActivity page = show(NewsDetailActivity.class, tapOnHome("面包房开张记"));
        HomeChannelListTest.waitFor("the page has its web view", () -> page.contentManager2 != null && page.contentManager2.getWebView() != null);
        android.webkit.WebView web = page.contentManager2.getWebView();
        HomeChannelListTest.waitFor("the body is in the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<span>面包房开张记</span>"));
        assertTrue(html, html.contains("店主说酵种养了三年，每天只烤两炉。"));
        assertEquals("12", ((TextView) page.getWritingBar().findViewById(com.tencent.news.R.id.bottom_comment_num)).getText().toString());
        HomeChannelListTest.waitFor("the related module arrived", () -> page.getPageDataManager().getSimpleDetail().getRelateModule() != null);
        assertEquals("周末的红烧肉", page.getPageDataManager().getSimpleDetail().getRelateModule().relate_news.get(0).getTitle());
        assertTrue("the area under the body has height", page.contentManager2.commentController.getExtraView().getHeight() > 0);
        com.tencent.news.ui.view.NewsDetailExtraView extra = page.contentManager2.commentController.getExtraView();
        HomeChannelListTest.waitFor("the list under the body shows a related item", () -> withText(extra, "周末的红烧肉") != null);

        // Scrolled by the finger to the end of the body, the list under it loads the server's comments at its end:
        // a row for each of the four newest, with its user, likes, text and time (the empty comment has no text),
        // and the entry to the rest.
        View screen = page.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        HomeChannelListTest.waitFor("the list under the body shows the comments", () -> {
            drag(screen, frame);
            return withText(extra, "查看更多") != null;
        });
        png(page, "target/article-comments-scrolled.png");
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < extra.recyclerView.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            visibleTexts(extra.recyclerView.getChildAt(i), row);
            rows.add(row);
        }
        int at = rows.indexOf(Arrays.asList("各方观点"));
        assertTrue(rows.toString(), at >= 0);
        assertTrue("the title row shows whole over the comments", extra.recyclerView.getChildAt(at).getTop() >= 0);
        assertEquals(Arrays.asList(Arrays.asList("1", "周末漫步", "去过了，推荐碱水包", "2024年05月29日"),
                Arrays.asList("背包客阿远", "2024年05月29日"),
                Arrays.asList("3", "周末漫步", "周末也开门吗", "2024年05月29日"),
                Arrays.asList("背包客阿远", "麦香隔着屏幕都闻到了", "2024年05月29日"),
                Arrays.asList("查看更多")), rows.subList(at + 1, at + 6));

        // Dragged on, the list under the body stays at the four newest comments and 查看更多: no more comments come after it,
        // once the list has settled after each drag (its fling run out, any comment page a drag asked for come in).
        comment.list.CommentListPresenter comments = (comment.list.CommentListPresenter) page.contentManager2
                .detailCommentManager.getCommentView().getCommentListView().mPresenter;
        for (int i = 0; i < 3; i++) {
            drag(screen, frame);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            HomeChannelListTest.waitFor("no comment page is loading", () -> !comments.loadingMore);
            screen.draw(frame);
        }
        List<String> under = new ArrayList<>();
        visibleTexts(extra, under);
        assertEquals(under.toString(), "查看更多", under.get(under.size() - 1));
        png(page, "target/article-comments-preview.png");

        // A tap on 查看更多 slides the comment page in over the article (frames drawn as the device draws them):
        // the article's full list, newest first, paged on to the server's oldest comment as the finger drags it to its end.
        List<String> all = Arrays.asList("去过了，推荐碱水包", "周末也开门吗", "麦香隔着屏幕都闻到了", "明天一早就去排队",
                "开张那天我也在，队排到了路口", "酵种面包要趁热吃", "店里有座位吗", "第二炉几点出炉", "店主很热情",
                "早上七点前到就不用排队", "全麦的那款最好吃");
        View full = page.findViewById(com.tencent.news.R.id.news_detail_comment_page);
        List<String> seen = new ArrayList<>();
        Thread.sleep(1000); // the list takes one tap a second
        assertTrue(extra.recyclerView.getChildAt(at + 5).performClick());
        HomeChannelListTest.waitFor("the comment page pages on to the oldest comment", () -> {
            if (page.getDrawerLayout().isDrawerOpened()) {
                drag(screen, frame);
            } else {
                screen.draw(frame);
            }
            List<String> shown = new ArrayList<>();
            visibleTexts(full, shown);
            shown.stream().filter(t -> all.contains(t) && !seen.contains(t)).forEach(seen::add);
            return seen.contains("全麦的那款最好吃");
        });
        assertEquals(all, seen);
        png(page, "target/article-comment-page-more.png");
        page.getDrawerLayout().closeDrawer(false);

        // A tap on a comment row opens the comment page too.
        Thread.sleep(1000); // the list takes one tap a second
        assertTrue(extra.recyclerView.getChildAt(at + 1).performClick());
        HomeChannelListTest.waitFor("the comment page shows the comments", () -> {
            screen.draw(frame);
            List<String> shown = new ArrayList<>();
            visibleTexts(full, shown);
            return page.getDrawerLayout().isDrawerOpened() && shown.stream().anyMatch(all::contains);
        });
        page.getDrawerLayout().closeDrawer(false);

        // A comment sent from the write bar by a signed-in user shows in the list under the body at once.
        testc.SignIn.withQq();
        assertTrue(page.getWritingBar().findViewById(com.tencent.news.R.id.btn_input_txt).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        app.guest.focus.CommentPublishDialog dialog = (app.guest.focus.CommentPublishDialog) page.getFragmentManager()
                .findFragmentByTag("publish_dialog");
        String said = "碱水包明早再去 " + System.currentTimeMillis();
        dialog.inputEditText.setText(said);
        String[] id = new String[1];
        rx.Subscription sent = app.rx.StickyEventBus.getInstance().observe(comment.model.CommentPublishWrapper.class)
                .subscribe(wrapper -> id[0] = wrapper.comments[wrapper.comments.length - 1].getReplyId());
        dialog.sendButton.performClick();
        HomeChannelListTest.waitFor("the sent comment shows in the list", () -> {
            screen.draw(frame);
            List<String> shown = new ArrayList<>();
            visibleTexts(extra, shown);
            return shown.contains(said);
        });
        png(page, "target/article-comment-sent.png");
        // The server and the app keep it, and the other test of this article lists its four newest comments: it goes again.
        sent.unsubscribe();
        app.comment.cache.CommentCache.instance = null;
        java.net.HttpURLConnection delete = (java.net.HttpURLConnection) new java.net.URL(server.getBaseUrl()
                + "/fentario/newsCenter/interactive/comment/" + id[0]).openConnection();
        delete.setRequestMethod("DELETE");
        assertEquals(200, delete.getResponseCode());
    }

    /**
     * An article without comments (the server's 周末电台 on 美食) opens NewsDetailActivity: its write bar asks for the
     * first comment (抢沙发), and a finger swiping the page to the left opens the comment page, which shows the
     * article's empty state.
     */
    @Test
    @Config(qualifiers = "h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void articleWithoutCommentsShowsTheSofaOnItsCommentPage() throws Exception {
        NewsDetailActivity page = show(NewsDetailActivity.class, tapOnHome("美食", "hobby_food", "周末电台：厨房里的声音"));
        HomeChannelListTest.waitFor("the body arrived", () -> page.getPageDataManager().getSimpleDetail() != null);
        HomeChannelListTest.waitFor("the write bar asks for the first comment", () -> withText(page.getWritingBar(), "抢沙发") != null);
        View screen = page.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 9; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 9 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, action,
                    screen.getWidth() * (0.9f - Math.min(i, 8) / 10f), screen.getHeight() / 2f, 0));
        }
        View full = page.findViewById(com.tencent.news.R.id.news_detail_comment_page);
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        HomeChannelListTest.waitFor("the comment page shows the empty state", () -> {
            screen.draw(frame);
            return page.getDrawerLayout().isDrawerOpened() && withText(full, "暂无评论，快来抢沙发") != null;
        });
        png(page, "target/article-comment-page-empty.png");
    }

    /**
     * An article whose comments fail to come (the server goes away once the body is in): its comment page shows
     * 加载失败，点击重试; with the server back, a tap on it asks for the comments again and the page shows them.
     */
    @Test
    @Config(qualifiers = "h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void commentPageRetryLoadsTheComments() throws Exception {
        NewsDetailActivity page = show(NewsDetailActivity.class, tapOnHome("面包房开张记"));
        HomeChannelListTest.waitFor("the body and the related module arrived", () -> page.getPageDataManager().getSimpleDetail() != null
                && page.getPageDataManager().getSimpleDetail().getRelateModule() != null);
        int port = java.net.URI.create(server.getBaseUrl()).getPort();
        View screen = page.getWindow().getDecorView();
        View full = page.findViewById(com.tencent.news.R.id.news_detail_comment_page);
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        server.stop();
        try {
            // a finger swiping the page to the left opens the comment page
            long t = android.os.SystemClock.uptimeMillis();
            for (int i = 0; i <= 9; i++) {
                int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 9 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, action,
                        screen.getWidth() * (0.9f - Math.min(i, 8) / 10f), screen.getHeight() / 2f, 0));
            }
            HomeChannelListTest.waitFor("the comment page shows the failure", () -> {
                screen.draw(frame);
                return page.getDrawerLayout().isDrawerOpened() && withText(full, "加载失败，点击重试") != null;
            });
        } finally {
            server = NewsServer.start(port, new File("stubs/server/data"));
        }
        View retry = withText(full, "加载失败，点击重试");
        while (!retry.isClickable()) {
            retry = (View) retry.getParent();
        }
        assertTrue(retry.performClick());
        List<String> shown = new ArrayList<>();
        HomeChannelListTest.waitFor("the comment page shows the comments", () -> {
            screen.draw(frame);
            shown.clear();
            visibleTexts(full, shown);
            return shown.contains("周末也开门吗");
        });
        assertTrue("the comment page stays open", page.getDrawerLayout().isDrawerOpened());
    }

    /**
     * A web item (article type 6) on home opens WebDetailActivity, which loads its page by the read host the
     * code names; the web view asks the server the setting names for it, and the server has the page. Its
     * comment page lists the article's comments; once the page is closed, the next article's comments show too.
     */
    @Test
    @Config(qualifiers = "h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void homeWebItemLoadsItsPageFromTheServer() throws Exception {
        com.tencent.news.webview.WebDetailActivity page = show(com.tencent.news.webview.WebDetailActivity.class, tapOnHome("旧书市集一日"));
        HomeChannelListTest.waitFor("the page is asked for", () -> page.mWebView != null && shadowOf(page.mWebView).getLastLoadedUrl() != null);
        String url = shadowOf(page.mWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/getQQNewsSimpleHtmlContent?id=W0002&"));
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        String html = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<p>淘到一本七十年代印刷版画集。</p>"));

        assertTrue("the page takes the screen between the bars", page.mWebDetailView.getHeight() > 0);

        // A tap on the write bar's comment count moves to the comment page, which shows the server's comments.
        assertTrue(page.findViewById(com.tencent.news.R.id.bottom_comment_num).performClick());
        assertEquals(1, page.mViewPager.getCurrentItem());
        HomeChannelListTest.waitFor("the comment page shows the comments", () -> texts(page).contains("版画集还有第二本吗"));
        assertTrue(texts(page).contains("光影小站"));

        // Closed, the page leaves its comment view to the next page: on the next article a tap on the write bar's
        // count shows that article's comments under its body.
        testc.EndOfTest.close(page);
        NewsDetailActivity next = show(NewsDetailActivity.class, tapOnHome("面包房开张记"));
        HomeChannelListTest.waitFor("the next page has its web view", () -> next.contentManager2 != null && next.contentManager2.getWebView() != null);
        com.tencent.news.ui.view.NewsDetailExtraView extra = next.contentManager2.commentController.getExtraView();
        HomeChannelListTest.waitFor("the list under the body shows a related item", () -> withText(extra, "周末的红烧肉") != null);
        assertTrue(next.getWritingBar().findViewById(com.tencent.news.R.id.bottom_comment_num).performClick());
        HomeChannelListTest.waitFor("the list under the body shows the comments", () -> {
            extra.recyclerView.scrollToPosition(extra.getAdapter().getItemCount() - 1);
            return withText(extra, "查看更多") != null;
        });
        List<String> shown = texts(next);
        for (String comment : new String[] {"去过了，推荐碱水包", "周末也开门吗", "麦香隔着屏幕都闻到了"}) {
            assertTrue(comment + " in " + shown, shown.contains(comment));
        }
        png(next, "target/article-comments-after-web-page.png");
    }

    /**
     * A type-86 item on home opens WebDetailActivity on the item's own page (origUrl); once the page has
     * loaded, the module under it shows the article's topics and related items from its simple detail, and
     * under 各方观点 its most liked comment, with its author.
     */
    @Test
    @Config(shadows = LoadingWebView.class)
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void homeType86ItemShowsItsPageAndModule() throws Exception {
        com.tencent.news.webview.WebDetailActivity page = show(com.tencent.news.webview.WebDetailActivity.class, tapOnHome("小城咖啡馆地图"));
        assertTrue(shadowOf(page.mWebView).getLastLoadedUrl(), shadowOf(page.mWebView).getLastLoadedUrl().startsWith(server.getBaseUrl() + "/html/H0001"));
        HomeChannelListTest.waitFor("the module under the page shows the related items", () -> texts(page).contains("周末的红烧肉"));
        assertTrue("the page takes the screen over the module", page.mViewPager.getHeight() > 0);
        com.tencent.news.ui.view.NewsDetailExtraView extra = page.mNewsDetailExtraView;
        HomeChannelListTest.waitFor("the module shows the top comment", () -> {
            extra.recyclerView.scrollToPosition(extra.getAdapter().getItemCount() - 2); // the row over the list's footer
            return withText(extra, "河边那家我也去过，手冲很香") != null;
        });
        for (String shown : new String[] {"各方观点", "河边那家我也去过，手冲很香", "背包客阿远"}) {
            View view = withText(extra, shown);
            assertTrue(shown, view.getWidth() > 0 && view.getHeight() > 0);
        }
        png(page, "target/web-detail-top-comment.png");
    }

    /** The hot event bar among an article's cells: a tap on it opens the bar's item. */
    @Test
    public void hotEventBarTapOpensItsItem() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        com.tencent.news.ui.view.NewsListHotEventView bar = new com.tencent.news.ui.view.NewsListHotEventView(page);
        Item hot = new Item();
        hot.id = "N0001";
        hot.title = "清晨的街角";
        hot.articletype = "0";
        hot.setNewsModule(new com.tencent.news.model.pojo.NewsModule());
        hot.getNewsModule().setNewslist(new ArrayList<>(Arrays.asList(new Item("N0002"))));
        bar.setData(hot, "hobby_recommend");
        assertTrue(bar.hotEventRoot.performClick());
        assertNotNull("a tap on the bar starts a screen", shadowOf(page).getNextStartedActivity());
    }

    /**
     * An article with a banner: while the title bar lies over the banner its back and share buttons are the
     * white ones; scrolled on to the bar they turn to the bar's dark ones.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void titleBarButtonsAreWhiteOverTheBanner() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        com.tencent.news.ui.view.titlebar.NewsDetailTitleBar bar = new com.tencent.news.ui.view.titlebar.NewsDetailTitleBar(page);
        bar.setHasBanner(true);
        bar.updateBtnAlphaByProgress(0.2f);
        assertEquals(0xffffffff, firstPixel(bar.getBackButton()));
        assertEquals(0xffffffff, firstPixel(bar.getShareBtn()));
        bar.updateBtnAlphaByProgress(0.8f);
        assertNotEquals(0xffffffff, firstPixel(bar.getBackButton()));
        assertNotEquals(0xffffffff, firstPixel(bar.getShareBtn()));
    }

    static int firstPixel(View button) {
        return ((android.graphics.drawable.BitmapDrawable) button.getBackground().getCurrent()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void articleOpensAndLoadsItsBody() throws Exception {
        Item item = new Item();
        item.id = "N0001";
        item.commentid = "N0001";
        item.title = "清晨的街角";
        item.articletype = "3";
        Class<?> screen = ActivityRouter.getItemActivityClass(item);
        assertEquals(NewsDetailActivity.class, screen);

        // A list click as ItemLinkHelper makes it: the body is asked for before the page starts, and
        // the page takes that request over.
        final Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putParcelable("com.tencent.news.detail", item);
        extras.putString("com.tencent_news_detail_chlid", "hobby_photo");
        extras.putString("com.tencent.news.newsdetail", item.title);
        extras.putString("com.tencent_news_list_item", "1");
        intent.putExtras(extras);
        intent.setClass(Application.getInstance(), screen);
        final Activity[] page = new Activity[1];
        String log = runUntilServerLog(() -> {
                    app.detail.simple.cache.DetailPrefetcher.getInstance().prefetchDetailWithDefaults(item, "hobby_photo",
                            item.title, "1", false, false, false);
                    page[0] = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
                },
                "(?s).*/get(Simple|Full)News/.*N0001.* 200.*");
        assertFalse(page[0].isFinishing());
        assertTrue("the body was asked for: " + log, log.matches("(?s).*/get(Simple|Full)News/.*N0001.* 200.*"));
        // The page holds the request it took over, and the request has the server's body.
        news.detail.content.BaseNewsDetailPresenter data = ((NewsDetailActivity) page[0]).getPageDataManager();
        assertNotNull(data);
        for (int i = 0; i < 200 && data.getSimpleDetail() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("the body arrived", data.getSimpleDetail());
        assertTrue(data.getSimpleDetail().getText(), data.getSimpleDetail().getText().contains("清晨的街角"));
    }
}
