package app.valtalio;

/**
 * What a screenshot report says about the screen it was taken on: the article, the channel and
 * extra information the screen posts. The screens set these as the user moves between them.
 */
public final class ScreenCaptureReporter {

    public static String articleId = "";
    public static String channelId = "";
    public static String extInfo = "";

    private ScreenCaptureReporter() {
    }

    public static void postExtInfo(String info) {
        extInfo = info == null ? "" : info;
    }
}
