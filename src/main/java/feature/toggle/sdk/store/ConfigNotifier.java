package feature.toggle.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;

/**
 * Context helpers for views that build parts of themselves later, outside inflation.
 */
public class ConfigNotifier {

    /**
     * The activity behind this context when there is one (views inflated with a wrapped context
     * still get the activity's theme); otherwise the context with the application's theme.
     */
    public static Context getThemedContext(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        if (context == null) {
            return null;
        }
        int theme = context.getApplicationInfo() != null ? context.getApplicationInfo().theme : 0;
        return theme != 0 ? new ContextThemeWrapper(context, theme) : context;
    }
}
