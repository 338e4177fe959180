package app.util;

public class ImageUtil {
}
