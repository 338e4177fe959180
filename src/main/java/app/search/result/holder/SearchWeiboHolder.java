/*
 * Binds a microblog entry inside a search-result sub-list, delegating the entry body to a
 * ChatBoxCapable helper and then filling the header. onBindData acts only for two chat-box
 * layouts, and only when the helper and the section data exist. After bindItem2 it takes the
 * header from the helper and fills in the title, the section suffix and the "more" link.
 * Write-back events go to the helper. The helper gets its list context only when
 * setOperatorHandler receives an ItemActionCallback.
 */
package app.search.result.holder;

import android.content.Context;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.ui.search.SearchWeiBoMidListActivity;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.search.model.NewsSearchResultSection;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import androidx.annotation.Nullable;

import app.privatro.view.SearchWeiboListController;
import app.list.cell.BaseViewHolder;
import app.list.cell.OperatorHandler;
import app.list.item.ItemActionCallback;
import app.search.result.item.WeiboSectionItem;
import app.util.ThemeManager;
import app.weibo.listitem.bigvideo.ChatBoxCapable;
import report.api.click.ClickReporter;

/**
 * 搜索结果里面的子列表中的微博
 */
public class SearchWeiboHolder extends BaseViewHolder<WeiboSectionItem> {
    /**
     * 微博条目的帮助类
     */
    public final ChatBoxCapable weiboHelper;

    /**
     * 微博更多，微博 header，目前仅仅v视频和图文使用
     */
    @Nullable
    public WeiboHeaderView weiboHeader;

    /**
     * 微博tab信息
     */
    @Nullable
    public SearchTabInfo tabInfo;

    /**
     * The helper may be null; every use below checks for that.
     */
    public SearchWeiboHolder(View view, ChatBoxCapable weiboHelper) {
        super(view);
        this.weiboHelper = weiboHelper;
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        // 首先设置写回数据
        if (weiboHelper != null) {
            weiboHelper.onReceiveWriteBackEvent(event);
        }
    }

    @Override
    public void setOperatorHandler(OperatorHandler handler) {
        super.setOperatorHandler(handler);
        // A handler that is not an ItemActionCallback still reaches the base class, but the helper
        // gets no list context from it.
        if (handler instanceof ItemActionCallback) {
            if (weiboHelper != null) {
                weiboHelper.setListContext((ItemActionCallback) handler);
            }
        }
    }

    @Override
    public void onBindData(final WeiboSectionItem item) {
        if (item == null) {
            return;
        }
        int viewType = item.getViewType();
        // For any other layout the method returns before binding, so this holder draws nothing for
        // it.
        if (viewType != R.layout.news_list_item_weibo_big_video_with_chat_box
                && viewType != R.layout.news_list_item_weiboimage_focus_with_chat_box) {
            return;
        }
        final NewsSearchSectionData data = item.getSectionData();
        if (weiboHelper == null || data == null) {
            return;
        }

        // The header is fetched from the helper only after the helper has bound the item.
        weiboHelper.bindItem2(item.getItem(), item.getChannel(), item.getPosition());
        weiboHeader = weiboHelper.getChatBox();
        tabInfo = item.getTabInfo();

        if (weiboHeader == null || tabInfo == null || data.getSection() == null || data.getSection() == null) {
            return;
        }
        // Copied into a final local so the click listeners below can capture it; each listener
        // keeps the tab info from the bind that created it.
        final SearchTabInfo boundTabInfo = tabInfo;

        final NewsSearchResultSection section = data.getSection();
        // The title is the query string and the suffix is a dash plus the section name. A section
        // named "Video" gives "-Video".
        weiboHeader.setWeiboTitle(tabInfo.queryString)
                .setWeiboTitleSuffix("-" + section.getSecName())
                .setChatBoxVisible(true);

        weiboHeader.setMoreWeiboText(section.getSecMoreTitle());

        // When the section has more results, both the "more" link and the title open the mid-list
        // page for this tab. When it has none, the link is hidden and the title opens the entry's
        // own detail page.
        if (section.isSecHasMore()) {
            weiboHeader.setMoreWeiboVisible(true)
                    .setMoreClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tab info is captured when bound, so each listener keeps the
                            // value of the bind that set it.
                            SearchWeiBoMidListActivity.start(boundTabInfo);
                            // The "more" click and the title click send different reports,
                            // although both open the same page.
                            BossSearchHelper.reportWeiboMore(item, boundTabInfo.queryString);
                            ClickReporter.getInstance().report(v);
                        }
                    })
                    .setTitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchWeiBoMidListActivity.start(boundTabInfo);
                            BossSearchHelper.reportWeiboTitleExposure(item, boundTabInfo.queryString);
                            ClickReporter.getInstance().report(v);
                        }
                    });
        } else {
            weiboHeader.setMoreWeiboVisible(false)
                    .setTitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchWeiboListController.openItemDetail(getContext(),
                                    item.getItem(), item.getChannel(), item.getPosition());
                            BossSearchHelper.reportWeiboTitleExposure(item, boundTabInfo.queryString);
                            ClickReporter.getInstance().report(v);
                        }
                    });
        }
    }

    @Override
    public void onApplyTheme(Context context, WeiboSectionItem item, ThemeManager tm) {
        // Theme changes go only to the helper; the header is not themed here.
        if (weiboHelper != null) {
            weiboHelper.applyTheme();
        }
    }
}
