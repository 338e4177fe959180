/*
 * Saves the upload session state of a task (session id, cookies, file id, md5, vid) to a file in
 * the app's private files directory, one file per task key, so that a later call with the same key
 * can restore it. getSaveFile maps a byte[] key or an UploadTask's key to a file named by
 * ByteUtils.bytesToString. saveUploadInfo writes a serialized UploadInfoObject there.
 * loadUploadInfo reads it back, checks the md5 against the task and copies the values into the
 * task, and deleteUploadInfo removes the file. The save, load and delete methods print exceptions
 * and return normally; load reports failures through its result code.
 */
package com.tencent.highway.transaction;

import android.content.Context;
import android.text.TextUtils;

import app.lib.highway.task.UploadTask;
import app.lib.highway.util.ByteUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

public class UploadInfoSaveMgr {
    /**
     * Result codes of loadUploadInfo: NOT_FOUND when no file exists; ERROR when opening, reading
     * or casting the file fails; INCOMPLETE when sessionId, cookies or md5 is missing;
     * MD5_MISMATCH when the stored md5 differs from the task's; READ_FAILED when an exception
     * escapes outside the inner read, such as from getSaveFile or from closing a stream.
     */
    public static final int RESULT_ERROR = -1;
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_INCOMPLETE = 1;
    public static final int RESULT_MD5_MISMATCH = 2;
    public static final int RESULT_READ_FAILED = 3;
    public static final int RESULT_NOT_FOUND = 4;
    /**
     * Ends with a separator and is resolved as a child of getFilesDir() in getSaveFile.
     */
    public static final String UPLOAD_INFO_DIR = "highway_upload_info" + File.separator;

    /**
     * The on-disk form of the saved state, written and read with Java serialization.
     */
    public static class UploadInfoObject implements Serializable {
        /**
         * If this value changes, existing saved files no longer deserialize, and loadUploadInfo
         * reports them as RESULT_ERROR.
         */
        public static final long serialVersionUID = 3334652520215468713L;
        public byte[] cookies;
        public byte[] fileId;
        public byte[] md5;
        public byte[] sessionId;
        public byte[] vid;

        public UploadInfoObject() {
        }
    }

    /**
     * obj may be a byte[] key or an UploadTask. Any other type resolves to no file, so nothing is
     * deleted, and the result of delete() is ignored.
     */
    public static void deleteUploadInfo(Context context, Object obj) {
        if (context == null) {
            return;
        }
        try {
            File saveFile = getSaveFile(context, obj);
            if (saveFile != null && saveFile.exists()) {
                saveFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null obj, for a type other than byte[] or UploadTask, for a null key, or
     * for a key that converts to an empty name. The directory is created as a side effect only
     * once a non-null key is found. A null context with a valid key throws here.
     */
    public static final File getSaveFile(Context context, Object obj) {
        byte[] keyBytes = null;
        if (obj != null) {
            if (obj instanceof byte[]) {
                keyBytes = (byte[]) obj;
            } else if (obj instanceof UploadTask) {
                keyBytes = ((UploadTask) obj).getKey();
            }
            if (keyBytes != null) {
                File file = new File(context.getFilesDir(), UPLOAD_INFO_DIR);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String fileName = ByteUtils.bytesToString(keyBytes);
                if (!TextUtils.isEmpty(fileName)) {
                    return new File(file, fileName);
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Synchronized on the class, so only concurrent saves are serialized with each other; load and
     * delete do not take this lock.
     */
    public static final synchronized void saveUploadInfo(Context context, UploadTask uploadTask) {
        if (context == null) {
            return;
        }
        try {
            File saveFile = getSaveFile(context, uploadTask);
            if (saveFile != null) {
                // Deleting and recreating the file means each save fully replaces the earlier
                // state. If writing then fails, an empty or partial file is left behind, which
                // loadUploadInfo later reports as RESULT_ERROR.
                if (saveFile.exists()) {
                    saveFile.delete();
                }
                saveFile.createNewFile();
                UploadInfoObject uploadInfoObject = new UploadInfoObject();
                // Copies the array references from the task as they are at call time; null fields
                // are written as null.
                uploadInfoObject.sessionId = uploadTask.sessionId;
                uploadInfoObject.cookies = uploadTask.cookies;
                uploadInfoObject.fileId = uploadTask.fileId;
                uploadInfoObject.md5 = uploadTask.md5;
                uploadInfoObject.vid = uploadTask.vid;
                FileOutputStream fileOutputStream = null;
                BufferedOutputStream bufferedOutputStream = null;
                ObjectOutputStream objectOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(saveFile);
                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    objectOutputStream = new ObjectOutputStream(bufferedOutputStream);
                    objectOutputStream.writeObject(uploadInfoObject);
                    objectOutputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (objectOutputStream != null) {
                        objectOutputStream.close();
                    }
                    if (bufferedOutputStream != null) {
                        bufferedOutputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Restores the saved session state into uploadTask and returns one of the RESULT_ codes
    public static int loadUploadInfo(Context context, byte[] key, UploadTask uploadTask) {
        // The outer try also covers getSaveFile, so a null context (which throws there) ends as
        // RESULT_READ_FAILED rather than propagating.
        try {
            File saveFile = getSaveFile(context, key);
            if (saveFile == null || !saveFile.exists()) {
                return RESULT_NOT_FOUND;
            }
            FileInputStream fileInputStream = null;
            BufferedInputStream bufferedInputStream = null;
            ObjectInputStream objectInputStream = null;
            try {
                fileInputStream = new FileInputStream(saveFile);
                bufferedInputStream = new BufferedInputStream(fileInputStream);
                objectInputStream = new ObjectInputStream(bufferedInputStream);
                // A file that holds some other type throws ClassCastException and ends as
                // RESULT_ERROR.
                UploadInfoObject uploadInfoObject = (UploadInfoObject) objectInputStream.readObject();
                byte[] sessionId = uploadInfoObject.sessionId;
                byte[] cookies = uploadInfoObject.cookies;
                byte[] fileId = uploadInfoObject.fileId;
                byte[] md5 = uploadInfoObject.md5;
                byte[] vid = uploadInfoObject.vid;
                // fileId and vid are optional: a file whose fileId and vid are null still
                // restores, and it sets them to null on the task.
                if (sessionId != null && cookies != null && md5 != null) {
                    // The stored md5 is non-null at this point, so a task whose md5 is null, or
                    // differs by any byte, gets RESULT_MD5_MISMATCH, and the task's fields are
                    // left untouched.
                    if (!Arrays.equals(uploadTask.md5, md5)) {
                        return RESULT_MD5_MISMATCH;
                    }
                    // The task's session fields change only on this success path. The mismatch and
                    // incomplete paths leave them unchanged, and the exception paths clear them.
                    uploadTask.setSessionId(sessionId);
                    uploadTask.setCookies(cookies);
                    uploadTask.setFileId(fileId);
                    uploadTask.setVid(vid);
                    return RESULT_SUCCESS;
                }
                return RESULT_INCOMPLETE;
            } catch (Exception e) {
                // Clears the four restored fields but not md5, which is what the task supplied for
                // the comparison.
                uploadTask.setSessionId(null);
                uploadTask.setCookies(null);
                uploadTask.setFileId(null);
                uploadTask.setVid(null);
                e.printStackTrace();
                return RESULT_ERROR;
            } finally {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            }
        } catch (Exception e) {
            uploadTask.setSessionId(null);
            uploadTask.setCookies(null);
            uploadTask.setFileId(null);
            uploadTask.setVid(null);
            e.printStackTrace();
            return RESULT_READ_FAILED;
        }
    }
}
