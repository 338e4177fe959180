/*
 * Drives a web view embedded as a cell, together with a status layout that shows loading, error or
 * nothing. The constructor configures the web view, registers this object as its listener, then
 * binds the retry button. loadUrl picks the URL (a preference value wins), stores it, and either
 * starts the load or shows the error state when offline. onReady and onError post their
 * status-layout changes through HandlerRegistry. destroy releases the web view and nulls it, after
 * which the null-checked methods do nothing.
 */
package app.mine.cell;

import android.view.View;

import app.prefs.AppPreferences;
import app.task.handler.HandlerRegistry;
import app.netutil.StringUtils;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.type.h5cell.loading.UCWebCellStatusLayout;
import com.tencent.news.ui.view.WebViewForCell;
import org.jetbrains.annotations.NotNull;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

public class HobbyWebCell implements WebViewForCell.CellListener {
    public WebViewForCell webView;
    public UCWebCellStatusLayout statusLayout;
    /**
     * Holds the URL last accepted by loadUrl, after the preference override; the retry listener
     * reloads this value.
     */
    public String hobbyName;

    public HobbyWebCell(@NotNull WebViewForCell webViewForCell, @NotNull UCWebCellStatusLayout statusLayout) {
        this.webView = webViewForCell;
        this.statusLayout = statusLayout;

        // The web view is configured and this listener set before any load can happen; bindRetry
        // only needs statusLayout.
        setupWebView();
        bindRetry();
    }

    private void bindRetry() {
        statusLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until loadUrl has stored a URL, retry only reports the click; it does not
                // recheck the network before loading.
                if (!StringUtils.isEmpty(getHobbyName())) {
                    webView.loadUrl(getHobbyName());
                    statusLayout.showLoading();
                }

                ClickReporter.getInstance().report(view);
            }
        });
    }

    private void setupWebView() {
        Item webitem = new Item();
        webitem.setArticletype("web_view_cell_article_type_for_my");
        webitem.setId("web_view_cell_id_for_my_flex_button");
        // Builds the cell parameters from a placeholder Item carrying fixed type and id strings,
        // with zero margins and no title; apply() commits them.
        webView.newParams()
                .setMarginTop(0)
                .setMarginBottom(0)
                .setChannel("hobby_user_center")
                .setType(0)
                .setItem(webitem)
                .setShowTitle(false)
                .apply();

        webView.setDomStorageEnabled(true);
        webView.setNoCache();
        webView.disableOverScroll();
        webView.hideMaskButton();
        webView.setBackgroundTransparent();
        // Registers this object so onReady, onError and onUIChanged receive the cell's callbacks.
        webView.setListener(this);
    }

    public void destroy() {
        if (webView != null) {
            webView.destroyWebView();
            // loadUrl and the retry listener use webView without a null check, so they must not
            // run after destroy.
            webView = null;
        }
    }

    public void notifyAppear() {
        if (webView != null) {
            webView.dispatchJsEvent(WebViewForCell.JS_FUNC.channelDidAppear, null);
        }
    }

    public void reload() {
        if (webView != null) {
            webView.evaluateJs("javascript:webCellManager.reload()");
        }
    }

    @Override
    public void onUIChanged() {

    }

    @Override
    public void onReady() {
        // The work is posted rather than run inline, so the null check inside covers a destroy()
        // that happens before the task runs.
        HandlerRegistry.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                webView.showWebCell2();
                webView.setCellReady(true);
                webView.setIsLoading(false);
                statusLayout.hideAll();
            }
        });
    }

    public void loadUrl(String url) {
        // a url from preferences overrides the given one
        String fateUrl = AppPreferences.getUcWebViewListTest();
        if (!StringUtils.isEmpty(fateUrl)) {
            url = fateUrl;
        }

        // If the URL is still empty after the override, nothing loads and hobbyName keeps its old
        // value.
        if (StringUtils.isEmpty(url)) {
            return;
        }

        hobbyName = url;
        statusLayout.showLoading();
        // When offline, the loading state switches straight to error and the URL stays stored, so
        // retry can load it later.
        if (NetStatusUtils.isConnected()) {
            webView.loadUrl(url);
            webView.setIsLoading(true);
            // Calls onReady right after starting the load; that posts the task which marks the
            // cell ready and hides the status layout.
            onReady();
        } else {
            statusLayout.showError();
        }
    }

    public boolean isCellReady() {
        if (webView != null) {
            // Readiness here is the web view's hasAdjustedHeight flag, not the value set by
            // setCellReady in onReady.
            return webView.hasAdjustedHeight;
        }
        return false;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        HandlerRegistry.getInstance().post(new Runnable() {
            @Override
            public void run() {
                statusLayout.showError();
            }
        });
    }

    public String getHobbyName() {
        return hobbyName;
    }

}
