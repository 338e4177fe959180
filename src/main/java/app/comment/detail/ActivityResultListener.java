/*
 * Contract for passing an activity's result on to a listener.
 */
package app.comment.detail;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
