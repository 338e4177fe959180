/*
 * Vertical list of numbered hot-word rows. setDataItems keeps the list, grows or shrinks the
 * children to its size, then binds each row. Rows that are removed go into recycledViews and are
 * reused first when rows are added again. Each row view carries its ViewHolder as its tag, and the
 * holder keeps the row's 1-based index. onClick reads that index back to find the item, opens its
 * detail screen and reports the click. refreshItems rebinds the current list.
 */
package com.tencent.news.ui.search.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;

import app.article.meta.ActivityRouter;
import app.util.ThemeManager;
import report.api.click.ClickReporter;
import search.dailyhot.SearchHotReport;

import java.util.ArrayList;
import java.util.List;

public class SearchDailyHotListView extends LinearLayout
  implements View.OnClickListener
{
  public List<HotWordItem> dataItems;
  /**
   * Rows fill the width and wrap their height, since -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
   */
  public final LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(-1, -2);
  /**
   * Rows taken off the end by removeViews; addViews takes them back from the front of this list.
   */
  public final List<View> recycledViews = new ArrayList();

  public SearchDailyHotListView(Context context)
  {
    super(context);
    initVertical();
  }

  public SearchDailyHotListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initVertical();
  }

  public SearchDailyHotListView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initVertical();
  }

  private void addViews(int count)
  {
    // New rows continue the 1-based numbering after the existing children: with 3 children, the
    // next row gets index 4.
    int i = 1 + getChildCount();
    while (count > 0)
    {
      View itemView = null;
      if (this.recycledViews.size() > 0)
        itemView = (View)this.recycledViews.remove(0);
      if (itemView == null)
        itemView = createItemView();
      if (itemView != null)
      {
        itemView.setOnClickListener(this);
        addView(itemView, this.itemLayoutParams);
        ((SearchDailyHotListView.ViewHolder)itemView.getTag()).setIndex(i);
        i++;
      }
      count--;
    }
  }

  private void adjustChildCount(int count)
  {
    // Only the difference is added or removed, so the rows that remain keep their views; removal
    // works from the end.
    int i = getChildCount();
    if (i < count)
      addViews(count - i);
    if (i > count)
      removeViews(i - count);
  }

  private void bindItem(View itemView, HotWordItem hotWordItem, boolean isLast)
  {
    if ((itemView == null) || (hotWordItem == null) || (itemView.getTag() == null))
      return;
    SearchDailyHotListView.ViewHolder viewHolder = (SearchDailyHotListView.ViewHolder)itemView.getTag();
    viewHolder.bind(hotWordItem);
    // Only the last row hides its divider.
    viewHolder.setDividerVisible(!isLast);
  }

  private View createItemView()
  {
    return SearchDailyHotListView.ViewHolder.getItemView(new SearchDailyHotListView.ViewHolder(this));
  }

  private boolean hasTopicItem(Item item, String word, String newsId)
  {
    // True when the item's news module carries a topic item; openDetail then stops after reporting
    // the click.
    return (item != null) && (item.getNewsModule() != null) && (item.getNewsModule().getTopicItem() != null);
  }

  private void initVertical()
  {
    setOrientation(VERTICAL);
  }

  private void launchIntent(Context context, Intent intent)
  {
    if ((context == null) || (intent == null))
      return;
    // Starting an activity from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity))
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  private void openDetail(HotWordItem hotWordItem, int position)
  {
    if (hotWordItem == null)
      return;
    Item item = hotWordItem.item;
    if (item == null)
      return;
    String word = hotWordItem.word;
    String newsId = item.getId();
    // The click is reported before the topic check, so topic items are reported even though
    // nothing is opened here.
    SearchHotReport.reportHotwordClick(word, newsId);
    if (hasTopicItem(item, word, newsId))
      return;
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putParcelable("com.tencent.news.detail", item);
    bundle.putString("com.tencent.news.newsdetail", "\u56af");
    bundle.putString("com.tencent_news_detail_chlid", "" + item.getChlid());
    // position is 0-based, and the bundle stores the 1-based row number, such as "3" for position
    // 2.
    bundle.putString("com.tencent_news_list_item", "" + (position + 1));
    bundle.putString("from_search_daily_hot_word", "" + word);
    bundle.putString("daily_hot_word_direct_into_newsid", "" + newsId);
    intent.putExtras(bundle);
    Context context = getContext();
    // ActivityRouter picks the target activity class from the item.
    intent.setClass(context, ActivityRouter.getItemActivityClass(item));
    launchIntent(context, intent);
  }

  private void removeViews(int count)
  {
    while (count > 0)
    {
      // Each pass removes the current last child, so rows leave from the bottom up.
      int i = -1 + getChildCount();
      View itemView = getChildAt(i);
      if (itemView != null)
        this.recycledViews.add(itemView);
      removeViewAt(i);
      count--;
    }
  }

  @Override
  public void onClick(View view)
  {
    if ((view != null) && (view.getTag() != null) && ((view.getTag() instanceof SearchDailyHotListView.ViewHolder)))
    {
      // Indices are 1-based, so the row labelled 1 maps to dataItems at 0.
      int i = SearchDailyHotListView.ViewHolder.getIndex((SearchDailyHotListView.ViewHolder)view.getTag()) - 1;
      if ((this.dataItems != null) && (this.dataItems.size() > i))
        openDetail((HotWordItem)this.dataItems.get(i), i);
    }
    // The reporter is told of every click, whether or not an item was opened.
    ClickReporter.getInstance().onViewClicked(view);
  }

  public void refreshItems()
  {
    setDataItems(this.dataItems);
  }

  public void setDataItems(List<HotWordItem> items)
  {
    // A null list is ignored and the old rows stay; an empty list removes every row.
    if (items == null)
      return;
    this.dataItems = items;
    int i = items.size();
    adjustChildCount(i);
    for (int j = 0; j < i; j++)
      bindItem(getChildAt(j), (HotWordItem)items.get(j), j == i - 1);
  }

  public static class HotWordItem
  {
    public int index;
    public Item item;
    public String tag;
    public TopicItem topicItem;
    public String word;
  }

  public static class ViewHolder
  {
    public int index = 0;
    /**
     * Holds a color resource id, chosen in setIndex and applied to the index text in applyTheme.
     */
    public int indexColor = R.color.list_subcontent_color;
    public View itemView;
    public View nightMask;
    public TextView tagText;
    public View divider;
    public TextView indexText;
    public TextView titleText;

    public ThemeManager themeHelper = ThemeManager.getInstance();

    public ViewHolder(ViewGroup parent)
    {
      // The row is inflated with the parent's layout params but not attached; addViews attaches
      // it.
      this.itemView = LayoutInflater.from(Application.getInstance()).inflate(R.layout.news_search_dailyhot_item_layout, parent, false);
      this.itemView.setTag(this);
      this.indexText = ((TextView)this.itemView.findViewById(R.id.index_text));
      this.titleText = ((TextView)this.itemView.findViewById(R.id.title_text));
      this.tagText = ((TextView)this.itemView.findViewById(R.id.tag_0));
      this.nightMask = this.itemView.findViewById(R.id.tag_night_mask);
      this.divider = this.itemView.findViewById(R.id.divider);
    }

    public static View getItemView(SearchDailyHotListView.ViewHolder holder)
    {
      return holder.itemView;
    }

    public static int getIndex(SearchDailyHotListView.ViewHolder holder)
    {
      return holder.index;
    }

    // The first three entries get the highlighted index color
    private void setIndexColor(int rowIndex)
    {
      if (rowIndex <= 3)
        this.indexColor = R.color.search_daily_hot_index_color;
      else
        this.indexColor = R.color.list_subcontent_color;
    }

    public void applyTheme()
    {
      Application application = Application.getInstance();
      this.themeHelper.setViewBackgroundColorForMode(this.divider, R.color.global_list_item_divider_color, R.color.global_list_item_divider_color);
      this.themeHelper.setTextColorForMode(this.titleText, R.color.text_color_282828, R.color.text_color_282828);
      this.themeHelper.setTextColor(application, this.indexText, this.indexColor);
      if ((this.nightMask != null) && (this.tagText != null))
      {
        // 0 is View.VISIBLE.
        boolean tagVisible = this.tagText.getVisibility() == 0;
        boolean alternateTheme = this.themeHelper.usesAlternateTheme();
        // The mask is visible only when the alternate theme is on and the tag is visible.
        this.nightMask.setVisibility((!alternateTheme) || (!tagVisible) ? View.INVISIBLE : View.VISIBLE);
      }
    }

    public void bind(SearchDailyHotListView.HotWordItem hotWordItem)
    {
      if (hotWordItem == null)
        return;
      if (this.titleText != null)
      {
        String word = hotWordItem.word;
        if (word == null)
          word = "";
        this.titleText.setText(word);
      }
      setTagText(hotWordItem.tag);
      // The theme is applied on each bind, which is when the index color chosen in setIndex
      // reaches the text.
      applyTheme();
    }

    public void setDividerVisible(boolean visible)
    {
      if (this.divider != null)
        this.divider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setIndex(int newIndex)
    {
      this.index = newIndex;
      if (this.indexText != null)
      {
        String indexLabel = String.valueOf(newIndex) + ".";
        this.indexText.setText(indexLabel);
      }
      // This only chooses the color resource; applyTheme, run on bind, applies it.
      setIndexColor(newIndex);
    }

    private void setTagText(String tag)
    {
      if (this.tagText == null)
        return;
      if (TextUtils.isEmpty(tag))
      {
        // A null or empty tag hides the tag view and takes no space.
        this.tagText.setVisibility(View.GONE);
        return;
      }
      this.tagText.setVisibility(View.VISIBLE);
      boolean hot = tag.contains("热");
      boolean recommended = tag.contains("荐");
      int i;
      // The background is chosen from the characters in the tag, checked in this order, so a tag
      // containing both characters gets the red background.
      if (hot)
        i = R.drawable.text_bg_red;
      else if (recommended)
        i = R.drawable.text_bg_blue;
      else
        i = R.drawable.text_bg_green;
      this.tagText.setText(tag);
      this.tagText.setBackgroundResource(i);
    }
  }
}
