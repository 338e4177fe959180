package device.id;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

public class SettingsIdProvider extends IdProvider {
    // -1: not checked yet, 0: no permission, 1: settings are writable
    public int writeState = -1;

    public SettingsIdProvider(Context context) {
        super(context);
    }

    /**
     * Only a missing permission (0) or a granted canWrite or old API (1) is cached. A denial or an
     * error leaves -1, so the check runs again.
     */
    @Override
    public boolean isSupported() {
        try {

            if (writeState == -1) {
                boolean hasPermission = CommentVoteGuard.hasPermission(context, Manifest.permission.WRITE_SETTINGS);
                if (!hasPermission) {
                    writeState = 0;
                    return false;
                }
                // Below API 23 the granted permission alone makes settings writable.
                if (Build.VERSION.SDK_INT < 23) {
                    writeState = 1;
                    return true;
                }

                // canWrite is called by reflection; any failure is caught and treated as
                // unsupported.
                Method method = Settings.System.class.getDeclaredMethod("canWrite", new Class[]{Context.class});

                method.setAccessible(true);
                Boolean granted = (Boolean) method.invoke(null, context);
                if (granted) {
                    writeState = 1;
                    return true;
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (writeState == 1) {
            return true;
        }
        return false;
    }

    /**
     * Settings.System is visible beyond this app, unlike its preferences. Any error yields null.
     */
    @Override
    public String readStoredId() {
        synchronized (this) {
            String str = null;
            try {
                CommentVoteGuard.logDebug("read mid from Settings.System");
                str = Settings.System.getString(context.getContentResolver(),
                        getKey());

            } catch (Throwable t) {
                t.printStackTrace();
            }

            return str;
        }

    }

}
