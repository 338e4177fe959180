/*
 * Static helpers holding a log tag, two empty-string constants, a location check and a fixed
 * plugin package name.
 */
package location;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.news.model.pojo.LocationItem;

public class MapPluginUtil {

    public static final String TAG = "MapPluginLoadUtil";
    public static final String EMPTY_VALUE = "";
    public static final String EMPTY_VALUE_2 = "";

    public static void validateLocation(Context context, LocationItem locationItem) {
        // Returns at once for a null item or a latitude or longitude below 0.01, which also covers
        // all negative coordinates.
        if ((locationItem == null)
                || (locationItem.getLatitude() < 0.01)
                || (locationItem.getLongitude() < 0.01)) {
            return;
        }

        if (TextUtils.isEmpty(locationItem.locationname)) {
        }
    }


    public static String getPluginPackageName() {
        return "com.tencent.news.baseplugin";
    }




}
