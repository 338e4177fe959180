// Stand-in for the ODK analytics SDK: PrefsRepository, the SDK's preference files. They carry no
// prefix here.
package com.tencent.odk.client.repository;

import android.content.Context;

public final class PrefsRepository {

    private PrefsRepository() {
    }

    public static void init(Context context) {
    }

    public static String getPrefix(Context context) {
        return "";
    }
}
