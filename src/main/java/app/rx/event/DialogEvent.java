/*
 * Event holding a primary and a secondary string for a dialog; both getters pass the stored value
 * through StringUtils.emptyIfNull before returning it.
 */
package app.rx.event;

import app.netutil.StringUtils;

public class DialogEvent {
    public String primary;
    public String secondary;
    public static final String TAG = "AppDialogEvent";

    public static boolean globalEnabled = true;

    public DialogEvent(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public String getSecondary() {
        return StringUtils.emptyIfNull(secondary);
    }

    public String getPrimary() {
        return StringUtils.emptyIfNull(primary);
    }
}
