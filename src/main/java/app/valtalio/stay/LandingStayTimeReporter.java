/*
 * Stay-time reporter for a landing page, type code 5, whose extras hold the source under "from".
 * That value is stored even when it is empty or null.
 */
package app.valtalio.stay;

import java.util.HashMap;
import java.util.Map;

public class LandingStayTimeReporter extends StayTimeReporter
{

  public final Map<String, String> extras = new HashMap();
  public String from = "";

  public LandingStayTimeReporter(String from)
  {
    this.from = from;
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
    return "5";
  }

  @Override
  public String getTypeName()
  {
    return "落地页时长";
  }
}
