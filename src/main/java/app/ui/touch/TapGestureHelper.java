/*
 * Detects taps on a view and passes them to registered listeners. The touch listener stores the
 * down position and, on release, fires every live listener if the finger moved less than the
 * system touch slop. Listeners are held by weak references, so registering one does not keep it
 * alive. The shared instance from getInstance serves whichever view was passed to it last.
 */
package app.ui.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.news.system.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TapGestureHelper {
  public View view;
  public List<WeakReference<TapListener>> listeners = new ArrayList<>();
  public float downX;
  public float downY;
  public int   touchSlop;

  public static TapGestureHelper instance = null;

  public interface TapListener{
    void onTap();
  }

  public TapGestureHelper(View view) {
    this.view = view;
    touchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
    bindTouchListener();
  }

  private void bindTouchListener() {
    if (view == null) {
      return;
    }
    // onTouch returns false so the view's own handling still runs. ACTION_UP only reaches this
    // listener when that handling consumes ACTION_DOWN, for example on a clickable view.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            break;
          case MotionEvent.ACTION_UP:
            float currentX = event.getX();
            float currentY = event.getY();
            float deltaX = Math.abs(currentX - downX);
            float deltaY = Math.abs(currentY - downY);
            // The larger axis distance must be under the slop: with a slop of 24, a move of 10 by
            // 15 is a tap, while 10 by 30 is not.
            float max = Math.max(deltaX, deltaY);
            if (max < touchSlop) {
              notifyTap();
            }
            break;
        }
        return false;
      }
    });
  }

  public static TapGestureHelper getInstance(View view) {
    if (instance == null) {
      instance = new TapGestureHelper(view);
    } else {
      instance.view = view;
      instance.bindTouchListener();
    }
    return instance;
  }

  public void addListener(TapListener listener) {
    if (listener != null) {
      boolean contains = false;
      for (WeakReference<TapListener> item : listeners) {
        if (item != null) {
          TapListener itemListener = item.get();
          if (listener == itemListener) {
            contains = true;
          }
        }
      }
      if (!contains) {
        listeners.add(new WeakReference<TapListener>(listener));
      }
    }
  }

  /**
   * Entries are matched by identity, so passing null removes the entries whose listener has
   * already been collected.
   */
  public void removeListener(TapListener listener) {
    Iterator<WeakReference<TapListener>> iterator = listeners.iterator();
    while (iterator.hasNext()) {
      WeakReference<TapListener> item = iterator.next();
      if (item != null) {
        TapListener itemListener = item.get();
        if (listener == itemListener) {
          iterator.remove();
        }
      }
    }
  }

  public void detachView() {
    this.view = null;
  }

  public void onListenerChanged(TapListener listener) {
  }

  /**
   * Listeners must not add or remove listeners from onTap. The list is walked with a for-each
   * loop, and changing it mid-walk throws ConcurrentModificationException.
   */
  public void notifyTap() {
    for (WeakReference<TapListener> item : listeners) {
      if (item == null) {
        continue;
      }
      TapListener tapListener = item.get();
      if (tapListener != null) {
        tapListener.onTap();
      }
    }
  }
}
