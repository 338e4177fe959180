/*
 * Fans exposure, page, channel and item events out to two PositionReporter instances held in
 * static fields, always primary first, then secondary. Methods that take a list view read each
 * reporter's first and last positions on the calling thread, keep them in final locals, and hand
 * Application.postTask a Runnable that forwards them; the other methods forward their arguments
 * the same way. The static fields pageInfo, item, channelId and startTime carry state between
 * calls, and reportDetailStay uses them to time a detail page. Several public methods near the end
 * only delegate to another method here.
 */
package app.report.boss.position;

import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.valtalio.CommonParams;
import app.netutil.StringUtils;

public class PositionExposureReportUtil {

    public static final String TAG = "PositionExposureReportUtil";
    /**
     * Page type constants. pageInfo starts at -1, the same value as TYPE_UNKNOWN, and
     * reportDetailStay is the only method here that tests a type, against TYPE_DETAIL.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_HOME = 0;
    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_OTHER = 2;
    public static int pageInfo = -1;

    /**
     * Both reporters are public and can be reassigned. Each reporter computes its own positions
     * from the view, so the two may report different ranges for the same view.
     */
    public static PositionReporter primaryReporter = HalfAreaExposureReporter.getInstance();

    public static PositionReporter secondaryReporter = ShowExposureReporter.getInstance();

