/*
 * Lightweight detail-page content manager built on DetailContentManager. Its lifecycle, data-state
 * and scroll overrides pass straight to the parent. It adds a private check of how far the reader
 * has scrolled through the webview content against a configurable percentage.
 */
package news.detail.content;

import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.ui.AbsNewsActivity;

import app.core.lib.util.DeviceConfig;
import app.detail.comment.DetailPagerController;
import comment.detail.IntentResolver;
import comment.detail.PageHost;

/**
 * 轻量级详情页
 */

public class SimpleDetailContentManager extends DetailContentManager {
    public String tag = "SimpleDetailContentManager";
    public boolean ready = false;
    public boolean recommendEnabled = true;


    public SimpleDetailContentManager(AbsNewsActivity activity, IntentResolver intentResolver, PageHost host) {
        super(activity, intentResolver, host);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setDataState(DetailPagerController detailPagerController) {
        super.setDataState(detailPagerController);
    }

    @Override
    public void onPageShow2() {
        super.onPageShow2();
    }

    @Override
    public void onDetailReady() {
        super.onDetailReady();
    }
    @Override
    public void onScrolled2(int sx, int sy) {
        super.onScrolled2(sx, sy);
    }


    /**
     * Returns false without a webview or with zero content height. The content height is converted
     * with dpToPx so it is compared in the same units as the measured height. The result is true
     * once (sy + height) / contentHeight exceeds the configured percent, which defaults to 50.
     * Example: content 2000, height 800, sy 300 gives 1100 / 2000 = 0.55, above 0.5, so true.
     */
    private boolean isRecommendVisible(int sy) {
        if (webView == null) {
            return false;
        }
        int contentHeight = DeviceConfig.dpToPx(webView.getContentHeightEx());
        int height = webView.getMeasuredHeight();
        float percent = CommonValuesHelper.get("news_detail_recommend_cell_reading_percent", 50) / 100f;
        if (contentHeight > 0 && ((sy + height) / Float.valueOf(contentHeight) - percent > 0.0f)) {
            return true;
        } else {
            return false;
        }
    }
}
