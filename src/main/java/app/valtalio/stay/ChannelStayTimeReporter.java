/*
 * Stay-time reporter for a channel, type code 3, whose extras hold the channel id and its position
 * as a string. An empty or null id sets neither key, so the position is dropped as well.
 */
package app.valtalio.stay;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ChannelStayTimeReporter extends StayTimeReporter
{
  public static final String KEY_CHANNEL_ID = "chlid";
  public static final String KEY_CHANNEL_POSITION = "channel_position";
  public final Map<String, String> extras = new HashMap();

  public ChannelStayTimeReporter(String channelId, int position)
  {
    if (!TextUtils.isEmpty(channelId))
    {
      this.extras.put("chlid", channelId);
      this.extras.put("channel_position", "" + position);
    }
  }

  @Override
  public Map<String, String> getExtraParams()
  {
    return this.extras;
  }

  @Override
  public String getTypeCode()
  {
    return "3";
  }

  @Override
  public String getTypeName()
  {
    return "频道时长";
  }
}
