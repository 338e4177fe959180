package app.core.lib.util.codec;

import java.io.UnsupportedEncodingException;

/**
 * Turns bytes read from files and assets into text.
 */
public class StringDecoder {

    /**
     * Decodes with the named charset ("utf8", "gbk"...). An unknown charset name throws, like
     * new String(bytes, charsetName).
     */
    public static String decode(byte[] bytes, String charsetName) throws UnsupportedEncodingException {
        if (bytes == null) {
            return "";
        }
        return new String(bytes, charsetName);
    }
}
