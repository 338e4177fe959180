package com.tencent.news.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tencent.news.system.Application;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.core.lib.util.DeviceConfig;
import app.prefs.UpdateVersionStore;
import comment.detail.IntentResolver;
import com.tencent.news.ui.mainchannel.HomeChannelListTest;

import server.NewsServer;

/**
 * A tapped push notification opens PushNewsDetailActivity, which asks for the article at once and hands
 * the push on to PushDetailActivity; the push's article and channel come from plain extras or from the
 * vendor's link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushLandingTest {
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

    @Test
    public void pushOpensTheArticleScreen() throws Exception {
        // Not a first start: no guide before the article.
        UpdateVersionStore.saveVersionCode(DeviceConfig.getAppVersionCode());
        Intent push = new Intent(Application.getInstance(), PushNewsDetailActivity.class);
        push.putExtra("pushserviceid", "N0002");
        push.putExtra("com.tencent_news_detail_chlid", "hobby_photo");
        push.putExtra("push_seq_num", "77");
        PushNewsDetailActivity landing = Robolectric.buildActivity(PushNewsDetailActivity.class, push).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(landing).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PushDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("N0002", next.getStringExtra("pushserviceid"));
        assertTrue(landing.isFinishing());

        // The article screen takes the request the landing page already sent.
        IntentResolver resolver = new IntentResolver();
        assertTrue(resolver.resolvePushIntent(next));
        assertEquals("N0002", resolver.getParams().getArticleId());
        assertNotNull(resolver.getDataManager());
        // which brings the pushed item from the server
        app.detail.simple.cache.AbsDetailLoader request = resolver.getDataManager().dataFetcher;
        HomeChannelListTest.waitFor("the pushed item", () -> request.item != null && "老相机的第一卷".equals(request.item.getTitle()));
    }

    /** The push's article screen shows the pushed article's body from the server; the app counts as entered from the push. */
    @Test
    public void pushArticleShowsItsBody() throws Exception {
        UpdateVersionStore.saveVersionCode(DeviceConfig.getAppVersionCode());
        Intent push = new Intent(Application.getInstance(), PushNewsDetailActivity.class);
        push.putExtra("pushserviceid", "W0001");
        push.putExtra("com.tencent_news_detail_chlid", "hobby_recommend");
        push.putExtra("push_seq_num", "78");
        PushNewsDetailActivity landing = Robolectric.buildActivity(PushNewsDetailActivity.class, push).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PushDetailActivity page = ArticleDetailFlowTest.show(PushDetailActivity.class, shadowOf(landing).getNextStartedActivity());
        assertEquals("push", app.launch.source.LaunchState.getCurrentSource());
        HomeChannelListTest.waitFor("the page has its web view", () -> page.contentManager3 != null && page.contentManager3.getWebView() != null);
        android.webkit.WebView web = page.contentManager3.getWebView();
        HomeChannelListTest.waitFor("the body is in the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<P>店主说酵种养了三年，每天只烤两炉。</P>"));
    }

    /** A pushed post (article type 0) is no article of the push's screen: its own screen opens with the post from the server. */
    @Test
    public void pushedPostOpensItsScreen() throws Exception {
        UpdateVersionStore.saveVersionCode(DeviceConfig.getAppVersionCode());
        Intent push = new Intent(Application.getInstance(), PushNewsDetailActivity.class);
        push.putExtra("pushserviceid", "N0014");
        push.putExtra("com.tencent_news_detail_chlid", "hobby_food");
        PushNewsDetailActivity landing = Robolectric.buildActivity(PushNewsDetailActivity.class, push).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PushDetailActivity page = ArticleDetailFlowTest.show(PushDetailActivity.class, shadowOf(landing).getNextStartedActivity());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("the post's screen opens", next);
        com.tencent.hobby.activity.ContentDetailActivity post = Robolectric.buildActivity(
                com.tencent.hobby.activity.ContentDetailActivity.class, next).setup().get();
        HomeChannelListTest.waitFor("the post's details arrive", () -> "周末的红烧肉".equals(post.mItem.getTitle()));
        assertTrue(page.isFinishing());
    }

    /** A grouped push on home (article type 506) opens PushGroupedActivity, which lists the group's items from the server. */
    @Test
    public void groupedPushListsItsItems() throws Exception {
        PushGroupedActivity page = ArticleDetailFlowTest.show(PushGroupedActivity.class, ArticleDetailFlowTest.tapOnHome("每日精选：山与湖"));
        String[] titles = {"山顶的日出", "徒步二十公里", "高原上的湖"};
        HomeChannelListTest.waitFor("the group's items", () -> page.adapter.getDataCount() == titles.length);
        // scrolled down the list, each of the group's items shows in turn
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            page.pullRefreshRecyclerView.scrollToPosition(i + page.pullRefreshRecyclerView.getHeaderViewsCount());
            HomeChannelListTest.waitFor("the group's item " + title, () -> ArticleDetailFlowTest.texts(page).contains(title));
        }
    }

    /** A vendor's push link carries the article and channel as JSON in its path. */
    @Test
    public void vendorLinkNamesTheArticle() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("qqnews://huaweipush_9020/" + Uri.encode("{\"s\":\"hobby_food\",\"i\":\"N0014\",\"pid\":\"9\"}")));
        IntentResolver resolver = new IntentResolver();
        assertTrue(resolver.resolvePushIntent(link));
        assertEquals("N0014", resolver.getParams().getArticleId());
        assertEquals("hobby_food", resolver.getParams().getSessionId());
        assertEquals("huaweipush", resolver.getParams().getListType());
        assertEquals("9", resolver.getParams().getModuleName());
    }
}
