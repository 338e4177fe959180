package app.player.wrapper2.device;

import android.os.Build;
import android.text.TextUtils;

/**
 * What this device's hardware and system offer to the player: models a configuration keeps away from a
 * feature, and whether frames can be rendered with colour management.
 */
public final class HardwareCapability {

    private HardwareCapability() {
    }

    /**
     * Whether this device's model is named in a configured list (models separated by ',' or ';').
     */
    public static boolean isModelInNoSupportList(String modelList) {
        if (TextUtils.isEmpty(modelList) || TextUtils.isEmpty(Build.MODEL)) {
            return false;
        }
        for (String model : modelList.split("[,;]")) {
            if (Build.MODEL.equalsIgnoreCase(model.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Colour-managed rendering (wide colour gamut surfaces) is offered by the system from Android 8.0.
     */
    public static boolean isRenderColorManagementSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
