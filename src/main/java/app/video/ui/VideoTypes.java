/*
 * View-type codes switched on by the controller, title-bar and UI factories; values must stay
 * distinct, because duplicate case labels would not compile.
 */
package app.video.ui;

public class VideoTypes {
  public static final int TYPE_NORMAL = 1;
  public static final int TYPE_FULL = 2;
  public static final int TYPE_VERTICAL = 3;
  public static final int TYPE_VERTICAL_FULL = 31;
  public static final int TYPE_EVENT_TIMELINE = 9;
  public static final int TYPE_LIVE = 4;
  public static final int TYPE_LIVE_PORTRAIT = 5;
  public static final int TYPE_LIVE_PIP = 6;
  public static final int TYPE_LIVE_MINI = 7;
}
