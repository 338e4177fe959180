/*
 * Stay-time reporter for the whole app, type code 2, with an initially empty extras map. The long
 * constructor presets both durations in milliseconds, which buildReportParams later converts to
 * seconds.
 */
package app.valtalio.stay;

import java.util.HashMap;
import java.util.Map;

public class AppStayTimeReporter extends StayTimeReporter
{
  public final Map<String, String> extras = new HashMap();

  public AppStayTimeReporter()
  {
  }

  @Override
  public Map<String, String> getExtraParams()
  {
    return this.extras;
  }

  public AppStayTimeReporter(long stayMillis)
  {
    this.absoluteStaySeconds = stayMillis;
    this.relativeStaySeconds = stayMillis;
  }

  @Override
  public String getTypeName()
  {
    return "应用时长";
  }

  @Override
  public String getTypeCode()
  {
    return "2";
  }
}
