/*
 * Determines the distribution channel string and builds a build tag from it, the channel.ini
 * asset, the boot time and the APK modification time. Channel values are cached in static fields
 * and computed on first use.
 */
package app.device;

import android.text.TextUtils;

import com.tencent.news.shell.ShellConfig;

import app.article.meta.NewsConstants;
import app.article.meta.OemChannelUtil;
import app.log.upload.UploadLog;
import app.prefs.ChannelPrefs;
import app.download.config.FileUtils2;
import app.util.MobileUtil;

public class NewsInstallChannelUtil {
    public static String TAG = "NewsInstallChannelUtil";

    public static String channel;
    public static String channelBackup;
    public static String iniChannel;

    public static synchronized String getProductVersion() {
        return OemChannelUtil.getOemChannel();
    }

    /**
     * A cached non-empty channel is returned directly. Only when ShellConfig.lite_state is "2" is
     * the channel read from preferences. Otherwise, or when that value is empty, "1006" is cached
     * and returned.
     */
    public static synchronized String getChannel() {
        if (channel != null && channel.length() > 0) {
            return channel;
        }

        if ("2".equals(ShellConfig.lite_state)) {
            channel = ChannelPrefs.getChannel();
        }

        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        channel = "1006";//默认渠道号1006
        UploadLog.logInfoAlt(TAG, "app store channel = " + channel);
        return channel;
    }

    /**
     * Reads the channel.ini asset once and takes the text after the first '='. For example,
     * "CHANNEL=abc" gives "abc". A missing or malformed file caches "", so the file is not read
     * again.
     */
    public static String getIniChannel() {
        if (iniChannel == null) {
            String channelContent = FileUtils2.readAssetContent("channel.ini");
            if (channelContent != null && channelContent.length() > 0) {
                String[] items = channelContent.split("=");
                if (items.length >= 2) {
                    iniChannel = items[1];
                }
            }
            if (iniChannel == null) {
                iniChannel = "";
            }
        }
        return iniChannel;
    }

    /**
     * Appends "_<ini channel>" only when it is non-empty, then the boot time and APK modification
     * time as MMddHH and a fixed suffix. For example: "<versionUserAgent>
     * Build1006_abc_<MMddHH>_<MMddHH> Northwind_app".
     */
    public static String getBuildTag() {
        String channel = getChannel();
        StringBuilder versionUserAgent = new StringBuilder();
        versionUserAgent.append(NewsConstants.versionUserAgent + " Build");
        if (channel != null) {
            versionUserAgent.append(channel);
            String iniChannel = getIniChannel();
            if (iniChannel != null && !iniChannel.equals("")) {
                versionUserAgent.append("_" + iniChannel);
            }
        }
        versionUserAgent.append("_" + MobileUtil.formatTime("MMddHH", MobileUtil.getBootTime()));
        versionUserAgent.append("_" + MobileUtil.formatTime("MMddHH", MobileUtil.getApkLastModified()));
        versionUserAgent.append(" Northwind_app");
        return versionUserAgent.toString();
    }

    /**
     * An empty or null argument resets the channel to the default "1006".
     */
    public static synchronized void setChannel(String ch){
        if(TextUtils.isEmpty(ch)){
            channel ="1006";//默认渠道号1006
        } else {
            channel = ch;
        }
    }
}
