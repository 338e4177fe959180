package app.main.tracker.sdk.core.exposure;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.qqlive.module.videoreport.constants.EndExposurePolicy;
import com.tencent.qqlive.module.videoreport.constants.ExposurePolicy;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import report.api.ReportApi;

/**
 * Watches the element views that report exposure: when such a view comes on screen it reports
 * "imp" (once, or each time, as its exposure policy says), and "imp_end" when it leaves the
 * screen if its end policy asks for it.
 */
public class ExposureManager {
    public static final ExposureManager INSTANCE = new ExposureManager();

    public final Set<View> targets = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    public final Set<View> shown = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static ExposureManager getInstance() {
        return INSTANCE;
    }

    public void addExposureTarget(final View view) {
        if (view == null || !targets.add(view)) {
            return;
        }
        final ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                check(view);
                return true;
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnPreDrawListener(listener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnPreDrawListener(listener);
                leave(v);
            }
        });
        if (view.isAttachedToWindow()) {
            view.getViewTreeObserver().addOnPreDrawListener(listener);
            check(view);
        }
    }

    private void check(View view) {
        boolean visible = view.isShown() && view.getGlobalVisibleRect(new Rect())
                && view.getWidth() > 0 && view.getHeight() > 0;
        if (visible) {
            if (shown.add(view)) {
                ExposurePolicy policy = ReportApi.getExposurePolicy(view);
                boolean first = !ReportApi.getElementState(view).isExposed();
                if (policy != ExposurePolicy.REPORT_NONE && first) {
                    ReportApi.reportEventWithTarget("imp", view, null);
                }
            }
        } else {
            leave(view);
        }
    }

    private void leave(View view) {
        if (shown.remove(view) && ReportApi.getEndExposurePolicy(view) == EndExposurePolicy.REPORT_ALL) {
            ReportApi.reportEventWithTarget("imp_end", view, null);
        }
    }
}
