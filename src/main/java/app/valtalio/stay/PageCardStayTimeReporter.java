/*
 * Stay-time reporter for a page card, type code 4, whose extras hold only the channel id, and only
 * when that id is non-empty; otherwise the map stays empty.
 */
package app.valtalio.stay;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PageCardStayTimeReporter extends StayTimeReporter
{
  public static final String KEY_CHANNEL_ID = "chlid";

  public final Map<String, String> extras = new HashMap();

  public PageCardStayTimeReporter(String channelId)
  {
    if (!TextUtils.isEmpty(channelId))
      this.extras.put("chlid", channelId);
  }

  @Override
  public Map<String, String> getExtraParams()
  {
    return this.extras;
  }

  @Override
  public String getTypeCode()
  {
    return "4";
  }

  @Override
  public String getTypeName()
  {
    return "页卡时长";
  }
}
