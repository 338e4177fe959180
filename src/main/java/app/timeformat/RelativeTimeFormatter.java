/*
 * Picks a display pattern for a timestamp from an ordered list of (rule key, pattern) pairs and
 * formats the time with it. formatRelative walks patterns in order and stops at the first key that
 * any rule from initDefaults accepts. formatWithPattern then replaces at most one elapsed-time
 * placeholder through the token templates and hands the result to SimpleDateFormat. The
 * Locale-only constructor leaves patterns null, so setPatterns must supply a list first; until
 * then, and on any failure, the result is "".
 */
package app.timeformat;

import android.util.Pair;

import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import g.p.e0.o2.z0.d.rules.DateRule;
import g.p.e0.o2.z0.d.rules.ElapsedAfterRule;
import g.p.e0.o2.z0.d.rules.ElapsedWithinRule;
import g.p.e0.o2.z0.d.rules.ExpiryRule;
import g.p.e0.o2.z0.d.rules.TodayOffsetRule;
import g.p.e0.o2.z0.d.rules.YearsAgoRule;
import g.p.e0.o2.z0.d.template.ElapsedTemplate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 时间格式化
 */
public class RelativeTimeFormatter {

    /**
     * Each of the five rules built in initDefaults gets one of these prefixes.
     */
    public static final String PREFIX_MAX = "MAX-";
    public static final String PREFIX_T = "T-";
    public static final String PREFIX_D = "D-";
    public static final String PREFIX_Y = "Y-";
    public static final String PREFIX_ABS = "ABS-";

    /**
     * Each placeholder goes to an ElapsedTemplate in initDefaults, together with a unit in
     * seconds.
     */
    public static final String TOKEN_SECOND = "%s";
    public static final String TOKEN_MINUTE = "%m";
    public static final String TOKEN_HOUR = "%h";
    public static final String TOKEN_DAY = "%d";
    public static final String TOKEN_WEEK = "%w";

    public Locale locale;
    public List<ExpiryRule> rules = new ArrayList<>(); // 规则集合
    public List<ElapsedTemplate> tokens = new ArrayList<>(); // 规则模版
    /**
     * Set by setPatterns. Its order decides precedence, because the first matching pair wins.
     */
    public List<Pair<String, String>> patterns;// 规则配置映射表

    public RelativeTimeFormatter(List<Pair<String, String>> patterns, Locale locale) throws Exception {
        this(locale);
        setPatterns(patterns);
    }

    public RelativeTimeFormatter(Locale locale) {
        this.locale = locale;
        initDefaults();
    }


    /**
     * 核心方法：时间格式化
     */
    public String formatRelative(long timeStamp) {
        // Zero or negative timestamps give "" without consulting any rule.
        if (timeStamp <= 0) {
            return "";
        }
        String relativeString = "";
        // Integer division drops the milliseconds: 1700000000123 becomes 1700000000, and
        // formatWithPattern later formats 1700000000000.
        long timeStampSec = timeStamp / 1000; // 转换为秒为单位
        try {
            for (Pair<String, String> pair : patterns) {
                String rule = pair.first;
                String pattern = pair.second;
                if (matchesRule(rule, timeStampSec)) {
                    relativeString = formatWithPattern(pattern, timeStampSec);
                    break;
                }
            }
        } catch (Throwable e) {
            relativeString = "";
        }
        return relativeString;
    }

    private boolean matchesRule(String rule, long timeStampSec) {
        // Empty keys never match, so the loop moves on to the next pair.
        if (StringUtils.isEmpty(rule)) {
            return false;
        }
        for (ExpiryRule generalRule : rules) {
            if (generalRule.check(rule, timeStampSec)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 核心方法：时间格式化
     */
    private String formatWithPattern(String pattern, long timeStampSec) {
        long timeStampMSec = timeStampSec * 1000;// 转换为毫秒为单位
        // Templates are tried in the order seconds, minutes, hours, days, weeks, and only the
        // first one whose placeholder occurs renders. A pattern with two placeholder kinds gets
        // just one of them replaced.
        if (pattern.contains("%")) {// 需要进行逻辑运算，并返回计算的时间，
            for (ElapsedTemplate elapsedPattern : tokens) {
                if (elapsedPattern.containsPlaceholder(pattern)) {
                    pattern = elapsedPattern.render(pattern, timeStampSec);
                    break;
                }
            }
        }
        // The rendered text is itself parsed as a SimpleDateFormat pattern, so any ASCII letters
        // left in it act as pattern letters. A new instance per call keeps SimpleDateFormat's
        // mutable state unshared.
        return new SimpleDateFormat(pattern, locale).format(timeStampMSec);
    }

    public void setPatterns(List<Pair<String, String>> patterns) throws Exception {
        // The list is stored before the check, so a null or empty list stays in place even when
        // debug mode throws. Without debug mode it is accepted, and formatRelative then returns
        // "".
        this.patterns = patterns;
        if (DeviceConfig.isDebugMode()) {
            if (patterns == null || patterns.isEmpty()) {
                throw new Exception("pattern can't be null");
            }
        }
    }

    /**
     * 日期格式化初始化
     */
    private void initDefaults() {
        rules.add(new ElapsedAfterRule(PREFIX_MAX));
        rules.add(new ElapsedWithinRule(PREFIX_T));
        rules.add(new TodayOffsetRule(PREFIX_D));
        rules.add(new YearsAgoRule(PREFIX_Y));
        rules.add(new DateRule(PREFIX_ABS));

        // Units in seconds: minute 60, hour 3600, day 86400, week 604800.
        tokens.add(new ElapsedTemplate(TOKEN_SECOND, 1));
        tokens.add(new ElapsedTemplate(TOKEN_MINUTE, 60));
        tokens.add(new ElapsedTemplate(TOKEN_HOUR, 60 * 60));
        tokens.add(new ElapsedTemplate(TOKEN_DAY, 24 * 60 * 60));
        tokens.add(new ElapsedTemplate(TOKEN_WEEK, 7 * 24 * 60 * 60));
    }
}
