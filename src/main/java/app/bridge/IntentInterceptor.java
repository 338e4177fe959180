package app.bridge;

import android.content.Intent;

public interface IntentInterceptor {
    /**
     * Takes an intent and returns an intent. RouterBridge.route accepts one of these.
     */
    Intent interceptIntent(Intent intent);
}
