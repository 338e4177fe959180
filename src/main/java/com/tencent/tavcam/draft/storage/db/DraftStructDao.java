package com.tencent.tavcam.draft.storage.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.draft.listener.DraftChangedListener;
import com.tencent.tavcam.draft.listener.DraftMonitorListerer;
import com.tencent.tavcam.draft.listener.DraftUpdateListener;
import com.tencent.tavcam.draft.protocol.model.DraftData;
import com.tencent.tavcam.draft.storage.io.FileStream;
import com.tencent.tavcam.draft.utils.DraftUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The drafts of one type, stored as JSON, one file per draft in the draft's own folder under the
 * drafts root (DraftUtils). Counts returned are the drafts written or removed. Changes are told to
 * the changed listener, failures to the monitor listener.
 */
public class DraftStructDao<T extends DraftData> implements DraftOperation<T> {

    public static final String TAG = "DraftStructDao";
    public static final String DRAFT_FILE_NAME = "draft.json";

    public final Class<T> mClass;
    public final DraftUpdateListener mUpdateListener;
    public final Gson mGson = new Gson();
    public DraftChangedListener<T> mChangedListener;
    public DraftMonitorListerer mMonitorListener;

    public DraftStructDao(Class<T> clazz, DraftUpdateListener updateListener) {
        mClass = clazz;
        mUpdateListener = updateListener;
    }

    public void setDraftChangedListener(DraftChangedListener<T> listener) {
        mChangedListener = listener;
    }

    public void setDraftMonitorListerer(DraftMonitorListerer listener) {
        mMonitorListener = listener;
    }

    public String getDraftFilePath(String draftId) {
        return DraftUtils.getDraftItemPath(draftId) + DRAFT_FILE_NAME;
    }

    public synchronized int write(T data) {
        if (data == null || TextUtils.isEmpty(data.getDraftId())) {
            return 0;
        }
        FileStream stream = new FileStream(mUpdateListener);
        try {
            new File(DraftUtils.getDraftItemPath(data.getDraftId())).mkdirs();
            stream.openFile(getDraftFilePath(data.getDraftId()), true);
            int written = stream.writeData(mGson.toJson(data).getBytes(StandardCharsets.UTF_8));
            return written > 0 ? 1 : 0;
        } catch (Exception e) {
            Logger.e(TAG, "write draft failed: " + e);
            if (mMonitorListener != null) {
                mMonitorListener.onUpdate(e);
            }
            return 0;
        } finally {
            stream.close();
        }
    }

    @Override
    public int create(T data) {
        int count = write(data);
        if (count > 0 && mChangedListener != null) {
            mChangedListener.onAddDraft(data);
        }
        return count;
    }

    /**
     * Writes the draft; a draft not stored before counts as added.
     */
    @Override
    public int update(T data) {
        boolean existed = data != null && new File(getDraftFilePath(data.getDraftId())).exists();
        int count = write(data);
        if (count > 0 && mChangedListener != null) {
            if (existed) {
                mChangedListener.onUpdateDraft(data);
            } else {
                mChangedListener.onAddDraft(data);
            }
        }
        return count;
    }

    @Override
    public int delete(T data) {
        return data == null ? 0 : delete(data.getDraftId());
    }

    /**
     * Deletes a draft (by id) with its folder.
     */
    @Override
    public synchronized int delete(String draftId) {
        if (TextUtils.isEmpty(draftId)) {
            return 0;
        }
        T old = query(draftId);
        File dir = new File(DraftUtils.getDraftItemPath(draftId));
        if (!dir.exists()) {
            return 0;
        }
        deleteRecursively(dir);
        if (old != null && mChangedListener != null) {
            mChangedListener.onDeleteDraft(old);
        }
        return 1;
    }

    @Override
    public int deleteForBatch(List<String> draftIds) {
        int count = 0;
        if (draftIds != null) {
            for (String id : draftIds) {
                count += delete(id);
            }
        }
        return count;
    }

    @Override
    public synchronized T query(String draftId) {
        if (TextUtils.isEmpty(draftId)) {
            return null;
        }
        File file = new File(getDraftFilePath(draftId));
        if (!file.exists()) {
            return null;
        }
        FileStream stream = new FileStream(mUpdateListener);
        try {
            stream.openFile(file.getAbsolutePath(), false);
            byte[] bytes = stream.readData();
            return bytes == null ? null : mGson.fromJson(new String(bytes, StandardCharsets.UTF_8), mClass);
        } catch (Exception e) {
            Logger.e(TAG, "query draft failed: " + e);
            if (mMonitorListener != null) {
                mMonitorListener.onQuery(e);
            }
            return null;
        } finally {
            stream.close();
        }
    }

    @Override
    public List<T> queryAll() {
        List<T> drafts = new ArrayList<>();
        File[] dirs = new File(DraftUtils.getDraftRootPath()).listFiles();
        if (dirs == null) {
            return drafts;
        }
        for (File dir : dirs) {
            if (dir.isDirectory()) {
                T draft = query(dir.getName());
                if (draft != null) {
                    drafts.add(draft);
                }
            }
        }
        return drafts;
    }

    @Override
    public int countOf() {
        return queryAll().size();
    }

    /**
     * Removes draft folders that hold no readable draft.
     */
    @Override
    public void cleanUp() {
        File[] dirs = new File(DraftUtils.getDraftRootPath()).listFiles();
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            if (dir.isDirectory() && query(dir.getName()) == null) {
                deleteRecursively(dir);
            }
        }
    }

    @Override
    public void clearAll() {
        for (T draft : queryAll()) {
            delete(draft.getDraftId());
        }
    }

    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
