// Stand-in for the ODK analytics SDK: its network watcher (PermissionPromptDialog), which tells the
// SDK whether events can be sent now. No uploader runs here, so it never reports a usable network.
package com.tencent.odk.client.service.task;

import android.content.Context;

public final class PermissionPromptDialog {

    private static final PermissionPromptDialog INSTANCE = new PermissionPromptDialog();

    private PermissionPromptDialog() {
    }

    public static PermissionPromptDialog getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isConnected() {
        return false;
    }

    public void setDeviceInfo(Object deviceInfo) {
    }
}
