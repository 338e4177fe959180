package g.p.l0.a.netstatus;

import java.nio.charset.Charset;

/**
 * Percent-encodes text for URLs: ASCII letters and digits stay, so do the characters isSafe
 * accepts; every other character is written as %XX for each of its bytes in the given charset
 * (a space becomes %20).
 */
public abstract class CharFilter {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public abstract boolean isSafe(char c);

    public String encode(String origin, Charset charset) {
        if (origin == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(origin.length());
        int i = 0;
        while (i < origin.length()) {
            char c = origin.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || isSafe(c)) {
                out.append(c);
                i++;
                continue;
            }
            // Surrogate pairs are encoded together so that the bytes form one character.
            int end = i + (Character.isHighSurrogate(c) && i + 1 < origin.length() ? 2 : 1);
            byte[] bytes = origin.substring(i, end).getBytes(charset);
            for (byte b : bytes) {
                out.append('%').append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
            }
            i = end;
        }
        return out.toString();
    }
}
