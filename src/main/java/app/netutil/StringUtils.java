/*
 * Static string helpers shared across the app, grouped under the section markers: null and empty
 * defaults, tests and equality, number parsing, count and size text, relative and absolute time
 * text, hashing and encoding, whitespace and HTML clean-up, cutting by length or width, joining,
 * Android spans and a few date helpers. Most named methods are one-line aliases that forward to
 * one core helper such as nullToEmpty, zeroIfEmpty, parseIntOr, parseLong, formatCount,
 * longToString, md5, trimSpaces, stripHtml or truncate, so changing a core helper changes every
 * alias at once. The number parsers return a default instead of throwing on bad text.
 */
package app.netutil;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Log;

import app.download.config.FileUtils2;
import app.media.util.CountFormatter;
import app.timeformat.DateFormatManager;
import app.util.HashUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils
{
    public static String zeroIfEmpty(String str)
    {
        // Only null and "" become "0"; a blank string such as " " is returned unchanged.
        return (null == str || "".equals(str)) ? "0" : str;
    }

    /**
     * URLEncoder produces form encoding, so the three replacements turn it into percent encoding:
     * '+' (a space) becomes %20, an encoded tilde goes back to '~' and '*' becomes %2A. Example:
     * "a b*~" encodes to "a+b*%7E" and leaves as "a%20b%2A~". A null value encodes as "".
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
        // No trimming: " " is not empty (see isBlank).
        return s == null || s.length() == 0;
    }

    public static String join(final List<String> input, final String delim)
    {
        // Iterates over a copy of input. Null elements print as "null" through String.valueOf,
        // unlike the other join overloads, and a null input throws NullPointerException from the
        // ArrayList constructor (joinWith checks for it).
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
     * Tries an exact integer first, then a float truncated toward zero: "12" gives 12, "12.9"
     * gives 12 and "-3.5" gives -3. The text is not trimmed, but Float.parseFloat skips
     * surrounding whitespace, so " 12" still gives 12. Text too large for int, such as
     * "3000000000", passes through float and the cast clamps it to Integer.MAX_VALUE.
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

    /** Units of the count texts: ones, ten thousands (万), hundred millions (亿). */
    public static final String[] UNITS = new String[]{"", "\u4e07", "\u4ebf"};

    /**
     * Matches everything from '<' to the next '>', so a bare '<' in text goes too: "a < b > c"
     * becomes "a  c".
     */
    private static final Pattern HTML_TAG = Pattern.compile("<[^>]*>");
    /**
     * One run of any whitespace, ideographic spaces (U+3000) or no-break spaces (U+00A0).
     */
    private static final Pattern SPACES = Pattern.compile("[\\s\\u3000\\u00a0]+");
    private static final String ELLIPSIS = "...";
    /** Characters of the folded truth abstract in the detail page. */
    private static final int TRUNCATED_TEXT_LENGTH = 60;

    // ---- null and empty ----

    public static String emptyIfNull(String s)
    {
        // This and each method after it down to stringify forward to nullToEmpty: s itself when
        // not null, "" for null.
        return nullToEmpty(s);
    }

    public static String safeString(String s)
    {
        return nullToEmpty(s);
    }

    public static String nonNull(String s)
    {
        return nullToEmpty(s);
    }

    public static String nonNullAlt(String s)
    {
        return nullToEmpty(s);
    }

    public static String nonNullString(String s)
    {
        return nullToEmpty(s);
    }

    public static String nonNullText(String s)
    {
        return nullToEmpty(s);
    }

    public static String nonNullValue(String s)
    {
        return nullToEmpty(s);
    }

    public static String nullToEmptyString(String s)
    {
        return nullToEmpty(s);
    }

    public static String nullToEmptyText(String s)
    {
        return nullToEmpty(s);
    }

    public static String nullToDefault(String s)
    {
        return nullToEmpty(s);
    }

    public static String orEmpty(String s)
    {
        return nullToEmpty(s);
    }

    public static String orEmptyVersion(String s)
    {
        return nullToEmpty(s);
    }

    public static String orDefault(String s)
    {
        return nullToEmpty(s);
    }

    public static String stringOrEmpty(String s)
    {
        return nullToEmpty(s);
    }

    public static String toSafeString(String s)
    {
        return nullToEmpty(s);
    }

    public static String safeValue(String s)
    {
        return nullToEmpty(s);
    }

    public static String safeTime(String s)
    {
        return nullToEmpty(s);
    }

    public static String getNonNullString(String s)
    {
        return nullToEmpty(s);
    }

    public static String ensureNotNull(String s)
    {
        return nullToEmpty(s);
    }

    public static String defaultEmpty(String s)
    {
        return nullToEmpty(s);
    }

    public static String stringify(String s)
    {
        return nullToEmpty(s);
    }

    /** Sizes read "0" when missing, like the other numeric fields. */
    public static String safeSizeString(String s)
    {
        return zeroIfEmpty(s);
    }

    public static String defaultZero(String s)
    {
        // defaultZero, nullToZero, orZero and ensureVersion are the same zeroIfEmpty mapping; a
        // blank " " is kept.
        return zeroIfEmpty(s);
    }

    public static String nullToZero(String s)
    {
        return zeroIfEmpty(s);
    }

    public static String orZero(String s)
    {
        return zeroIfEmpty(s);
    }

    /** A version that was never stored reads "0". */
    public static String ensureVersion(String version)
    {
        return zeroIfEmpty(version);
    }

    public static String emptyIfNullOrBlank(String s)
    {
        // Blank means null or only characters String.trim removes (code points up to U+0020); an
        // ideographic space is not blank here, although trimSpaces removes it.
        return isBlank(s) ? "" : s;
    }

    public static String trimToEmpty(String s)
    {
        return s == null ? "" : s.trim();
    }

    public static String defaultIfEmpty(String s, String defaultValue)
    {
        // Tests empty, not blank: defaultIfEmpty(" ", "x") returns " ".
        return isEmpty(s) ? defaultValue : s;
    }

    public static String getOrDefault(String s, String defaultValue)
    {
        return defaultIfEmpty(s, defaultValue);
    }

    public static String getStringOrDefault(String s, String defaultValue)
    {
        return defaultIfEmpty(s, defaultValue);
    }

    public static String[] arrayOrEmpty(String[] array)
    {
        // A non-null array is returned as the same instance, so the caller shares it; copyArray
        // below hands back a clone instead.
        return array == null ? new String[0] : array;
    }

    public static String[] safeArray(String[] array)
    {
        return arrayOrEmpty(array);
    }

    public static String[] copyArray(String[] array)
    {
        return array == null ? new String[0] : array.clone();
    }

    public static String firstNonEmpty(String[] values)
    {
        // Skips null and "" but not blank entries: {null, "", " ", "a"} gives " ". A null array,
        // or one with no non-empty entry, gives "".
        if (values != null)
        {
            for (String value : values)
            {
                if (!isEmpty(value))
                {
                    return value;
                }
            }
        }
        return "";
    }

    // ---- tests ----

    public static boolean isBlank(String s)
    {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isBlankString(String s)
    {
        return isBlank(s);
    }

    public static boolean isBlankText(String s)
    {
        return isBlank(s);
    }

    public static boolean isNotBlank(String s)
    {
        return !isBlank(s);
    }

    public static boolean hasText(String s)
    {
        return !isBlank(s);
    }

    public static boolean isEmptyString(String s)
    {
        return isEmpty(s);
    }

    public static boolean isEmptyText(String s)
    {
        return isEmpty(s);
    }

    public static boolean isNullOrEmpty(String s)
    {
        return isEmpty(s);
    }

    public static boolean isNotEmpty(String s)
    {
        return !isEmpty(s);
    }

    public static boolean checkNotEmpty(CharSequence s)
    {
        return !isEmpty(s);
    }

    /** Two nulls are equal; null and "" are not. */
    public static boolean isEqual(String a, String b)
    {
        return TextUtils.equals(a, b);
    }

    public static boolean isEqualString(String a, String b)
    {
        // This and each equality alias down to safeEquals forward to isEqual.
        return isEqual(a, b);
    }

    public static boolean isEqualTo(String a, String b)
    {
        return isEqual(a, b);
    }

    public static boolean isSame(String a, String b)
    {
        return isEqual(a, b);
    }

    public static boolean isSameId(String a, String b)
    {
        return isEqual(a, b);
    }

    public static boolean isSameString(String a, String b)
    {
        return isEqual(a, b);
    }

    public static boolean isSameStyle(String a, String b)
    {
        return isEqual(a, b);
    }

    public static boolean isSameText(String a, String b)
    {
        return isEqual(a, b);
    }

    public static boolean equalsSafe(String a, String b)
    {
        return isEqual(a, b);
    }

    public static boolean equals(String a, String b)
    {
        return isEqual(a, b);
    }

    public static boolean safeEquals(String a, String b)
    {
        return isEqual(a, b);
    }

    public static boolean isUrl(String s)
    {
        if (isEmpty(s))
        {
            return false;
        }
        String lower = s.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isValidUrl(String s)
    {
        return isUrl(s);
    }

    /** A channel id made of anything but letters, digits, '_', '-' and '.' is reported as odd. */
    public static boolean isAbnormalChannel(String channel)
    {
        // In Java regex \w is only ASCII letters, digits and '_', so a channel with Chinese
        // characters counts as abnormal; matches needs the whole string to fit, and a null or
        // empty channel is not abnormal.
        return !isEmpty(channel) && !channel.matches("[\\w\\-.]+");
    }

    /** True when index lies within s and does not split a surrogate pair. */
    public static boolean isSafeBoundary(String s, int index)
    {
        if (s == null || index < 0 || index > s.length())
        {
            return false;
        }
        // index may equal s.length(); 0 and the end are always boundaries. Example: for "a"
        // followed by an emoji stored as two chars, index 2 falls between the surrogates and gives
        // false, while 1 and 3 give true.
        return index == 0 || index == s.length()
                || !(Character.isHighSurrogate(s.charAt(index - 1)) && Character.isLowSurrogate(s.charAt(index)));
    }

    /** Compares dotted versions part by part as numbers: "1.10" is newer than "1.9". */
    public static int compareVersion(String v1, String v2)
    {
        // Missing parts count as 0, so "1.0" equals "1"; non-numeric parts and null versions
        // (split into [""]) also read 0 through parseIntOr. Example: "2.0.1" against "2" compares
        // 2 = 2, 0 = 0, then 1 > 0, giving 1.
        String[] a = nullToEmpty(v1).split("\\.");
        String[] b = nullToEmpty(v2).split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++)
        {
            int x = i < a.length ? parseIntOr(a[i], 0) : 0;
            int y = i < b.length ? parseIntOr(b[i], 0) : 0;
            if (x != y)
            {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    // ---- numbers ----

    public static int parseInt(String s)
    {
        // The int parsers from here down to parseIndex all forward to parseIntOr, with 0 as
        // default where none is passed.
        return parseIntOr(s, 0);
    }

    public static int parseInt(String s, int defaultValue)
    {
        return parseIntOr(s, defaultValue);
    }

    public static int parseIntOrDefault(String s, int defaultValue)
    {
        return parseIntOr(s, defaultValue);
    }

    public static int parseIntOrZero(String s)
    {
        return parseIntOr(s, 0);
    }

    public static int toInt(String s)
    {
        return parseIntOr(s, 0);
    }

    public static int toInt(String s, int defaultValue)
    {
        return parseIntOr(s, defaultValue);
    }

    public static int toIntOrDefault(String s, int defaultValue)
    {
        return parseIntOr(s, defaultValue);
    }

    public static int toInteger(String s, int defaultValue)
    {
        return parseIntOr(s, defaultValue);
    }

    public static int toNumber(String s)
    {
        return parseIntOr(s, 0);
    }

    public static int valueOrDefault(String s, int defaultValue)
    {
        return parseIntOr(s, defaultValue);
    }

    public static int intOrDefault(String s, int defaultValue)
    {
        return parseIntOr(s, defaultValue);
    }

    public static int getIntOrDefault(String s, int defaultValue)
    {
        return parseIntOr(s, defaultValue);
    }

    public static int getValueOrDefault(String s, int defaultValue)
    {
        return parseIntOr(s, defaultValue);
    }

    public static int orDefault(String s, int defaultValue)
    {
        return parseIntOr(s, defaultValue);
    }

    public static int getOrDefault(String s, int defaultValue)
    {
        return parseIntOr(s, defaultValue);
    }

    public static int parseCount(String s)
    {
        return parseIntOr(s, 0);
    }

    public static int parseCount(String s, int defaultValue)
    {
        return parseIntOr(s, defaultValue);
    }

    public static int parseHeight(String s)
    {
        return parseIntOr(s, 0);
    }

    public static int parseIndex(String s)
    {
        return parseIntOr(s, 0);
    }

    /** The parsed value, but never less than min. */
    public static int max(String s, int min)
    {
        // Unreadable text also defaults to min: max("3", 5) gives 5, max("8", 5) gives 8 and
        // max("x", 5) gives 5.
        return Math.max(parseIntOr(s, min), min);
    }

    public static long parseLong(String s)
    {
        return parseLong(s, 0L);
    }

    public static long parseLong(String s, int defaultValue)
    {
        // The cast is needed: with an int argument this call would pick this same overload and
        // recurse.
        return parseLong(s, (long) defaultValue);
    }

    /** Like parseIntOr: a long first, then a number with a fraction truncated toward zero. */
    public static long parseLong(String s, long defaultValue)
    {
        if (isEmpty(s))
        {
            return defaultValue;
        }
        // Trims before both attempts: " 42 " gives 42, "1.9e3" gives 1900 through Double, and
        // "abc" gives defaultValue. Text beyond long range goes through Double and the cast clamps
        // it to Long.MAX_VALUE or Long.MIN_VALUE.
        try
        {
            return Long.parseLong(s.trim());
        }
        catch (Exception e)
        {
            try
            {
                return (long) Double.parseDouble(s.trim());
            }
            catch (Exception e1)
            {
            }
        }
        return defaultValue;
    }

    public static long parseLongOrDefault(String s, int defaultValue)
    {
        return parseLong(s, (long) defaultValue);
    }

    /** The parsed value held within [min, max]; unreadable text gives min. */
    public static long parseLongInRange(String s, long min, long max)
    {
        // With the range [0, 100]: "150" gives 100, "-5" gives 0 and "x" gives 0. When min is
        // greater than max, the result is always max.
        long value = parseLong(s, min);
        return Math.min(Math.max(value, min), max);
    }

    /** A timestamp in seconds, as the server sends it; 0 when unreadable. */
    public static long parseSeconds(String s)
    {
        return parseLong(s, 0L);
    }

    public static long parseTimestamp(String s)
    {
        return parseLong(s, 0L);
    }

    /** A server timestamp in seconds read as milliseconds, or defaultValue when unreadable. */
    public static long getTimestampOrDefault(String seconds, long defaultValue)
    {
        if (isEmpty(seconds))
        {
            return defaultValue;
        }
        try
        {
            // Only whole-second integers are read here, unlike parseLong: "12" gives 12000, while
            // "1.5" gives defaultValue.
            return Long.parseLong(seconds.trim()) * 1000L;
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    public static float parseFloatOrDefault(String s, float defaultValue)
    {
        if (isEmpty(s))
        {
            return defaultValue;
        }
        try
        {
            // Float.parseFloat also reads forms such as "1e3", "NaN" and "Infinity".
            return Float.parseFloat(s.trim());
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    public static float toFloatOrDefault(String s, float defaultValue)
    {
        return parseFloatOrDefault(s, defaultValue);
    }

    // ---- counts ----

    /** Counts up to 9999 as they are, then "1.2万" and so on (see CountFormatter). */
    public static String formatCount(String count)
    {
        // Trims before handing over; the numeric overloads turn their value into decimal text
        // first, so CountFormatter always receives text.
        return CountFormatter.formatCount(count == null ? null : count.trim());
    }

    public static String formatCount(int count)
    {
        return formatCount(String.valueOf(count));
    }

    public static String formatCount(long count)
    {
        return formatCount(String.valueOf(count));
    }

    public static String formatCountString(String count)
    {
        // Every count alias from here down to formatOnlineNum forwards to the formatCount overload
        // of its argument type, so all of them format alike.
        return formatCount(count);
    }

    public static String formatCountText(String count)
    {
        return formatCount(count);
    }

    public static String formatDisplayCount(String count)
    {
        return formatCount(count);
    }

    public static String formatLikeNum(String count)
    {
        return formatCount(count);
    }

    public static String formatNumber(String count)
    {
        return formatCount(count);
    }

    public static String formatNumber(int count)
    {
        return formatCount(count);
    }

    public static String formatNumberText(String count)
    {
        return formatCount(count);
    }

    public static String formatPlayCount(String count)
    {
        return formatCount(count);
    }

    public static String formatPvNum(String count)
    {
        return formatCount(count);
    }

    public static String formatReadCount(String count)
    {
        return formatCount(count);
    }

    public static String formatWanCount(String count)
    {
        return formatCount(count);
    }

    public static String formatWanCount(long count)
    {
        return formatCount(count);
    }

    public static String toCountText(String count)
    {
        return formatCount(count);
    }

    public static String formatLongCount(int count)
    {
        return formatCount(count);
    }

    public static String formatLargeNumber(int count)
    {
        return formatCount(count);
    }

    public static String formatOnlineNum(long count)
    {
        return formatCount(count);
    }

    /** A size given in megabytes, e.g. "1.256" gives "1.26M"; unreadable text gives "". */
    public static String formatSize(String megabytes)
    {
        if (isEmpty(megabytes))
        {
            return "";
        }
        try
        {
            // Locale.US fixes '.' as the decimal separator whatever the device locale; negative
            // numbers are formatted as well.
            return String.format(Locale.US, "%.2fM", Double.parseDouble(megabytes.trim()));
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /** A size in bytes as "B", "K", "M" or "G" text with the given number of decimals. */
    public static String formatSize(long bytes, int decimals)
    {
        // Units step by 1024: 1536 bytes with 1 decimal gives "1.5K", while 1023 gives "1023B"
        // without decimals. A negative decimals count is treated as 0, and any negative byte count
        // is below 1024 and prints as, e.g., "-5B".
        String pattern = "%." + Math.max(0, decimals) + "f%s";
        if (bytes < 1024L)
        {
            return bytes + "B";
        }
        if (bytes < 1024L * 1024L)
        {
            return String.format(Locale.US, pattern, bytes / 1024d, "K");
        }
        if (bytes < 1024L * 1024L * 1024L)
        {
            return String.format(Locale.US, pattern, bytes / 1024d / 1024d, "M");
        }
        return String.format(Locale.US, pattern, bytes / 1024d / 1024d / 1024d, "G");
    }

    // ---- times ----

    /**
     * Relative time as the lists show it: "刚刚" within a minute (and for times ahead of the
     * clock), "N分钟前", "N小时前" on the same day, "昨天HH:mm", "MM月dd日 HH:mm" in this year and
     * "yyyy年MM月dd日" before. Zero or less gives "".
     */
    public static String longToString(long timeMillis)
    {
        if (timeMillis <= 0L)
        {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - timeMillis;
        if (diff < 60 * 1000L)
        {
            return "\u521a\u521a";
        }
        // Minutes are floored: 119 seconds ago reads as 1 minute.
        if (diff < 60 * 60 * 1000L)
        {
            return (diff / (60 * 1000L)) + "\u5206\u949f\u524d";
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        boolean sameYear = today.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // Day numbers are compared only within the same year, so a time from the last day of the
        // previous year, seen on the first day of a new year, falls through to the full-date form
        // rather than the yesterday form.
        int dayDiff = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff == 0)
        {
            // Hours are floored from diff: 150 minutes ago on the same day reads as 2 hours.
            return (diff / (60 * 60 * 1000L)) + "\u5c0f\u65f6\u524d";
        }
        if (sameYear && dayDiff == 1)
        {
            // Only ASCII letters are pattern letters in SimpleDateFormat, so the Chinese
            // characters in these patterns print literally.
            return new SimpleDateFormat("\u6628\u5929HH:mm", Locale.CHINA).format(new Date(timeMillis));
        }
        if (sameYear)
        {
            return new SimpleDateFormat("MM\u6708dd\u65e5 HH:mm", Locale.CHINA).format(new Date(timeMillis));
        }
        return new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5", Locale.CHINA).format(new Date(timeMillis));
    }

    public static String formatTime(long timeMillis)
    {
        return longToString(timeMillis);
    }

    /** A server timestamp in seconds as relative time; unreadable text gives "". */
    public static String formatTime(String seconds)
    {
        long value = parseSeconds(seconds);
        return value > 0L ? longToString(value * 1000L) : "";
    }

    /** A duration in milliseconds as "mm:ss". */
    public static String formatTime(int durationMillis)
    {
        // Milliseconds are floored to whole seconds first: 61999 gives "01:01".
        return formatDuration(durationMillis / 1000);
    }

    public static String formatTimeText(String seconds)
    {
        return formatTime(seconds);
    }

    public static String formatTimestamp(String seconds)
    {
        return formatTime(seconds);
    }

    public static String formatTimestamp(long timeMillis)
    {
        return longToString(timeMillis);
    }

    /** A comment's publish time (seconds) as relative time; text that is not a number stays. */
    public static String formatPubTime(String seconds)
    {
        if (isEmpty(seconds))
        {
            return "";
        }
        try
        {
            // Whole seconds only: "1.5" is not parsed and is returned as is, while "0" or a
            // negative number reaches longToString and gives "".
            return longToString(Long.parseLong(seconds.trim()) * 1000L);
        }
        catch (Exception e)
        {
            return seconds;
        }
    }

    /** The list's default time label, by the configurable time line of DateFormatManager. */
    public static String formatDefaultTime(String seconds)
    {
        long value = parseSeconds(seconds);
        return value > 0L ? DateFormatManager.getInstance().formatTimeLine(value * 1000L) : "";
    }

    /** The release time itself, "yyyy-MM-dd HH:mm", from seconds. */
    public static String formatPublishTime(String seconds)
    {
        long value = parseSeconds(seconds);
        return value > 0L ? formatDate("yyyy-MM-dd HH:mm", value * 1000L) : "";
    }

    /** The release time itself, "yyyy-MM-dd HH:mm", from milliseconds. */
    public static String formatPublishTime(long timeMillis)
    {
        return timeMillis > 0L ? formatDate("yyyy-MM-dd HH:mm", timeMillis) : "";
    }

    /** Search results use the search time line of DateFormatManager. */
    public static String formatCtime(String seconds)
    {
        long value = parseSeconds(seconds);
        return value > 0L ? DateFormatManager.getInstance().formatSearchTimeLine(value * 1000L) : "";
    }

    /** Messages use the push history time line of DateFormatManager. */
    public static String formatDateTime(long timeMillis)
    {
        return DateFormatManager.getInstance().formatPushHistory(timeMillis);
    }

    /** Full time for logs: "yyyy-MM-dd HH:mm:ss". */
    public static String formatTimeMillis(long timeMillis)
    {
        return formatDate("yyyy-MM-dd HH:mm:ss", timeMillis);
    }

    public static String formatDate(long timeMillis)
    {
        return formatDate("yyyy-MM-dd", timeMillis);
    }

    public static String formatDate(Date date)
    {
        return date == null ? "" : formatDate(date.getTime());
    }

    /** From seconds; unreadable text gives "". */
    public static String formatDate(String seconds)
    {
        long value = parseSeconds(seconds);
        return value > 0L ? formatDate(value * 1000L) : "";
    }

    private static String formatDate(String pattern, long timeMillis)
    {
        // Formats in the device's default time zone; Locale.CHINA sets the language of text fields
        // such as the weekday in formatWeekday.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    /** Date and weekday from seconds, e.g. "3月5日 周二"; 0 or less gives "". */
    public static String formatWeekday(long seconds)
    {
        return seconds > 0L ? formatDate("M\u6708d\u65e5 E", seconds * 1000L) : "";
    }

    public static Date toDate(String seconds)
    {
        // Unlike the other time helpers, unreadable text does not give "": it gives new Date(0),
        // the epoch.
        return new Date(parseSeconds(seconds) * 1000L);
    }

    /** A duration in seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(int seconds)
    {
        // Negative input is treated as 0. Example: 3725 seconds is 1 hour, 2 minutes and 5
        // seconds, giving "1:02:05"; 125 gives "02:05".
        int s = Math.max(0, seconds);
        int hours = s / 3600;
        int minutes = s % 3600 / 60;
        int secs = s % 60;
        if (hours > 0)
        {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /** A duration in milliseconds as "mm:ss". */
    public static String formatDuration(long millis)
    {
        // Divides to whole seconds before narrowing to int.
        return formatDuration((int) (millis / 1000L));
    }

    // ---- encoding and keys ----

    /**
     * A parameter value, never null. The request layer and the ad parameter builder URL-encode
     * values themselves, so the value stays as it is.
     */
    public static String encode(String value)
    {
        return nullToEmpty(value);
    }

    public static String encodeValue(String value)
    {
        // encodeValue, toParamValue and encodeVersionId behave the same: null becomes "", nothing
        // is encoded.
        return nullToEmpty(value);
    }

    public static String toParamValue(String value)
    {
        return nullToEmpty(value);
    }

    public static String encodeVersionId(String value)
    {
        return nullToEmpty(value);
    }

    /** A value written straight into a URL's query: URL-encoded like urlEncode, "" for null. */
    public static String toQueryValue(String value)
    {
        try
        {
            return urlEncode(value);
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is supported on every Java platform, so this fallback to the raw value is not
            // expected to run.
            return nullToEmpty(value);
        }
    }

    /** The search page takes the query as plain text: trimmed, never null. */
    public static String encodeQuery(String query)
    {
        return trim(query);
    }

    public static String encodeSearchQuery(String query)
    {
        return trim(query);
    }

    public static String toSafeText(String query)
    {
        return trim(query);
    }

    /** Lowercase MD5 hex; "" for null or empty text. */
    public static String md5(String s)
    {
        return HashUtils.md5Hex(s);
    }

    public static String md5Hex(String s)
    {
        // Each hash alias down to toHtmlId, and toLocalPath through toFileName, returns md5 of its
        // text, so equal input always maps to the same name.
        return md5(s);
    }

    public static String toMd5(String s)
    {
        return md5(s);
    }

    public static String hashOf(String s)
    {
        return md5(s);
    }

    public static String urlHash(String url)
    {
        return md5(url);
    }

    public static String signatureOf(String s)
    {
        return md5(s);
    }

    /** Stable names for files and keys, from the MD5 of the text. */
    public static String toFileName(String s)
    {
        return md5(s);
    }

    public static String toLocalPath(String url)
    {
        return toFileName(url);
    }

    public static String toFileKey(String s)
    {
        return md5(s);
    }

    public static String toFileSafeName(String s)
    {
        return md5(s);
    }

    public static String toSafeFileName(String s)
    {
        return md5(s);
    }

    public static String toSafeName(String s)
    {
        return md5(s);
    }

    public static String getSafeFileName(String s)
    {
        return md5(s);
    }

    public static String encodeFileName(String s)
    {
        return md5(s);
    }

    public static String encodeId(String s)
    {
        return md5(s);
    }

    public static String encodeKey(String s)
    {
        return md5(s);
    }

    public static String encodeName(String s)
    {
        return md5(s);
    }

    public static String buildKey(String s)
    {
        return md5(s);
    }

    public static String toHtmlId(String s)
    {
        return md5(s);
    }

    /** The request signature: MD5 over the url, app version, device id and request id. */
    public static String computeSignature(String url, String appVersion, String deviceId, String requestId)
    {
        // Null fields count as empty, and the parts are joined in this order with nothing between
        // them, so changing the order changes every signature.
        return md5(nullToEmpty(url) + nullToEmpty(appVersion) + nullToEmpty(deviceId) + nullToEmpty(requestId));
    }

    public static String getUniqueTag()
    {
        // Hex of the nanosecond clock followed by hex of a random int in [0, Integer.MAX_VALUE);
        // neither part is padded, so the length varies.
        return Long.toHexString(System.nanoTime()) + Integer.toHexString((int) (Math.random() * Integer.MAX_VALUE));
    }

    /** MD5 of a file's content; null when the file is missing or unreadable. */
    public static String md5(File file)
    {
        return file == null ? null : FileUtils2.md5OfFile(file.getAbsolutePath());
    }

    public static String fileMd5(File file)
    {
        return md5(file);
    }

    public static String getFileMd5(File file)
    {
        return md5(file);
    }

    public static String encodeBytes(byte[] bytes)
    {
        // NO_WRAP keeps the Base64 text on one line with no trailing newline.
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Lowercase hex of the bytes, two digits each. */
    public static String toHexString(byte[] bytes)
    {
        return bytes == null ? "" : FileUtils2.toHexString(bytes);
    }

    /** Lowercase hex of the UTF-8 bytes. */
    public static String toHex(String s)
    {
        if (isEmpty(s))
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8))
        {
            // b & 0xff maps the signed byte to 0..255 before formatting. Example: "é" is the two
            // UTF-8 bytes C3 A9 and gives "c3a9".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    // ---- names of channels and build ----

    public static String getChannelId(String channel)
    {
        // These channel and page helpers only replace null with "".
        return nullToEmpty(channel);
    }

    public static String getChannelLabel(String channel)
    {
        return nullToEmpty(channel);
    }

    public static String getChannelName(String channel)
    {
        return nullToEmpty(channel);
    }

    public static String formatChannel(String channel)
    {
        return nullToEmpty(channel);
    }

    public static String toChannelKey(String channel)
    {
        return nullToEmpty(channel);
    }

    public static String getFocusPosition(String pageId)
    {
        return nullToEmpty(pageId);
    }

    /** "_release" for "release"; nothing for an empty type. */
    public static String formatBuildType(String buildType)
    {
        return isEmpty(buildType) ? "" : "_" + buildType;
    }

    public static String formatVersionSuffix(String buildType)
    {
        return formatBuildType(buildType);
    }

    // ---- text clean-up ----

    public static String trim(String s)
    {
        return s == null ? "" : s.trim();
    }

    /** Trims ordinary, full-width and no-break spaces from both ends. */
    public static String trimSpaces(String s)
    {
        if (s == null)
        {
            return "";
        }
        // Scans inward from both ends with isSpace; the second loop stops at start, so an
        // all-space string gives "". Example: a full-width space, " a " and a no-break space in a
        // row give "a".
        int start = 0;
        int end = s.length();
        while (start < end && isSpace(s.charAt(start)))
        {
            start++;
        }
        while (end > start && isSpace(s.charAt(end - 1)))
        {
            end--;
        }
        return s.substring(start, end);
    }

    private static boolean isSpace(char c)
    {
        return Character.isWhitespace(c) || c == '\u3000' || c == '\u00a0';
    }

    public static String trimText(String s)
    {
        // Every trim alias down to normalizeCategoryId is trimSpaces under another name.
        return trimSpaces(s);
    }

    public static String trimAbstract(String s)
    {
        return trimSpaces(s);
    }

    public static String trimInput(String s)
    {
        return trimSpaces(s);
    }

    public static String trimAddress(String s)
    {
        return trimSpaces(s);
    }

    public static String normalize(String s)
    {
        return trimSpaces(s);
    }

    public static String normalizeKey(String s)
    {
        return trimSpaces(s);
    }

    public static String normalizeKeyword(String s)
    {
        return trimSpaces(s);
    }

    public static String normalizeName(String s)
    {
        return trimSpaces(s);
    }

    public static String normalizeTag(String s)
    {
        return trimSpaces(s);
    }

    public static String normalizeUrl(String s)
    {
        return trimSpaces(s);
    }

    public static String normalizeCategoryId(String s)
    {
        return trimSpaces(s);
    }

    /** A colour with its leading '#': "FF0000" gives "#FF0000". */
    public static String normalizeColor(String color)
    {
        String c = trimSpaces(color);
        // Trims first, so " FF0000 " also gives "#FF0000"; null and "" give "", and a value
        // already starting with '#' is kept.
        return c.length() == 0 || c.startsWith("#") ? c : "#" + c;
    }

    public static String normalizeColorString(String color)
    {
        return normalizeColor(color);
    }

    /** Line breaks become spaces. */
    public static String normalizeText(String s)
    {
        // The class matches runs, so a "\r\n" pair or several blank lines in a row become one
        // space.
        return s == null ? "" : s.replaceAll("[\\r\\n]+", " ");
    }

    /** Runs of spaces (any kind, line breaks too) become one space. */
    public static String collapseSpaces(String s)
    {
        // No trimming: " a  b " gives " a b ".
        return s == null ? "" : SPACES.matcher(s).replaceAll(" ");
    }

    public static String collapseWhitespace(String s)
    {
        return collapseSpaces(s);
    }

    public static String normalizeSpaces(String s)
    {
        // Collapsing first leaves at most one space at each end, which trimSpaces then removes: "
        // a \n b  " gives "a b".
        return trimSpaces(collapseSpaces(s));
    }

    public static String stripHtml(String s)
    {
        // Tags are removed, not replaced by a space, so "a<br>b" becomes "ab"; entities stay
        // encoded.
        return s == null ? "" : HTML_TAG.matcher(s).replaceAll("");
    }

    public static String stripHtmlTags(String s)
    {
        return stripHtml(s);
    }

    public static String stripTags(String s)
    {
        return stripHtml(s);
    }

    public static String cleanHtml(String s)
    {
        return stripHtml(s);
    }

    public static String cleanText(String s)
    {
        return stripHtml(s);
    }

    public static CharSequence plainText(String s)
    {
        // Tags are stripped before entities are decoded, so an encoded "&lt;b&gt;" survives as the
        // text "<b>" instead of being removed as a tag.
        return unescapeHtml(stripHtml(s));
    }

    /** Answers ("qa") come as HTML: the tags go and the entities are decoded. */
    public static String cleanQaText(String s)
    {
        return trimSpaces(unescapeHtml(stripHtml(s)));
    }

    public static String formatQaContent(String s)
    {
        return cleanQaText(s);
    }

    /** Decodes the HTML entities the server sends (&amp;nbsp; &amp;lt; &amp;#39; ...). */
    public static String unescapeHtml(String s)
    {
        // Text without any '&' has no entity and is returned without work.
        if (isEmpty(s) || s.indexOf('&') < 0)
        {
            return nullToEmpty(s);
        }
        // Named entities go first; "&amp;" is decoded last, so "&amp;lt;" comes out as the literal
        // "&lt;" rather than "<".
        String r = s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&apos;", "'");
        Matcher m = Pattern.compile("&#(\\d+);").matcher(r);
        StringBuffer sb = new StringBuffer();
        while (m.find())
        {
            // The digits always parse (values past int range are clamped by parseIntOr), and a
            // number beyond the Unicode range decodes to a space. Example: "&#65;" gives "A".
            int code = parseIntOr(m.group(1), ' ');
            String ch = Character.isValidCodePoint(code) ? new String(Character.toChars(code)) : " ";
            // quoteReplacement keeps a decoded '$' or backslash from being read as a group
            // reference by appendReplacement.
            m.appendReplacement(sb, Matcher.quoteReplacement(ch));
        }
        m.appendTail(sb);
        return sb.toString().replace("&amp;", "&");
    }

    public static String decodeEntities(String s)
    {
        return unescapeHtml(s);
    }

    /** Escaped line breaks and tabs ("\\n", "\\t") written out in the text become real ones. */
    public static String decodeEscapes(String s)
    {
        // "\\r\\n" is replaced first; the other order would turn it into a literal backslash-r
        // followed by a newline.
        return s == null ? "" : s.replace("\\r\\n", "\n").replace("\\n", "\n").replace("\\t", "\t");
    }

    /** Decodes entities left in text fields. */
    public static String decodeText(String s)
    {
        return unescapeHtml(s);
    }

    /** Text shown as one block: trimmed, line breaks kept. */
    public static String formatText(String s)
    {
        return trimSpaces(s);
    }

    public static String formatAbstract(String s)
    {
        return trimSpaces(s);
    }

    public static String formatContent(String s)
    {
        return nullToEmpty(s);
    }

    /** A title written into the detail page's HTML, with its markup characters escaped. */
    public static String formatTitle(String s)
    {
        // TextUtils.htmlEncode escapes <, >, &, ' and ".
        return s == null ? "" : TextUtils.htmlEncode(s);
    }

    /** Removes emoji and other characters outside the basic plane, and the dingbats/symbols. */
    public static String removeEmoji(String s)
    {
        if (isEmpty(s))
        {
            return nullToEmpty(s);
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); )
        {
            // Works by code point, so a surrogate pair is dropped whole. Besides everything above
            // U+FFFF it drops U+2600..U+27BF, the variation selector U+FE0F and the zero-width
            // joiner U+200D; a heart written U+2764 U+FE0F goes entirely.
            int cp = s.codePointAt(i);
            boolean emoji = cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F || cp == 0x200D;
            if (!emoji)
            {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    public static String stripEmoji(String s)
    {
        return removeEmoji(s);
    }

    // ---- length and cutting ----

    public static int length(String s)
    {
        return s == null ? 0 : s.length();
    }

    public static int countChars(String s)
    {
        return length(s);
    }

    /** Width in half-width cells: a CJK or other wide character counts 2, others 1. */
    public static int getVisualLength(String s)
    {
        if (s == null)
        {
            return 0;
        }
        int n = 0;
        for (int i = 0; i < s.length(); i++)
        {
            // Counts per char: anything above U+00FF counts 2, not only CJK, and a character
            // outside the basic plane (two chars) counts 4. Example: "ab中" gives 4.
            n += s.charAt(i) > 0xFF ? 2 : 1;
        }
        return n;
    }

    /** Clamps begin and end into s instead of throwing. */
    public static String substring(String s, int begin, int end)
    {
        if (s == null)
        {
            return "";
        }
        // begin is clamped into [0, length] and end into [begin, length]: substring("abc", -1, 10)
        // gives "abc" and substring("abc", 2, 1) gives "".
        int b = Math.max(0, Math.min(begin, s.length()));
        int e = Math.max(b, Math.min(end, s.length()));
        return s.substring(b, e);
    }

    public static String truncate(String s, int maxLength)
    {
        return truncate(s, maxLength, ELLIPSIS);
    }

    /** The first maxLength characters and the suffix, when s is longer than that. */
    public static String truncate(String s, int maxLength, String suffix)
    {
        if (s == null)
        {
            return "";
        }
        // A negative maxLength means no limit. The suffix comes on top of maxLength, so
        // truncate("abcdef", 4) gives "abcd..." of 7 chars.
        if (maxLength < 0 || s.length() <= maxLength)
        {
            return s;
        }
        return s.substring(0, maxLength) + nullToEmpty(suffix);
    }

    public static String truncateText(String s)
    {
        return truncate(s, TRUNCATED_TEXT_LENGTH);
    }

    public static String ellipsize(String s, int maxLength)
    {
        return truncate(s, maxLength);
    }

    public static String formatWithCount(String s, int maxLength)
    {
        return truncate(s, maxLength);
    }

    /** Cuts s to maxWidth half-width cells (see getVisualLength) and adds "..." when cut. */
    public static String ellipsizeByWidth(String s, int maxWidth)
    {
        if (s == null)
        {
            return "";
        }
        if (getVisualLength(s) <= maxWidth)
        {
            return s;
        }
        int width = 0;
        int i = 0;
        // Takes characters while they fit, and the ellipsis is not counted. Example with maxWidth
        // 5: "ab中文字" has width 8, so a (1), b (2) and 中 (4) are taken, 文 would make 6, and the
        // result is "ab中...".
        while (i < s.length())
        {
            int w = s.charAt(i) > 0xFF ? 2 : 1;
            if (width + w > maxWidth)
            {
                break;
            }
            width += w;
            i++;
        }
        return s.substring(0, i) + ELLIPSIS;
    }

    public static int getTextWidth(TextPaint paint, String text)
    {
        // measureText gives a float pixel width at the paint's current text size; the cast drops
        // the fraction.
        return paint == null || text == null ? 0 : (int) paint.measureText(text);
    }

    public static int measureText(TextPaint paint, String text)
    {
        return getTextWidth(paint, text);
    }

    // ---- joining ----

    /**
     * The parts one after another, nulls left out.
     */
    public static String join(String[] parts)
    {
        StringBuilder sb = new StringBuilder();
        if (parts != null)
        {
            for (String part : parts)
            {
                if (part != null)
                {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    /**
     * The non-empty parts with the separator between them: join(" · ", "a", "", "b") gives
     * "a · b".
     */
    public static String join(String separator, String... parts)
    {
        // A call with only strings, such as join("a", "b"), binds here with "a" as separator and
        // gives "b".
        return joinWithSeparator(parts == null ? null : java.util.Arrays.asList(parts), separator, true);
    }

    /**
     * The ids separated by commas.
     */
    public static String join(Collection<String> items)
    {
        // Null and empty items are left out.
        return joinWithSeparator(items, ",", true);
    }

    public static String join(Collection<?> items, String separator, boolean skipEmpty)
    {
        return joinWithSeparator(items, separator, skipEmpty);
    }

    public static String joinWith(List<String> input, String delim)
    {
        // Unlike join(List, String), a null list gives ""; null elements still print as "null".
        return input == null ? "" : join(input, delim);
    }

    /** Non-empty parts joined with "_". */
    public static String joinKeys(String[] parts)
    {
        // Example: {"a", null, "", "b"} gives "a_b".
        StringBuilder sb = new StringBuilder();
        if (parts != null)
        {
            for (String part : parts)
            {
                if (!isEmpty(part))
                {
                    if (sb.length() > 0)
                    {
                        sb.append('_');
                    }
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    /** Joins the elements' texts; with skipEmpty, null and empty ones are left out. */
    public static String joinWithSeparator(Collection<?> items, String separator, boolean skipEmpty)
    {
        StringBuilder sb = new StringBuilder();
        if (items != null)
        {
            for (Object item : items)
            {
                String text = item == null ? "" : item.toString();
                if (skipEmpty && isEmpty(text))
                {
                    continue;
                }
                // The separator is written only after something is in the builder, so even without
                // skipEmpty leading empty items leave no mark: ["", "a"] gives "a", while [a, "",
                // b] with "," gives "a,,b".
                if (sb.length() > 0)
                {
                    sb.append(nullToEmpty(separator));
                }
                sb.append(text);
            }
        }
        return sb.toString();
    }

    /** Adds s to the list unless it is empty; with trim, a trimmed copy is added. */
    public static void addIfNotEmpty(List<String> list, String s, boolean trim)
    {
        // With trim set, emptiness is tested on the trimmed value, so "  " is skipped then but
        // added when trim is false.
        String value = trim ? trim(s) : s;
        if (list != null && !isEmpty(value))
        {
            list.add(value);
        }
    }

    /** result, the divider and text; an empty side gives the other alone. */
    public static String appendWithDivider(String result, String text, String divider)
    {
        // Example: ("a", "b", " | ") gives "a | b"; ("", "b", " | ") gives "b".
        if (isEmpty(text))
        {
            return nullToEmpty(result);
        }
        if (isEmpty(result))
        {
            return text;
        }
        return result + nullToEmpty(divider) + text;
    }

    // ---- styled text ----

    /** The nick in its colour, a full-width colon, then the text. */
    public static CharSequence createColoredText(String text, String nick, int nickColor)
    {
        if (isEmpty(nick))
        {
            return nullToEmpty(text);
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(nick).append("\uff1a").append(nullToEmpty(text));
        // The span covers only the nick, 0 to nick.length(), not the colon;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from taking the
        // colour.
        sb.setSpan(new ForegroundColorSpan(nickColor), 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /** The text followed by the suffix in the given colour. */
    public static CharSequence buildColoredSuffix(String text, String suffix, int color)
    {
        String head = nullToEmpty(text);
        SpannableStringBuilder sb = new SpannableStringBuilder(head).append(nullToEmpty(suffix));
        // A null or empty suffix gives a zero-length span that colours nothing.
        sb.setSpan(new ForegroundColorSpan(color), head.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /** Colours every match of regex in text; with bold, the matches are bold too. */
    public static CharSequence highlightPattern(String text, String regex, int color, boolean bold)
    {
        if (isEmpty(text) || isEmpty(regex))
        {
            return nullToEmpty(text);
        }
        SpannableString span = new SpannableString(text);
        // regex is compiled as a regular expression, so a keyword with characters such as '+' or
        // '(' must be quoted by the caller, e.g. with Pattern.quote, or it can throw
        // PatternSyntaxException.
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find())
        {
            span.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold)
            {
                span.setSpan(new StyleSpan(Typeface.BOLD), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    // ---- formatting and logs ----

    /** String.format that returns the pattern itself when the arguments do not fit it. */
    public static String format(String pattern, Object... args)
    {
        try
        {
            // Locale.CHINA fixes number formatting; any exception, such as
            // MissingFormatArgumentException for too few arguments, returns the raw pattern, and
            // extra arguments are ignored by String.format.
            return String.format(Locale.CHINA, nullToEmpty(pattern), args);
        }
        catch (Exception e)
        {
            return nullToEmpty(pattern);
        }
    }

    public static String stackTraceToString(Throwable t)
    {
        if (t == null)
        {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        // printStackTrace also writes the chain of causes, so the text holds them too.
        t.printStackTrace(printer);
        printer.flush();
        return writer.toString();
    }

    public static String getStackTraceString(Throwable t)
    {
        return stackTraceToString(t);
    }

    public static String stackTraceText(Throwable t)
    {
        return stackTraceToString(t);
    }

    public static String throwableToString(Throwable t)
    {
        return stackTraceToString(t);
    }

    /** Writes the headline now shown at the top of the dark-mode detail to the debug log. */
    public static void recordHeadline(CharSequence headline)
    {
        Log.d("Headline", String.valueOf(headline));
    }

    /** Reads a "yyyy-MM-dd" date (a birthday); empty or unreadable text gives null. */
    public static Calendar parseDate(String date)
    {
        if (isEmpty(date))
        {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Non-lenient parsing rejects impossible fields such as a 30th of February instead of
        // rolling them into the next month; DateFormat.parse may still ignore text after the date.
        format.setLenient(false);
        try
        {
            Date parsed = format.parse(date.trim());
            if (parsed == null)
            {
                return null;
            }
            // Calendar.getInstance uses the default time zone, the same as the parser, so the
            // fields read back as written.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            return calendar;
        }
        catch (java.text.ParseException e)
        {
            return null;
        }
    }

    /** True for a character of the CJK ideograph blocks (a Chinese character). */
    public static boolean isChineseChar(char c)
    {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // Only the ideograph blocks count: CJK punctuation and full-width forms are not Chinese
        // characters here.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /** The star sign of a birthday, month 1 to 12; a month or day out of range gives "". */
    public static String getConstellation(int month, int day)
    {
        if (month < 1 || month > 12 || day < 1 || day > 31)
        {
            return "";
        }
        // The sign that starts in a month begins on that month's entry of firstDays.
        final int[] firstDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        final String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座",
                "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
                "天秤座", "天蝎座", "射手座", "摩羯座"};
        // signs has 13 entries, so signs[month] also works for month 12 and wraps December's late
        // days to the first sign again. Example: month 3, day 20: firstDays[2] is 21, and 20 < 21
        // picks signs[2]; day 21 picks signs[3].
        return day < firstDays[month - 1] ? signs[month - 1] : signs[month];
    }
}
