/*
 * Event carrying an account string, an integer event type and an optional extras Bundle, with type
 * constants in EventType2; toString joins the tag, account and type into one line.
 */
package app.rx.event;

import android.os.Bundle;

public class AccountEvent {
    public String account;
    /**
     * -1 matches EventType2.NONE; both constructors overwrite it, and the one-argument form leaves
     * account and extras null.
     */
    public int eventType = -1;
    public Bundle extras;

    public AccountEvent(String account, int eventType, Bundle bundle) {
        this.account = account;
        this.eventType = eventType;
        this.extras = bundle;
    }

    @Override
    public String toString() {
        return new StringBuilder(TAG)
                .append(" mAccount: ").append(account)
                .append(" | mEventType: ").append(eventType).toString();
    }

    public static final String TAG = "j";

    public interface EventType2 {

        int NONE = -1;

        int ZERO = 0;
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
        int FOUR = 4;
        int FIVE = 5;
    }

    public AccountEvent(int type) {
        this.eventType = type;
    }
}
