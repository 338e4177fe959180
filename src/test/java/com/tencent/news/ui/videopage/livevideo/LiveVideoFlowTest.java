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
 * A live item opens LiveVideoActivity (the screen ActivityRouter picks for article type 110), which asks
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

    static void network(int type) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) Application.getInstance()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED));
        g.p.l0.a.netstatus.NetStatusMonitor.getInstance().refreshAndIsConnected();
    }

    static <T extends android.view.View> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String barrage() throws Exception {
        return new String(new URL(server.getBaseUrl() + "/getBarrageList?article_id=L0001").openStream().readAllBytes(), "UTF-8");
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void liveOpensAndBuildsItsPages() throws Exception {
        testc.TestApp.app();
        network(android.net.ConnectivityManager.TYPE_WIFI);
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

        // On Wi-Fi the live plays at once through the player stand-in, and the chat tab shows its viewers.
        assertTrue("the live plays", testc.TestApp.until(() -> live.player.isPlaying()));
        assertEquals(4, live.player.playManager.getPlayerStatus());
        // The player's title bar shows the live's title, in white over the picture.
        android.widget.TextView title = page.findViewById(com.tencent.news.R.id.video_title_name);
        assertTrue("the title shows", testc.TestApp.until(() -> title.isShown() && title.getHeight() > 0));
        assertEquals(item.getTitle(), title.getText().toString());
        assertTrue(title.getWidth() >= title.getPaint().measureText(item.getTitle()));
        int[] at = new int[2];
        title.getLocationInWindow(at);
        android.view.View root = page.getWindow().getDecorView();
        int under = com.tencent.news.ui.SettingSwitchesTest.drawnAt(root, at[0] + title.getWidth() + 4, at[1] + title.getHeight() / 2);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(title.getCurrentTextColor(), under) >= 4.5);
        com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/live-page.png");
        assertTrue("the viewers arrive", testc.TestApp.until(() -> {
            java.util.List<android.widget.TextView> texts = new java.util.ArrayList<>();
            collect(page.channelBar, texts);
            for (android.widget.TextView t : texts) {
                if ("368人".equals(t.getText().toString())) {
                    return true;
                }
            }
            return false;
        }));

        // A signed-in user writes a danmu; it reaches the live's barrage on the server.
        com.tencent.news.model.pojo.WeixinOAuth oauth = new com.tencent.news.model.pojo.WeixinOAuth();
        oauth.openId = "wx-open-id";
        oauth.accessToken = "wx-token";
        app.prefs.WeixinSp.saveOauth(oauth);
        app.prefs.MainAccountStore.saveMainAccount2("WX");
        live.writeDanmuButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.tencent.news.ui.videopage.livevideo.view.DanmuDialogFragment danmu = (com.tencent.news.ui.videopage.livevideo.view.DanmuDialogFragment)
                page.getFragmentManager().findFragmentByTag("danmu_dialog");
        assertNotNull("the danmu input opens", danmu);
        String mine = "现场好热闹 " + System.currentTimeMillis();
        danmu.inputText.setText(mine);
        danmu.inputText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        assertTrue("the danmu reaches the server", testc.TestApp.until(() -> {
            try {
                return barrage().contains(mine);
            } catch (Exception e) {
                return false;
            }
        }));
    }

    /** Opened offline, the live page shows its error view instead of loading forever; a tap on it, back online, loads the live. */
    @Test
    public void offlineTheLivePageOffersARetry() throws Exception {
        testc.TestApp.app();
        Item item = serverItem("hobby_travel", "L0001");
        shadowOf((android.net.ConnectivityManager) Application.getInstance().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        g.p.l0.a.netstatus.NetStatusMonitor.getInstance().refreshAndIsConnected();
        Intent intent = new Intent(Application.getInstance(), LiveVideoActivity.class);
        intent.putExtra("com.tencent.news.detail", (Parcelable) item);
        intent.putExtra("com.tencent_news_detail_chlid", "hobby_travel");
        LiveVideoActivity page = Robolectric.buildActivity(LiveVideoActivity.class, intent).setup().get();
        assertEquals(com.tencent.news.ui.view.LoadingAnimView.STATE_ERROR, page.loadingView.m_state);
        network(android.net.ConnectivityManager.TYPE_WIFI);
        assertTrue("the error view takes the tap", page.loadingView.performClick());
        assertTrue("the retry loads the live", testc.TestApp.until(() -> page.viewPager.getAdapter() == page.pagerAdapter));
    }

    static void collect(android.view.View v, java.util.List<android.widget.TextView> out) {
        if (v instanceof android.widget.TextView) {
            out.add((android.widget.TextView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * A type-111 live on air (the server's L0002, a portrait live) plays on the vertical screen, and a user signed in
     * with QQ sends a danmu that reaches the live's barrage on the server.
     */
    @Test
    public void portraitLivePlaysAndTakesADanmu() throws Exception {
        testc.TestApp.app();
        network(android.net.ConnectivityManager.TYPE_WIFI);
        testc.SignIn.withQq();
        Item item = serverItem("hobby_travel", "L0002");
        assertEquals(LiveVideoActivity.class, ActivityRouter.getItemActivityClass(item));
        Intent intent = new Intent(Application.getInstance(), LiveVideoActivity.class);
        intent.putExtra("com.tencent.news.detail", (Parcelable) item);
        intent.putExtra("com.tencent_news_detail_chlid", "hobby_travel");
        LiveVideoActivity page = Robolectric.buildActivity(LiveVideoActivity.class, intent).setup().get();
        app.video.livereport.LiveVideoPlayController live = page.videoPresenter;
        assertTrue("the live plays", testc.TestApp.until(() -> live.player != null && live.player.isPlaying()));
        assertTrue("on the vertical screen", live.isVertical);

        live.writeDanmuButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.tencent.news.ui.videopage.livevideo.view.DanmuDialogFragment danmu = (com.tencent.news.ui.videopage.livevideo.view.DanmuDialogFragment)
                page.getFragmentManager().findFragmentByTag("danmu_dialog");
        String mine = "夜市的灯真亮 " + System.currentTimeMillis();
        danmu.inputText.setText(mine);
        danmu.inputText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        assertTrue("the danmu reaches the server", testc.TestApp.until(() -> {
            try {
                return new String(new URL(server.getBaseUrl() + "/getBarrageList?article_id=L0002").openStream()
                        .readAllBytes(), "UTF-8").contains(mine);
            } catch (Exception e) {
                return false;
            }
        }));
    }

    /**
     * On a mobile network without autoplay the live waits with its play button; a tap on it shows the network tips,
     * and their "继续播放" plays the live: the type-110 one and the portrait type-111 one (whose screen state is set
     * again as it starts), both on air.
     */
    @Test
    public void continueOnTheNetworkTipsPlaysTheLive() throws Exception {
        continueOnTheNetworkTips("L0001");
    }

    @Test
    public void continueOnTheNetworkTipsPlaysThePortraitLive() throws Exception {
        continueOnTheNetworkTips("L0002");
    }

    static void continueOnTheNetworkTips(String id) throws Exception {
        testc.TestApp.app();
        // As on a fresh start, videos don't play by themselves on the mobile network ("继续播放" turns that setting on).
        g.p.e0.videopage.VideoSwitchHelper.setAutoPlayMode(false);
        network(android.net.ConnectivityManager.TYPE_MOBILE);
        com.tencent.news.model.pojo.RemoteConfig config = app.article.meta.RemoteConfigHelper.getInstance().getConfig();
        int autoPlay = config.liveTabAutoPlay;
        config.liveTabAutoPlay = 0;
        try {
            Item item = serverItem("hobby_travel", id);
            Intent intent = new Intent(Application.getInstance(), LiveVideoActivity.class);
            intent.putExtra("com.tencent.news.detail", (Parcelable) item);
            intent.putExtra("com.tencent_news_detail_chlid", "hobby_travel");
            LiveVideoActivity page = Robolectric.buildActivity(LiveVideoActivity.class, intent).setup().get();
            app.video.livereport.LiveVideoPlayController live = page.videoPresenter;
            android.view.View decor = page.getWindow().getDecorView();
            assertTrue("the live waits with its play button", testc.TestApp.until(() -> live.player != null
                    && live.player.playManager.getPlayerStatus() >= 1 && decor.findViewById(com.tencent.news.R.id.video_play_normal) != null
                    && decor.findViewById(com.tencent.news.R.id.video_play_normal).isShown()));
            assertFalse(live.player.isPlaying());

            assertTrue(decor.findViewById(com.tencent.news.R.id.video_play_normal).performClick());
            shadowOf(Looper.getMainLooper()).idle();
            com.tencent.news.video.view.BaseNetworkTipsView tips = find(decor, com.tencent.news.video.view.BaseNetworkTipsView.class);
            assertTrue("the network tips show", tips != null && tips.isShown());
            assertFalse(live.player.isPlaying());
            assertTrue(tips.findViewById(com.tencent.news.R.id.continue_play).performClick());
            assertTrue("继续播放 plays the live", testc.TestApp.until(() -> live.player.isPlaying()));
        } finally {
            config.liveTabAutoPlay = autoPlay;
        }
    }
}
