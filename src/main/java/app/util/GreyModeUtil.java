package app.util;

public class GreyModeUtil {
}
