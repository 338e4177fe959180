package app.media.player;

/**
 * These static fields are process-wide. sFirst and sSecond start at 0. sOffset is how far
 * loading and error texts move up while sEnabled is set.
 */
public class PermissionPromptDialog {

    public static boolean sEnabled = true;
    public static int sFirst;
    public static int sSecond;
    public static int sOffset;

}
