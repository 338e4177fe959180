package app.audio.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Web voice playback: the article page's voice clip (the server's A0001 carries one) shows its control in
 * the body; the control's link (getVoicePlay, opt start) plays the clip through the page's VoicePlayer, which
 * mirrors its progress into the page through voiceController script calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebVoicePlayTest {

    @org.junit.BeforeClass
    public static void runtime() {
        // What the device's runtime reports (ART); the app's start checks it (AppStartup.isNewVm).
        System.setProperty("java.vm.version", "2.1.0");
    }

    @Test
    public void voiceClipPlaysFromItsPage() throws Exception {
        server.NewsServer server = testc.TestApp.startServer();
        try {
            answer.detail.webview.NewsDetailWebController body = AudioNewsPlayTest.openRadioArticle(server);
            android.webkit.WebView web = body.webView;
            String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
            assertTrue(html, html.contains("主持人的开场语音"));

            // The web view reports the page loaded; the page then sets up its voice player.
            body.webViewClient.onPageFinished(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
            AudioNewsPlayTest.waitFor(() -> body.voicePlayer != null, "the page's voice player");
            // The tap comes after the client's guard against a double tap on the page's load.
            Thread.sleep(600);
            assertTrue(body.webViewClient.shouldOverrideUrlLoading(web,
                    "https://internal.news.portal.example/getVoicePlay?id=vo1001&opt=start"));
            VoicePlayer player = (VoicePlayer) body.voicePlayer;
            AudioNewsPlayTest.waitFor(player::isPlaying, "the clip playing");
            AudioNewsPlayTest.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript())
                    .startsWith("javascript:voiceController.showProgress('vo1001',"), "the page shows the clip's progress");

            // A second start on the clip that is playing leaves it playing; it is not restarted.
            AudioNewsPlayTest.waitFor(() -> "playing".equals(player.voice.getPlayState()), "the clip in the playing state");
            AudioNewsPlayTest.waitFor(() -> System.currentTimeMillis() - body.webViewClient.loadUrlTime
                    >= com.tencent.news.webview.webviewclient.AbsNewsActivityWebViewClient.CLICK_TIME, "the client's double-tap guard to pass");
            assertTrue(body.webViewClient.shouldOverrideUrlLoading(web,
                    "https://internal.news.portal.example/getVoicePlay?id=vo1001&opt=start"));
            assertEquals("playing", player.voice.getPlayState());

            // The clip pauses while its page is paused and plays again when the page comes back.
            body.activity.contentManager.onPause();
            assertFalse("the clip pauses with its page", player.isPlaying());
            body.activity.contentManager.onResume();
            AudioNewsPlayTest.waitFor(player::isPlaying, "the clip playing again");
        } finally {
            server.stop();
        }
    }
}
