/*
 * Shows a web card in a search result by placing a web view from WebViewCache into the row's
 * horizontal container. A bind needs a module with a non-empty URL and height; otherwise the
 * container is hidden. The container is emptied when the row leaves the window and before each new
 * web view is added. Theme changes are applied to the last web view obtained.
 */
package app.search.result.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;
import com.tencent.news.ui.search.viewtype.NewsSearchListItemWebView;
import com.tencent.news.ui.view.InterceptionHorizontalView;

import app.list.cell.BaseViewHolder;
import app.search.cardcache.WebViewCache;
import app.search.result.item.WebViewModuleItem;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class SearchWebViewHolder extends BaseViewHolder<WebViewModuleItem> {

    public InterceptionHorizontalView container;

    /**
     * Last web view obtained at bind. It is not cleared on detach, so onApplyTheme can still reach
     * it after the container has been emptied.
     */
    public NewsSearchListItemWebView webView;

    public SearchWebViewHolder(View itemView) {
        super(itemView);
        container = (InterceptionHorizontalView) $(R.id.rootView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onDetachedFromWindow(holder);
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    public void onBindData(WebViewModuleItem item) {
        NewsSearchSectionData.WebViewModule webViewModule = item.webViewModule;
        if (webViewModule != null && !TextUtils.isEmpty(webViewModule.carUrl) && !TextUtils.isEmpty(webViewModule.height)) {
            // Removing earlier children first keeps a rebound row from holding two web views.
            if (container.getChildCount() != 0){
                container.removeAllViews();
            }
            // Visibility is restored here because an earlier bind with an incomplete module may
            // have hidden the container.
            container.setVisibility(View.VISIBLE);
            applyHeight(webViewModule);
            // The height is applied before the web view is obtained with the item's list position
            // and added to the container.
            webView = WebViewCache.getInstance().obtainWebView(getContext(), webViewModule, item.getBaseParam().getPosition());
            ViewUtils.addViewToGroup(container, webView);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private void applyHeight(NewsSearchSectionData.WebViewModule webViewModule) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // The height string is parsed and treated as dp. A value of "200" becomes 200 dp converted
        // to pixels for the screen density.
        lp.height = MobileUtil.dpToPx(StringUtils.parseHeight(webViewModule.height));
        container.setLayoutParams(lp);
    }

    @Override
    public void onApplyTheme(Context context, WebViewModuleItem item, ThemeManager tm) {
        if (webView != null) {
            webView.applyTheme(tm);
            // A screenshot is captured right after theming, and only when a web view has been
            // bound.
            webView.captureScreenshot();
        }
    }
}
