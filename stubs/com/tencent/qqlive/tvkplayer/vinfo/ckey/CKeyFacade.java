/* Stand-in for the TVK video player SDK (not served by any registry): the request-key (ckey) generator's setup. The stand-in keeps what it is given and makes no keys. */
package com.tencent.qqlive.tvkplayer.vinfo.ckey;

import android.content.Context;

public class CKeyFacade {

    private static final CKeyFacade INSTANCE = new CKeyFacade();

    private static String deviceIdentity = "";
    private static String licenceName = "";
    private static Object networkCallback;
    private static Object libraryLoader;

    private Context context;
    private String key = "";
    private String guid = "";

    /** Static setup: device identity, licence name, network callback and native-library loader. */
    public static void ʻ(String deviceIdentity, String licenceName, Object networkCallback, Object libraryLoader) {
        CKeyFacade.deviceIdentity = deviceIdentity == null ? "" : deviceIdentity;
        CKeyFacade.licenceName = licenceName == null ? "" : licenceName;
        CKeyFacade.networkCallback = networkCallback;
        CKeyFacade.libraryLoader = libraryLoader;
    }

    /** The shared instance. */
    public static CKeyFacade ـ() {
        return INSTANCE;
    }

    /** Instance setup: context, key and guid. */
    public void ʻ(Context context, String key, String guid) {
        this.context = context == null ? null : context.getApplicationContext();
        this.key = key == null ? "" : key;
        this.guid = guid == null ? "" : guid;
    }
}
