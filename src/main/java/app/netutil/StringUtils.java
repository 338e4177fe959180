package app.netutil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class StringUtils
{
    public static String zeroIfEmpty(String str)
    {
        return (null == str || "".equals(str)) ? "0" : str;
    }

    /**
     * Converts form encoding into percent encoding. A space becomes %20 instead of +, ~ stays
     * literal, and * becomes %2A. For example, "a b*~" becomes "a%20b%2A~". Null encodes to "".
     */
    public static String urlEncode(String value) throws UnsupportedEncodingException
    {
        String encoded;
        encoded = URLEncoder.encode(value == null ? "" : value, "utf-8");
        encoded = encoded.replaceAll("\\+", "%20");
        encoded = encoded.replaceAll("%7E", "~");
        encoded = encoded.replaceAll("\\*", "%2A");
        return encoded;
    }

    public static String nullToEmpty(String s)
    {
        return s == null ? "" : s;
    }

    public static boolean isEmpty(CharSequence s)
    {
        return s == null || s.length() == 0;
    }

    /**
     * Works on a copy of the list. Null elements are written as "null", and a null list throws
     * NullPointerException.
     */
    public static String join(final List<String> input, final String delim)
    {
        final List<String> inputSave = new ArrayList<String>(input);
        final StringBuilder buffer = new StringBuilder();
        final int size = inputSave.size();

        for (int i = 0; i < size; i++)
        {
            buffer.append(String.valueOf(inputSave.get(i)));

            if (i < size - 1)
            {
                buffer.append(delim);
            }
        }

        return buffer.toString();
    }

    /**
     * Tries an int first, then a float truncated toward zero: "3.9" gives 3 and "-2.5" gives -2.
     * Out-of-range floats clamp to the int limits. Anything else returns defaultValue.
     */
    public static int parseIntOr(String s, int defaultValue)
    {
        if (isEmpty(s))
        {
            return defaultValue;
        }
        else
        {
            try
            {
                return Integer.valueOf(s);
            }
            catch (Exception e)
            {
                try
                {
                    return (int)Float.parseFloat(s);
                }
                catch (Exception e1)
                {
                }
            }
            return defaultValue;
        }
    }
}
