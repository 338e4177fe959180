package com.tencent.featuretoggle.common.device;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Hashes device identifiers before they are reported: lower-case hex MD5 of the text's UTF-8 bytes.
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static String hash(String text) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
