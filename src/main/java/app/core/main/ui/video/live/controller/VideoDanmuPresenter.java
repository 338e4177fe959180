package app.core.main.ui.video.live.controller;

import com.tencent.news.ui.videopage.livevideo.LiveVideoBaseActivity;

import app.video.livereport.LiveVideoHttpListener;

/**
 * The live video page's request handler: it answers the page's live data requests as
 * LiveVideoHttpListener does.
 */
public class VideoDanmuPresenter extends LiveVideoHttpListener {

    public VideoDanmuPresenter(LiveVideoBaseActivity activity) {
        super(activity);
    }
}
