/*
 * Holds one public string constant, TAG, for other code.
 */
package app.toppop.view;

public final class TopPopViewConstants {
    public static final String TAG = "TopPopView";
}
