package com.tencent.news.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.article.meta.ActivityRouter;
import server.NewsServer;

/**
 * An item whose article type opens the in-app browser (CustomWebBrowserForItemActivity) loads the
 * item's page; the detail page's music link opens WebMusicActivity, which plays the given page or the
 * song's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebBrowserFlowTest {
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

    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A list cell's click as CellViewHolder makes it: the item and its channel, the screen chosen by ActivityRouter. */
    @Test
    public void webItemOpensInTheBrowser() throws Exception {
        Item item = new Item();
        item.id = "N0001";
        item.title = "清晨的街角";
        item.articletype = "2";
        item.url = server.getBaseUrl() + "/html/N0001";
        Class<?> screen = ActivityRouter.getItemActivityClass(item);
        assertEquals(CustomWebBrowserForItemActivity.class, screen);

        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putParcelable("com.tencent.news.detail", item);
        extras.putString("com.tencent_news_detail_chlid", "hobby_photo");
        extras.putString("com.tencent.news.newsdetail", item.title);
        intent.putExtras(extras);
        intent.setClass(Application.getInstance(), screen);
        Activity browser = Robolectric.buildActivity(CustomWebBrowserForItemActivity.class, intent).setup().get();
        idle();

        assertFalse(browser.isFinishing());
        WebView web = findWebView(browser.getWindow().getDecorView());
        assertNotNull("the browser has a web view", web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertNotNull(loaded);
        assertTrue(loaded, loaded.startsWith(item.url));
    }

    /** The browser's page asks to share itself (shareFromWebView): the share list opens. */
    @Test
    public void pageSharesFromTheBrowser() throws Exception {
        Item item = new Item();
        item.id = "N0001";
        item.url = server.getBaseUrl() + "/html/N0001";
        Intent intent = new Intent(Application.getInstance(), CustomWebBrowserForItemActivity.class);
        intent.putExtra("com.tencent.news.detail", (android.os.Parcelable) item);
        CustomWebBrowserForItemActivity browser = Robolectric.buildActivity(CustomWebBrowserForItemActivity.class, intent).setup().get();
        idle();
        browser.mScriptInterface.shareFromWebView("清晨的街角", "", "");
        idle();
        assertTrue(browser.getShareDialog().isShowing());
    }

    /** A page's call that passes a callback (a JS function) runs, and the callback gets its result. */
    @Test
    public void pageCallWithACallbackGetsItsResult() throws Exception {
        Item item = new Item();
        item.id = "N0001";
        item.articletype = "2";
        item.url = server.getBaseUrl() + "/html/N0001";
        Intent intent = new Intent(Application.getInstance(), CustomWebBrowserForItemActivity.class);
        intent.putExtra("com.tencent.news.detail", (android.os.Parcelable) item);
        WebView web = findWebView(Robolectric.buildActivity(CustomWebBrowserForItemActivity.class, intent).setup().get().getWindow().getDecorView());
        String call = "{\"method\":\"isLogin\",\"types\":[\"function\"],\"args\":[7],\"instanceName\":\"page\"}";
        shadowOf(web).getWebChromeClient().onJsPrompt(web, item.url, call, "", new android.webkit.JsPromptResult(result -> { }));
        assertEquals("javascript:page.javascriptBridgeCallBack(7, false);", shadowOf(web).getLastEvaluatedJavascript());
    }

    /** A page's prompt may run only the interface's page methods: a plain public method of it is refused. */
    @Test
    public void pagePromptRunsOnlyPageMethods() throws Exception {
        Item item = new Item();
        item.id = "N0001";
        item.articletype = "2";
        item.url = server.getBaseUrl() + "/html/N0001";
        Intent intent = new Intent(Application.getInstance(), CustomWebBrowserForItemActivity.class);
        intent.putExtra("com.tencent.news.detail", (android.os.Parcelable) item);
        WebView web = findWebView(Robolectric.buildActivity(CustomWebBrowserForItemActivity.class, intent).setup().get().getWindow().getDecorView());
        String call = "{\"method\":\"getCurrentUrl\",\"types\":[],\"args\":[],\"instanceName\":\"page\"}";
        android.webkit.JsPromptResult result = new android.webkit.JsPromptResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsPrompt(web, item.url, call, "", result);
        assertTrue(result.getStringResult(), result.getStringResult().contains("\"code\":500"));
    }

    /** A page's jsbridge:// load may run only the interface's page methods: a plain public method of it is not run. */
    @Test
    public void bridgeLoadRunsOnlyPageMethods() throws Exception {
        Item item = new Item();
        item.id = "N0001";
        item.articletype = "2";
        item.url = server.getBaseUrl() + "/html/N0001";
        Intent intent = new Intent(Application.getInstance(), CustomWebBrowserForItemActivity.class);
        intent.putExtra("com.tencent.news.detail", (android.os.Parcelable) item);
        WebView web = findWebView(Robolectric.buildActivity(CustomWebBrowserForItemActivity.class, intent).setup().get().getWindow().getDecorView());
        String call = "{\"method\":\"getCurrentUrl\",\"types\":[\"function\"],\"args\":[7],\"instanceName\":\"page\"}";
        shadowOf(web).getWebViewClient().onLoadResource(web, "jsbridge://get_with_json_data?json=" + java.net.URLEncoder.encode(call, "UTF-8"));
        String ran = shadowOf(web).getLastEvaluatedJavascript();
        assertFalse(ran, ran != null && ran.startsWith("javascript:page.javascriptBridgeCallBack(7"));
    }

    /** The host white list of the URL filter takes a listed host and its subdomains, not a host whose name merely ends alike. */
    @Test
    public void urlFilterHostListMatchesWholeHostNames() {
        com.tencent.news.model.pojo.FilterExcludeItem rule = new com.tencent.news.model.pojo.FilterExcludeItem();
        rule.getHostWhiteList().add("news.example");
        assertTrue(rule.containsFromHostInWhite("m.news.example"));
        assertFalse(rule.containsFromHostInWhite("badnews.example"));
    }

    /** A web article's page that asks for the location gets it only once the user allows it. */
    @Test
    public void webArticleAsksTheUserBeforeGivingTheLocation() throws Exception {
        Item item = new Item();
        item.id = "H0001";
        item.articletype = "86";
        item.origUrl = server.getBaseUrl() + "/html/H0001";
        Intent intent = new Intent(Application.getInstance(), WebDetailActivity.class);
        intent.putExtra("com.tencent.news.detail", (android.os.Parcelable) item);
        WebDetailActivity page = Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
        idle();
        java.util.List<Boolean> answers = new java.util.ArrayList<>();
        shadowOf(page.mWebView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example", (origin, allow, retain) -> answers.add(allow));
        assertTrue(answers.toString(), answers.isEmpty());
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick());
        idle();
        assertEquals(java.util.Arrays.asList(true), answers);
    }

    /** The music link: a page URL wins over the song id; a song id alone opens the song's page. */
    @Test
    public void musicLinkOpensThePlayerPage() throws Exception {
        String page = server.getBaseUrl() + "/html/A0001";
        Intent intent = new Intent(Application.getInstance(), WebMusicActivity.class);
        intent.putExtra("songid", "1234");
        intent.putExtra("webPlayUrl", page);
        Activity music = Robolectric.buildActivity(WebMusicActivity.class, intent).setup().get();
        idle();
        WebView web = findWebView(music.getWindow().getDecorView());
        assertNotNull(web);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(page));

        Intent bySong = new Intent(Application.getInstance(), WebMusicActivity.class);
        bySong.putExtra("songid", "1234");
        Activity song = Robolectric.buildActivity(WebMusicActivity.class, bySong).setup().get();
        idle();
        String loaded = shadowOf(findWebView(song.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(String.format(WebMusicActivity.baseUrl, "1234")));
    }
}
