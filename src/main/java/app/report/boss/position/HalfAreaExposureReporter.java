/*
 * Counts an edge row as exposed only when at least half of it is on screen, shifting the reported
 * range by one when it is not. Positions are made header-relative by subtracting the header count
 * and are clamped at 0. One shared instance serves all callers, and its records carry the event id
 * "boss_position_exposure".
 */
package app.report.boss.position;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;

/**
 * 按item一半区域是否可见来判断曝光的位置上报
 */
public class HalfAreaExposureReporter extends BasePositionReporter {

    /**
     * Created eagerly; getInstance always returns this object.
     */
    public static HalfAreaExposureReporter instance = new HalfAreaExposureReporter();
    public String halfAreaTag = "HalfAreaExposureReporter";

    public static PositionReporter getInstance() {
        return instance;
    }

    @Override
    public int getListFirstPosition(ListView lv) {
        // Built from the last visible row. Example: last visible 10 with 2 headers gives 8, kept
        // if the bottom child is at least half shown, otherwise 7.
        Integer listPos = lv.getLastVisiblePosition() - lv.getHeaderViewsCount();
        listPos = listPos < 0 ? 0 : listPos;
        return isAtBottom(lv) ? listPos : listPos - 1;
    }

    @Override
    public int getListLastPosition(ListView lv) {
        // Built from the first visible row. Example: first visible 3 with 1 header gives 2, kept
        // if the top child is at least half shown, otherwise 3.
        Integer listPos = lv.getFirstVisiblePosition() - lv.getHeaderViewsCount();
        listPos = listPos < 0 ? 0 : listPos;
        return isAtTop(lv) ? listPos : listPos + 1;
    }

    @Override
    public boolean isAtTop(RecyclerViewEx view) {
        if (view == null) {
            return false;
        }

        View child = view.getChildAt(0);

        // Counts as at top when the first child's bottom edge is at least half its height.
        // Example: height 200 and bottom 120 gives true; bottom 80 gives false.
        if (child != null) {
            // 第一个item超过一半可见
            return (child.getBottom() >= child.getMeasuredHeight() / 2) ? true : false;
        }

        return false;
    }

    @Override
    public boolean isAtBottom(RecyclerViewEx view) {
        if (view == null) {
            return false;
        }

        View child = view.getChildAt(view.getChildCount() - 1);
        // Overhang is the last child's bottom minus the view's bottom. Example: height 200 and
        // overhang 80 is within half, so true; overhang 120 gives false.
        if (child != null) {
            int top = child.getBottom() - view.getBottom();
            // 最后一个item超出部分不超过一半
            return (top <= child.getMeasuredHeight() / 2) ? true : false;
        }

        return false;
    }

        @Override
    public boolean isAtTop(AbsListView view) {
        if (view == null) {
            return false;
        }

        // Same half-height rule as the recycler version, applied to the first child.
        View child = view.getChildAt(0);

        if (child != null) {
            // 第一个item超过一半可见
            return (child.getBottom() >= child.getMeasuredHeight() / 2) ? true : false;
        }

        return false;
    }

    @Override
    public boolean isAtBottom(AbsListView view) {
        if (view == null) {
            return false;
        }

        // Same overhang rule as the recycler version, applied to the last child.
        View child = view.getChildAt(view.getChildCount() - 1);
        if (child != null) {
            int top = child.getBottom() - view.getBottom();
            // 最后一个item超出部分不超过一半
            return (top <= child.getMeasuredHeight() / 2) ? true : false;
        }

        return false;
    }


    @Override
    public int getRecyclerFirstPosition(RecyclerViewEx lv) {
        // Same computation as getListFirstPosition, using the recycler's last visible row.
        Integer listPos = lv.getLastVisiblePosition() - lv.getHeaderViewsCount();
        listPos = listPos < 0 ? 0 : listPos;
        return isAtBottom(lv) ? listPos : listPos - 1;
    }

    @Override
    public int getRecyclerLastPosition(RecyclerViewEx lv) {
        // Same computation as getListLastPosition, using the recycler's first visible row.
        Integer listPos = lv.getFirstVisiblePosition() - lv.getHeaderViewsCount();
        listPos = listPos < 0 ? 0 : listPos;
        return isAtTop(lv) ? listPos : listPos + 1;
    }


    @Override
    public String getEventId() {
        return "boss_position_exposure";
    }
}
