package video.playback.tips;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.video.TNVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.player.bridge.VideoController;
import app.player.bridge.VideoPlayController;
import app.video.ui.VideoUiFactory;
import app.video.ui.VideoUiView;
import g.p.l0.a.netstatus.NetStatusMonitor;
import g.p.l0.a.netstatus.NetStatusUtils;

/**
 * On a mobile network a video does not start at once: the player shows the network tips, and the tips'
 * play button starts it; a next video right after plays without tips (the mobile play is remembered).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NetworkTipsFlowTest {

    @BeforeClass
    public static void runtime() {
        System.setProperty("java.vm.version", "2.1.0");
    }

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

    static VideoPlayController player(Activity activity, String vid) {
        // As ExclusiveRecyclerPagerVideoContainer builds its player.
        VideoController videoManager = new VideoController(activity);
        VideoPlayController player = videoManager.getView();
        TNVideoView videoView = new TNVideoView(activity);
        VideoUiView ui = VideoUiFactory.createVideoUi(activity, 1, videoView);
        videoManager.setViewConfig(ui);
        activity.setContentView(player.getVideoView());
        Item item = new Item();
        item.setId("N" + vid);
        item.setTitle("测试视频");
        player.setVideoParams(new VideoParams.Builder().setVid(vid, "c0001", false, "测试视频").setTitle("测试视频")
                .setChannel("news_video_top").setItem(item).create());
        player.setViewConfig(new app.video.player.ui.config.ViewConfig());
        return player;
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

    @Test
    public void mobileNetworkShowsTipsBeforeTheFirstPlay() throws Exception {
        app();
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        NetStatusMonitor.getInstance().refreshAndIsConnected();
        assertTrue(NetStatusUtils.isMobile());
        // The default setting autoplays on Wi-Fi only.
        assertFalse(g.p.e0.videopage.VideoSwitchHelper.isAutoPlayAllowed());

        // The cover's play button of a video: on the mobile network the player shows the tips instead.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayController first = player(activity, "v00001abcde");
        ((app.player.bridge.VideoUiManager) first.getVideoUi()).playClickListener.onClick(first.getVideoView());
        idle();
        assertFalse(first.isPlaying());
        com.tencent.news.video.view.BaseNetworkTipsView tips = find(first.getVideoView(),
                com.tencent.news.video.view.BaseNetworkTipsView.class);
        assertNotNull("the network tips show", tips);
        android.view.View play = tips.findViewById(com.tencent.news.R.id.continue_play);
        assertTrue(play.performClick());
        idle();
        assertTrue("the tips' play button plays", first.isPlaying());
        assertTrue("autoplay now follows on the mobile network", g.p.e0.videopage.VideoSwitchHelper.isAutoPlayAllowed());

        // The next video plays at once: the mobile play is remembered.
        first.stop();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayController second = player(next, "v00002abcde");
        ((app.player.bridge.VideoUiManager) second.getVideoUi()).playClickListener.onClick(second.getVideoView());
        idle();
        assertNull(find(second.getVideoView(), com.tencent.news.video.view.BaseNetworkTipsView.class));
        assertTrue(second.isPlaying());
    }

    /**
     * 4G (a mobile network of subtype LTE) is no Wi-Fi: with autoplay on Wi-Fi only, the play button shows the
     * network tips and the video waits.
     */
    @Test
    public void lteShowsTipsBeforePlaying() throws Exception {
        app();
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true,
                NetworkInfo.State.CONNECTED));
        NetStatusMonitor.getInstance().refreshAndIsConnected();
        // The settings as stored (autoplay on Wi-Fi only), not those an earlier test's mobile play changed.
        app.setting.cache.SettingManager.instance = new app.setting.cache.SettingManager();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayController player = player(activity, "v00003abcde");
        ((app.player.bridge.VideoUiManager) player.getVideoUi()).playClickListener.onClick(player.getVideoView());
        idle();
        assertNotNull("the network tips show on 4G", find(player.getVideoView(),
                com.tencent.news.video.view.BaseNetworkTipsView.class));
        assertFalse("the video waits for the tips' play button", player.isPlaying());
    }
}
