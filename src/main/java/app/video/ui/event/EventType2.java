/*
 * Integer what-codes for VideoUiEvent; members of an annotation type are implicitly public static
 * final.
 */
package app.video.ui.event;

public @interface EventType2 {
  int WHAT_NONE = 0;
  int WHAT_DEFAULT = 1;
  int WHAT_DELAY = 1000;
  int WHAT_TIMEOUT = 3000;
  int WHAT_SHOW_TIP = 9001;
  int WHAT_HIDE_TIP = 9002;
  int WHAT_SHOW_LOADING = 9003;
  int WHAT_HIDE_LOADING = 9004;
}
