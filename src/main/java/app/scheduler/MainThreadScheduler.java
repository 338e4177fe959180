package app.scheduler;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The rx scheduler of the main (UI) thread.
 */
public class MainThreadScheduler {

    public static Scheduler get() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler getScheduler() {
        return get();
    }
}
