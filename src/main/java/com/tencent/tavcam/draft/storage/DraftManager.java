/*
 * Process-wide manager for plain DraftData. It is created lazily through double-checked locking on
 * a volatile field, declares draft format version 1, and passes stored bytes through unchanged
 * when an upgrade is requested.
 */
package com.tencent.tavcam.draft.storage;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.draft.protocol.model.DraftData;

public class DraftManager extends AbstractDraftManager<DraftData> {

    public static final String TAG = "DraftManager";

    public static final int DRAFT_VERSION_CODE = 1;

    public static volatile DraftManager draftManager;

    public DraftManager() {
        super(DraftData.class);
        Logger.i(TAG, "check app proguard:" + DraftManager.class.getName());
    }

    public static DraftManager getInstance() {
        if (draftManager == null) {
            synchronized (DraftManager.class) {
                if (draftManager == null) {
                    draftManager = new DraftManager();
                }
            }
        }
        return draftManager;
    }

    /**
     * Returns null, meaning no rewrite, for missing or empty data or equal versions; otherwise it
     * returns the old bytes unchanged. For example, going from 0 to 1 makes FileStream write the
     * same content back, and that write records version 1 for the file.
     */
    @Override
    public byte[] onDraftUpgrade(int oldVersion, int newVersion, byte[] oldDraftData) {
        Logger.i(TAG, "onDraftUpgrade,oldVersion:" + oldVersion + ",newVersion:" + newVersion + ",oldDraftData:" + oldDraftData);
        if (oldDraftData == null || oldDraftData.length == 0) {
            return null;
        }
        if (oldVersion != newVersion) {
            return oldDraftData;
        }
        return null;
    }

    @Override
    public int getDraftVersion() {
        return DRAFT_VERSION_CODE;
    }
}
