/*
 * Drives a web view through the page lifecycle. It registers a page-hidden listener on the view,
 * holds the URL to load, refreshes login cookies before loading or showing, and forwards show,
 * hide, refresh, theme and destroy calls to the view. Either attach overload must set the URL
 * before onPageCreateView, which loads it only if it is non-empty.
 */
package com.tencent.news.webview;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.news.model.pojo.UserInfo;

import app.user.session.UserInfoManager;

import javax.annotation.Nonnull;

public class FragmentViewContainWebViewPresenter<T> implements IWebViewContact.IPresenter {

    public IWebViewContact.IView mView;
    public IWebViewContact.IModel mModel;
    public String mUrl;
    public Context mContext;
    /**
     * Read through the listener that the view's JS adapter consults; the page counts as hidden
     * until onShow runs.
     */
    public boolean mHide = true;

    public FragmentViewContainWebViewPresenter(Context context, IWebViewContact.IView view) {
        mView = view;
        mContext = context;
        mView.setOnPageListener(new FragmentViewContainWebView.OnPageListener() {
            @Override
            public boolean isPageHide() {
                return mHide;
            }
        });
    }

    public void attach(String url) {
        this.mUrl = url;
    }

    public void attach(@Nonnull T t) {
        // The cast fails at run time if t does not implement IModel.
        this.mModel = (IWebViewContact.IModel) t;
        mUrl = this.mModel.getUrl();
    }

    private void prepareCookie() {
        try {
            UserInfo info = UserInfoManager.getUserInfo();
            // A logged-in user gets cookies synced; otherwise only the status bar cookie is set.
            // Any exception or error is swallowed.
            if (info != null && info.isMainAvailable()) {
                UserInfoManager.syncCookies(mContext);
            } else {
                UserInfoManager.setStatusBarCookie();
            }
        } catch (Exception e) {
        } catch (Error error) {
        }
    }

    @Override
    public void onPageCreateView() {
        prepareCookie();
        if (mView != null && !TextUtils.isEmpty(mUrl))
            mView.loadOriginUrl(mUrl);
    }

    @Override
    public void onShow() {
        mHide = false;
        prepareCookie();
        if (mView != null) {
            mView.onResume();
            // When online, refresh(false) calls the page's window.onResume, or reloads the last
            // URL if the error page is showing.
            mView.refresh(false);
        }
    }

    @Override
    public void onHide() {
        mHide = true;
        if (mView != null) {
            // The page's onPause hook runs before the WebView itself pauses; then this view type
            // drops to software rendering.
            mView.loadUrl("javascript:window.onPause();");
            mView.onPause();
            if (mView instanceof FragmentViewContainWebView) {
                ((FragmentViewContainWebView) mView).setSoftWareRender();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mView != null)
            mView.onDestroy();
    }

    @Override
    public void onRefresh(boolean showLoading) {
        if (mView != null)
            mView.refresh(showLoading);
    }

    @Override
    public void applyTheme() {
        if (mView != null)
            mView.applyTheme();
    }

    @Override
    public void onResume() {
        if (mView != null) {
            mView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mView != null) {
            mView.onPause();
        }
    }
}
