/*
 * Sends short-video analytics events with item fields attached, always through the forced report
 * call. Every event name gets the same prefix, so item_share_click is sent as
 * boss_newmv_item_share_click.
 */
package app.shortvideo.vertical;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

public class VideoReportHelper {
  public static final String BOSS_PREFIX = "boss_newmv_";
  public static final String EVENT_ITEM_PAGE_VIEW = "item_page_view";
  /** 分享到微信 */
  public static final String EVENT_SHARE_WECHAT_VIEW = "item_share_wechat_view";
  public static final String EVENT_SHARE_WECHAT_CLICK = "item_share_wechat_click";
  public static final String EVENT_SHARE_CLICK = "item_share_click";
  public static final String EVENT_PRAISE_CLICK = "item_praise_click";
  public static final String EVENT_COMMENT_CLICK = "item_comment_click";
  public static final String EVENT_COMMENT_BTN_CLICK = "item_comment_btn_click";
  public static final String EVENT_CHANNEL_PERSON_CLICK = "channel_person_click";

  public static void reportEvent(String event, Item item, String channelId) {
    reportEvent(event, item, channelId, null);
  }

  public static void reportEvent(String event, Item item, String channelId, PropertiesSafeWrapper properties) {
    // A properties object passed by the caller is filled in place; a new one is made only when
    // none is given.
    if (properties == null ) {
      properties = new PropertiesSafeWrapper();
    }
    // Item fields are added only for a non-null item, and a null category is sent as an empty
    // string; putItemParams still receives the item when it is null.
    if (item != null) {
      properties.put("article_id", item.getId());
      properties.put("video_channel_id", channelId);
      properties.put("alginfo", Item.safeGetAlgInfo(item));
      String category = item.video_category;
      if (category == null) {
        category = "";
      }
      properties.put("video_category", category);
    }
    CommonParams.putItemParams(properties, item);
    CommonParams.reportEventForced(Application.getInstance(), BOSS_PREFIX + event, properties);
  }
}
