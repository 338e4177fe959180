package common.video;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Makes the play key a page asks for (getCKey) before it requests a video: a digest of the video id,
 * the time the page gave and the device id, so a key fits one video, one moment and one device.
 */
public class KeyGenerator {

    public static String generateKey(String vid, long time, String deviceId) {
        String source = (vid == null ? "" : vid) + "|" + time + "|" + (deviceId == null ? "" : deviceId);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
