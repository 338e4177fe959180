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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import app.article.meta.ActivityRouter;
import server.NewsServer;

/**
 * Job 10: an article item opens NewsDetailActivity (the screen ActivityRouter picks for it), which asks the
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
