// Stand-in for Tencent's location SDK: TencentLocationRequest, the settings of a location request.
// Without a location source the settings change nothing, so they are not kept.
package com.tencent.map.geolocation;

public final class TencentLocationRequest {

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGps) {
        return this;
    }
}
