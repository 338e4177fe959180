package app.audio.player;

import comment.detail.PageHost;
import com.tencent.news.webview.BaseWebView;

/**
 * The voice player of a detail page: reads the article's text aloud for its web view.
 */
public class DetailVoicePlayer extends VoicePlayer {

    public DetailVoicePlayer(PageHost pageHost, BaseWebView webView) {
        super(pageHost, webView);
    }
}
