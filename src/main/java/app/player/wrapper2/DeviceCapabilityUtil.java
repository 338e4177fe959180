package app.player.wrapper2;

import android.content.Context;
import android.os.Build;

import g.p.l0.a.netstatus.NetStatusUtils;
import player.sdk.PlayerSdk;

/**
 * What the player can do on this device.
 */
public class DeviceCapabilityUtil {

    /**
     * The player decodes through MediaCodec, which the system offers from Android 4.1.
     */
    public static boolean isDeviceSupported(Context context) {
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Whether the player's native library is loaded (PlayerSdk).
     */
    public static boolean isSoLoaded(Context context) {
        return PlayerSdk.isLibLoaded(context);
    }

    /**
     * Whether the device has a network connection now (NetStatusUtils).
     */
    public static boolean isNetworkConnected(Context context) {
        return NetStatusUtils.isConnected();
    }
}
