/*
 * Stay-time reporter for an item's detail page, type code 1. The constructor copies the item's
 * full report parameters, then adds or overwrites identity and display fields taken from the item.
 * It adds the channel id and source only when they are non-empty.
 */
package app.valtalio.stay;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;

import app.list.item.ReportParams;

import java.util.HashMap;
import java.util.Map;

public class ItemStayTimeReporter extends StayTimeReporter
{
  public static final String KEY_CHANNEL_ID = "chlid";
  public static final String KEY_FROM = "from";

  public final Map<String, String> extras = new HashMap();

  public ItemStayTimeReporter(Item item, String channelId, String from, String pageType)
  {
    // A null item leaves extras empty, so the report then holds only timing and global fields.
    if (item == null)
      return;
    // Copied first, so the explicit puts below win when a key also appears among the full report
    // parameters.
    this.extras.putAll(ReportParams.getFullReportParams(item));
    this.extras.put("id", item.getId());
    this.extras.put("alg_version", item.getAlg_version());
    this.extras.put("seq_no", item.getSeq_no());
    this.extras.put("media_id", item.getOpenid());
    this.extras.put("pageType", pageType);
    this.extras.put("reasonInfo", item.getReasonInfo());
    String moduleType = ReportParams.getModuleType(item);
    if (!TextUtils.isEmpty(moduleType))
      this.extras.put("moduleType", moduleType);
    this.extras.put("articleType", item.getArticletype());
    this.extras.put("picShowType", String.valueOf(item.picShowType));
    if (!TextUtils.isEmpty(channelId))
      this.extras.put("chlid", channelId);
    if (!TextUtils.isEmpty(from))
      this.extras.put("from", from);
  }

  @Override
  public Map<String, String> getExtraParams()
  {
    return this.extras;
  }

  @Override
  public String getTypeCode()
  {
    return "1";
  }

  @Override
  public String getTypeName()
  {
    return "底层页时长";
  }
}
