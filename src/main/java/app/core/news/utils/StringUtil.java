package app.core.news.utils;

import app.netutil.StringUtils;

/**
 * Text helpers; the common ones are StringUtils's.
 */
public class StringUtil extends StringUtils {
}
