/*
 * Carries one WebViewModule from the section data into the result list as a cell with a span size
 * of 2 and its own web-view layout. Divider and padding settings are left to CellDataHolder.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import app.list.cell.CellDataHolder;

/**
 * 在搜索结果中插入WebView
 */
public class WebViewModuleItem extends CellDataHolder {
    public NewsSearchSectionData.WebViewModule webViewModule;

    public WebViewModuleItem(NewsSearchSectionData.WebViewModule webViewModule) {
        this.webViewModule = webViewModule;
    }

    @Override
    public int getViewType() {
        return R.layout.search_news_list_webview;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }

}
