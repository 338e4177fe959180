/*
 * Hosts a horizontally scrolling container of related topics on an article page and forwards list
 * events to it. bindItem hands the container the detail item's topic list and channel, then
 * re-applies the theme, which refreshes the container and colours the divider. isSelectable
 * switches between the divider and a blank bottom view. onListDestroy resets the container and
 * unregisters its sub-count listener.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.ui.view.TopicHorizontalNewsListContainerView;

/**
 * 文章页，可以横滑的相关专辑
 */
public class TopicItem2 extends BaseListItemView {

  public TopicHorizontalNewsListContainerView topicContainer;
  public View dividerView;
  public View bottomView;

  public TopicItem2(Context context) {
    super(context);
    topicContainer = (TopicHorizontalNewsListContainerView) rootLayout.findViewById(R.id.topic_container);
    dividerView = rootLayout.findViewById(R.id.module_item_div_bottom_divider);
    bottomView = rootLayout.findViewById(R.id.blank_bottom_view);
  }

  @Override
  public int getLayoutId() {
    return R.layout.news_list_item_extra_related_topic;
  }

  @Override
  public void applyTheme() {
    if (topicContainer != null) {
      topicContainer.notifyDataChanged();
    }
    themeManager.setViewBackgroundColor(context, dividerView, R.color.list_divider_backgroud_color);
  }

  @Override
  public void onListDestroy(RecyclerView recyclerView, String channel) {
    super.onListDestroy(recyclerView, channel);
    if (topicContainer != null) {
      topicContainer.reset();
      topicContainer.unregisterSubCountListener();
    }
  }

  @Override
  public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
    // Write-back events reach the parent first, then the container.
    super.onReceiveWriteBackEvent(event);

    if (topicContainer != null) {
      topicContainer.onReceiveWriteBackEvent(event);
    }
  }

  @Override
  public void bindItem(Item newsItem, String channel, int position) {
    super.bindItem(newsItem, channel, position);
    // Only a NewsDetailItem carries mTopicItems; other items keep the container's previous
    // contents, but the theme is still applied.
    if (newsItem != null && newsItem instanceof NewsDetailItem) {
      NewsDetailItem detailItem = (NewsDetailItem) newsItem;
      topicContainer.channelId = newsItem.channel;
      topicContainer.setItems(detailItem.mTopicItems);
    }
    applyTheme();
  }

  public void setTopicPosition(int position) {
    if (topicContainer != null) {
      topicContainer.pageType = position;
    }
  }

  @Override
  public boolean isSelectable(boolean isSelectable) {
    if (dividerView != null) {
      // The divider and the blank bottom view are shown one at a time: selectable shows the
      // divider, otherwise the blank space. The method returns true in both cases.
      dividerView.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
    }
    if (bottomView != null) {
      bottomView.setVisibility(isSelectable ? View.GONE : View.VISIBLE);
    }
    return true;
  }

  public void setBlankVisible(boolean isShowBlank) {
    if (isShowBlank) {
      bottomView.setVisibility(View.VISIBLE);
    } else {
      bottomView.setVisibility(View.GONE);
    }
  }

  public void setTopicChannel(String channelId) {
    if (topicContainer != null) {
      // The channel id argument is stored as the container's topicId, not its channelId.
      topicContainer.topicId = channelId;
    }
  }

}
