package com.tencent.news.ui.videopage.livevideo;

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

import app.article.meta.ActivityRouter;
import server.NewsServer;

/**
 * Job 20: a live item opens LiveVideoActivity (the screen ActivityRouter picks for article type 110), which asks
 * the server for the live's detail and, when it arrives, builds its tabs and pages; the people-say page lists the
 * live's danmu (the server's barrage).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveVideoFlowTest {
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
    public void liveOpensAndBuildsItsPages() throws Exception {
        Item item = serverItem("hobby_travel", "L0001");
        assertEquals(LiveVideoActivity.class, ActivityRouter.getItemActivityClass(item));
        Intent intent = new Intent(Application.getInstance(), LiveVideoActivity.class);
        intent.putExtra("com.tencent.news.detail", (Parcelable) item);
        intent.putExtra("com.tencent_news_detail_chlid", "hobby_travel");
        LiveVideoActivity page = Robolectric.buildActivity(LiveVideoActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        for (int i = 0; i < 200 && page.viewPager.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertSame("the detail arrived and the pages were set up", page.pagerAdapter, page.viewPager.getAdapter());
        assertEquals("people_say", page.channelList.get(0).getName());

        // The people-say page shows the live's danmu: the server's barrage (the live's comments, oldest first).
        String text = new String(new URL(server.getBaseUrl() + "/getBarrageList?article_id=L0001").openStream()
                .readAllBytes(), "UTF-8");
        JsonArray barrage = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("comments").getAsJsonArray("barrage");
        assertTrue(barrage.size() > 0);
        app.video.livereport.LiveVideoPlayController live = page.videoPresenter;
        for (int i = 0; i < 200 && (live.danmuAdapter == null || live.danmuAdapter.getCount() < barrage.size()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("the people-say page got its danmu list", live.danmuAdapter);
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < live.danmuAdapter.getCount(); i++) {
            shown.add(((app.tab.model.video.VideoEntry) live.danmuAdapter.getItem(i)).desc);
        }
        java.util.List<String> expected = new java.util.ArrayList<>();
        for (JsonElement e : barrage) {
            expected.add(e.getAsJsonObject().get("reply_content").getAsString());
        }
        assertEquals(expected, shown);
    }
}
