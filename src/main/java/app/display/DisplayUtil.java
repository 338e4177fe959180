package app.display;

public abstract class DisplayUtil {
}
