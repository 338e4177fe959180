/*
 * Reads the stored identity text from the app's default SharedPreferences under the getKey name.
 * It always reports itself as supported, and it is the resolver's last fallback.
 */
package device.id;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceIdProvider extends IdProvider {
    public PreferenceIdProvider(Context context) {
        super(context);
    }

    @Override
    public String readStoredId() {
        synchronized (this) {
            CommentVoteGuard.logDebug("read mid from sharedPreferences");
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The null default means a missing entry gives null, and readDeviceIdentity then
            // reports no identity.
            String str = sharedPreferences.getString(getKey(), null);

            return str;
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
