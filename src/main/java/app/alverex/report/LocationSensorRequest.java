package app.alverex.report;

import android.content.Context;
import android.os.Build;

import device.identity.AlveRexManager;
import device.identity.result.OmgIdResult;
import app.device2.DeviceInfo;
import app.download.config.Logger2;
import app.device2.SystemUtil;

/**
 * Sends location and sensor strings alongside the common device fields.
 */
public class LocationSensorRequest extends BaseSensorRequest {
    public String location = "";
    public String sensorData = "";
    public LocationSensorRequest(Context context,
                                 OmgIdResult result,
                                  String locationData,
                                  String accData) {
        super(context,  "SendLocAndSensorRunnable", result);
        // A null argument leaves the field as "", so the body never carries the text "null".
        if (locationData != null) {
            location = locationData;
        }

        if (accData != null) {
            sensorData = accData;
        }
    }

    @Override
    public byte[] buildReportBody() {
        StringBuilder sb = new StringBuilder(200);

        sb.append("BossId=")
                .append("YOUR_BOSS_ID")
                .append("&Pwd=")
                .append("YOUR_BOSS_PWD")
                .append("&appid=")
                .append(AlveRexManager.getAppId())
                .append("&alverex=")
                .append(getAlverexSummary())
                .append("&omgbizid=")
                .append(getOtherSummary())
                .append("&android_id=")
                .append(DeviceInfo.getAndroidId(context))
                .append("&imei=")
                .append(DeviceInfo.getImei(context))
                .append("&model=")
                .append(SystemUtil.encode(Build.MODEL.replaceAll("&", "")))
                .append("&mf=")
                .append(SystemUtil.encode(Build.MANUFACTURER))
                .append("&os_ver=")
                .append("Android")
                .append(DeviceInfo.getOsVersion())
                .append("&sdk_ver=")
                .append("2.1.8")
                .append("&app_ver=")
                .append(SystemUtil.getAppVersion(context))
                .append("&rom=")
                .append(DeviceInfo.getOperator(context))
        ;

        // loc and sen are appended without encoding. Callers must pass text already fit for the
        // body. Only '$' is changed afterwards.
        sb.append("&loc=");
        sb.append(location);

        sb.append("&sen=");
        sb.append(sensorData);


        sb.append("&_dc=");
        // This is a random value from 0 to Long.MAX_VALUE, the same as in the other requests.
        long d = Math.round(Math.random() * Long.MAX_VALUE);
        sb.append(d);

        String plaintext = sb.toString().replaceAll("\\$", "-");

        Logger2.debug("plaintext = " + plaintext);

        return plaintext.getBytes();
    }
}
