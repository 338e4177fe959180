package app.lib.core.config;

import app.prefs.CellStatusStore;

/**
 * Whether a channel shows its cell above the list (CellStatusStore keeps the state).
 */
public class CellConfig {

    public static boolean shouldHideCell(String channel) {
        return !CellStatusStore.isCellShown(channel);
    }
}
