/*
 * Copies a resource into destFilePath and returns the written File, or null on failure. The source
 * is either a local path written as "file:" plus the path, or the body of an HTTP response fetched
 * with the shared OkHttp client. The listener gets a progress callback after each chunk. On an
 * exception the partial file is deleted, and the response and both streams are closed in the
 * finally block whatever the outcome.
 */
package com.tencent.tavcam.uibusiness.common.download.base;

import android.text.TextUtils;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.uibusiness.common.download.protocal.DownloadListener;
import com.tencent.tavcam.uibusiness.common.download.utils.HttpClientUtils;

import androidx.annotation.NonNull;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDownload
{
    /**
     * Equals the length of URL_FILE, so the same number serves the prefix test and the substring
     * that strips it.
     */
    public static final int URL_FILE_LEN = 5;
    public static final String URL_FILE = "file:";
    public static final String TAG = "OkHttpDownload";

    public static File downloadFile(String url, String destFilePath,
            boolean recheck, @NonNull DownloadListener listener)
    {
        Logger.i(TAG, "url = " + url + ", destFilePath = " + destFilePath);
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (TextUtils.isEmpty(destFilePath)) {
            return null;
        }

        InputStream inputStream = null;
        Response response = null;
        boolean isFetchFileSize = false;
        long fileLength = 0;
        BufferedOutputStream bos = null;
        File destFile = null;
        try {
            // The prefix test ignores case, so "FILE:/sdcard/a.zip" also matches, and substring(5)
            // leaves "/sdcard/a.zip".
            if (url.regionMatches(true, 0, URL_FILE, 0, URL_FILE_LEN)) {
                inputStream = new FileInputStream(url.substring(URL_FILE_LEN));
            } else {
                OkHttpClient httpClient = HttpClientUtils.getHttpClient();
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                Request request = builder.build();
                // execute() is synchronous; a network failure throws into the catch below.
                response = httpClient.newCall(request).execute();
                if (!response.isSuccessful()) {
                    Logger.e(TAG, "response code = " + response.code() + ", url = " + url);
                    return null;
                }
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    Logger.e(TAG, "responseBody = null, url = " + url);
                    return null;
                }
                inputStream = responseBody.byteStream();
                // Only the HTTP path sets this flag, so a local copy is never rechecked;
                // contentLength() is -1 when the server sends no length.
                isFetchFileSize = true;
                fileLength = responseBody.contentLength();
            }
            // FileOutputStream truncates any existing file at this path.
            destFile = new File(destFilePath);
            FileOutputStream fos = new FileOutputStream(destFile);
            bos = new BufferedOutputStream(fos);
            int totalSize = 0;
            byte[] buffer = new byte[4096];
            int readLen = 0;
            while ((readLen = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, readLen);
                totalSize += readLen;
                // The fraction is 0f when the length is unknown or zero; with fileLength 8192, the
                // first 4096-byte chunk gives 0.5f.
                listener.onDownloadProgress(url, fileLength,
                        fileLength > 0 ? totalSize * 1.0f / fileLength : 0f);
            }
            // Flushed here so a write failure reaches the catch, and destFile.length() below
            // counts every byte.
            bos.flush();
            // Compares the bytes on disk with the advertised length, so 9000 bytes written of
            // 10000 returns null.
            if (recheck && isFetchFileSize) {
                if (destFile.length() != fileLength) {
                    Logger.e(TAG, "file not complete, fileLength = " + fileLength
                            + " realLength = " + destFile.length());
                    return null;
                }
            }
        } catch (Exception e) {
            // destFile is still null if the failure came before it was created.
            if (destFile != null && destFile.exists()) {
                destFile.delete();
            }
            Logger.e(TAG, e);
            return null;
        } finally {
            // A failure while closing is only logged; the result chosen above stands.
            try {
                if (response != null) {
                    response.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        // Reached only when every byte was copied and, if asked for, the size check passed.
        return destFile;
    }
}
