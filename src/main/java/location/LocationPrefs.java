/*
 * Persists the last location and two flags in the private SharedPreferences file
 * "sp_config_location". Coordinates are stored as ints in millionths of a degree, together with a
 * save timestamp that LocationHelper uses for its 30-minute fallback. Writes use apply, so the
 * in-memory preferences update at once and the disk write happens in the background.
 */
package location;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.model.pojo.LocationItem;

/**
 * @Description: 定位偏好设置
 */
public class LocationPrefs {


    public static void saveLocation(Context context, LocationItem locationItem) {
        SharedPreferences sp = context.getSharedPreferences("sp_config_location", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Scaled by 1e6 and truncated toward zero, so 39.9042115 becomes 39904211; ±180e6 fits
        // within int range.
        int latitude = (int) (locationItem.getLatitude() * 1e6);
        int longitude = (int) (locationItem.getLongitude() * 1e6);
        editor.putInt("location_item_latitude", latitude);
        editor.putInt("location_item_longitude", longitude);
        editor.putString("location_item_locationname", locationItem.getLocationname());
        editor.putString("location_item_locationaddress", locationItem.getAddress());
        // Each save refreshes this timestamp, which getSetTime reads back.
        editor.putLong("location_item_settime", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Returns 0 when no location was ever saved.
     */
    public static Long getSetTime(Context context) {
        return context.getSharedPreferences("sp_config_location", Context.MODE_PRIVATE).getLong("location_item_settime", 0);
    }

    public static boolean canLocate(Context context) {
        // The default is false, so locating stays disabled until setCanLocate(true) is called.
        return context.getSharedPreferences("sp_config_location", Context.MODE_PRIVATE).getBoolean("location_item_can_location", false);
    }

    public static boolean getTipShown(Context context) {
        return context.getSharedPreferences("sp_config_location", Context.MODE_PRIVATE).getBoolean("location_item_tip_location", false);
    }

    public static void setTipShown(Context context, boolean tipShown) {
        SharedPreferences sp = context.getSharedPreferences("sp_config_location", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("location_item_tip_location", tipShown);
        editor.apply();
    }

    /**
     * Reads without checking that anything was saved: missing keys yield 0,0 and empty strings; a
     * stored 39904211 becomes 39.904211.
     */
    public static LocationItem loadLocation(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sp_config_location", Context.MODE_PRIVATE);
        LocationItem locationItem = new LocationItem();
        locationItem.setLatitude((double) sp.getInt("location_item_latitude", 0) / 1e6);
        locationItem.setLongitude((double) sp.getInt("location_item_longitude", 0) / 1e6);
        locationItem.setLocationname(sp.getString("location_item_locationname", ""));
        locationItem.setAddress(sp.getString("location_item_locationaddress", ""));

        return locationItem;
    }


    public static void setCanLocate(Context context, boolean canLocate) {
        SharedPreferences sp = context.getSharedPreferences("sp_config_location", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("location_item_can_location", canLocate);
        editor.apply();
    }

    /**
     * The city the user is in, as last located.
     */
    public static com.tencent.news.model.pojo.location.City getCity() {
        // Reads from a separate store, not from the sp_config_location file.
        return app.prefs.LocationCityStore.getLocationCity();
    }
}
