package app.lib.core.timeline.refresh;

import com.tencent.news.model.pojo.RemoteValuesHelper;

/**
 * Remote switches of the list refresh.
 */
public class RefreshConfig {

    /**
     * With the reset range animation on, a reset does not expand the pull header.
     */
    public static boolean skipExpandOnReset() {
        return RemoteValuesHelper.getEnableResetRangeAnim();
    }
}
