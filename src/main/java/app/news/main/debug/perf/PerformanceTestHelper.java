package app.news.main.debug.perf;

import app.common.utils.CommonUtils2;

/**
 * Tells whether the app runs as a performance test build (its test tag).
 */
public class PerformanceTestHelper {

    public static boolean isPerformanceTest() {
        return CommonUtils2.isPerformanceTest();
    }
}
