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

/**
 * Vertical list of daily hot words. Removed rows go to recycledViews and are reused before new
 * rows are inflated.
 */
public class SearchDailyHotListView extends LinearLayout
  implements View.OnClickListener
{
  public List<HotWordItem> dataItems;
  public final LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(-1, -2);
  public final List<View> recycledViews = new ArrayList();

  public SearchDailyHotListView(Context paramContext)
  {
    super(paramContext);
    initVertical();
  }

  public SearchDailyHotListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initVertical();
  }

  public SearchDailyHotListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initVertical();
  }

  private void addViews(int paramInt)
  {
    // Row indexes are 1-based and continue after the existing children. With 3 rows present and 2
    // added, the new rows get 4 and 5.
    int i = 1 + getChildCount();
    while (paramInt > 0)
    {
      View localView = null;
      if (this.recycledViews.size() > 0)
        localView = (View)this.recycledViews.remove(0);
      if (localView == null)
        localView = createItemView();
      if (localView != null)
      {
        localView.setOnClickListener(this);
        addView(localView, this.itemLayoutParams);
        ((SearchDailyHotListView.ViewHolder)localView.getTag()).setIndex(i);
        i++;
      }
      paramInt--;
    }
  }

  private void adjustChildCount(int paramInt)
  {
    int i = getChildCount();
    if (i < paramInt)
      addViews(paramInt - i);
    if (i > paramInt)
      removeViews(i - paramInt);
  }

  private void bindItem(View paramView, HotWordItem paramHotWordItem, boolean paramBoolean)
  {
    if ((paramView == null) || (paramHotWordItem == null) || (paramView.getTag() == null))
      return;
    SearchDailyHotListView.ViewHolder localViewHolder = (SearchDailyHotListView.ViewHolder)paramView.getTag();
    localViewHolder.bind(paramHotWordItem);
    // The last row shows no divider.
    localViewHolder.setDividerVisible(!paramBoolean);
  }

  private View createItemView()
  {
    return SearchDailyHotListView.ViewHolder.getItemView(new SearchDailyHotListView.ViewHolder(this));
  }

  private boolean hasTopicItem(Item paramItem, String paramString1, String paramString2)
  {
    // True when the item carries a topic item in its news module. openDetail then stops after
    // reporting the click, without opening a page.
    return (paramItem != null) && (paramItem.getNewsModule() != null) && (paramItem.getNewsModule().getTopicItem() != null);
  }

  private void initVertical()
  {
    setOrientation(1);
  }

  private void launchIntent(Context paramContext, Intent paramIntent)
  {
    if ((paramContext == null) || (paramIntent == null))
      return;
    // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
    if (!(paramContext instanceof Activity))
      paramIntent.addFlags(268435456);
    paramContext.startActivity(paramIntent);
  }

  private void openDetail(HotWordItem paramHotWordItem, int paramInt)
  {
    if (paramHotWordItem == null)
      return;
    Item localItem = paramHotWordItem.item;
    if (localItem == null)
      return;
    String str1 = paramHotWordItem.word;
    String str2 = localItem.getId();
    // Reported before the topic check, so topic items count as clicks even though nothing opens.
    SearchHotReport.reportHotwordClick(str1, str2);
    if (hasTopicItem(localItem, str1, str2))
      return;
    Intent localIntent = new Intent();
    Bundle localBundle = new Bundle();
    localBundle.putParcelable("com.tencent.news.detail", localItem);
    localBundle.putString("com.tencent.news.newsdetail", "\u56af");
    localBundle.putString("com.tencent_news_detail_chlid", "" + localItem.getChlid());
    // The list position is sent 1-based: position 0 becomes "1".
    localBundle.putString("com.tencent_news_list_item", "" + (paramInt + 1));
    // Concatenation turns a null word or id into the text "null".
    localBundle.putString("from_search_daily_hot_word", "" + str1);
    localBundle.putString("daily_hot_word_direct_into_newsid", "" + str2);
    localIntent.putExtras(localBundle);
    Context localContext = getContext();
    localIntent.setClass(localContext, ActivityRouter.getItemActivityClass(localItem));
    launchIntent(localContext, localIntent);
  }

  private void removeViews(int paramInt)
  {
    while (paramInt > 0)
    {
      // Rows are always removed from the end and kept for reuse.
      int i = -1 + getChildCount();
      View localView = getChildAt(i);
      if (localView != null)
        this.recycledViews.add(localView);
      removeViewAt(i);
      paramInt--;
    }
  }

  @Override
  public void onClick(View paramView)
  {
    if ((paramView != null) && (paramView.getTag() != null) && ((paramView.getTag() instanceof SearchDailyHotListView.ViewHolder)))
    {
      // The holder index is 1-based, so subtract one to get the list position. Indexes set by
      // addViews start at 1, so i is never negative.
      int i = SearchDailyHotListView.ViewHolder.getIndex((SearchDailyHotListView.ViewHolder)paramView.getTag()) - 1;
      if ((this.dataItems != null) && (this.dataItems.size() > i))
        openDetail((HotWordItem)this.dataItems.get(i), i);
    }
    // Reported for every click, whether or not a detail page opened.
    ClickReporter.getInstance().onViewClicked(paramView);
  }

  public void refreshItems()
  {
    // Rebinds the current list; does nothing if no list was ever set.
    setDataItems(this.dataItems);
  }

  public void setDataItems(List<HotWordItem> paramList)
  {
    // A null list keeps the current rows. An empty list removes every row.
    if (paramList == null)
      return;
    this.dataItems = paramList;
    int i = paramList.size();
    adjustChildCount(i);
    for (int j = 0; j < i; j++)
      bindItem(getChildAt(j), (HotWordItem)paramList.get(j), j == i - 1);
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
    /**
     * Set by setIndex when the row is added. This index is what onClick uses to find the item.
     */
    public int index = 0;
    public int indexColor = R.color.list_subcontent_color;
    public View itemView;
    public View nightMask;
    public TextView tagText;
    public View divider;
    public TextView indexText;
    public TextView titleText;

    public ThemeManager themeHelper = ThemeManager.getInstance();

    public ViewHolder(ViewGroup paramViewGroup)
    {
      this.itemView = LayoutInflater.from(Application.getInstance()).inflate(R.layout.news_search_dailyhot_item_layout, paramViewGroup, false);
      this.itemView.setTag(this);
      this.indexText = ((TextView)this.itemView.findViewById(R.id.index_text));
      this.titleText = ((TextView)this.itemView.findViewById(R.id.title_text));
      this.tagText = ((TextView)this.itemView.findViewById(R.id.tag_0));
      this.nightMask = this.itemView.findViewById(R.id.tag_night_mask);
      this.divider = this.itemView.findViewById(R.id.divider);
    }

    public static View getItemView(SearchDailyHotListView.ViewHolder paramViewHolder)
    {
      return paramViewHolder.itemView;
    }

    public static int getIndex(SearchDailyHotListView.ViewHolder paramViewHolder)
    {
      return paramViewHolder.index;
    }

    // The first three entries get the highlighted index color
    private void setIndexColor(int paramInt)
    {
      // Indexes are 1-based, so 1 to 3 are the first three rows.
      if (paramInt <= 3)
        this.indexColor = R.color.search_daily_hot_index_color;
      else
        this.indexColor = R.color.list_subcontent_color;
    }

    public void applyTheme()
    {
      Application localApplication = Application.getInstance();
      this.themeHelper.setViewBackgroundColorForMode(this.divider, R.color.global_list_item_divider_color, R.color.global_list_item_divider_color);
      this.themeHelper.setTextColorForMode(this.titleText, R.color.text_color_282828, R.color.text_color_282828);
      this.themeHelper.setTextColor(localApplication, this.indexText, this.indexColor);
      if ((this.nightMask != null) && (this.tagText != null))
      {
        // 0 is VISIBLE and 4 is INVISIBLE. The night mask shows only while the tag is visible and
        // the alternate theme is in use.
        boolean bool1 = this.tagText.getVisibility() == 0;
        boolean bool2 = this.themeHelper.usesAlternateTheme();
        this.nightMask.setVisibility((!bool2) || (!bool1) ? 4 : 0);
      }
    }

    public void bind(SearchDailyHotListView.HotWordItem paramHotWordItem)
    {
      if (paramHotWordItem == null)
        return;
      if (this.titleText != null)
      {
        String str1 = paramHotWordItem.word;
        if (str1 == null)
          str1 = "";
        this.titleText.setText(str1);
      }
      setTagText(paramHotWordItem.tag);
      // Must come after setTagText, because applyTheme reads the tag's visibility. It also uses
      // the color stored by the last setIndex.
      applyTheme();
    }

    public void setDividerVisible(boolean paramBoolean)
    {
      if (this.divider != null)
        this.divider.setVisibility(paramBoolean ? 0 : 4);
    }

    public void setIndex(int paramInt)
    {
      this.index = paramInt;
      if (this.indexText != null)
      {
        String str = String.valueOf(paramInt) + ".";
        this.indexText.setText(str);
      }
      setIndexColor(paramInt);
    }

    private void setTagText(String paramString)
    {
      if (this.tagText == null)
        return;
      if (TextUtils.isEmpty(paramString))
      {
        // GONE: rows with an empty tag give up the tag's space.
        this.tagText.setVisibility(8);
        return;
      }
      this.tagText.setVisibility(0);
      boolean bool1 = paramString.contains("热");
      boolean bool2 = paramString.contains("荐");
      int i;
      // A tag containing "热" gets red even if it also contains "荐". Any other tag gets green.
      if (bool1)
        i = R.drawable.text_bg_red;
      else if (bool2)
        i = R.drawable.text_bg_blue;
      else
        i = R.drawable.text_bg_green;
      this.tagText.setText(paramString);
      this.tagText.setBackgroundResource(i);
    }
  }
}
