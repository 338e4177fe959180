/*
 * Static device probes: getGlEsVersion logs the Android release and model, the CPU hardware string
 * and the GLES version before returning the version as packed by ActivityManager, and
 * getCpuHardware scans /proc/cpuinfo for it.
 */
package tvk.monet.adaptor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;

import media.player.config.SdkConfigHelper;
import app.download.config.Logger2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MonetUtils {

    public static String TAG = "TVKMonetUtils";

    /**
     * 获取GLES版本
     */
    public static int getGlEsVersion() {
        Logger2.info(TAG, "[Aphone Information]:安卓版本: " + Build.VERSION.RELEASE);
        Logger2.info(TAG, "[Aphone Information]:手机型号: " + Build.MODEL);
        // The value comes from the SdkConfigHelper app context; the major version sits in the
        // upper 16 bits and the minor in the lower, e.g. 0x30002 for 3.2.
        ActivityManager am = (ActivityManager) SdkConfigHelper.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        String cpuHardware = getCpuHardware();
        Logger2.info(TAG, "MonetCPU: " + cpuHardware);
        Logger2.info(TAG, "OpenGL Version is: " + Integer.toHexString(info.reqGlEsVersion));
        return info.reqGlEsVersion;
    }

    /**
     * 获取CPU Hardware信息
     */
    public static String getCpuHardware() {
        String cpuAbi = null;
        BufferedReader br = null;
        try {
            String line;
            br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            while ((line = br.readLine()) != null) {
                if (line.contains("Hardware")) {
                    // Only the first line containing Hardware counts; the segment after the colon
                    // is returned untrimmed.
                    cpuAbi = line.split(":")[1];
                    break;
                }
            }

        } catch (IOException e) {
            Logger2.printException("TVKPlayer[TVKPlayerUtils.java]", e);
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    Logger2.printException("TVKPlayer[TVKPlayerUtils.java]", e);
                }
            }
        }
        // Null when nothing matched or the read failed; the finally block closes the reader either
        // way.
        return cpuAbi;
    }
}
