/*
 * Packs a boolean flag into a WHAT_DEFAULT event for a Responder and unpacks it again; a null
 * player is ignored.
 */
package app.video.ui.event;

import app.video.callback.Callbacks.Responder;

public class VideoUiEventHelper {
  public static void postFlag(Responder player, boolean flag) {
    if (player == null) {
      return;
    }
    player.setTarget(VideoUiEvent.obtain(EventType2.WHAT_DEFAULT).withArg3(flag));
  }

  /**
   * Calls back exactly once: with arg3 for a WHAT_DEFAULT event, and otherwise with null, for
   * example for a null event or for what = 9001.
   */
  public static void checkFlag(VideoUiEvent orig, final rx.functions.Action1<Boolean> callback) {
    if (orig != null && orig.what == EventType2.WHAT_DEFAULT) {
      callback.call(orig.arg3);
      return;
    }
    callback.call(null);
  }

  /**
   * Posts the flag to the player as a sticky default event.
   */
  public static void postWithStick(Responder player, boolean flag) {
    if (player == null) {
      return;
    }
    player.setTarget(VideoUiEvent.obtain(EventType2.WHAT_DEFAULT).withArg3(flag).withStick(true));
  }
}
