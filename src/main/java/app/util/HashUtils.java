/*
 * Produces the lowercase 32-character hex form of a string's MD5 digest, one way through Commons
 * Codec and one through MessageDigest. Both return an empty string for null or empty input.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class HashUtils {


    public static String md5Hex(String str) {
        return str == null || str.length() == 0 ? "" : new String(Hex.encodeHex(DigestUtils.md5(str)));
    }

    public static String md5ToHexString(String string) {
        if (string == null || string.length() == 0) return "";

        String hexString = "";
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(string.getBytes());
            byte[] bytes = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xFF maps the signed byte to 0..255, e.g. -1 becomes 255, giving ff, and 10
                // gives a, which the loop pads to 0a.
                String s = Integer.toHexString(b & 0xFF);
                while (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }
            hexString = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return hexString;
    }
}
