package lib.core.tracking.module.event.collect;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import report.api.click.ClickReporter;

/**
 * Reports the user's clicks, list exposures and touches of the interest screens; the events go
 * to the app's ClickReporter.
 */
public class ViewEventReporter {

    private static final ViewEventReporter INSTANCE = new ViewEventReporter();

    public static ViewEventReporter getInstance() {
        return INSTANCE;
    }

    public void reportClick(View view) {
        ClickReporter.getInstance().reportClick(view);
    }

    /**
     * A list row shown by an adapter's getView.
     */
    public void reportExposure(int position, View convertView, ViewGroup parent, long itemId) {
        ClickReporter.getInstance().onListGetView(position, convertView, parent, itemId);
    }

    public void reportConfigurationChanged(Activity activity, Configuration newConfig) {
        ClickReporter.getInstance().reportConfigurationChanged(activity, newConfig);
    }

    public void onActivityDispatchTouchEvent(Activity activity, MotionEvent event, boolean handled,
                                             boolean before) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(activity, event, handled, before);
    }
}
