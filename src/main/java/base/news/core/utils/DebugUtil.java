package base.news.core.utils;

public class DebugUtil {
}
