// Stand-in for Tencent's location SDK: TencentLocationUtils.
package com.tencent.map.geolocation;

public final class TencentLocationUtils {

    private TencentLocationUtils() {
    }

    public static boolean isFromGps(TencentLocation location) {
        return false;
    }
}
