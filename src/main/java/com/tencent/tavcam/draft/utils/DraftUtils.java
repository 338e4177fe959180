/*
 * Builds the current account's draft root under the app's private files directory, creating it on
 * first use, and per-draft paths that end with a separator.
 */
package com.tencent.tavcam.draft.utils;

import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.TAVCamConfig;

import java.io.File;

public class DraftUtils {

    /**
     * Synchronized so concurrent callers do not race in the exists and mkdirs steps. The directory
     * is rebuilt from the current account id on each call.
     */
    public synchronized static String getDraftRootPath() {
        String dVideo = TAVCamConfig.ROOT_DIR + File.separator + "Video";
        String accountId = AccountUtils.getAccountId();
        String draftPath = getAndroidFilesDir() + File.separator + dVideo + File.separator + accountId +
                File.separator + "Drafts" + File.separator;
        File file = new File(draftPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return draftPath;
    }

    public static String getAndroidFilesDir() {
        return App.getContext().getFilesDir().getAbsolutePath();
    }

    // 获取草稿下item的路径
    public static String getDraftItemPath(String draftId) {
        // Draft ids are appended raw to the root, which already ends with a separator.
        return getDraftRootPath() + draftId + File.separator;
    }

}
