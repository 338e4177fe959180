package com.tencent.news.ui.mainchannel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.tencent.news.activity.BootActivity;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.model.pojo.Item;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.channel.content.AbsChannelContentView;
import app.prefs.DeviceConfig;
import server.NewsServer;

/**
 * Job 5: the home channel list. The launcher opens the main host (privacy terms already accepted), the
 * "探索" channel shows the server's first page; a tap on the list's footer loads the next page after it,
 * and a pull to refresh brings the first page back on top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeChannelListTest {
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

    public static void waitFor(String what, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, done.getAsBoolean());
    }

    /** The launcher's start once the privacy terms are accepted: BootActivity hands on to the main host. */
    public static SplashActivity startHome() throws Exception {
        DeviceConfig.setCheckState(true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, launch).setup().get();
        Intent next = shadowOf(boot).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, next).setup().get();
    }

    public static AbsChannelContentView channelPage(SplashActivity home, String channelId) throws Exception {
        AbsChannelContentView[] found = new AbsChannelContentView[1];
        waitFor("the home host shows channel " + channelId, () -> {
            for (Fragment host : home.getSupportFragmentManager().getFragments()) {
                for (Fragment page : host.getChildFragmentManager().getFragments()) {
                    if (page instanceof AbsChannelContentView && channelId.equals(((AbsChannelContentView) page).getChannelId())) {
                        found[0] = (AbsChannelContentView) page;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    static List<String> titles(MainChannelListController list) {
        List<String> out = new ArrayList<>();
        for (Item item : list.channelAdapter.getDataList()) {
            out.add(item.getTitle());
        }
        return out;
    }

    /** Another user posts through the server's publish route (JSON body, as the app's composer sends it). */
    static void postOnServer(String title) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                server.getBaseUrl() + "/fentario/newsCenter/news/publishNewsInfo").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"title\":\"" + title + "\"}").getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void pagesLoadOnceEachAndPullRefreshBringsNewPostOnTop() throws Exception {
        SplashActivity home = startHome();
        MainChannelListController list = channelPage(home, "hobby_recommend").getMainChannelListController();
        // Scrolled to its end, the list's footer comes into view, so the list loads page after page (load
        // more, after the last id) until the server says there is no more: all 46 items of the channel,
        // each once, newest first.
        waitFor("the whole channel is loaded", () -> {
            if (list.channelAdapter != null) {
                list.pullRefreshRecyclerView.scrollToPosition(list.pullRefreshRecyclerView.getAdapter().getItemCount() - 1);
            }
            return list.channelAdapter != null && list.channelAdapter.getDataCount() >= 46;
        });
        List<String> titles = titles(list);
        assertEquals(46, titles.size());
        assertEquals(46, new HashSet<>(titles).size());
        assertEquals("山顶看日出直播", titles.get(0));
        assertEquals("编辑推荐合集", titles.get(45));
        assertFalse("the footer shows that nothing more is left", list.pullRefreshRecyclerView.hasMoreData);

        // Pull to refresh: the post made meanwhile comes on top, the rest stays.
        postOnServer("新来的一条");
        list.pullRefreshRecyclerView.onRefresh();
        waitFor("the refreshed list", () -> titles(list).contains("新来的一条"));
        titles = titles(list);
        assertEquals("新来的一条", titles.get(0));
        assertEquals(47, new HashSet<>(titles).size());
    }
}
