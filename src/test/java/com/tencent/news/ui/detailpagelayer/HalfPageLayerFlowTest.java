package com.tencent.news.ui.detailpagelayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.TagLinkInfo;
import com.tencent.news.system.Application;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.function.BooleanSupplier;

import android.webkit.WebView;

import com.tencent.news.ui.ArticleDetailFlowTest;
import com.tencent.news.ui.NewsDetailActivity;
import com.tencent.news.ui.mainchannel.HomeChannelListTest;
import com.tencent.news.webview.webviewclient.AbsNewsActivityWebViewClient;

import server.NewsServer;

/**
 * A tag link in an article opens NewsDetailHalfPageLayerActivity with the tag's link info (as the
 * detail page's web client starts it); the layer shows the tag and how many follow it, from the news server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HalfPageLayerFlowTest {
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

    static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tagLayerShowsTheTagAndItsFollowers() throws Exception {
        TagLinkInfo link = new TagLinkInfo();
        link.setTagid("t2");
        link.setTagname("家常菜");
        Intent intent = new Intent(Application.getInstance(), NewsDetailHalfPageLayerActivity.class);
        intent.putExtra("tag_link", link);
        intent.putExtra("expand", false);
        NewsDetailHalfPageLayerActivity layer = Robolectric.buildActivity(NewsDetailHalfPageLayerActivity.class, intent)
                .setup().get();
        TextView followers = layer.findViewById(R.id.focus_num);
        // The header shows a placeholder count until the server's count arrives.
        idleUntil(() -> followers.getText().length() > 0 && !"123关注".contentEquals(followers.getText()));
        assertFalse(layer.isFinishing());
        assertEquals("家常菜", ((TextView) layer.findViewById(R.id.half_layer_title)).getText().toString());
        // Two users follow the tag on the server.
        assertEquals("2关注", followers.getText().toString());
        // The tag's comment page is the layer's one page when the link names no tabs.
        assertEquals(1, layer.viewPager.getAdapter().getCount());
        listsThePost(layer, "番茄炒蛋的火候");

        // The close button slides the layer away, which ends the screen.
        layer.findViewById(R.id.close_layer_btn).performClick();
        idleUntil(layer::isFinishing);
        assertTrue(layer.isFinishing());
    }

    /**
     * An article from home carries its tag as a tag link and a search word; the page's tag command opens the
     * tag layer (the tag and its followers from the server), its word command the knowledge map layer (the
     * tag's items from the server).
     */
    @Test
    public void articleTagAndWordOpenTheirLayers() throws Exception {
        NewsDetailActivity page = ArticleDetailFlowTest.show(NewsDetailActivity.class, ArticleDetailFlowTest.tapOnHome("面包房开张记"));
        HomeChannelListTest.waitFor("the page has its web view", () -> page.contentManager2 != null && page.contentManager2.getWebView() != null);
        WebView web = page.contentManager2.getWebView();
        HomeChannelListTest.waitFor("the body is in the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("openTagLink?id=t5\">烘焙</a>"));
        assertTrue(html, html.contains("openWordLink?id=t5&name=烘焙&height=318&is_full_screen=false"));

        Thread.sleep(AbsNewsActivityWebViewClient.CLICK_TIME + 100);
        java.util.regex.Matcher tag = java.util.regex.Pattern.compile("href=\"([^\"]*openTagLink[^\"]*)\"").matcher(html);
        assertTrue(html, tag.find());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tag.group(1)));
        NewsDetailHalfPageLayerActivity layer = ArticleDetailFlowTest.show(NewsDetailHalfPageLayerActivity.class, shadowOf(page).getNextStartedActivity());
        TextView followers = layer.findViewById(R.id.focus_num);
        HomeChannelListTest.waitFor("the tag's followers", () -> followers.getText().length() > 0);
        assertEquals("烘焙", ((TextView) layer.findViewById(R.id.half_layer_title)).getText().toString());
        listsThePost(layer, "周末的红烧肉");

        Thread.sleep(AbsNewsActivityWebViewClient.CLICK_TIME + 100);
        java.util.regex.Matcher word = java.util.regex.Pattern.compile("href=\"([^\"]*openWordLink[^\"]*)\"").matcher(html);
        assertTrue(html, word.find());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, word.group(1)));
        KnowledgeMapHalfPageActivity map = ArticleDetailFlowTest.show(KnowledgeMapHalfPageActivity.class, shadowOf(page).getNextStartedActivity());
        HomeChannelListTest.waitFor("the word's items", () -> ArticleDetailFlowTest.texts(map).contains("周末的红烧肉"));
    }

    /** A tag nobody follows yet counts the reader: the server's 0 shows as one follower. */
    @Test
    public void tagNobodyFollowsShowsOneFollower() throws Exception {
        TagLinkInfo link = new TagLinkInfo();
        link.setTagid("t1");
        link.setTagname("胶片");
        Intent intent = new Intent(Application.getInstance(), NewsDetailHalfPageLayerActivity.class);
        intent.putExtra("tag_link", link);
        NewsDetailHalfPageLayerActivity layer = Robolectric.buildActivity(NewsDetailHalfPageLayerActivity.class, intent)
                .setup().get();
        TextView followers = layer.findViewById(R.id.focus_num);
        // The header shows a placeholder count until the server's count arrives.
        idleUntil(() -> followers.getText().length() > 0 && !"123关注".contentEquals(followers.getText()));
        assertEquals("1关注", followers.getText().toString());
        listsThePost(layer, "清晨的街角");
    }

    /** Waits until the layer's page lists the post, one of the tag's items on the server. */
    static void listsThePost(NewsDetailHalfPageLayerActivity layer, String title) throws Exception {
        idleUntil(() -> ArticleDetailFlowTest.texts(layer).contains(title));
        assertTrue("the tag's posts: " + ArticleDetailFlowTest.texts(layer), ArticleDetailFlowTest.texts(layer).contains(title));
    }
}
