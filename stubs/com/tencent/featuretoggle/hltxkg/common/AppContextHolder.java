/* Stand-in for the Feature Toggle SDK's context holder (the SDK is not served by any registry): keeps the context the SDK is given and the MAC-hashing switch. */
package com.tencent.featuretoggle.hltxkg.common;

import android.content.Context;

public final class AppContextHolder {
    /** Whether device MAC addresses are reported hashed. */
    public static volatile boolean hashMacAddress = true;
    private static volatile Context sContext;

    private AppContextHolder() {
    }

    public static void setContext(Context context) {
        sContext = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static Context getContext() {
        return sContext;
    }
}
