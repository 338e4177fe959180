/*
 * Lays out setting rows that sit in a LinearLayout. Each apply method sets one pair of divider
 * styles on a SettingItemView2, then sets its top margin to 6 dp or zero, creating match-parent,
 * wrap-content params when the view has none. The set methods near the end pass straight through
 * to the apply methods. setTopMarginSpacing gives any view the same 6 dp margin without touching
 * dividers. isDuringValidTime checks whether the current time falls inside a start and end given
 * as strings of seconds.
 */
package app.usercenter.nav;

import android.view.View;
import android.widget.LinearLayout;

import com.tencent.news.ui.view.settingitem.SettingItemView2;

import app.log.upload.UploadLog;
import app.util.DateUtils2;
import app.core.lib.util.DeviceConfig;

public class SettingItemLayoutHelper {

    /**
     * Top gap in dp, converted to pixels by DeviceConfig.dpToPx at each use, so every method that
     * adds a margin uses the same spacing.
     */
    public static final int TOP_MARGIN_DP = 6;

    //////////////////////////////////////////////////////////////////////////////////
    // Divider Style 设置

    /**
     * 分割线样式 (-1, 1)，按需设置顶部间距
     */
    public static void applyTopGroupLayout(SettingItemView2 itemView, boolean showTopMargin) {
        // A null view is ignored, so callers can pass a row that was never created.
        if (itemView == null) {
            return;
        }
        itemView.setDividerStyles(-1, 1);
        // 设置 margin
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        if (lp == null) {
            // A view not yet given params gets fresh ones here, so the margin set below has an
            // object to write into.
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lp);
        }
        if (showTopMargin) {
            lp.topMargin = DeviceConfig.dpToPx(TOP_MARGIN_DP);
        } else {
            lp.topMargin = 0;
        }
    }

    /**
     * 分割线样式 (-1, -1)，按需设置顶部间距
     */
    public static void applyFullWidthLayout(SettingItemView2 itemView, boolean showTopMargin) {
        if (itemView == null) {
            return;
        }
        itemView.setDividerStyles(-1, -1);
        // 设置 margin
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            itemView.setLayoutParams(lp);
        }
        if (showTopMargin) {
            lp.topMargin = DeviceConfig.dpToPx(TOP_MARGIN_DP);
        } else {
            lp.topMargin = 0;
        }
    }

    /**
     * 分割线样式 (-1, -1)，无顶部间距
     */
    public static void applyMatchParentLayout(SettingItemView2 itemView) {
        if (itemView == null) {
            return;
        }
        itemView.setDividerStyles(-1, -1);
        // 设置 margin
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            itemView.setLayoutParams(lp);
        }
        lp.topMargin = 0;
    }

    /**
     * 分割线样式 (-1, 1)，无顶部间距
     */
    public static void applyWrapHeightLayout(SettingItemView2 itemView) {
        if (itemView == null) {
            return;
        }
        itemView.setDividerStyles(-1, 1);
        // 设置 margin
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            itemView.setLayoutParams(lp);
        }
        lp.topMargin = 0;
    }

    /**
     * 给任意 View 设置顶部间距（LinearLayout 布局参数）
     *
     * @param view 目标 View
     */
    public static void setTopMarginSpacing(View view) {
        // Same rules as the apply methods: null is ignored, and existing params must be
        // LinearLayout.LayoutParams or the cast throws.
        if (view == null) {
            return;
        }

        // 设置 margin
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            view.setLayoutParams(lp);
        }
        // Always the 6 dp gap, unlike the apply methods, where the caller can choose zero.
        lp.topMargin = DeviceConfig.dpToPx(TOP_MARGIN_DP);
    }

    /**
     * 判断当前时间是否在给定的起止时间（秒）之内
     */
    public static boolean isDuringValidTime(String startTimeStr, String endTimeStr) {
        // Seconds since the epoch, the unit the start and end strings are expected in.
        final long now = System.currentTimeMillis() / 1000;
        long startTime;
        long endTime;
        // A null or non-numeric string makes Long.parseLong throw NumberFormatException, caught
        // below so the result is false; a range whose start is not before its end, such as start
        // 200 and end 200, is also rejected.
        try {
            startTime = Long.parseLong(startTimeStr);
            endTime = Long.parseLong(endTimeStr);
            if (startTime >= endTime) {
                UploadLog.logDebug("UserCenterView", "后台下发日期时间错误 start=" + startTimeStr + " end=" + endTimeStr);
                return false;
            }
        } catch (Exception e) {
            UploadLog.logDebug("UserCenterView", "日期转换错误");
            return false;
        }

        // Both ends are inclusive: with start 100 and end 200, a now of 100, 150 or 200 gives true
        // and 201 gives false.
        boolean result = (now <= endTime && now >= startTime);
        if (!result) {
            // The times are multiplied by 1000 because formatDateTime is given milliseconds here.
            UploadLog.logDebug("UserCenterView", "时间超过有效期，不展示活动入口[" + DateUtils2.formatDateTime(startTime * 1000) + " - " + DateUtils2.formatDateTime(endTime * 1000) + "]");
        } else {
            UploadLog.logDebug("UserCenterView", "is duringValidTime");
        }
        return result;
    }

    /**
     * Alias of applyTopGroupLayout with the same behaviour, including ignoring a null view.
     */
    public static void setTopLayoutParams(SettingItemView2 itemView, boolean showTopMargin) {
        applyTopGroupLayout(itemView, showTopMargin);
    }

    public static void setMatcherLayoutParams(SettingItemView2 itemView) {
        applyMatchParentLayout(itemView);
    }

    public static void setFullWidthLayoutParams(SettingItemView2 itemView, boolean showTopMargin) {
        applyFullWidthLayout(itemView, showTopMargin);
    }

    public static void setWrapLayoutParams(SettingItemView2 itemView) {
        applyWrapHeightLayout(itemView);
    }

    /**
     * The same layout for a cell kept as a plain View (the "my messages" cell).
     */
    public static void applyTopGroupLayout(View itemView, boolean showTopMargin) {
        // The cast makes this overload accept only a SettingItemView2 or null; any other View type
        // throws ClassCastException, while null passes the cast and is then ignored.
        applyTopGroupLayout((SettingItemView2) itemView, showTopMargin);
    }
}
