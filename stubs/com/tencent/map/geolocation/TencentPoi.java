// Stand-in for Tencent's location SDK: TencentPoi, a place near a location fix.
package com.tencent.map.geolocation;

public interface TencentPoi {

    String getName();

    String getAddress();

    String getCatalog();
}
