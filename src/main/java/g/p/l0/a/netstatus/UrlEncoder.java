/*
 * URL-encodes strings through a shared CharFilter whose isSafe accepts only the characters . - _
 * ~, with UTF-8 as the default charset.
 */
package g.p.l0.a.netstatus;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class UrlEncoder {

    public static CharFilter encoder = new CharFilter() {
        @Override
        public boolean isSafe(char c) {
            return ".-_~".indexOf(c) != -1;
        }
    };
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Encode string for url
     *
     * @param origin origin string
     * @return result string
     */
    public static String encode(String origin) {
        // Null or empty input returns an empty string without touching the encoder.
        if (!TextUtils.isEmpty(origin)) {
            return encoder.encode(origin, UTF8);
        }
        return "";
    }

    public static String encodeWithCharset(String origin, String charset) throws UnsupportedEncodingException {
        // Charset.forName throws an unchecked exception for unknown or illegal names, not the
        // declared UnsupportedEncodingException.
        return encoder.encode(origin, Charset.forName(charset));
    }

}
