/*
 * Builds the list holder for each search row from its view type, which every case here treats as a
 * layout resource id: it inflates that layout into parent and wraps the view in the matching
 * holder class. The model cells in search.guide.model return these same ids from getViewType. For
 * example, SearchDailyHeader returns search_daily_header_view, which lands on
 * DailyHotHeaderHolder. Any id not listed falls through to the news list factory. A new search row
 * type therefore needs both a model returning its layout and a case here, or it is handed to that
 * factory instead.
 */
package search.guide;

import android.view.ViewGroup;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import rx.functions.Action1;

import app.news.list.item.TopicFocusViewHolder;
import search.result.holder.DailyHotHeaderHolder;
import search.result.holder.DailyHotNewsHolder;
import search.result.holder.DailyHotTopicHolder;
import search.result.holder.HistoryBottomTitleHolder;
import search.result.holder.HobbyHistoryHolder;
import search.result.holder.HotTopicHeaderHolder;
import search.result.holder.SearchHistoryItemHolder;
import search.result.holder.SearchSectionHeaderHolder;
import app.search.result.holder.DailyHotIndexViewHolder;
import app.search.result.holder.DailyHotTopicViewHolder;
import app.search.result.holder.NoContentViewHolder;
import app.search.result.holder.NoResultTipViewHolder;
import app.search.result.holder.RelateDividerViewHolder;
import app.search.result.holder.RelateModuleViewHolder;
import app.search.result.holder.RelateMoreViewHolder;
import app.search.result.holder.SearchChannelViewHolder;
import app.search.result.holder.SearchCpListHolder;
import app.search.result.holder.SearchHeaderHolder;
import app.search.result.holder.SearchMoreBarHolder;
import app.search.result.holder.SearchOmHolder;
import app.search.result.holder.SearchTagHolder;
import app.search.result.holder.SearchTopicHolder;
import app.search.result.holder.SearchWebViewHolder;
import app.search.result.holder.SearchWeiboHolder;
import app.search.result.holder.SearchWikiViewHolder;
import app.search.result.holder.SearchZhihuViewHolder;
import app.feed.holder.NewsListViewHolderFactory;
import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;
import app.ui.list.item.news.PlaceholderViewHolder;
import app.weibo.listitem.bigvideo.ChatBoxBigVideoItemView;
import app.weibo.listitem.bigvideo.ChatBoxWeiboImageItemView;

/**
 * Case labels must be constant expressions, so this switch compiles only while the R.layout ids
 * are final constants in this module.
 */
