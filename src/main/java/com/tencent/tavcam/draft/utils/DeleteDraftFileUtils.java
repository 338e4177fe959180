/*
 * Deletes a draft file or directory only when its path contains the current account's
 * ROOT_DIR/Video/<account>/Drafts segment. The match is a substring test, so the segment may
 * appear anywhere in the path. An empty or null input skips the check and is passed to
 * FileUtils.delete unchanged.
 */
package com.tencent.tavcam.draft.utils;

import android.text.TextUtils;

import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.utils.FileUtils;

import java.io.File;

public class DeleteDraftFileUtils {
    public static final String TAG = "DeleteDraftFileUtils";

    public static void delete(String v) {
        String accountId = AccountUtils.getAccountId();
        String acceptPath = TAVCamConfig.ROOT_DIR + File.separator + "Video" + File.separator + accountId
                + File.separator + "Drafts";
        if (!TextUtils.isEmpty(v) && !v.contains(acceptPath)) {
            Logger.w(TAG, "do not delete file:" + v);
            return;
        }
        FileUtils.delete(v);
    }

    public static void delete(File v) {
        String accountId = AccountUtils.getAccountId();
        String acceptPath = TAVCamConfig.ROOT_DIR + File.separator + "Video" + File.separator + accountId
                + File.separator + "Drafts";
        if (v != null && !v.getAbsolutePath().contains(acceptPath)) {
            Logger.w(TAG, "do not delete file:" + v.getAbsolutePath());
            return;
        }
        FileUtils.delete(v);
    }
}
