package core.common.news.widget.util;

import android.content.Context;

import app.util.MobileUtil;

/**
 * Sizes of the system bars.
 */
public class SystemBarUtil {

    public static int getStatusBarHeight(Context context) {
        return MobileUtil.getStatusBarHeight(context);
    }
}
