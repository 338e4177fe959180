/*
 * A mutable message for the video UI, carrying a what-code, two ints, a boolean, a payload, a
 * task, a target view and a stick flag. obtain creates a fresh instance on each call. The with
 * methods each set one field and return the same object, so calls chain.
 */
package app.video.ui.event;

import com.tencent.news.video.TNVideoView;

public class VideoUiEvent {
  @EventType2
  public int what;
  public int arg1;
  public int arg2;
  public boolean arg3;
  public Object data;
  public Runnable task;
  public TNVideoView target;
  public boolean stick;

  @Override
  public String toString() {
    // Lists every field; FilteredEventAction passes the event to its log call.
    return "VideoUiEvent{" +
        "what=" + what +
        ",arg1=" + arg1 +
        ",arg2=" + arg2 +
        ",arg3=" + arg3 +
        ", data=" + data +
        ", task=" + task +
        ", target=" + target +
        ", stick=" + stick +
        '}';
  }

  public VideoUiEvent withData(Object data) {
    this.data = data;
    return this;
  }

  public VideoUiEvent withTask(Runnable task) {
    this.task = task;
    return this;
  }

  /**
   * Leaves target null, and all args zero or false, until they are set.
   */
  public static VideoUiEvent obtain(@EventType2 int what) {
    return obtain(what, null);
  }

  public static VideoUiEvent obtain(@EventType2 int what, TNVideoView target) {
    VideoUiEvent event = new VideoUiEvent();
    event.what = what;
    event.target = target;
    return event;
  }

  public VideoUiEvent withArg3(boolean value) {
    this.arg3 = value;
    return this;
  }

  /**
   * Marks the event sticky, so VideoUiEventBus.post keeps it for later subscribers.
   */
  public VideoUiEvent withStick(boolean stick) {
    this.stick = stick;
    return this;
  }
}
