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
    }

    public interface ScriptLoadListener {
        void onScriptLoad();
    }

}