public class SearchViewHolderFactory extends ViewHolderCreator<ListDataAdapter> {
    @NonNull
    @Override
    public BaseViewHolder create(final ListDataAdapter adapter, ViewGroup parent, int viewType) {
        switch (viewType) {
            case R.layout.base_divider_view : {
                return new PlaceholderViewHolder(inflate(parent, viewType));
            }
            case R.layout.hobby_search_history_view: {
                return new HobbyHistoryHolder(inflate(parent, viewType));
            }
            case R.layout.module_bottom_view:
                return new SearchMoreBarHolder(inflate(parent, viewType));
            case R.layout.module_header_view:
                return new SearchHeaderHolder(inflate(parent, viewType));
            // Both chat box weibo layouts are built the same way: an item view object wraps the
            // inflated layout, and SearchWeiboHolder receives both the view that object returns
            // and the object itself.
            case R.layout.news_list_item_weibo_big_video_with_chat_box:
                ChatBoxBigVideoItemView chatBoxBigVideoItemView = new ChatBoxBigVideoItemView(parent.getContext(), inflate(parent, viewType));
                return new SearchWeiboHolder(chatBoxBigVideoItemView.getView(), chatBoxBigVideoItemView);
            case R.layout.news_list_item_weiboimage_focus_with_chat_box: {
                ChatBoxWeiboImageItemView chatBoxWeiboImageItemView = new ChatBoxWeiboImageItemView(parent.getContext(), inflate(parent, viewType));
                return new SearchWeiboHolder(chatBoxWeiboImageItemView.getView(), chatBoxWeiboImageItemView);
            }
            case R.layout.search_news_list_webview:
                return new SearchWebViewHolder(inflate(parent, viewType));
            case R.layout.news_search_layout_no_content_layout:
                return new NoContentViewHolder(inflate(parent, viewType));
            case R.layout.search_channel_view:
                return new SearchChannelViewHolder(inflate(parent, viewType));
            // search_daily_header_view and search_daily_hot_topic_header_view both build
            // DailyHotHeaderHolder, while their no-result counterparts use two different holders,
            // SearchSectionHeaderHolder and HotTopicHeaderHolder; changing the holder for one
            // layout leaves the others alone.
            case R.layout.search_daily_header_view:
                return new DailyHotHeaderHolder(inflate(parent, viewType));
            case R.layout.search_no_result_daily_header_view:
                return new SearchSectionHeaderHolder(inflate(parent, viewType));
            case R.layout.search_daily_hot_item_view:
                return new DailyHotNewsHolder(inflate(parent, viewType));
            case R.layout.search_no_result_hot_item_view:
                return new DailyHotIndexViewHolder(inflate(parent, viewType));
            case R.layout.search_daily_hot_topic_header_view:
                return new DailyHotHeaderHolder(inflate(parent, viewType));
            case R.layout.search_no_result_daily_hot_topic_header_view:
                return new HotTopicHeaderHolder(inflate(parent, viewType));
            case R.layout.search_daily_hot_topic_item_view:
                return new DailyHotTopicHolder(inflate(parent, viewType));
            case R.layout.search_no_result_daily_hot_topic_item_view:
                return new DailyHotTopicViewHolder(inflate(parent, viewType));
            case R.layout.search_history_bottom_view:
                return new HistoryBottomTitleHolder(inflate(parent, viewType));
            case R.layout.search_history_item_view:
                // The delete callback receives the holder and forwards it to
                // SearchAdapter.onItemClicked only when adapter is a SearchAdapter; with any other
                // adapter, or a null one, instanceof is false and the delete does nothing.
                return new SearchHistoryItemHolder(inflate(parent, viewType))
                        .setDeleteCallback(new Action1<SearchHistoryItemHolder>() {

                            @Override
                            public void call(SearchHistoryItemHolder itemHolder) {
                                if (adapter instanceof SearchAdapter) {
                                    ((SearchAdapter)adapter).onItemClicked(itemHolder);
                                }
                            }
                        });
            // Both no-result tip layouts share one holder class, so it must handle either inflated
            // layout.
            case R.layout.search_no_result_tip_view:
            case R.layout.search_no_result_tip_view_tab:
                return new NoResultTipViewHolder(inflate(parent, viewType));
            case R.layout.search_om_view:
                // SearchOmHolder is always built here with FROM_OTHER; no case passes any other
                // value.
                return new SearchOmHolder(inflate(parent, viewType), SearchOmHolder.FROM_OTHER);
            case R.layout.search_om_list_view:
                return new SearchCpListHolder(inflate(parent, viewType));
            case R.layout.search_relate_hint_view:
                return new RelateDividerViewHolder(inflate(parent, viewType));
            case R.layout.search_tag_view:
                return new SearchTagHolder(inflate(parent, viewType));
            case R.layout.search_b_topic_header_view:
                return new RelateMoreViewHolder(inflate(parent, viewType));
            // Both topic layouts share SearchTopicHolder.
            case R.layout.search_topic_view:
            case R.layout.search_tab_topic_view:
                return new SearchTopicHolder(inflate(parent, viewType));
            case R.layout.view_my_focus_topic_cell:
                return new TopicFocusViewHolder(inflate(parent, viewType));
            case R.layout.search_wiki_view:
                return new SearchWikiViewHolder(inflate(parent, viewType));
            case R.layout.search_zhihu_view:
                return new SearchZhihuViewHolder(inflate(parent, viewType));
            case R.layout.search_news_list_relate_moduel:
                return new RelateModuleViewHolder(inflate(parent, viewType));

            // Every other id goes to NewsListViewHolderFactory.createHolder without being inflated
            // here. For example, layout_daily_hot_detail_header from DailyHotDetailHeader has no
            // case, so its holder comes from that call unchanged.
            default:
                return NewsListViewHolderFactory.createHolder(parent, viewType);
        }
    }
}
