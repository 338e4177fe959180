package app.lyric.loader;

/**
 * These statics are mutable, so a change applies to every user in the process.
 */
public class LyricConfig {
    public static int currentMode = 1;

    // a color entry equal to this value is drawn without a background by SentenceUI.drawCharacters
    public static int DEFAULT_MODE;

    public static int DEFAULT_MARGIN = 10;

    public static int DEFAULT_FONT_SIZE = 12;
}
