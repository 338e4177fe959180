package com.tencent.news.webview;

/**
 * The parts of a web page shown inside a fragment (an H5 channel or tab): the view holding the
 * web view, the presenter driving it from the fragment's life cycle, and the model giving the url.
 */
public interface IWebViewContact {

    interface IView {
        boolean isStatusBarFontColorDark();

        void loadOriginUrl(String url);

        void loadUrl(String url);

        void applyTheme();

        void onDestroy();

        void onPause();

        void onResume();

        void refresh(boolean showLoading);

        void reload();

        void setOnPageListener(FragmentViewContainWebView.OnPageListener listener);
    }

    interface IPresenter {
        void onPageCreateView();

        void onShow();

        void onHide();

        void onDestroy();

        void onRefresh(boolean showLoading);

        void applyTheme();

        void onResume();

        void onPause();
    }

    interface IModel {
        String getUrl();
    }
}
