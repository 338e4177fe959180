/*
 * Runs a repeating timer on a Handler that advances a looping page index and reports each step to
 * a listener. start schedules the first tick after interval milliseconds. Each tick reschedules
 * itself while the weak handler reference is still set, and stop cancels the pending tick and
 * clears that reference.
 */
package widget.banner;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class AutoScroller {

    public BannerListeners.OnAutoScrollListener listener;
    public int pageCount;
    public int currentIndex;
    public WeakReference<Handler> handlerRef = null;
    public Handler handler = null;
    public int interval = 3000;

    public AutoScroller() {
        // Binds to the Looper of the constructing thread, which must therefore have one.
        handler = new Handler();
    }

    public void start() {
        if (handlerRef == null || handlerRef.get() == null) {
            handlerRef = new WeakReference<>(handler);
        }
        // Removing the pending tick first keeps repeated start calls from stacking several ticks.
        handlerRef.get().removeCallbacks(scrollRunnable);
        handlerRef.get().postDelayed(scrollRunnable, interval);
    }

    public void stop() {
        if (handlerRef != null && handlerRef.get() != null) {
            handlerRef.get().removeCallbacks(scrollRunnable);
            handlerRef.clear();
        }
    }

    public void setListener(BannerListeners.OnAutoScrollListener listener) {
        this.listener = listener;
    }

    public final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // With one page or none, nothing advances and no tick is re-posted. Example with
            // pageCount 3: 1, 2, 3, 4, then 1 again.
            if (pageCount > 1) {
                // 在 1..pageCount+1 之间循环
                currentIndex = currentIndex % (pageCount + 1) + 1;
                if (listener != null) {
                    listener.onAutoScroll(currentIndex);
                }
                if (handlerRef != null && handlerRef.get() != null) {
                    handlerRef.get().postDelayed(this, interval);
                }
            }
        }
    };

    public AutoScroller setStartIndex(int startIndex) {
        this.currentIndex = startIndex;
        return this;
    }

    public int getInterval() {
        return interval;
    }

    public AutoScroller setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public AutoScroller setPageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }
}
