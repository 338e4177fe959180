// Stand-in for the picture editing SDK's entry (com.tencent.tavcut.ImageEditSdk): set up at once.
package com.tencent.tavcut;

import android.content.Context;

public class ImageEditSdk {

    public interface InitCallback {
        void onInit(boolean success);
    }

    public static void init(Context context, InitCallback callback) {
        if (callback != null) {
            callback.onInit(true);
        }
    }
}
