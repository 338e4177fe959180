/*
 * Looks up the channel string once and keeps it in a static field for later calls.
 */
package app.article.meta;

import app.download.config.FileUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * 用于获取OEM渠道号
 * 获取渠道号的逻辑：
 * 首先读取属性中ro.tencentnews.oem.fix.channel标识的路径，如果没有则固定读取/system/etc/tnewsoem的文件，如果不存在则不认为是OEM渠道号，反之如果存在，并读取里面的渠道号数据返回。
 */

public class OemChannelUtil {

    public static final String TAG = "ExternalOEMChannelUtil";
    /**
     * 属性文件名
     */
    public static final String FIX_CHANNEL_PROP = "ro.tencentnews.oem.fix.channel";

    public static String cachedChannel = ""; // 缓存的OEM渠道号

    /**
     * 获取OEM渠道号
     *
     * @return 读取到的OEM渠道号
     */
    @Nullable
    public static String getOemChannel() {
        // An empty cache counts as not loaded. When the file is missing or empty, every call
        // repeats the property lookup and the file check.
        if (!StringUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }

        String channelFile = MobileUtil.getSystemProperty(FIX_CHANNEL_PROP);
        if (StringUtils.isEmpty(channelFile)) {
            channelFile = "/system/etc/tnewsoem";
        }
        File file = new File(channelFile);
        // When no file exists, the method returns the still-empty cache rather than null.
        if (file.exists()) {
            cachedChannel = FileUtils2.readFile(file, "utf-8");
        }
        return cachedChannel;
    }
}
