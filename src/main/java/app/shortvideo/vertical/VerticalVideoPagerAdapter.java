/*
 * Feeds a vertical ViewPager with one detail view per video item and copies the list from a data
 * provider each time notifyDataSetChanged runs. Destroyed pages are detached and parked in a
 * recycle list, which instantiateItem draws from before it builds a new view. getItemPosition lets
 * the pager keep views whose item is still listed. The page first shown at the initial position
 * may start playback automatically, once per adapter.
 */
package app.shortvideo.vertical;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.welmemex.shortvideo.VerticalVideoDetailItemView;
import com.tencent.news.model.pojo.Item;

import androidx.annotation.Nullable;

import app.util.CollectionUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class VerticalVideoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
  @Retention(RetentionPolicy.SOURCE)
  public @interface SourceType{
    /**
     * TYPE_UNSET matches the -1 that sourceType starts with and that the three-argument
     * constructor passes.
     */
    int TYPE_UNSET = -1;
    int TYPE_FIRST = 1;
    int TYPE_SECOND = 2;
  }
  /**
   * Parked pages, reused oldest first; releaseViews releases only these, not pages that are still
   * attached.
   */
  public List<VerticalVideoDetailItemView> recycledViews = new ArrayList<>();
  public int sourceType = -1;
  public final List<Item> items = new ArrayList<>();
  public Context context;
  public VideoDataProvider2 dataSource;
  public String channelId;
  public boolean resumeLast = false;
  public boolean playFirst;
  public int initialPosition;  // 播放的item的默认位置
  /**
   * Set by the first auto-started page and never cleared, so setData with a new index does not
   * auto-start another page.
   */
  public boolean autoPlayed;

  public VerticalVideoPagerAdapter(Context context, boolean resumeLast, boolean playFirst) {
    this(context, resumeLast, playFirst, -1);
  }


  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // The view is the object returned by instantiateItem.
    View view = (View) object;
    container.removeView(view);
    if (view instanceof VerticalVideoDetailItemView) {
      VerticalVideoDetailItemView itemView = (VerticalVideoDetailItemView) view;
      // Only detail views are detached and parked; any other view is just removed.
      itemView.detachToPager();
      recycledViews.add(itemView);
    }
  }

  @Override
  public int getCount() {
    return CollectionUtils2.sizeOf(items);
  }

  @Override
  public int getItemPosition(Object object) {
    // Views are matched to items with equals. A view whose item is null or no longer listed gets
    // -2, PagerAdapter.POSITION_NONE, so the pager destroys it after a data change.
    if (object instanceof VerticalVideoDetailItemView) {
      final VerticalVideoDetailItemView itemView = (VerticalVideoDetailItemView) object;
      final Item item = itemView.getItem();
      for (int i = 0; i < items.size(); i++) {
        if (item != null && item.equals(items.get(i))) {
          return i;
        }
      }
    }
    return -2;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    final Item item = getItem(position);

    VerticalVideoDetailItemView itemView;
    if (!recycledViews.isEmpty()) {
      // A reused view keeps the channel id and source type it was built with; only the settings
      // below are refreshed.
      itemView = recycledViews.remove(0);
    } else {
      itemView = new VerticalVideoDetailItemView(context, channelId, sourceType);
    }
    itemView.setResumeLast(resumeLast);
    itemView.setPosition(position);
    itemView.setAdapter(this);
    itemView.setId(position);
    container.addView(itemView);

    itemView.attachToPager();

    // Auto-start needs playFirst and the initial position, and it happens only once: with an
    // initial position of 2, the first instantiate of page 2 passes true and later ones pass
    // false.
    boolean autoStart = initialPosition == position && playFirst;
    itemView.showItem(item, Item.getPageJumpType(item), autoStart && !autoPlayed);
    if (autoStart) {
      autoPlayed = true;
    }
    return itemView;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void notifyDataSetChanged() {
    // The list is refilled before the base call, so getCount reports the new size when the pager
    // queries again; a null provider or empty data leaves the list empty.
    items.clear();
    if (dataSource != null) {
      List<Item> data = dataSource.getItems();
      if (!CollectionUtils2.isEmpty(data)) {
        items.addAll(data);
      }
    }
    super.notifyDataSetChanged();
  }

  public void setData(String channelId, VideoDataProvider2 dataSource, int index) {
    this.channelId = channelId;
    this.dataSource = dataSource;
    // Stored before the refresh, so pages built afterwards compare their position against it.
    this.initialPosition = index;

    notifyDataSetChanged();
  }

  public int getSourceType() {
    return sourceType;
  }

  @Nullable
  public Item getItem(int index) {
    return CollectionUtils2.get(items, index);
  }

  public int getItemCount() {
    return CollectionUtils2.sizeOf(items);
  }

  public boolean isEmpty() {
    return CollectionUtils2.isEmpty(items);
  }

  public void releaseViews() {
    if (recycledViews != null) {
      for (VerticalVideoDetailItemView itemView: recycledViews) {
        itemView.release();
      }
      recycledViews.clear();
    }
  }

  /**
   * The two-flag constructor delegates here with -1 as the source type.
   */
  public VerticalVideoPagerAdapter(Context context, boolean resumeLast, boolean playFirst, int sourceType) {
    this.context = context;
    this.resumeLast = resumeLast;
    this.playFirst = playFirst;
    this.sourceType = sourceType;
  }
}
