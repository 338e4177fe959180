/*
 * Source-only annotation listing the stay-time type codes. Each reporter subclass here returns one
 * of these from getTypeCode, and the empty code stops a replenish report.
 */
package app.valtalio.stay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PageType2
{
  public static final String TYPE_APP = "2";
  public static final String TYPE_CHANNEL = "3";
  public static final String TYPE_ITEM = "1";
  public static final String TYPE_LANDING = "5";
  public static final String TYPE_NONE = "";
  public static final String TYPE_PAGE_CARD = "4";
  public static final String TYPE_RESERVED_6 = "6";
  public static final String TYPE_RESERVED_7 = "7";
}
