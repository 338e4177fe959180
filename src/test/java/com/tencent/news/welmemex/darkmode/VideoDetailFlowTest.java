package com.tencent.news.welmemex.darkmode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.news.model.GsonProvider;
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
import java.net.URL;

import app.album.detail.BaseVideoDetailController;
import app.article.meta.ActivityRouter;
import server.NewsServer;

/**
 * Job 19: a video item opens the dark-mode video detail page (the screen ActivityRouter picks for it, with the
 * extras a list click gives it); the page's fragment takes the item, asks the server for the videos related to
 * it and lists them in the server's order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoDetailFlowTest {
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

    /** The channel's item as the server lists it, read with the app's Gson. */
    static Item serverItem(String chlid, String id) throws Exception {
        String text = new String(new URL(server.getBaseUrl() + "/hobby/homePage/list?chlid=" + chlid).openStream()
                .readAllBytes(), "UTF-8");
        JsonArray list = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("newsList");
        for (JsonElement e : list) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return GsonProvider.getEmptyGson().fromJson(e, Item.class);
            }
        }
        throw new AssertionError("the server lists no " + id);
    }

    @Test
    public void videoOpensWithItsRelatedVideos() throws Exception {
        Item item = serverItem("hobby_photo", "N0004");
        assertEquals(WelmeMexDetailDarkModeActivity.class, ActivityRouter.getItemActivityClass(item));

        // As VellaNorTopicVideoAdapter opens a video.
        Intent intent = new Intent(Application.getInstance(), WelmeMexDetailDarkModeActivity.class);
        intent.putExtra("com.tencent.news.detail", (Parcelable) item);
        intent.putExtra("com.tencent_news_detail_chlid", "hobby_photo");
        WelmeMexDetailDarkModeActivity page = Robolectric.buildActivity(WelmeMexDetailDarkModeActivity.class, intent)
                .setup().get();
        assertFalse(page.isFinishing());
        assertNotNull("the page hosts the detail fragment", page.detailFragment);
        BaseVideoDetailController detail = page.detailFragment.presenter;
        assertNotNull(detail);
        assertNotNull("the list view was bound", detail.getRecyclerView());
        assertNotNull("the comment bar was bound", detail.writingCommentView);
        for (int i = 0; i < 200 && (detail.getAdapter() == null || detail.getAdapter().getDataCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        int count = detail.getAdapter().getDataCount();
        assertTrue("the related videos arrived: " + count, count > 1);
        // The related videos of the server's first page, in its order.
        String text = new String(new URL(server.getBaseUrl() + "/hobby/related/list?newsId=N0004&page=0").openStream()
                .readAllBytes(), "UTF-8");
        JsonArray related = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("newsList");
        assertEquals(related.size(), count);
        for (int i = 0; i < count; i++) {
            assertEquals(related.get(i).getAsJsonObject().get("id").getAsString(), detail.getAdapter().getItemAt2(i).getId());
        }
    }
}
