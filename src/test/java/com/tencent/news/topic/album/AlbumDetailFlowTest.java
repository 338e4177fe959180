package com.tencent.news.topic.album;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.tencent.news.model.pojo.topic.TopicItem;
import server.NewsServer;

/**
 * Job 23: an album link opens AlbumDetailActivity with the intent ElraVelManager builds for it; the page shows the
 * album (a topic of the server) and lists its posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AlbumDetailFlowTest {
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

    static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static androidx.recyclerview.widget.RecyclerView findList(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() != null) {
            return (androidx.recyclerview.widget.RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void albumLinkOpensTheAlbumWithItsPosts() throws Exception {
        // As ElraVelManager.handleAlbumUri opens an album link (albumId=t3).
        TopicItem topicItem = new TopicItem();
        topicItem.setTpid("t3");
        Intent intent = AlbumDetailActivity.getJumpIntent(Application.getInstance(), topicItem, "", "", "hobby_photo");
        AlbumDetailActivity page = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());

        // The album's posts, as the server lists the items of the tag.
        String text = new String(new URL(server.getBaseUrl() + "/fentario/newsCenter/news/getNewsInfoByTagId?tagId=t3")
                .openStream().readAllBytes(), "UTF-8");
        JsonArray posts = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("newsList");
        assertTrue(posts.size() > 1);
        androidx.recyclerview.widget.RecyclerView list = null;
        for (int i = 0; i < 200 && (list == null || list.getAdapter().getItemCount() < posts.size()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            list = findList(page.getWindow().getDecorView());
        }
        List<String> shown = new ArrayList<>();
        texts(page.getWindow().getDecorView(), shown);
        assertTrue("the album's title: " + shown, shown.contains("城市夜景"));
        assertNotNull("the album's list", list);
        // The list holds the album's posts, as the server lists them for the tag.
        Set<String> expected = new HashSet<>();
        for (JsonElement post : posts) {
            expected.add(post.getAsJsonObject().get("id").getAsString());
        }
        Set<String> listed = new HashSet<>();
        for (com.tencent.news.model.pojo.Item item : ((app.list.adapter.ChannelListAdapter) list.getAdapter()).getDataList()) {
            listed.add(item.getId());
        }
        assertEquals(expected, listed);
    }
}
