package app.alverex.report;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import device.identity.AlveRexManager;
import device.identity.result.OmgIdResult;
import app.device2.DeviceInfo;
import app.download.config.Logger2;
import app.device2.SystemUtil;

/**
 * Reports 1 or 0 for whether system settings, the app's external directory and shared external
 * storage can be written.
 */
public class PermissionCheckRequest extends BaseRequest {
    public PermissionCheckRequest(Context context, OmgIdResult result) {
        super(context, "check permission", result);
    }

    /**
     * From API 23 on this always reports 0 without testing. Below that, holding WRITE_SETTINGS is
     * not enough: a real write has to succeed.
     */
    private int checkSettingsPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            return 0;
        }
        if (SystemUtil.hasPermission(context, Manifest.permission.WRITE_SETTINGS)) {
            try {
                // This write leaves a "test" entry in system settings. Any Throwable here counts
                // as no access.
                Settings.System.putString(context.getContentResolver(), "test", "test");
                return 1;
            } catch (Throwable t) {
                Logger2.error("checkSettingPermission " + t.toString());
                return 0;
            }
        }

        return 0;
    }

    /**
     * From API 19 the app's own external directory needs no permission, so 1 is returned without
     * checking.
     */
    private int checkSdPrivatePermission() {
        if (Build.VERSION.SDK_INT >= 19) {
            return 1;
        }
        if (SystemUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return 1;
        }
        return 0;
    }

    /**
     * Shared storage depends only on holding WRITE_EXTERNAL_STORAGE, at every API level.
     */
    private int checkSdPublicPermission() {
        if (SystemUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return 1;
        }
        return 0;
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
                .append(SystemUtil.encode(Build.MODEL))
                .append("&mf=")
                .append(SystemUtil.encode(Build.MANUFACTURER))
                .append("&os_ver=")
                .append("android" + DeviceInfo.getOsVersion())
                .append("&sdk_ver=")
                .append("2.1.8")
                .append("&app_ver=")
                .append(SystemUtil.getAppVersion(context))
                .append("&package_name=")
                .append(context.getPackageName())
                .append("&root=")
                .append(SystemUtil.isRooted() ? 1 : 0)
                .append("&rom=")
                .append(SystemUtil.encode(Build.FINGERPRINT))
                .append("&per_setting=")
                .append(checkSettingsPermission())
                .append("&per_sdpri=")
                .append(checkSdPrivatePermission())
                .append("&per_sdpub=")
                .append(checkSdPublicPermission())
                .append("&_dc=");

        // This is a random value from 0 to Long.MAX_VALUE, appended last.
        long d = Math.round(Math.random() * Long.MAX_VALUE);
        sb.append(d);

        String plaintext = sb.toString().replaceAll("\\$", "-");

        Logger2.debug("plaintext = " + plaintext);

        return plaintext.getBytes();
    }
}
