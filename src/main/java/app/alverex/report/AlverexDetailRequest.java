package app.alverex.report;

import android.content.Context;
import android.os.Build;

import device.identity.AlveRexManager;
import device.identity.result.OmgIdResult;
import app.device2.DeviceInfo;
import app.download.config.Logger2;
import device.identity.util.NetworkInfo2;
import app.device2.SystemUtil;

/**
 * Reports the timings, error details and outcome of one id fetch, all taken from the AlverexDetail
 * passed to the constructor.
 */
public class AlverexDetailRequest extends BaseRequest {
    public AlverexDetail detail;

    public AlverexDetailRequest(Context context, AlverexDetail detail) {
        super(context, "send get alverex detail", OmgIdResult.DEFAULT);
        this.detail = detail;
    }

    @Override
    public byte[] buildRequestBody() {
        // The body is a form-style string of key=value pairs joined by '&'. The order of the
        // appends is the order of the fields in the body.
        StringBuilder sb = new StringBuilder(200);

        // The '&' characters are removed from the model before encoding, so the model text cannot
        // start a new field.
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
                .append("&op=")
                .append(DeviceInfo.getOperator(context))
                .append("&cn=")
                .append(NetworkInfo2.getNetworkName(context))
                .append("&ct=")
                .append(NetworkInfo2.getNetworkType(context))
                .append("&error_code=")
                .append(detail.errorCode)
                .append("&error_msg=")
                .append(SystemUtil.encode(detail.errorMsg))
                .append("&get_rand_time=")
                .append(detail.randTime)
                .append("&verfy_time=")
                .append(detail.verifyTime)
                .append("&get_alverex_time=")
                .append(detail.alverexTime)
                .append("&total_time=")
                .append(detail.totalTime)
                .append("&result=")
                .append(detail.result)
                .append("&error_step=")
                .append(detail.errorStep)
                .append("&_dc=");
        // Math.random() is in [0, 1), so _dc runs from 0 up to Long.MAX_VALUE. For example, 0.5
        // gives about 4.6e18. It makes two otherwise identical bodies differ.
        long d = Math.round(Math.random() * Long.MAX_VALUE);
        sb.append(d);

        // Every '$' in the finished body becomes '-', including inside encoded values. The
        // backslashes are needed because a bare '$' in a regex matches end of input.
        String plaintext = sb.toString().replaceAll("\\$", "-");

        Logger2.debug("plaintext = " + plaintext);

        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        return plaintext.getBytes();
    }
}
