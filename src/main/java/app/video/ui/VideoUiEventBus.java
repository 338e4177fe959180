/*
 * Wraps one shared sticky event bus for VideoUiEvent traffic. post sends each non-null event as
 * either sticky or plain, according to its stick flag. subscribe hands events to an action on the
 * Android main thread through a logging wrapper.
 */
package app.video.ui;

import rx.Subscription;

import app.rx.StickyEventBus;
import app.video.ui.event.VideoUiEvent;

public class VideoUiEventBus {
  public static final String TAG = "VideoUiEventPoster";

  /**
   * Holder class: the JVM creates BUS only once, when this class is first used, and no locking is
   * needed.
   */
  public static class EventBusHolder {
    public static final StickyEventBus BUS = new StickyEventBus();
  }

  public static class FilteredEventAction implements rx.functions.Action1<VideoUiEvent> {
    public rx.functions.Action1<VideoUiEvent> delegate;

    public FilteredEventAction(rx.functions.Action1<VideoUiEvent> delegate) {
      this.delegate = delegate;
    }

    @Override
    public void call(VideoUiEvent event) {
      log("receive event = %s", event);
      // A null delegate is allowed; the event is then logged and dropped.
      if (delegate != null) {
        delegate.call(event);
      }
    }
  }

  public static Subscription subscribe(rx.functions.Action1<VideoUiEvent> action) {
    return EventBusHolder.BUS.observeSticky(VideoUiEvent.class)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new FilteredEventAction(action));
  }

  public static void unsubscribeAll() {
    EventBusHolder.BUS.clearSticky();
  }

  public static void post(VideoUiEvent event) {
    if (event == null) {
      return;
    }
    if (event.stick) {
      EventBusHolder.BUS.postSticky(event);
    } else {
      EventBusHolder.BUS.post(event);
    }
  }


  public static void log(String fmt, Object ... args) {
    // no-op
  }
}
