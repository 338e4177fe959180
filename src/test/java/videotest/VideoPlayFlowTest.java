package videotest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.video.TNVideoView;
import com.tencent.news.video.VideoPlayManager;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.player.bridge.PlayerControllerExecutor;
import app.player.bridge.VideoController;
import app.player.bridge.VideoPlayController;
import app.player.bridge.VideoUiManager;
import app.video.player.VideoPlayer;
import app.video.player.ui.config.ViewConfig;
import app.video.player.ui.view.PlayerView;
import app.video.ui.VideoUiFactory;
import app.video.ui.VideoUiView;
import g.p.e0.r2.callback.VideoPlayerListener;

/**
 * A video item plays through VideoPlayManager and TNVideoView over the player stand-in,
 * wired as the app wires it (VideoController + VideoUiFactory + TNVideoView); the prepared,
 * playing, paused and completed callbacks reach the play listener and the UI controller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoPlayFlowTest {

    static void app() throws Exception {
        if (app.common.utils.CommonUtils2.instance == null) {
            app.setup.config.ConfigSetup.init();
        }
        if (app.crash.BuglyManager.getInstance() == null) {
            app.crash.BuglyManager.init("1.0", "test", "", "", true, false, false, null);
        }
        if (net.braretro.NetSystem.instance == null) {
            app.net.config.NetConfigApplier.initNetworkSdk();
        }
        // BaseActivity does this for the app's screens; the test's host is a plain Activity.
        app.startup.FrescoInitializer.initialize();
        if (app.download.config.TNDownloadSystem.instance == null) {
            app.download.init.DownloadInitializer.init();
        }
    }

    static void idle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    static Object field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    @org.junit.BeforeClass
    public static void runtime() {
        // What the device's runtime reports (ART); the app's start checks it (AppStartup.isNewVm).
        System.setProperty("java.vm.version", "2.1.0");
    }

    @Test
    public void soManagerChecksTheInstalledPlayerSoOfItsOwnType() {
        testc.TestApp.app();
        // The player so of the download proxy (type 1) is installed; an old default so had version 58670.
        app.torralix.VideoSoPrefs.saveSoInfo(new java.io.File("tvk_so"), 1, 60000, 64);
        app.torralix.VideoSoPrefs.saveSoInfo(new java.io.File("so"), 0, app.torralix.VideoSoManager2.TARGET_VERSION, 64);
        app.torralix.VideoSoManager2 manager = new app.torralix.VideoSoManager2();
        assertEquals(1, manager.type);
        assertTrue(manager.md5Checked.get());
    }

    @Test
    public void itemPlaysThroughManagerAndView() throws Exception {
        app();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // As ExclusiveRecyclerPagerVideoContainer builds its player.
        VideoController videoManager = new VideoController(activity);
        VideoPlayController player = videoManager.getView();
        TNVideoView videoView = new TNVideoView(activity);
        VideoUiView ui = VideoUiFactory.createVideoUi(activity, 1, videoView);
        videoManager.setViewConfig(ui);
        activity.setContentView(player.getVideoView());
        assertSame(videoView, player.getVideoView());

        final List<String> events = new ArrayList<>();
        player.setPlayListener(new VideoPlayerListener() {
            @Override public boolean onPlayerReady(VideoPlayer ctrl) { events.add("ready"); return false; }
            @Override public void onStart() { events.add("start"); }
            @Override public void onStop() { events.add("stop"); }
            @Override public void onError(int a, int b, String m) { events.add("error " + a + "/" + b + " " + m); }
            @Override public void onPause2() { events.add("pause"); }
            @Override public void onCompletion(boolean error) { events.add("complete"); }
            @Override public void onDanmuReady(ViewConfig config) { }
            @Override public void onCoverLoaded(Bitmap bitmap) { }
            @Override public void onProgress(int percent) { }
        });

        com.tencent.news.model.pojo.Item item = new com.tencent.news.model.pojo.Item();
        item.setId("20261214A0001");
        item.setTitle("测试视频");
        VideoParams params = new VideoParams.Builder()
                .setVid("v00001abcde", "c0001", false, "测试视频")
                .setTitle("测试视频")
                .setChannel("news_video_top")
                .setItem(item)
                .create();
        player.setVideoParams(params);
        ViewConfig viewConfig = new ViewConfig();
        player.setViewConfig(viewConfig);

        VideoPlayManager manager = player.playManager;
        assertNotNull(manager);
        PlayerControllerExecutor executor = ((VideoUiManager) ui).controller;
        PlayerView controllerView = executor.controllerView;
        System.out.println("controller view: " + controllerView.getClass().getName());
        assertTrue(controllerView instanceof com.tencent.news.video.view.controllerview.DetailVideoUIController);
        assertTrue(ui.getCoverView().isPlayButtonVisible());

        System.out.println("ui before: cover=" + ui.getCoverView().getVisibility() + " playBtn=" + ui.getCoverView().isPlayButtonVisible() + " progress=" + ui.getCoverView().isProgressVisible());
        player.startPlay(false);
        idle();
        System.out.println("ui after start: cover=" + ui.getCoverView().getVisibility() + " playBtn=" + ui.getCoverView().isPlayButtonVisible() + " progress=" + ui.getCoverView().isProgressVisible());
        System.out.println("after start: status=" + manager.getPlayerStatus() + " events=" + events);
        assertTrue("prepared and playing: " + events, events.contains("start"));
        // The UI layer took the start: the cover's play button is gone.
        assertFalse(ui.getCoverView().isPlayButtonVisible());
        assertTrue(player.isPlaying());
        assertEquals(4, manager.getPlayerStatus());

        player.pause();
        idle();
        System.out.println("ui after pause: cover=" + ui.getCoverView().getVisibility() + " playBtn=" + ui.getCoverView().isPlayButtonVisible() + " progress=" + ui.getCoverView().isProgressVisible());
        System.out.println("after pause: status=" + manager.getPlayerStatus() + " events=" + events);
        assertTrue(events.contains("pause"));
        // Without a drawing surface (Robolectric has none) the paused player's UI waits on the
        // cover's loading bar, as VideoPlayController.handleRecoverState does.
        assertTrue(ui.getCoverView().isProgressVisible());
        assertFalse(player.isPlaying());

        player.start();
        idle();
        assertTrue(player.isPlaying());

        // The stand-in knows no duration for a vid, so the end of the video is signalled the way
        // the stand-in signals it: its ThumbPlayer stand-in reports completion to it.
        ITVKMediaPlayer media = manager.mediaPlayer;
        Object tp = field(media, "player");
        Method onCompletion = media.getClass().getMethod("onCompletion", com.tencent.thumbplayer.api.ITPPlayer.class);
        onCompletion.setAccessible(true);
        onCompletion.invoke(media, tp);
        idle();
        System.out.println("ui after completion: cover=" + ui.getCoverView().getVisibility() + " playBtn=" + ui.getCoverView().isPlayButtonVisible() + " progress=" + ui.getCoverView().isProgressVisible());
        System.out.println("after completion: status=" + manager.getPlayerStatus() + " events=" + events);
        assertTrue(events.contains("complete"));
        assertEquals(6, manager.getPlayerStatus());
        assertEquals(View.VISIBLE, videoView.getVisibility());
        // The UI layer took the completion: the cover shows its play button again and the
        // controller was hidden (DetailVideoUIController.onStop).
        assertTrue(ui.getCoverView().isPlayButtonVisible());
        assertFalse(executor.isControllerShowing());
    }

    /** A UI view set on the player view hears the default event with true, posted sticky (TNVideoView.setUiView). */
    @Test
    public void settingTheUiViewPostsAStickyFlag() throws Exception {
        app();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<app.video.ui.event.VideoUiEvent> heard = new ArrayList<>();
        com.tencent.news.video.TNVideoUiView uiView = new com.tencent.news.video.TNVideoUiView(activity);
        uiView.addListener(new app.video.callback.Callbacks.Provider2() {
            @Override public <T> android.util.Pair<Boolean, T> query(int id) { return null; }
            @Override public void addObserver(app.video.ui.event.VideoUiEvent event) { heard.add(event); }
            @Override public void addListener(app.video.callback.Callbacks.Responder listener) { }
        });
        new TNVideoView(activity).setUiView(uiView);
        app.video.ui.event.VideoUiEvent flag = heard.get(heard.size() - 1);
        assertEquals(app.video.ui.event.EventType2.WHAT_DEFAULT, flag.what);
        assertTrue(flag.arg3);
        assertTrue("the flag is posted sticky", flag.stick);
    }

    /** A playing video binds its report info to its player, and a pause releases that binding (a start binds it again). */
    @Test
    public void pauseReleasesThePlayersReportInfo() throws Exception {
        app();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoController videoManager = new VideoController(activity);
        VideoPlayController player = videoManager.getView();
        videoManager.setViewConfig(VideoUiFactory.createVideoUi(activity, 1, new TNVideoView(activity)));
        activity.setContentView(player.getVideoView());
        com.tencent.news.model.pojo.Item item = new com.tencent.news.model.pojo.Item();
        item.setId("20261214A0002");
        player.setVideoParams(new VideoParams.Builder().setVid("v00002abcde", "c0002", false, "测试视频")
                .setChannel("news_video_top").setItem(item).create());
        player.setViewConfig(new ViewConfig());

        player.startPlay(false);
        idle();
        assertTrue(player.isPlaying());
        report.api.core.ReportCore.Node node = report.api.core.ReportCore.getInstance().nodes.get(player.playManager.mediaPlayer);
        assertNotNull("the playing video's report info is bound to its player", node.propertyBinder);
        player.pause();
        idle();
        assertNull("the pause released it", node.propertyBinder);
    }

    /**
     * A vertical video opened as a list opens it (VerticalVideoListItem: the detail intent plus the list's
     * extras) plays on Wi-Fi through the player stand-in; a tap on the page pauses it, a second tap resumes it,
     * and a seek moves the player.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void verticalVideoPlaysPausesAndSeeks() throws Exception {
        server.NewsServer server = testc.TestApp.startServer();
        try {
            com.tencent.news.kkvideo.shortvideo.VerticalVideoVideoActivity page = openVerticalVideo(server).get();
            assertTrue(testc.TestApp.until(() -> page.controller.currentItemView != null));
            VideoPlayController player = (VideoPlayController) field(page.controller.currentItemView.videoContainer, "player");
            assertTrue("the first video plays", testc.TestApp.until(player::isPlaying));
            assertEquals(4, player.playManager.getPlayerStatus());
            assertEquals("v0028", player.videoParams.getVid());
            assertSame("the player knows the item it plays", page.controller.currentItemView.item, player.videoParams.getItem());
            // The video's white title and author read on the player's background while it plays.
            int under = ((android.graphics.drawable.ColorDrawable) player.getVideoView().getBackground()).getColor();
            for (int id : new int[] {com.tencent.news.R.id.video_title, com.tencent.news.R.id.om_name}) {
                android.widget.TextView shown = page.controller.currentItemView.findViewById(id);
                assertTrue("the text reads: " + shown.getText(), shown.isShown()
                        && androidx.core.graphics.ColorUtils.calculateContrast(shown.getCurrentTextColor(), under) >= 4.5);
            }
            com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/vertical-video-playing.png");

            page.controller.onPageTap(page.viewPager, 100, 100);
            idle();
            assertFalse("a tap pauses", player.isPlaying());
            page.controller.onPageTap(page.viewPager, 100, 100);
            idle();
            assertTrue("a second tap resumes", player.isPlaying());

            page.controller.currentItemView.videoContainer.seekTo(30000);
            idle();
            assertTrue("the seek moved the player: " + player.getCurrentPosition(), player.getCurrentPosition() >= 30000);
        } finally {
            server.stop();
        }
    }

    /**
     * A vertical video opened as a list opens it plays on Wi-Fi; when its page goes to the background the video
     * stops, and when the page comes back it plays on.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void verticalVideoStopsInTheBackgroundAndPlaysOnReturn() throws Exception {
        server.NewsServer server = testc.TestApp.startServer();
        try {
            org.robolectric.android.controller.ActivityController<com.tencent.news.kkvideo.shortvideo.VerticalVideoVideoActivity> screen =
                    openVerticalVideo(server);
            com.tencent.news.kkvideo.shortvideo.VerticalVideoVideoActivity page = screen.get();
            assertTrue(testc.TestApp.until(() -> page.controller.currentItemView != null));
            VideoPlayController player = (VideoPlayController) field(page.controller.currentItemView.videoContainer, "player");
            assertTrue("the video plays", testc.TestApp.until(player::isPlaying));

            screen.pause();
            idle();
            assertFalse("the video stops in the background", player.isPlaying());
            screen.resume();
            assertTrue("the video plays on when the page comes back", testc.TestApp.until(player::isPlaying));
        } finally {
            server.stop();
        }
    }

    /**
     * A vertical video shows no play button while it plays, and shows it when a tap pauses it.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void verticalVideoShowsThePlayButtonWhenPaused() throws Exception {
        server.NewsServer server = testc.TestApp.startServer();
        try {
            com.tencent.news.kkvideo.shortvideo.VerticalVideoVideoActivity page = openVerticalVideo(server).get();
            assertTrue(testc.TestApp.until(() -> page.controller.currentItemView != null));
            VideoPlayController player = (VideoPlayController) field(page.controller.currentItemView.videoContainer, "player");
            assertTrue("the video plays", testc.TestApp.until(player::isPlaying));
            View button = page.controller.currentItemView.bottomLayout.videoPlayButton;
            assertNotEquals("no play button while it plays", View.VISIBLE, button.getVisibility());
            page.controller.onPageTap(page.viewPager, 100, 100);
            idle();
            assertEquals("the pause shows the play button", View.VISIBLE, button.getVisibility());
        } finally {
            server.stop();
        }
    }

    /**
     * Opens item N0028 of the hobby_travel list as VerticalVideoListItem opens it (the detail intent plus the
     * list's extras), on Wi-Fi, and returns the set-up activity.
     */
    private static org.robolectric.android.controller.ActivityController<com.tencent.news.kkvideo.shortvideo.VerticalVideoVideoActivity>
            openVerticalVideo(server.NewsServer server) throws Exception {
        testc.TestApp.app();
        app.startup.FrescoInitializer.initialize();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) testc.TestApp.app()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        g.p.l0.a.netstatus.NetStatusMonitor.getInstance().refreshAndIsConnected();
        String text = new String(new java.net.URL(server.getBaseUrl() + "/hobby/homePage/list?chlid=hobby_travel")
                .openStream().readAllBytes(), "UTF-8");
        com.tencent.news.model.pojo.Item item = null;
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(text).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("newsList")) {
            if ("N0028".equals(e.getAsJsonObject().get("id").getAsString())) {
                item = com.tencent.news.model.GsonProvider.getEmptyGson().fromJson(e, com.tencent.news.model.pojo.Item.class);
            }
        }
        android.content.Intent intent = new android.content.Intent(testc.TestApp.app(),
                com.tencent.news.kkvideo.shortvideo.VerticalVideoVideoActivity.class);
        intent.putExtra("com.tencent.news.detail", (android.os.Parcelable) item);
        intent.putExtra("com.tencent_news_detail_chlid", "hobby_travel");
        intent.putExtra("key_from_list", true);
        return Robolectric.buildActivity(com.tencent.news.kkvideo.shortvideo.VerticalVideoVideoActivity.class, intent).setup();
    }
}
