/*
 * Adds slow-load reporting for push launches to the detail content manager. After the base
 * page-load-complete handling, it reads the shared prefetcher trace and reports when the
 * first-sight offset exceeds 1000. It also reports when the page size is zero and the second
 * view's init end offset exceeds 2000. The forced detail_load_time_path event carries the trace
 * and stats text, the activity stack, and a problem type of net if data receipt took over 2000,
 * otherwise view.
 */
package news.detail.content;

import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.AbsNewsActivity;

import app.activity.hierarchy.ActivityHierarchyManager;
import comment.detail.IntentResolver;
import comment.detail.PageHost;
import app.detail.push.PushTraceInfo;
import app.detail.simple.cache.DetailPrefetcher;
import app.valtalio.CommonParams;

public class PushNewsDetailManager extends DetailContentManager {

    public String tag = "PushDetailContentManager";

    public PushNewsDetailManager(AbsNewsActivity context, IntentResolver params, PageHost pageContainer) {
        super(context, params, pageContainer);
    }



    private void reportLoadTime(PushTraceInfo traceInfo) {
        try {
            PropertiesSafeWrapper props = new PropertiesSafeWrapper();
            props.put("trace_info", traceInfo.toString() + "\n" + newsData.getStats().toString());
            props.put("stack_info", ActivityHierarchyManager.getActivityNames());
            if (traceInfo.getDataReceivedDuration() > 2000) {
                props.put("problem_type", "net");
            } else {
                props.put("problem_type", "view");
            }
            CommonParams.reportEventForced(context, "detail_load_time_path", props);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 推送启动时加载耗时过长则上报
     */
    private void checkLoadTime() {
        PushTraceInfo cache1 = DetailPrefetcher.getInstance().traceInfo;
        if (cache1 != null && cache1.isPushAppLaunch()) {

            if (cache1.getFirstSightOffset() > 1000) {

                reportLoadTime(cache1);

            } else {

                // Example: with a first-sight offset of 800 and a second-view end of 2500, a page
                // size of 0 reports and a page size of 3 does not.
                if (newsData.getPageSize() == 0
                        && cache1.getSecondViewInitEndOffset() > 2000) {

                    reportLoadTime(cache1);

                }

            }

        }
    }

    @Override
    public void onPageLoadComplete() {
        super.onPageLoadComplete();
        checkLoadTime();
    }
}