    /**
     * pageInfo is stored at once, so reportDetailStay sees the new type right away; the reporters
     * get it only through the posted task.
     */
    public static void setPageInfo(final int pageType) {
        pageInfo = pageType;
        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                primaryReporter.reportPageInfo(pageType);
                secondaryReporter.reportPageInfo(pageType);
            }
        });
    }

    public static void reportListExposure(PullRefreshRecyclerView listView, final int type) {
        if (listView == null) {
            return;
        }

        // Positions are read here, before posting, so the task never touches the view and forwards
        // the positions as of this call.
        final int primaryLast = primaryReporter.getRecyclerLastPosition(listView);
        final int primaryFirst = primaryReporter.getRecyclerFirstPosition(listView);
        final int secondaryLast = secondaryReporter.getRecyclerLastPosition(listView);
        final int secondaryFirst = secondaryReporter.getRecyclerFirstPosition(listView);

        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                primaryReporter.reportPosition(primaryLast, primaryFirst, type);
                secondaryReporter.reportPosition(secondaryLast, secondaryFirst, type);
            }
        });
    }

    public static void reportChannelChange(final String from, final String to) {
        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                primaryReporter.reportChannelSwitch(from, to);
                secondaryReporter.reportChannelSwitch(from, to);
            }
        });
    }

    /**
     * startTime is 0 while no detail stay is being timed. reportDetailStay sets it to the current
     * time in millis and sets it back to 0 after it reports.
     */
    public static long startTime = 0;
    /**
     * A null view is dropped with nothing posted. dirty, count and channel pass through unchanged
     * to each reporter's reportRecyclerPosition.
     */
    public static void reportRecyclerExposure(RecyclerViewEx listView, final boolean dirty, final int count, final String channel) {
        if (listView == null) {
            return;
        }

        final int primaryLast = primaryReporter.getRecyclerLastPosition(listView);
        final int primaryFirst = primaryReporter.getRecyclerFirstPosition(listView);
        final int secondaryLast = secondaryReporter.getRecyclerLastPosition(listView);
        final int secondaryFirst = secondaryReporter.getRecyclerFirstPosition(listView);

        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                primaryReporter.reportRecyclerPosition(primaryLast, primaryFirst, dirty, count, channel);
                secondaryReporter.reportRecyclerPosition(secondaryLast, secondaryFirst, dirty, count, channel);
            }
        });
    }

    /**
     * The caller supplies the positions, so no view is read here. The pageInfo parameter hides the
     * static field, and the parameter is the value that gets forwarded.
     */
    public static void reportPositionPair(final int primaryFirst, final int primaryLast, final int secondaryFirst, final int secondaryLast,
                                          final int pageInfo) {
        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                primaryReporter.reportPosition(primaryFirst, primaryLast, pageInfo);
                secondaryReporter.reportPosition(secondaryFirst, secondaryLast, pageInfo);
            }
        });
    }

    /**
     * Works like reportPositionPair but calls reportPositionRange instead.
     */
    public static void reportPositionPairClick(final int primaryFirst, final int primaryLast, final int secondaryFirst, final int secondaryLast,
                                          final int pageInfo) {
        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                primaryReporter.reportPositionRange(primaryFirst, primaryLast, pageInfo);
                secondaryReporter.reportPositionRange(secondaryFirst, secondaryLast, pageInfo);
            }
        });
    }

    /**
     * Reads positions from the view the same way reportListExposure does, but sends them to
     * reportPositionRange together with pageType.
     */
    public static void reportListPosition(PullRefreshRecyclerView listView, final int pageType) {
        if (listView == null) {
            return;
        }

        final int primaryLast = primaryReporter.getRecyclerLastPosition(listView);
        final int primaryFirst = primaryReporter.getRecyclerFirstPosition(listView);
        final int secondaryLast = secondaryReporter.getRecyclerLastPosition(listView);
        final int secondaryFirst = secondaryReporter.getRecyclerFirstPosition(listView);

        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                primaryReporter.reportPositionRange(primaryLast, primaryFirst, pageType);
                secondaryReporter.reportPositionRange(secondaryLast, secondaryFirst, pageType);
            }
        });
    }

    public static void reportGroupExposure(ViewGroup view, String topic) {
        reportGroupPosition(view, topic, null);
    }

    public static void reportGroupPosition(ViewGroup view, final String topic, final String channel) {
        // Only a ListView gets a report; a null or any other kind of ViewGroup returns with
        // nothing posted.
        if (view == null || !(view instanceof ListView)) {
            return;
        }

        ListView listView = (ListView) view;
        // These positions come from the ListView getters, not the recycler getters, and each pair
        // goes to reportPositionWithTopic with topic.
        final int primaryLast = primaryReporter.getListLastPosition(listView);
        final int primaryFirst = primaryReporter.getListFirstPosition(listView);
        final int secondaryLast = secondaryReporter.getListLastPosition(listView);
        final int secondaryFirst = secondaryReporter.getListFirstPosition(listView);

        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                primaryReporter.reportPositionWithTopic(primaryLast, primaryFirst, topic);
                secondaryReporter.reportPositionWithTopic(secondaryLast, secondaryFirst, topic);
            }
        });
    }

    public static String channelId = "";
    public static Item item = null;

    /**
     * Unlike recordItem, this keeps item and channelId in static fields so a later
     * reportDetailStay can attach them. Each call overwrites both fields, even with null.
     */
    public static void setDetailItem(final Item item, final String channelId) {
        PositionExposureReportUtil.item = item;
        PositionExposureReportUtil.channelId = channelId;

        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                primaryReporter.reportItemChannel(item, channelId);
                secondaryReporter.reportItemChannel(item, channelId);
            }
        });
    }

    //详情页停留时长：start为true时记录开始时间，为false时上报停留时长
    public static void reportDetailStay(boolean start) {
        // Timing runs only while the current page is a detail page. For any other pageInfo, both
        // start and stop calls do nothing, and a running timer is left as it is.
        if (pageInfo != TYPE_DETAIL) {
            return;
        }

        // A stop call with a running timer reports the elapsed time and then clears startTime.
        // Example: a start at 10000 ms and a stop at 13500 ms give time_long 3500.
        if (startTime != 0 && !start) {
            PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
            prop.put("page_info", pageInfo);
            prop.put("time_long", System.currentTimeMillis() - startTime);
            // channelId and detail_item_id are added only when they are set, so the event may be
            // sent without them.
            if (!StringUtils.isEmpty(channelId)) {
                prop.put("channelId", channelId);
            }

            if (item != null) {
                prop.put("detail_item_id", item.id);
            }
            CommonParams.reportEventForced(Application.getInstance(), "boss_detail_body_bottom", prop);
            startTime = 0;
        } else if (start && startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Tells the position reporters which item (of which channel) the next exposure is of, without
     * making it the page's detail item.
     */
    public static void recordItem(final Item item, final String channelId) {
        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                primaryReporter.reportItemChannel(item, channelId);
                secondaryReporter.reportItemChannel(item, channelId);
            }
        });
    }

    /**
     * Keeps reportRecyclerExposure's arguments. The next three methods also only delegate;
     * resetChannel swaps its arguments into setDetailItem's order.
     */
    public static void report(RecyclerViewEx listView, final boolean dirty, final int count, final String channel) {
        reportRecyclerExposure(listView, dirty, count, channel);
    }

    public static void flushPageReport(PullRefreshRecyclerView listView, final int pageType) {
        reportListPosition(listView, pageType);
    }

    public static void resetChannel(final String channelId, final Item item) {
        setDetailItem(item, channelId);
    }

    public static void refreshExposure(PullRefreshRecyclerView listView, final int type) {
        reportListExposure(listView, type);
    }

    /**
     * The exposure of the rows now shown after a scroll; the count is the adapter's data count.
     */
    public static void reportRecyclerScroll(RecyclerViewEx listView, String channel) {
        // count falls back to 0 when the view is null or its adapter is not a
        // RecyclerViewAdapterEx. A null view then returns inside reportRecyclerExposure without
        // posting, and dirty is always false here.
        int count = listView != null && listView.getAdapter() instanceof RecyclerViewAdapterEx
                ? ((RecyclerViewAdapterEx) listView.getAdapter()).getDataCount() : 0;
        reportRecyclerExposure(listView, false, count, channel);
    }
}
