/*
 * Event carrying an integer type and an extras Bundle, with type constants in EventType2; toString
 * prints the tag and type.
 */
package app.rx.event;

import android.os.Bundle;

public class BundleEvent {
    /**
     * -1 matches EventType2.NONE; both constructors overwrite it, and the one-argument form leaves
     * extras null.
     */
    public int eventType = -1;
    public Bundle extras;

    public BundleEvent(int eventType, Bundle extras, String singleTaskUrl) {
        this.eventType = eventType;
        this.extras = extras;
    }

    @Override
    public String toString() {
        return new StringBuilder(TAG)
                .append(" mAccount: ").append(" | mEventType: ").append(eventType).toString();
    }

    public static final String TAG = "l";

    public interface EventType2 {

        int NONE = -1;

        int ZERO = 0;
        int ONE = 1;
        int TWO = 2;
    }

    public BundleEvent(int type) {
        this.eventType = type;
    }
}
