/*
 * Backs a view pager with one SolraLiaInfo per page, drawing pages from a SelectFragmentCache
 * built on the same fragment manager. Both item methods obtain entries from that cache. Each
 * page's Intent carries its position and the channel, article type, item type and source passed to
 * the constructor.
 */
package app.fentario.select.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.news.channel.page.CachedFragmentPagerAdapter;

import com.tencent.news.model.pojo.SolraLiaInfo;

import androidx.fragment.app.FragmentManager;

public class SelectPagerAdapter extends CachedFragmentPagerAdapter<SolraLiaInfo> {

  public String channelId;
  public String articleType;
  public String itemType;
  public String from;

  public SelectPagerAdapter(Context context, FragmentManager fragmentManager,
      String channelId, String articleType, String itemType, String from) {
    // Each adapter gets its own cache, so pooled fragments are not shared between adapters.
    super(context, fragmentManager,
        new SelectFragmentCache(fragmentManager));

    this.channelId = channelId;
    this.articleType = articleType;
    this.itemType = itemType;
    this.from = from;
  }

  @Override public CacheItem createItem(SolraLiaInfo info) {
    // Creating an item and looking one up take the same path, so both may return a pooled entry.
    return getPageInfo(info);
  }

  @Override public CacheItem getPageInfo(SolraLiaInfo info) {
    return recycleCache.obtainItem(info, null);
  }

  @Override public Intent createIntent(SolraLiaInfo info, int position) {
    // The arguments go in one Bundle, so a page reads them back under these exact keys.
    Intent intent = new Intent();
    Bundle args = new Bundle();
    args.putInt("position", position);
    args.putString("com.tencent_news_detail_chlid", channelId);
    args.putString("articleType", articleType);
    args.putString("item_type", itemType);
    args.putString("from", from);
    intent.putExtras(args);
    return intent;
  }

  /**
   * Returning POSITION_NONE for every object makes the pager drop and rebuild all pages on each
   * data-set change.
   */
  @Override public int getItemPosition(Object object) {
    // POSITION_NONE: 刷新时重建页面
    return -2;
  }
}
