package app.detail.simple.callback;

/**
 * Events of a detail page's web content. It is also the page's script callback
 * (NewsDetailScriptInterface.setWebPageScriptCallback): the script's calls are passed on to the
 * page events below.
 */
public interface DetailViewListener extends DetailCallbacks.DetailViewListener {

    // The page's script is alive (its first call after the page loaded).
    void onWebPageReady();

    void onPageHidden();

    void onPageRefresh();

    void showVideoCover(String id);

    void onAudioPlay(String onlyTag);

    void onAudioPause();

    void onOpenUrl(String url);

    // Positions of the folded blocks, as the script sends them.
    void onCollapseTitle(String topIds);

    void onVideoLoaded(String vid);

    @Override
    default void onJsNotDie() {
        onWebPageReady();
    }

    @Override
    default void onGetFoldPosition(String position) {
        onCollapseTitle(position);
    }

    @Override
    default void pauseAndPlay(String vid) {
        onAudioPlay(vid);
    }

    @Override
    default void stopAudio() {
        onAudioPause();
    }

    // The web view's own load events reach the page through its web view client, not through here.
    @Override
    default void onPageStarted(String url) {
    }

    @Override
    default void onPageFinished() {
    }

    @Override
    default void onError(String error) {
    }

    @Override
    default void onProgress(String percent) {
    }

    @Override
    default void onTitle(String title) {
    }

    @Override
    default void onShare(String url) {
    }
}
