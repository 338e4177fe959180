package app.record.start;

/**
 * Remembers the page the main screen opened on at this launch (the start tab's page name).
 */
public class StartPageRecorder {
    public static volatile String startPage = "";

    public static void setStartPage(String page) {
        startPage = page == null ? "" : page;
    }
}
