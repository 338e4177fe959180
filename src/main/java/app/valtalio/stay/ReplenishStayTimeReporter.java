/*
 * Stay-time reporter whose extras are marked with fromReplenish "1" and whose type code is derived
 * from a source string. buildReportParams sends its event under news_retention_replenish.
 */
package app.valtalio.stay;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ReplenishStayTimeReporter extends StayTimeReporter
{
  public String fromSource;
  public final Map<String, String> replenishParams = new HashMap();

  public ReplenishStayTimeReporter(String source, Map<String, String> params)
  {
    this.fromSource = source;
    // Put before the caller's map is copied, so a caller entry for fromReplenish replaces this
    // marker.
    this.replenishParams.put("fromReplenish", "1");
    if (params != null)
      this.replenishParams.putAll(params);
  }

  @Override
  public String getTypeName()
  {
    return "强杀补报" + getTypeCode();
  }

  @Override
  public String getTypeCode()
  {
    // Example: "news_detail_x" gives 1 by prefix, "tab_channel" gives 4 by exact match, and any
    // other source gives an empty code.
    if (TextUtils.isEmpty(this.fromSource))
      return "";
    if ("app".equals(this.fromSource))
      return "2";
    if ((!this.fromSource.startsWith("video_detail")) && (!this.fromSource.startsWith("news_detail")))
    {
      if ("channel".equals(this.fromSource))
        return "3";
      if ("tab_channel".equals(this.fromSource))
        return "4";
      if ("push".equals(this.fromSource))
        return "5";
      return "";
    }
    return "1";
  }

  @Override
  public Map<String, String> getExtraParams()
  {
    return this.replenishParams;
  }

  // Sources without a known type code are not reported
  @Override
  public void report()
  {
    if (TextUtils.isEmpty(getTypeCode()))
      return;
    super.report();
  }
}
