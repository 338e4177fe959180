package app.detail.simple.callback;

/**
 * Holds no state or behaviour; it only namespaces the three nested listener interfaces.
 */
public class DetailCallbacks {

    public interface TitleBarListener {
        void setTitleBarTop(int topTime);

        void setTitleBarAlpha(int speed);

        String getTitleBarHeight();

        void onTitleBarShown();

        void onBackClick();

        void onTitleBarShow();

        void onTitleBarStateChanged(int state);

        void onTitleBarAnimationEnd();

        void onTransitionDivHeight(int divHeight);

        // Calls from the page's script (NewsDetailScriptInterface): the answer count slides in
        // with the title bar, leaves when its animation ends, and the page reports the height of
        // its transition block.
        default void showAnswerCount() {
            onTitleBarShow();
        }

        default void hideAnswerCount() {
            onTitleBarAnimationEnd();
        }

        default void passAnswerCountBottom(int answerCountBottom) {
            onTitleBarStateChanged(answerCountBottom);
        }

        default void passTransitionDivHeight(int transitionDivHeight) {
            onTransitionDivHeight(transitionDivHeight);
        }
    }

    public interface DetailViewListener {
        void onPageStarted(String url);

        void onPageFinished();

        void onError(String error);

        void onProgress(String percent);

        void onTitle(String title);

        void onShare(String url);

        void onResume();

        void onDestroy();

        // Calls from the page's script (NewsDetailScriptInterface); a detail page that plays media,
        // signs in, pays or downloads from the page overrides the ones it handles.
        default void pauseAndPlay(String vid) {
        }

        default void updatePlayState() {
        }

        default void stopAudio() {
        }

        default void callQQLogin(String data) {
        }

        default void callVideoOrderPay(String data) {
        }

        default void onGetFoldPosition(String position) {
        }

        default void onJsNotDie() {
        }

        default void startDownload(String dom) {
        }
    }

    public interface ScriptLoadListener {
        void onScriptLoad();
    }

}
