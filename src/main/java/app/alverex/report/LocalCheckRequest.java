package app.alverex.report;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import org.json.JSONObject;

import device.identity.AlveRexManager;
import app.device2.DeviceInfo;
import app.download.config.Logger2;
import app.device2.SystemUtil;

/**
 * Reports what each local storage slot held for the id and the other id, together with a wider
 * hardware profile.
 */
public class LocalCheckRequest extends BaseRequest {
    public SparseArray alverexResults;
    public SparseArray otherResults;


    public LocalCheckRequest(Context context,
                             SparseArray alverexResults,
                             SparseArray otherResults) {
        super(context, "local check", null);

        this.alverexResults = alverexResults;
        this.otherResults = otherResults;
    }

    /**
     * A null item or status 0 gives "isEmpty". Status 1 gives "right". Any other status sends the
     * item's stored value itself.
     */
    private String describeItem(LocalCheckItem item) {
        if (item != null) {
            int status = item.getStatus();
            if (status != 0) {
                if (status != 1) {
                    return item.getValue();
                }
                return "right";
            }
        }
        return "isEmpty";
    }

    private String otherCheck() {
        return LocalCheckItem.describeAll(otherResults);
    }

    private String alverexCheck() {
        return LocalCheckItem.describeAll(alverexResults);
    }

    /**
     * Both arrays use the same slot keys: 0 prefer, 1 setting, 2 sdpub, 3 sdpri. otherResults must
     * hold OtherCheckItem and alverexResults PermissionItem, or these casts throw
     * ClassCastException.
     */
    private String otherSdpub() {
        return describeItem((OtherCheckItem)otherResults.get(2));
    }

    private String otherSdpri() {
        return describeItem((OtherCheckItem)otherResults.get(3));
    }

    private String otherPrefer() {
        return describeItem((OtherCheckItem)otherResults.get(0));
    }

    private String otherSetting() {
        return describeItem((OtherCheckItem)otherResults.get(1));
    }

    private String alverexSdpub() {
        return describeItem((PermissionItem) alverexResults.get(2));
    }

    private String alverexSdpri() {
        return describeItem((PermissionItem) alverexResults.get(3));
    }

    private String alverexPrefer() {
        return describeItem((PermissionItem) alverexResults.get(0));
    }

    private String alverexSetting() {
        return describeItem((PermissionItem) alverexResults.get(1));
    }

    @Override
    public String getAlverexSummary() {
        return summarize(alverexResults);
    }

    @Override
    public String getOtherSummary() {
        return summarize(otherResults);
    }

    /**
     * Returns the value of the first item with status 1, or "" if there is none. get(i) treats i
     * as a key, so every key from 0 to size-1 must be present. A missing key gives null, and
     * getStatus() then throws.
     */
    private String summarize(SparseArray results) {
        for (int i = 0; i < results.size(); i++) {
            LocalCheckItem item = (LocalCheckItem) results.get(i);
            if (item.getStatus() == 1) {
                return item.getValue();
            }
        }
        return "";
    }

    @Override
    public byte[] buildRequestBody() {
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

                .append("&imei=")
                .append(DeviceInfo.getImei(context))
                .append("&mac=")
                .append(DeviceInfo.getMacAddress(context))
                .append("&android_id=")
                .append(DeviceInfo.getAndroidId(context))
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
                .append(SystemUtil.encode(Build.FINGERPRINT))
                .append("&ram=")
                .append(DeviceInfo.getRam(context))
                .append("&root=")
                .append(SystemUtil.isRooted() ? 1 : 0)
                .append("&free_sd=")
                .append(DeviceInfo.getFreeSdSize(context))
                .append("&free_rom=")
                .append(DeviceInfo.getFreeRomSize())
                .append("&imsi=")
                .append(DeviceInfo.getImsi(context))
                .append("&t_sd=")
                .append("")
                .append("&t_rom=");

        // optString and optInt give "" and 0 when a key is absent, so an incomplete CPU entry
        // still produces a body.
        JSONObject cpuJo = DeviceInfo.getCpuInfo();
        String cpu_na = cpuJo.optString("na");
        int cpu_n = cpuJo.optInt("n");
        sb.append("&cpu_name=")
                .append(SystemUtil.encode(cpu_na))
                .append("&cpu_num=")
                .append(cpu_n)
                .append("&cpu_frq=")
                .append(DeviceInfo.getCpuFrequency())
                .append("&res=")
                .append(DeviceInfo.getResolution(context))

                .append("&alverex_setting=")
                .append(alverexSetting())
                .append("&alverex_prefer=")
                .append(alverexPrefer())
                .append("&alverex_sdpri=")
                .append(alverexSdpri())
                .append("&alverex_sdpub=")
                .append(alverexSdpub())

                .append("&other_setting=")
                .append(otherSetting())
                .append("&other_prefer=")
                .append(otherPrefer())
                .append("&other_sdpri=")
                .append(otherSdpri())
                .append("&other_sdpub=")
                .append(otherSdpub())

                .append("&alverex_check=")
                .append(alverexCheck())
                .append("&other_check=")
                .append(otherCheck())

                .append("&process=")
                .append(SystemUtil.getProcessName(context))
                .append("&_dc=");
        // This is a random value from 0 to Long.MAX_VALUE, so identical reports still differ.
        long d = Math.round(Math.random() * Long.MAX_VALUE);
        sb.append(d);

        String plaintext = sb.toString().replaceAll("\\$", "-");

        Logger2.debug("plaintext = " + plaintext);

        return plaintext.getBytes();
    }
}
