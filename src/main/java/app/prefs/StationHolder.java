package app.prefs;

/**
 * Sign-in state kept for the main account.
 */
public class StationHolder {

    public static boolean isWtloginUnavailable() {
        return MainAccountStore.isWtloginUnavailable();
    }
}
