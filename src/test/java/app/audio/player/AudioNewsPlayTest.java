package app.audio.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.audio.AudioChannelAudioInfo;

import org.junit.Test;
import app.article.meta.RemoteConfigHelper;
import app.net.config.NetConfigApplier;
import app.setup.config.ConfigSetup;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * An audio news item plays through AudioPlayManager -> AudioInfoPlayer (NoBlockMediaPlayer worker thread)
 * -> MediaPlayer (Robolectric's ShadowMediaPlayer standing in for the device player); the detail page gets progress
 * through DetailAudioManager; pause/resume/stop follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioNewsPlayTest {

    static final String URL = "http://127.0.0.1:8765/audio/a1.mp3";

    static void waitFor(java.util.function.BooleanSupplier cond, String what) throws Exception {
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            // the worker thread posts to the main looper; the shadow player's preparation delay needs the clock
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue("timed out waiting for " + what, cond.getAsBoolean());
    }

    @org.junit.BeforeClass
    public static void runtime() {
        // What the device's runtime reports (ART); the app's start checks it (AppStartup.isNewVm).
        System.setProperty("java.vm.version", "2.1.0");
    }

    @Test
    public void audioNewsPlaysPausesAndStops() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Wi-Fi connected: AudioPlayManager plays at once (no mobile-data dialog).
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(180000, 10));

        Item item = new Item();
        item.id = "audio_news_1";
        item.title = "音频新闻";
        AudioChannelAudioInfo info = new AudioChannelAudioInfo();
        info.id = "a1";
        info.url = URL;
        info.duration = 180;
        item.setAudio(info);

        // The two start-up steps this path needs (InitManager.startInit as a whole does not run yet):
        // the common library (ConfigSetup, as ApplicationProxy does first) and the network layer.
        ConfigSetup.init();
        NetConfigApplier.initNetworkSdk();
        // The network monitor is a process-wide singleton: one made by an earlier test read another
        // Application's network; the next call makes one that reads this test's Wi-Fi.
        g.p.l0.a.netstatus.NetStatusMonitor.instance = null;
        // Likewise the audio manager keeps the Application it was made with (its AudioManager).
        AudioPlayManager.instance = null;
        // The remote config as the server sends it (no bundled config file in the test): autoplay on.
        RemoteConfigHelper.sConfig = new com.tencent.news.model.pojo.RemoteConfig();
        RemoteConfigHelper.sConfig.autoPlayAudio = 1;

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AudioPlayManager apm = AudioPlayManager.getInstance();
        apm.play(item, AudioPlayManager.PLAY_MODE_SINGLE, activity);

        assertSame(item, apm.getCurrentItem());
        assertEquals("playing state set before preparation", AudioPlayManager.STATE_PLAYING, apm.getPlayState());
        final AudioInfoPlayer player = apm.getPlayer();
        assertEquals(URL, player.currentUrl);

        // worker thread prepares the shadow player; onPrepared comes back on the UI thread and starts it
        waitFor(() -> apm.isPreparedState(), "prepared");
        waitFor(() -> "playing".equals(player.getState()), "player playing");
        assertEquals(180000, player.getDuration());
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        assertNotNull(shadowOf(am).getLastAudioFocusRequest());

        // pause by user
        apm.pauseByUser();
        assertEquals(AudioPlayManager.STATE_PAUSED, apm.getPlayState());
        waitFor(() -> "pause".equals(player.getState()), "player paused");

        // resume
        apm.resume();
        waitFor(() -> "playing".equals(player.getState()), "player playing again");

        // the detail page's seek bar: 50 % of 180 s, applied by the player's worker thread
        DetailAudioManager.seekTo("a1", "50");
        waitFor(() -> player.seekPosition == -1 && shadowOf(player.mediaPlayer).getCurrentPositionRaw() >= 90000, "seek applied");

        // stop releases everything
        apm.stop();
        assertNull(apm.getCurrentItem());
        assertEquals(AudioPlayManager.STATE_IDLE, apm.getPlayState());
        assertNull(apm.player);
    }

    /** A seek made while paused, then play at once (before the worker's idle tick): play goes on from the seek. */
    @Test
    public void playAfterSeekStartsAtTheSeek() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(180000, 10));
        app.media.player.NoBlockMediaPlayer player = new app.media.player.NoBlockMediaPlayer();
        player.setDataSource(URL);
        waitFor(() -> "prepared".equals(player.getState()), "prepared");
        player.seekTo(90000);
        player.start();
        // the shadow player completes a seek on the main looper, which waitFor runs
        waitFor(() -> "playing".equals(player.getState())
                && shadowOf(player.mediaPlayer).getCurrentPositionRaw() >= 90000, "playing from the seek");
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

    /**
     * The server's radio article A0001 (a type-1000000 page) opened as a list click opens it (the body is asked for
     * before the page starts), on Wi-Fi; the page builds its body after its first frame. Gives the body's web part.
     */
    static answer.detail.webview.NewsDetailWebController openRadioArticle(server.NewsServer server) throws Exception {
        Context ctx = testc.TestApp.app();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        g.p.l0.a.netstatus.NetStatusMonitor.instance = null;
        AudioPlayManager.instance = null;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getBaseUrl() + "/media/radio1.wav"),
                new ShadowMediaPlayer.MediaInfo(2000, 10));
        String list = new String(new java.net.URL(server.getBaseUrl() + "/hobby/homePage/list?chlid=hobby_food")
                .openStream().readAllBytes(), "UTF-8");
        Item item = null;
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(list).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("newsList")) {
            if ("A0001".equals(e.getAsJsonObject().get("id").getAsString())) {
                item = com.tencent.news.model.GsonProvider.getEmptyGson().fromJson(e, Item.class);
            }
        }
        // A list click as ItemLinkHelper makes it: the body is asked for before the page starts.
        assertEquals(com.tencent.news.ui.NewsDetailActivity.class, app.article.meta.ActivityRouter.getItemActivityClass(item));
        android.content.Intent intent = new android.content.Intent(ctx, com.tencent.news.ui.NewsDetailActivity.class);
        intent.putExtra("com.tencent.news.detail", (android.os.Parcelable) item);
        intent.putExtra("com.tencent_news_detail_chlid", "hobby_food");
        intent.putExtra("com.tencent.news.newsdetail", item.title);
        intent.putExtra("com.tencent_news_list_item", "1");
        app.detail.simple.cache.DetailPrefetcher.getInstance().prefetchDetailWithDefaults(item, "hobby_food", item.title, "1",
                false, false, false);
        com.tencent.news.ui.NewsDetailActivity page = Robolectric.buildActivity(com.tencent.news.ui.NewsDetailActivity.class, intent)
                .setup().visible().get();
        waitFor(() -> page.getPageDataManager().getSimpleDetail() != null, "the article's body");
        // The page's first frame.
        android.view.View root = page.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        waitFor(() -> page.contentManager2 != null && page.contentManager2.commentController != null, "the body's content");
        return page.contentManager2.commentController;
    }

    /**
     * An article with a radio programme (the server's A0001, a type-1000000 page) opens in its detail page, which
     * builds its body after its first frame: the body shows the programme's audio control, and a tap on it (the
     * control's script call doPauseAndPlay) plays the programme through AudioPlayManager once the live programme's
     * status says it is on air.
     */
    @Test
    public void audioArticlePlaysFromItsPage() throws Exception {
        server.NewsServer server = testc.TestApp.startServer();
        try {
            answer.detail.webview.NewsDetailWebController body = openRadioArticle(server);
            String html = shadowOf((android.webkit.WebView) body.webView).getLastLoadDataWithBaseURL().data;
            assertTrue(html, html.contains("class=\"audio-container\" id='au1001'"));

            body.scriptInterface.doPauseAndPlay("au1001");
            AudioPlayManager apm = AudioPlayManager.getInstance();
            waitFor(() -> apm.getPlayer() != null && "playing".equals(apm.getPlayer().getState()), "the programme playing");
            assertEquals(server.getBaseUrl() + "/media/radio1.wav", apm.getPlayer().currentUrl);
        } finally {
            server.stop();
        }
    }
}
