package app.core.news.video.experiment;

import app.video.report2.VideoEventReporter;

/**
 * Reports that a page of a running experiment was shown.
 */
public class ExperimentReporter {

    /**
     * Files the display of the experiment's module under its key.
     */
    public static void reportExpose(String experimentKey) {
        VideoEventReporter.reportModuleDisplay(experimentKey);
    }
}
