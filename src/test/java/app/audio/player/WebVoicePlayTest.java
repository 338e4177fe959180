package app.audio.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tencent.news.model.pojo.Voice;
import com.tencent.news.webview.BaseWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.setup.config.ConfigSetup;
import comment.detail.PageHost;

/**
 * Job 21, web voice playback: the detail page's VoicePlayer (app.audio.player.VoicePlayer, the page's
 * app.base.core.ui.support.voice.VoicePlayer) plays a Voice clip and mirrors its state into the page
 * through voiceController script calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebVoicePlayTest {
    static final String URL = "http://127.0.0.1:8765/voice/v1.amr";

    private void idle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    @org.junit.BeforeClass
    public static void runtime() {
        // What the device's runtime reports (ART); the app's start checks it (AppStartup.isNewVm).
        System.setProperty("java.vm.version", "2.1.0");
    }

    @Test
    public void voiceClipPlaysAndReportsToPage() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ConfigSetup.init();
        // the remote config as the server sends it (the test has no bundled config file)
        app.article.meta.RemoteConfigHelper.sConfig = new com.tencent.news.model.pojo.RemoteConfig();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(20000, 10));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWebView webView = new BaseWebView(activity);
        PageHost host = (PageHost) Proxy.newProxyInstance(PageHost.class.getClassLoader(), new Class[]{PageHost.class},
                (p, m, a) -> null);

        final List<String> events = new ArrayList<>();
        app.base.core.ui.support.voice.VoicePlayer player = new VoicePlayer(host, webView);
        player.setPlayStateListener(new VoicePlayer.PlaybackListener() {
            @Override
            public void onPlaybackStopped() {
                events.add("stopped");
            }

            @Override
            public void onPlaybackStarted() {
                events.add("started");
            }
        });

        Voice voice = new Voice();
        voice.id = "v1";
        voice.playurl = URL;
        player.setVoice(voice);
        assertEquals("start", voice.getPlayState());
        assertEquals("started", events.get(0));

        for (int i = 0; i < 60 && !"playing".equals(voice.getPlayState()); i++) {
            idle(1);
        }
        assertEquals("playing", voice.getPlayState());
        for (int i = 0; i < 60 && !player.isPlaying(); i++) {
            idle(1);
        }
        assertTrue(player.isPlaying());
        idle(10);
        String last = shadowOf(webView).getLastEvaluatedJavascript();
        assertNotNull(last);
        assertTrue(last, last.startsWith("javascript:voiceController.showProgress('v1',"));

        player.pause();
        assertEquals("pause", voice.getPlayState());

        player.stop();
        assertEquals("stop", voice.getPlayState());
        assertEquals("javascript:voiceController.showStop('v1')", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals("stopped", events.get(events.size() - 1));
        player.release();
    }
}
