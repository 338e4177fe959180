/*
 * Reports positions straight from the view's visible range, made header-relative and clamped at 0
 * with no half-area adjustment. The edge checks keep the base defaults, and records carry the
 * event id "boss_position_show_exposure".
 */
package app.report.boss.position;

import android.widget.ListView;

import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;

/**
 * 展示曝光位置上报
 */
public class ShowExposureReporter extends BasePositionReporter implements PositionReporter {


    public static ShowExposureReporter instance = new ShowExposureReporter();

    public static PositionReporter getInstance() {
        return instance;
    }

    @Override
    public int getListFirstPosition(ListView lv) {
        // Uses the last visible row; for example, last visible 5 with 1 header gives 4.
        Integer listPos = lv.getLastVisiblePosition() - lv.getHeaderViewsCount();
        return listPos < 0 ? 0 : listPos;
    }

    @Override
    public int getListLastPosition(ListView lv) {
        Integer listPos = lv.getFirstVisiblePosition() - lv.getHeaderViewsCount();
        // Uses the first visible row; a negative result, such as a header still at the top,
        // becomes 0.
        return listPos < 0 ? 0 : listPos;
    }

    @Override
    public int getRecyclerFirstPosition(RecyclerViewEx lv) {
        Integer listPos = lv.getLastVisiblePosition() - lv.getHeaderViewsCount();
        return listPos < 0 ? 0 : listPos;
    }

    @Override
    public int getRecyclerLastPosition(RecyclerViewEx lv) {
        Integer listPos = lv.getFirstVisiblePosition() - lv.getHeaderViewsCount();
        return listPos < 0 ? 0 : listPos;
    }

    @Override
    public String getEventId() {
        return "boss_position_show_exposure";
    }
}
