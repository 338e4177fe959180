/*
 * Wraps one mutable Intent reference, set at construction.
 */
package app.comment.detail;

import android.content.Intent;

public class IntentHolder {
    public Intent intent;

    public IntentHolder(Intent intent) {
        this.intent = intent;
    }
}
