/*
 * Runs an RxJava action's work only while its activity is alive; call skips execute once the
 * weakly held activity is collected or reports itself destroyed.
 */
package app.rx;

import com.tencent.news.ui.BaseActivity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public abstract class ActivityBoundAction<T> implements Action1<T> {

    public WeakReference<BaseActivity> activityRef;

    public ActivityBoundAction(BaseActivity activity) {
        // A null activity leaves activityRef null, so every call is skipped.
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    private boolean isActivityDestroyed() {
        if (activityRef == null) {
            return true;
        }
        BaseActivity layer = activityRef.get();
        return layer == null || layer.hasDestroyed();
    }

    @Override
    public void call(T t) {
        if (isActivityDestroyed()) {
            return;
        }
        execute(t);
    }

    public abstract void execute(T t);
}
