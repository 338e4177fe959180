package app.media.player;

/**
 * These static fields are process-wide. sFirst and sSecond start at 0.
 */
public class PermissionPromptDialog {

    public static boolean sEnabled = true;
    public static int sFirst;
    public static int sSecond;

}
