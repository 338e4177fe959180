/*
 * Mutable holder for one Intent, null until assigned.
 */
package app.comment.state;

import android.content.Intent;

public class ReplyIntentHolder {
    public Intent intent;
}
