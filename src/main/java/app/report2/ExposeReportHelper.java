package app.report2;

import rx.functions.Action0;

/**
 * Ties the comment exposures to the item exposure timer: unless another timer task is set, each
 * minute's flush also sends the comment exposures.
 */
public class ExposeReportHelper {

    public static void init() {
        ItemExposeReporter reporter = ItemExposeReporter.getInstance();
        if (reporter.callback == null) {
            reporter.setTimerTask(new Action0() {
                @Override
                public void call() {
                    CommentExposeReporter.getInstance().reportToServer("timer task");
                }
            });
        }
    }
}
