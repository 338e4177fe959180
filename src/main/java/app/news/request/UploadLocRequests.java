/*
 * Turns an UploadLocInfo into a POST to the upLoadLoc path. Only non-empty fields become body
 * parameters, so an info with just lat and lon set sends a body with those two keys and nothing
 * else. info itself must be non-null, because its fields are read without a check.
 */
package app.news.request;

import android.text.TextUtils;

import com.tencent.news.model.pojo.location.UploadLocInfo;

import app.net.request.TnRequest;
import net.braretro.NetGlobals;

import java.util.HashMap;
import java.util.Map;

public class UploadLocRequests {

    public static final String UPLOAD_LOC_PATH = "upLoadLoc";

    public static TnRequest uploadLocRequest(UploadLocInfo info) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(info.adcode)) {
            params.put("adcode", info.adcode);
        }
        if (!TextUtils.isEmpty(info.bssid)) {
            params.put("bssid", info.bssid);
        }
        if (!TextUtils.isEmpty(info.devid)) {
            params.put("devid", info.devid);
        }
        if (!TextUtils.isEmpty(info.lat)) {
            params.put("lat", info.lat);
        }
        if (!TextUtils.isEmpty(info.lon)) {
            params.put("lon", info.lon);
        }
        if (!TextUtils.isEmpty(info.openid)) {
            params.put("openid", info.openid);
        }
        if (!TextUtils.isEmpty(info.ssid)) {
            params.put("ssid", info.ssid);
        }
        if (!TextUtils.isEmpty(info.uin)) {
            params.put("uin", info.uin);
        }
        if (!TextUtils.isEmpty(info.locationEnable)) {
            params.put("locationEnable", info.locationEnable);
        }
        if (!TextUtils.isEmpty(info.town_name)) {
            params.put("town_name", info.town_name);
        }
        if (!TextUtils.isEmpty(info.village_name)) {
            params.put("village_name", info.village_name);
        }
        // The base URL comes from NetGlobals.getHostProvider() rather than from
        // NewsRequestFactory, unlike the other request builders here.
        return TnRequest.post(NetGlobals.getHostProvider().getBaseUrl() + UPLOAD_LOC_PATH).addBodyParams(params).bindToHandler();
    }

}
