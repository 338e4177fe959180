/*
 * Builds display strings by putting a bottom tab's configured name into a format string, given
 * directly or loaded from a string resource. A null context or a null tab name gives "".
 */
package app.tabbar.factory;

import android.content.Context;

import androidx.annotation.StringRes;

public class TabConfigFormatter {
    public static String formatWithTabName(String format, String channelKey) {
        String tabName = TabConfigUtil.getInstance().getTabName(channelKey);
        return (tabName != null ? String.format(format, tabName) : "");
    }

    public static String formatTabStringRes(Context context, @StringRes int strId, String channelKey) {
        if (context == null) {
            return "";
        }
        String formatStr = context.getString(strId);
        return TabConfigFormatter.formatWithTabName(formatStr, channelKey);
    }
}
