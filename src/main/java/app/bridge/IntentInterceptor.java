/*
 * Lets a caller rewrite an Intent; interceptIntent simply delegates to intercept.
 */
package app.bridge;

import android.content.Intent;

public interface IntentInterceptor {
    default Intent interceptIntent(Intent intent) {
        return intercept(intent);
    }

    Intent intercept(Intent intent);
}
