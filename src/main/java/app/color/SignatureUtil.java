/*
 * Produces and caches an uppercase hex MD5 of the running app's signing certificate. Debug builds,
 * or a failure while loading, use Coffee.getDefaultSign() instead. getSignature2 gets the
 * signature string from 加载签名, then md5 and toHex turn it into text; sha1 shares toHex.
 */
package app.color;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tencent.ttpic.baseutils.log.LogUtils;
import com.tencent.ttpic.device.BuildConfig;
import com.tencent.ttpic.util.Coffee;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 获取当前应用签名的摘要值，失败或调试构建时使用默认签名。
 */
public class SignatureUtil {

    public static final String 日志标签 = "t";
    public static String 缓存签名值;

    /**
     * 获取当前应用签名的 MD5 值，首次调用时计算并缓存，后续调用直接返回缓存值。
     */
    public static String getSignature2(Context 上下文) {
        // The check is for an empty value, so an empty result from md5 is recomputed on the next
        // call rather than kept.
        if (TextUtils.isEmpty(缓存签名值)) {
            if (BuildConfig.DEBUG) {
                缓存签名值 = Coffee.getDefaultSign();
            } else {
                try {
                    缓存签名值 = md5(加载签名(上下文));
                } catch (Exception e) {
                    缓存签名值 = Coffee.getDefaultSign();
                }
            }
        }
        return 缓存签名值;
    }

    /**
     * 加载当前应用的签名值，遍历已安装的包信息，匹配当前包名后返回对应签名。
     */
    public static String 加载签名(Context 上下文) {
        // Flag 64 is PackageManager.GET_SIGNATURES, which fills signatures. The list is scanned
        // for the app's own package name, and only the first signature is used. With no match, an
        // empty string is returned and then hashed like any other value.
        List<PackageInfo> 已安装包列表 = 上下文.getPackageManager().getInstalledPackages(64);
        for (PackageInfo 包信息 : 已安装包列表) {
            if (包信息.packageName.equals(上下文.getPackageName())) {
                LogUtils.v(日志标签, "getSignature(), signature = %s", 包信息.signatures[0].toCharsString());
                return 包信息.signatures[0].toCharsString();
            }
        }
        return "";
    }

    /**
     * 使用 MD5 算法对输入字符串进行哈希运算，返回十六进制表示的 MD5 值。
     */
    public static String md5(String 输入字符串) {
        try {
            MessageDigest 消息摘要 = MessageDigest.getInstance("MD5");
            // getBytes encodes with the platform default charset.
            消息摘要.update(输入字符串.getBytes());
            return toHex(消息摘要.digest());
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * 使用 SHA-1 算法对输入字符串进行哈希运算，返回十六进制表示的 SHA-1 值。
     */
    public static String sha1(String 输入字符串) {
        try {
            MessageDigest 消息摘要 = MessageDigest.getInstance("SHA1");
            消息摘要.update(输入字符串.getBytes());
            return toHex(消息摘要.digest());
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * 将字节数组转换为大写十六进制字符串。
     */
    public static String toHex(byte[] 字节数组) {
        char[] 十六进制字符集 = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] 输出字符串 = new char[字节数组.length * 2];
        int 索引 = 0;

        for (byte 字节值 : 字节数组) {
            // The byte is sign-extended to int, but masking after the shift keeps only the high
            // nibble. For example, byte -1 gives index 15 for both characters, producing FF.
            输出字符串[索引++] = 十六进制字符集[字节值 >>> 4 & 0xF];
            输出字符串[索引++] = 十六进制字符集[字节值 & 0xF];
        }

        return new String(输出字符串);
    }
}
