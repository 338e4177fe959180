package app.common;

public abstract class LogUtil {
}
