package com.tencent.hobby.activity;

import static org.junit.Assert.*;

import android.content.Intent;

import com.tencent.news.model.pojo.Item;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.NewsServer;
import testc.TestApp;

import app.article.meta.ActivityRouter;

/**
 * Job 33: an interest post (article type "0") opens, by the router's choice, in
 * ContentDetailActivity, which loads the post's details and its comments from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ContentDetailTest {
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
    public void postDetailLoadsFromTheServer() throws Exception {
        Item item = new Item();
        item.id = "N0001";
        item.commentid = "N0001";
        item.articletype = "0";
        assertEquals(ContentDetailActivity.class, ActivityRouter.getItemActivityClass(item));

        Intent intent = new Intent(TestApp.app(), ContentDetailActivity.class);
        // The app's own screens (news BaseActivity) set up the image pipeline before a post can be
        // opened; here the post screen is the first one.
        app.startup.FrescoInitializer.initialize();
        intent.putExtra("com.tencent.news.detail", (android.os.Parcelable) item);
        intent.putExtra("com.tencent_news_detail_chlid", "hobby_photo");
        final ContentDetailActivity activity = Robolectric.buildActivity(ContentDetailActivity.class, intent).setup().get();
        assertTrue("the details arrive", TestApp.until(() -> "清晨的街角".equals(activity.mItem.getTitle())));
        assertNotNull(activity.mItem.getUser());
    }
}
